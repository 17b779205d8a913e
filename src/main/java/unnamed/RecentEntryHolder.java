package unnamed;

import android.widget.TextView;

/** View holder of an entry row with an extra line (recent_entry_item, flash_card_item). */
public final class RecentEntryHolder {
	public TextView text;
	public TextView extra;
}
