package unnamed;

import java.util.ArrayList;

/** ColorBackgroundView mode 2's source: the watched entries and the last background colour seen. */
public final class BackgroundWatcher {
    public final ArrayList entries = new ArrayList();
    public int backgroundColor;
}
