/*
 * Builds a card handle from the fragment's reader entries in the background and asks the engine
 * for a card list. Back on the main thread it stores the list in the fragment, reloading only once
 * the adapter exists.
 */
package unnamed;

import android.os.AsyncTask;

import com.belraren.chinesesystem.plecoengine.FlashBigCardList;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/** Loads the history's recent-cards page: every flashcard, newest first, off the UI thread. */
public final class FlashCardsLoadTask extends AsyncTask<Void, Void, FlashBigCardList> {
    public final HistoryFragment.HistoryListFragment fragment;

    public FlashCardsLoadTask(HistoryFragment.HistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final FlashBigCardList doInBackground(Void... unused) {
        CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(fragment.readerEntries);
        if (cards == null) {
            return null;
        }
        // The -1 goes straight to native bap; a zero pointer means no list and becomes null.
        long list = plecoengineJNI.bap(CardHandle.getCPtr(cards), -1);
        return list == 0L ? null : new FlashBigCardList(list);
    }

    @Override
    protected final void onPostExecute(FlashBigCardList list) {
        fragment.flashCards = list;
        // Before an adapter is set, only the field is updated.
        if (fragment.getListAdapter() != null) {
            fragment.reloadData();
        }
    }
}
