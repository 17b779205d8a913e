package unnamed;

/** Told that the entry details' entry (or sentence, rank >= 0) became a flashcard: the flashcard icons and lists follow. */
public final class MiniViewDelegate implements AddCallback {
    public final int rank;
    public final DetailsFragment fragment;

    public MiniViewDelegate(int rank, DetailsFragment fragment) {
        this.rank = rank;
        this.fragment = fragment;
    }

    @Override
    public final void onAdded() {
        fragment.refreshFlashState(true, rank >= 0);
    }
}
