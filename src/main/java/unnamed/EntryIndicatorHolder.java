package unnamed;

import android.widget.TextView;

/** Views of the search list's message row (welcome / no results). */
public final class EntryIndicatorHolder {
    public TextView headline;
    public TextView secondLine;
}
