/*
 * Adds nothing to BaseViewHolder; the constructor only passes the view up.
 */
package unnamed;

import android.view.View;

public final class ViewHolder2 extends BaseViewHolder
{
	public ViewHolder2(View view)
	{
		super(view);
	}
}
