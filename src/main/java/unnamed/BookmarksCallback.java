/*
 * Callback contract reporting loaded bookmarks with their directory, or a load failure.
 */
package unnamed;

import android.net.Uri;

public interface BookmarksCallback {

    void bookmarksLoaded(DocumentRef bookmarks, Uri directory, boolean temporary);
    void bookmarksFailed(Uri filepath, boolean sd, String error);
}
