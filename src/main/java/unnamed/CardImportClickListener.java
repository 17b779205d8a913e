/*
 * Handles a dialog button press by adding each entry shown in the host fragment's mini view at
 * index 0 to flashcard category categoryId. It walks the entries with NEXT_ENTRY queries, tallies
 * the engine's reply to each ADD_TO_FLASH query, then shows a Results dialog and asks the host to
 * refresh.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;

public final class CardImportClickListener implements DialogInterface.OnClickListener {
    public final int categoryId;
    public final HistoryFragment.HistoryListFragment host;

    public CardImportClickListener(HistoryFragment.HistoryListFragment host, int categoryId) {
        this.categoryId = categoryId;
        this.host = host;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        HistoryFragment.HistoryListFragment hostFragment = this.host;
        // With no mini view at index 0 the click does nothing, not even the dialog.
        SWIGTYPE_p__BelrarenMiniView miniViewHandle = hostFragment.getMiniView(0);
        if (miniViewHandle != null) {
            int[] params = BelrarenEngineApi.getMiniViewIntArray(miniViewHandle, false);
            // The second element of the mini view's int array bounds the loop, one pass per
            // displayed entry.
            int displayNumber = params[1];
            int newEntries = 0;
            int existingEntries = 0;
            int duplicates = 0;
            for (int i2 = 0; i2 < displayNumber; i2++) {
                // When the mini view is ready and the engine reports 0 for readerEntries at key
                // 209, the entry is skipped without an add; skipped entries are not tallied, so
                // they end up under Errors.
                if (BelrarenEngineApi.isMiniViewReady(miniViewHandle)
                        && BelrarenEngineApi.getEngineLongValue(hostFragment.readerEntries, 209L) == 0L) {
                    BelrarenEngineApi.miniViewQueryWithType(miniViewHandle, CardTypes.NEXT_ENTRY, 0);
                } else {
                    var response = BelrarenEngineApi.miniViewQueryWithType(miniViewHandle, CardTypes.ADD_TO_FLASH, categoryId);
                    // Only replies 1, 5 and 4 are counted; any other reply also falls into Errors.
                    if (response == 1) {
                        newEntries++;
                    } else if (response == 5) {
                        existingEntries++;
                    } else if (response == 4) {
                        duplicates++;
                    }
                    // Advancing after the add keeps each loop pass on a new entry.
                    BelrarenEngineApi.miniViewQueryWithType(miniViewHandle, CardTypes.NEXT_ENTRY, 0);
                }
            }

            // Errors is the remainder: with 10 entries, 6 new, 2 added to the category and 1
            // duplicate, it shows 1.
            BelrarenDroid.showCharSequenceDialog(
                    hostFragment.getActivity(),
                    "Results",
                     "New cards created: " + " " + newEntries + "\n\n" +
                             "Cards added to category: " + " " + existingEntries + "\n\n" +
                             "Duplicate cards skipped: " + " " + duplicates + "\n\n" +
                             "Errors: " + " " + (displayNumber - newEntries - existingEntries - duplicates)
            );
            hostFragment.refreshIfEnabled();
        }
    }
}
