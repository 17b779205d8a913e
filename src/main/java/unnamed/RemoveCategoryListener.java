/*
 * Removes a card from one category once confirmed. It builds a temporary index handle for
 * fragment.cardId and passes it, with the card handle and categoryId, to the engine call awp. The
 * temporary handle then goes to bex, and the category list is redrawn.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/** "Yes" on card info's "Remove from category": takes the card out of category id. */
public final class RemoveCategoryListener implements DialogInterface.OnClickListener {
    public final CardInfoFragment fragment;
    public final CardHandle cardHandle;
    public final long categoryId;

    public RemoveCategoryListener(CardInfoFragment fragment, CardHandle cardHandle, long categoryId) {
        this.fragment = fragment;
        this.cardHandle = cardHandle;
        this.categoryId = categoryId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CardHandle index = BelrarenEngineApi.createCardHandleForIndex(fragment.cardId);
        // categoryId is narrowed to int here, so only ids within int range reach the engine
        // unchanged.
        plecoengineJNI.awp(CardHandle.getCPtr(cardHandle), CardHandle.getCPtr(index), 1, 1, 0, (int) categoryId, 0L, 0L);
        plecoengineJNI.bex(CardHandle.getCPtr(index));
        fragment.refreshCats();
    }
}
