package unnamed;

/** Scrolls the entry details to a text range once more, after the list has laid out its rows. */
public final class ScrollRetryRunnable implements Runnable {
    public final DetailsFragment fragment;
    public final int start;
    public final int end;
    public final boolean highlight;

    public ScrollRetryRunnable(DetailsFragment fragment, int start, int end, boolean highlight) {
        this.fragment = fragment;
        this.start = start;
        this.end = end;
        this.highlight = highlight;
    }

    @Override
    public final void run() {
        fragment.scrollToCharOffset(start, end, highlight, true);
    }
}
