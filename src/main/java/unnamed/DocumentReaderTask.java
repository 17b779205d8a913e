/*
 * Runnable that performs one action on a document reader fragment, chosen by the command byte
 * given at construction, by reading and changing the fragment's fields directly.
 */
package unnamed;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.BelrarenPopupReaderView;

public final class DocumentReaderTask implements Runnable {
    public final byte op;
    public final BelrarenDocumentReaderFragment fragment;

    public DocumentReaderTask(BelrarenDocumentReaderFragment fragment, byte command) {
        op = command;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        byte command = op;
        BelrarenDocumentReaderFragment f = fragment;
        switch (command) {
            case 0:
                f.ebookPagerAdapter.refresh();
                return;
            case 1:
                f.pagedPager.requestLayout();
                return;
            case 2:
                BelrarenPopupReaderView ppv = f.popupView;
                if (ppv != null) {
                    // Command 2 does nothing when popupView is null.
                    ppv.startSpeech(true);
                }
                break;
            case 3:
                // Commands 3 and 4 do the same thing: refresh the status text and mark the
                // location to be saved on exit.
                f.updateStatusText(true);
                f.saveLocationOnExit = true;
                break;
            case 4:
                f.updateStatusText(true);
                f.saveLocationOnExit = true;
                break;
            default:
                // Any other command lowers jumpCount by one and clears the save-on-exit flag.
                f.jumpCount--;
                f.saveLocationOnExit = false;
                break;
        }
    }
}
