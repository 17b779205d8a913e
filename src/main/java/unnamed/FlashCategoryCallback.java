package unnamed;

/** Runs after the entry details sent an entry (kind 0) or a character (kind 1) to the flashcard store: the flashcard icons follow. */
public final class FlashCategoryCallback implements Runnable {
    public final DetailsFragment fragment;
    public final int rank;
    public final byte kind;

    public FlashCategoryCallback(DetailsFragment fragment, int rank, byte kind) {
        this.fragment = fragment;
        this.rank = rank;
        this.kind = kind;
    }

    @Override
    public final void run() {
        fragment.refreshFlashState(true, rank >= 0);
    }
}
