package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.BookmarksFragment;

/**
 * The page listener of a screen's pager; kind picks the screen (owner): 0 bookmarks, 1 card info,
 * 2 paged document reader, 4 entry details, 5 add-ons, 6 history. The screens with tab buttons
 * select the tab of the new page.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final Object owner;
    public final byte kind;

    public PageChangeListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        if (kind == 4) {
            ((DetailsFragment) owner).onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (kind) {
            case 0: {
                // Pages: [table of contents,] [bookmarks,] recent files; tabs are 1, 2, 3.
                BookmarksFragment fragment = (BookmarksFragment) owner;
                fragment.setTab(fragment.hasToc ? position + 1 : fragment.currentDocument != null ? position + 2 : 3);
                return;
            }
            case 1:
                ((CardInfoFragment) owner).updateTabButtons(position);
                return;
            case 2:
                ((BelrarenDocumentReaderFragment) owner).updateStatusText(false);
                return;
            case 4:
                ((DetailsFragment) owner).onPageSelected(position);
                return;
            case 5:
                ((AddOnsFragment) owner).updateTabSelection();
                return;
            case 6:
                ((HistoryFragment) owner).updateTabSelection(position);
                return;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (kind == 4) {
            ((DetailsFragment) owner).onPageScrollStateChanged(state);
        }
    }
}
