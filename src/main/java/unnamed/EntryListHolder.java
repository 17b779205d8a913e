/*
 * Plain holder pairing a view with a text view; both fields start null.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class EntryListHolder {

	public View view;

	public TextView textView;
	
}
