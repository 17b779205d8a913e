package unnamed;

import android.os.AsyncTask;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * Organizer work off the UI thread, then the page shows the result. 0: reload the categories and
 * cards after a change. 1: combine the child categories of category params[0] into it (params[1] 1),
 * or split it into child categories of params[3] cards each, in order (params[2] 1) or at random (0).
 */
public final class OrganizeCardsTask extends AsyncTask<Integer, Void, Void> {
    public final OrganizeCardsFragment fragment;
    public final byte kind;

    public OrganizeCardsTask(OrganizeCardsFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    protected final Void doInBackground(Integer... params) {
        if (kind == 1) {
            CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(fragment.dataSource);
            if (params[1] == 1) {
                plecoengineJNI.avp(CardHandle.getCPtr(cursor), params[0]);
            } else {
                plecoengineJNI.avo(CardHandle.getCPtr(cursor), params[0], params[3], params[2] == 1);
            }
            com.belraren.chinesesystem.BelrarenDroid.cardEventCount += 1L;
        }
        fragment.loadCategoryIds();
        fragment.loadCardList();
        return null;
    }

    @Override
    protected final void onPostExecute(Void unused) {
        if (fragment.adapter != null) {
            fragment.adapter.setData(fragment.cardIds, fragment.flashCardList);
            fragment.adapter.notifyDataSetChanged();
            fragment.updateButtonStates();
        }
    }
}
