/*
 * Deferred UI step that runs one of three actions, picked by mode, on a target held as
 * ComponentCallbacks. The target is cast to the type its mode expects, so a mismatch fails with
 * ClassCastException when run. Mode 0 has a document reader check the clipboard and mode 1
 * refreshes a details list and scrolls to a selection. Any other mode starts a capture or an OCR
 * overlay depending on isAndroid14OrLater.
 */
package unnamed;

import android.content.ComponentCallbacks;

import com.belraren.chinesesystem.DefinitionAdapter;
import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.ScreenReaderServiceShared;

public final class DeferredReaderAction implements Runnable {
    public final byte mode;
    public final boolean flag;
    public final ComponentCallbacks target;

    public DeferredReaderAction(ComponentCallbacks target, boolean flag, byte mode) {
        this.mode = mode;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        int requiresDisplay = 0;
        boolean flag = this.flag;
        ComponentCallbacks target = this.target;
        int position;
        switch (mode) {
            case 0:
                BelrarenDocumentReaderFragment reader = (BelrarenDocumentReaderFragment) target;
                reader.checkClipboard(flag);
                break;
            case 1:
                ViewProvider[] providers;
                DetailsFragment details = (DetailsFragment) target;
                details.defnList.invalidate();
                // With flag set, the list is moved to the item after its header and a scroll reset
                // is scheduled before the search for a selection.
                if (flag) {
                    details.defnList.setSelectionAfterHeaderView();
                    DetailsFragment.scheduleScrollReset(details.defnList);
                }
                // Scroll to the first adapter that has a selection.
                for (int i = 0; i < (providers = details.defnAdapter.groups).length; i++) {
                    // A negative selectedIndex is skipped. With indexes -1, 4, 2 the loop passes
                    // group 0, scrolls to offset 4 using group 1's lastIndex, then stops; with no
                    // non-negative index nothing scrolls.
                    position = ((DefinitionAdapter) providers[i]).selectedIndex;
                    if (position < 0) continue;
                    DefinitionAdapter adap = (DefinitionAdapter) providers[i];
                    details.scrollToCharOffset(position, adap.lastIndex, false, false);
                    break;
                }
                break;
            default:
                ScreenReaderServiceShared service = (ScreenReaderServiceShared) target;
                if (ScreenReaderServiceShared.isAndroid14OrLater()) {
                    // requiresDisplay stays 0, so the first argument is 0 when flag is true and -1
                    // when it is false.
                    service.requestCapture(!flag ? -1 : requiresDisplay, true);
                } else {
                    service.showOcrOverlay(null, 0);
                }
        }
    }
}
