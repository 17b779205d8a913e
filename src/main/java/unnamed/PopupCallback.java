package unnamed;

import com.belraren.chinesesystem.BelrarenPopupReaderView;

/**
 * Follow-ups of the definition popup. Kind 1: the selection moved (posted after the click): the popup shows the
 * entry of the new selection, the screen redraws the selection and the popup is placed at it
 * again. Kinds 0 and 2: a flashcard was added from the popup, its add-flash icon is redrawn.
 */
public final class PopupCallback implements Runnable {
    public final BelrarenPopupReaderView popup;
    public final byte kind;

    public PopupCallback(BelrarenPopupReaderView popup, byte kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            popup.refreshContent();
            if (popup.host != null) {
                popup.host.refresh();
            }
            popup.requestLayout();
        } else {
            popup.updateFlashIcon();
        }
    }
}
