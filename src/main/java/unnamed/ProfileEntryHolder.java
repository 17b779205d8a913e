package unnamed;

import android.widget.TextView;

/** Row views of a MixedListAdapter list (manage_dicts_dict_item). */
public final class ProfileEntryHolder {
    public TextView nameView;
}
