package unnamed;

import android.widget.TextView;

/** The view of a recent-search row in the history list. */
public final class ListItemObjects {
    public TextView textView;
}
