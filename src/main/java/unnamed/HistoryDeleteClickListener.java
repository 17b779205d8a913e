/*
 * Runs when the user confirms clearing history. Depending on the owner's HistoryMode, it calls one
 * native engine routine with the pointer of the matching list. For the three list modes it then
 * rebuilds the application's store, and in every case it finally reloads the owner's data.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class HistoryDeleteClickListener implements DialogInterface.OnClickListener {
    public final HistoryFragment.HistoryListFragment owner;

    public HistoryDeleteClickListener(HistoryFragment.HistoryListFragment historyListFragment) {
        this.owner = historyListFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        HistoryFragment.HistoryListFragment historyListFragment = this.owner;
        HistoryMode historyMode = historyListFragment.mode;
        // Each branch also requires its list to be non-null, and if no branch matches, nothing is
        // cleared but reloadData still runs.
        if (historyMode == HistoryMode.HistoryModeDictEntries && historyListFragment.dictEntries != null) {
            plecoengineJNI.aik(historyListFragment.dictEntries.swigCPtr);
            ((BelrarenDroid) historyListFragment.getActivity().getApplicationContext()).initAnkiStore();
        } else if (historyMode == HistoryMode.HistoryModeSearches && historyListFragment.dictEntries != null) {
            plecoengineJNI.aij(historyListFragment.dictEntries.swigCPtr);
            ((BelrarenDroid) historyListFragment.getActivity().getApplicationContext()).initAnkiStore();
        } else if (historyMode == HistoryMode.HistoryModeReaderEntries && historyListFragment.readerEntries != null) {
            plecoengineJNI.akr(historyListFragment.readerEntries.swigCPtr);
            ((BelrarenDroid) historyListFragment.getActivity().getApplicationContext()).initAnkiStore();
        } else if (historyMode != HistoryMode.HistoryModeOCREntries || historyListFragment.ocrView == null) {
        } else {
            // The OCR mode uses the view's native pointer and, unlike the other three modes, does
            // not re-initialise the application store.
            plecoengineJNI.akq(historyListFragment.ocrView.nativePtr);
        }
        // Reloading after the native call makes the list show the cleared state.
        historyListFragment.reloadData();
    }

}
