package unnamed;

import android.widget.AbsListView;

import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;

/**
 * List scroll listeners chosen by kind; owner is the screen the list belongs to. Kind 1: the
 * reader's search results, whose first row is kept for reopening the search. Kind 2: the main
 * screen's drawer list, where scrolling hides the soft keyboard as dragging the drawer does.
 */
public final class SearchScrollListener implements AbsListView.OnScrollListener {
    public final Object owner;
    public final byte kind;

    public SearchScrollListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (kind) {
            case 2:
                if (scrollState != SCROLL_STATE_IDLE && ((BelrarenDroidMainActivity) owner).drawerToggle != null) {
                    ((BelrarenDroidMainActivity) owner).drawerToggle.hideKeyboard();
                }
                return;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (kind == 1) {
            ((BelrarenDocumentReaderFragment) owner).searchScrollOffset = firstVisibleItem;
        }
    }
}
