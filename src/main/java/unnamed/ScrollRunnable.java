package unnamed;

/**
 * Posted work of the entry details: kind 0 scrolls the sentences list back to its top once it has
 * its rows, kind 1 moves the popup to the selected character after the list was laid out anew.
 */
public final class ScrollRunnable implements Runnable {
    public final DetailsFragment fragment;
    public final byte kind;

    public ScrollRunnable(DetailsFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            DetailsFragment.scheduleScrollReset(fragment.sentsList);
        } else {
            fragment.scrollToCurrentChar();
        }
    }
}
