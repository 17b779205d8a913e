/*
 * Passes the TextView to its superclass and keeps it, typed as TextView, for direct use.
 */
package unnamed;

import android.widget.TextView;

public final class TextViewHolder3 extends androidx.recyclerview.widget.o {
	public final TextView textView;

	public TextViewHolder3(TextView itemView) {
		super(itemView);
		textView = itemView;
	}
}
