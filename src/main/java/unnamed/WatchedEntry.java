package unnamed;

import java.util.ArrayList;

/** One entry of a BackgroundWatcher: its child views. */
public final class WatchedEntry {
    public final ArrayList children = new ArrayList();
}
