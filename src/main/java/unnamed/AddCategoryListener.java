package unnamed;

/** Told that a history entry became a flashcard: the history list follows. */
public final class AddCategoryListener implements AddCallback {
    public final HistoryFragment.HistoryListFragment fragment;

    public AddCategoryListener(HistoryFragment.HistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAdded() {
        fragment.reloadData();
    }
}
