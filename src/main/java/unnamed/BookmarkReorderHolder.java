package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of a bookmarks-screen row (layout bookmark_reorder_item): a name and a drag handle. */
public final class BookmarkReorderHolder {
    public TextView nameView;
    public ImageView moveHandle;
}
