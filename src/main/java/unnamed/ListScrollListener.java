package unnamed;

import android.widget.AbsListView;

/** Scroll listener of the flashcard organizer's list: a fling hides the soft keyboard the list was opened with. */
public final class ListScrollListener implements AbsListView.OnScrollListener {
    public final OrganizeCardsFragment fragment;

    public ListScrollListener(OrganizeCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING && fragment.getActivity() != null) {
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) fragment.getActivity().getSystemService("input_method");
            if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
