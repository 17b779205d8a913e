package unnamed;

import com.belraren.chinesesystem.BelrarenTextView;

/** Follows speech of a text link in the entry details: the word being read is highlighted in the view (kind 0). */
public final class PopupTextSpanClick implements SyncWordCallback {
    public final BelrarenTextView view;
    public final int spanStart;
    public final byte kind;

    public PopupTextSpanClick(BelrarenTextView view, int spanStart, byte kind) {
        this.view = view;
        this.spanStart = spanStart;
        this.kind = kind;
    }

    @Override
    public final boolean onSyncWord(int startPos, int endPos) {
        if (endPos > startPos) {
            view.highlightRange(spanStart + startPos, spanStart + endPos);
        } else {
            view.highlightRange(0, 0);
        }
        return false;
    }
}
