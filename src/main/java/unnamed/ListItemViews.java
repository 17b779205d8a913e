/*
 * Holds the title, subtitle, icon and divider views of one list row.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemViews {
    public TextView title;
    public TextView subtitle;
    public ImageView icon;
    public View divider;
}
