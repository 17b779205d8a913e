package unnamed;

/** Runs after a history entry went to the flashcard store: the history list follows. */
public final class EntryFlashListener implements Runnable {
    public final HistoryFragment.HistoryListFragment fragment;

    public EntryFlashListener(HistoryFragment.HistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshIfEnabled();
    }
}
