package unnamed;

import android.view.View;

/**
 * Holds the left and top position captured from an item's view.
 */
public final class ViewPosition
{
	public int top;
	public int left;

	/**
	 * Stores the left and top of the view held in info.a.
	 */
	public void captureBounds(final androidx.recyclerview.widget.o info)
	{
		final View view = info.a;
		this.left = view.getLeft();
		this.top = view.getTop();
		view.getRight();
		view.getBottom();
	}
}
