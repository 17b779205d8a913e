package unnamed;

import android.net.Uri;

import java.io.IOException;

/** Opens an Android {@code Uri}. */
public interface UriOpener {
    Stopwatch2 openUri(Uri uri, int flags) throws IOException;
}
