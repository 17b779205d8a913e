/*
 * Bundles a target, a list position, a pixel offset and a type code into a Runnable. Types 0 to 3
 * cast the target to DetailsPagerAdapter and scroll one of its fragment's four lists with
 * setSelectionFromTop. Any other type casts the target to BelrarenDocumentReaderFragment and opens
 * a popup. A target of the wrong class for its type fails with ClassCastException when run.
 */
package unnamed;

import android.view.View;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.DetailsPagerAdapter;

public final class DeferredSelectionRunnable implements Runnable
{
	public final Object target;
	public final int position;
	public final int offset;
	public final byte type;  // 0=first, 1=second, 2=third, 3=fourth, else=popup

	public DeferredSelectionRunnable(Object target, int position, int offset, byte type)
	{
		this.type = type;
		this.position = position;
		this.offset = offset;
		this.target = target;
	}

	@Override
	public final void run()
	{
		DetailsPagerAdapter ref;
		switch (type)
		{
			case 0:
				ref = (DetailsPagerAdapter)target;
				ref.fragment.defnList.setSelectionFromTop(position, offset);
				return;

			case 1:
				ref = (DetailsPagerAdapter)target;
				ref.fragment.charsList.setSelectionFromTop(position, offset);
				return;

			case 2:
				ref = (DetailsPagerAdapter)target;
				ref.fragment.wordsList.setSelectionFromTop(position, offset);
				return;

			case 3:
				ref = (DetailsPagerAdapter)target;
				ref.fragment.sentsList.setSelectionFromTop(position, offset);
				return;

			default:
				BelrarenDocumentReaderFragment fragment = (BelrarenDocumentReaderFragment)target;
				View anchor = null;
				// In view mode 5 the anchor is the page view whose id is 26031 plus the saved
				// pager index, less one when a cover drawable is set. For example, index 3 with a
				// cover finds id 26033. In every other mode the anchor stays null.
				if (fragment.viewMode == 5)
				{
					int index = fragment.savedPagerIndex;
					if (fragment.coverDrawable != null)
					{
						index--;
					}
					anchor = fragment.pagedPager.findViewById(26031 + index);
				}
				fragment.showPopupAt(anchor, position, offset);
				return;
		}
	}
}
