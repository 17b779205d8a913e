/*
 * Builds each page of the bookmarks pager as a ListView and stores it, with its adapter, in fields
 * of BookmarksFragment. The pages are an optional table of contents, then bookmarks when a
 * document is open, then recent files. Every list sends item clicks to the fragment. Only the
 * bookmarks and recent-file lists get context menus.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;

import com.belraren.chinesesystem.BookmarkClipAdapter;
import com.belraren.chinesesystem.BookmarksFragment;
import com.belraren.chinesesystem.DraggableListView;

/**
 * The bookmarks screen's pager: [table of contents,] [bookmarks,] recent files (tabs 1, 2, 3; see BookmarksFragment).
 * Each page is a list whose clicks and context menus go to the fragment; bookmarks are reordered by dragging.
 */
public final class BookmarksOwner extends PagerAdapter {
    public final BookmarksFragment fragment;

    public BookmarksOwner(BookmarksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        // With a table of contents and an open document this gives 3; with only a document it
        // gives 2; with neither it gives 1.
        return (fragment.hasToc ? 1 : 0) + (fragment.currentDocument != null ? 1 : 0) + 1;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Turns a page position into a tab number. With a table of contents, position 0 becomes
        // tab 1. Without one but with a document, position 0 becomes tab 2 and position 1 becomes
        // tab 3. With neither, the only page is tab 3.
        int tab = fragment.hasToc ? position + 1 : fragment.currentDocument != null ? position + 2 : 3;
        ListView list;
        if (tab == 1) {
            list = new ListView(fragment.getActivity());
            fragment.tocListView = list;
            list.setAdapter(new BookmarkListAdapter(fragment, fragment.getActivity(), (byte) 1));
            // A saved scroll position is restored after layout, and only when it is above zero.
            if (fragment.tocScrollPosition > 0.0) {
                list.post(new ScrollToBookmarkTask(this, fragment.tocScrollPosition));
            }
        } else if (tab == 2) {
            DraggableListView bookmarks = new DraggableListView(fragment.getActivity(), null);
            // The fragment receives drop events, which is how dragging reorders bookmarks.
            bookmarks.dropListener = fragment;
            fragment.bookmarksListView = bookmarks;
            fragment.bookmarkAdapter = new BookmarkClipAdapter(fragment, fragment.getActivity());
            bookmarks.setAdapter(fragment.bookmarkAdapter);
            fragment.registerForContextMenu(bookmarks);
            list = bookmarks;
        } else {
            list = new ListView(fragment.getActivity());
            fragment.recentFilesListView = list;
            fragment.recentFilesAdapter = new BookmarkListAdapter(fragment, fragment.getActivity(), (byte) 0);
            list.setAdapter(fragment.recentFilesAdapter);
            fragment.registerForContextMenu(list);
        }
        // All pages share one click listener; the fragment can tell them apart through the list
        // fields set above.
        list.setOnItemClickListener(fragment);
        container.addView(list);
        return list;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Each page object is its ListView, so it is removed directly.
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
