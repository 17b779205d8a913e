package unnamed;

import android.widget.TextView;

/** The view of one section header row of a list. */
public final class SectionHeaderHolder {
    public TextView headerText;
}
