package unnamed;

import android.os.AsyncTask;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * Moves (or, with copy, copies) organizer rows into the category params[0]: the one row params[1]
 * (context menu) or the checked rows (edit bar), all in the reorder encoding. Cards are added to
 * the category and, when moving, removed from the one shown; categories are moved under it.
 */
public final class CategoryAssignTask extends AsyncTask<Integer, Void, Void> {
    public final OrganizeCardsFragment fragment;
    public final boolean copy;

    public CategoryAssignTask(OrganizeCardsFragment fragment, boolean copy) {
        this.fragment = fragment;
        this.copy = copy;
    }

    /** The checked rows, taken on the UI thread before the task runs. */
    public long[] items;

    @Override
    protected final void onPreExecute() {
        items = fragment.cardListView.getCheckedItemIds();
    }

    @Override
    protected final Void doInBackground(Integer... params) {
        int target = params[0];
        long[] rows = params.length > 1 ? new long[] { params[1] } : items;
        CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(fragment.dataSource);
        java.util.ArrayList<Long> cards = new java.util.ArrayList<>();
        for (long id : rows) {
            if (id >= 1450000000L && id <= 1999999999L) {
                plecoengineJNI.avm(CardHandle.getCPtr(cursor), (int) (id - 1500000000L), target, copy);
            } else if (id >= 950000000L && id <= 1449999999L) {
                cards.add(id - 1000000000L);
            }
        }
        if (!cards.isEmpty()) {
            long[] ids = new long[cards.size()];
            for (int i = 0; i < ids.length; i++) ids[i] = cards.get(i);
            FlashBigCardList list = new FlashBigCardList(plecoengineJNI.Ds(ids));
            plecoengineJNI.awq(CardHandle.getCPtr(cursor), FlashBigCardList.getCPtr(list), list, target, 0L, 0L);
            if (!copy && !fragment.isSearchResults && fragment.categoryId != target) {
                plecoengineJNI.awr(CardHandle.getCPtr(cursor), FlashBigCardList.getCPtr(list), list, fragment.categoryId, 0L, 0L);
            }
        }
        BelrarenDroid.cardEventCount += 1L;
        return null;
    }

    @Override
    protected final void onPostExecute(Void unused) {
        if (fragment.cardListView != null) fragment.cardListView.clearChoices();
        fragment.refreshAll();
        fragment.updateButtonStates();
    }
}
