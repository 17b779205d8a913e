package unnamed;

import android.widget.TextView;

/** Row views of a DetailsAdapter list (char_details_list_item): a title and its information line. */
public final class DetailsHolder {
    public TextView title;
    public TextView info;
}
