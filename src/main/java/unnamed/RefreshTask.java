package unnamed;

/**
 * Posted by a flashcard test screen. 0: the engine asked for a redraw; the card text is rebuilt
 * once. 1: new card lines were just attached; the text scrolls back to the top.
 */
public final class RefreshTask implements Runnable {
    public final FlashSessionFragment fragment;
    public final byte kind;

    public RefreshTask(FlashSessionFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        FlashSessionFragment f = this.fragment;
        if (kind == 0) {
            if (f.needsRedraw) {
                f.needsRedraw = false;
                f.rebuildTextViews();
            }
        } else if (f.scrollView != null) {
            f.scrollView.scrollTo(0, 0);
        }
    }
}
