/*
 * Scrolls the bookmarks fragment's list to a position given as a fraction measured in item
 * heights.
 */
package unnamed;

import com.belraren.chinesesystem.BookmarksFragment;
import com.belraren.chinesesystem.R;

public final class ScrollToBookmarkTask implements Runnable
{
	public final double scrollFraction;

	public final BookmarksOwner owner;

	public void run()
	{
		final BookmarksFragment fragment = this.owner.fragment;
		final int height = fragment.getResources().getDimensionPixelSize(R.dimen.bookmarks_item_height);
		// For a 100-pixel item height and a fraction of 2.5 the target is 250 pixels, which gives
		// item 2 with an offset of 50 from the top.
		final int targetPointInPixels = (int) (scrollFraction * (float) height);
		final int position = targetPointInPixels / height;
		final int offset = targetPointInPixels % height;
		fragment.tocListView.setSelectionFromTop(position, offset);
	}

	public ScrollToBookmarkTask(final BookmarksOwner owner, final double scrollFraction)
	{
		this.scrollFraction = scrollFraction;
		this.owner = owner;
	}
}
