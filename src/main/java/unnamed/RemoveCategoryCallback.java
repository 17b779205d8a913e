package unnamed;

/** Told that a history entry's flashcard was removed from a category: the history list follows. */
public final class RemoveCategoryCallback implements AddCallback {
    public final HistoryFragment.HistoryListFragment fragment;

    public RemoveCategoryCallback(HistoryFragment.HistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAdded() {
        fragment.reloadData();
    }
}
