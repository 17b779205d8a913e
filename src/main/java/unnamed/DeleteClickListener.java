package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * Delete buttons of the flashcard organizer. On the checked rows of the edit bar: 0 deletes
 * categories, 1 and 3 delete cards, 2 removes cards from the category shown. From a row's context
 * menu (itemId in the reorder encoding, see FlashCardListAdapter): removes that card from the
 * category shown, or deletes the card or category.
 */
public final class DeleteClickListener implements DialogInterface.OnClickListener {
    public final OrganizeCardsFragment fragment;
    public final byte kind;
    public final boolean removeFromCategory;
    public final long itemId;

    public DeleteClickListener(OrganizeCardsFragment fragment, byte kind) {
        this(fragment, kind == 2, -1, kind);
    }

    public DeleteClickListener(OrganizeCardsFragment fragment, boolean removeFromCategory, int itemId, byte kind) {
        this.fragment = fragment;
        this.removeFromCategory = removeFromCategory;
        this.itemId = itemId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(fragment.dataSource);
        long[] items = itemId >= 0 ? new long[] { itemId } : fragment.cardListView.getCheckedItemIds();
        java.util.ArrayList<Long> cards = new java.util.ArrayList<>();
        for (long id : items) {
            if (id >= 1450000000L && id <= 1999999999L) {
                plecoengineJNI.ave(CardHandle.getCPtr(cursor), (int) (id - 1500000000L));
            } else if (id >= 950000000L && id <= 1449999999L) {
                cards.add(id - 1000000000L);
            }
        }
        if (!cards.isEmpty()) {
            if (removeFromCategory) {
                long[] ids = new long[cards.size()];
                for (int i = 0; i < ids.length; i++) ids[i] = cards.get(i);
                FlashBigCardList list = new FlashBigCardList(plecoengineJNI.Ds(ids));
                plecoengineJNI.awr(CardHandle.getCPtr(cursor), FlashBigCardList.getCPtr(list), list, fragment.categoryId, 0L, 0L);
            } else {
                for (long card : cards) plecoengineJNI.ays(CardHandle.getCPtr(cursor), (int) card);
            }
        }
        BelrarenDroid.cardEventCount += 1L;
        fragment.cardListView.clearChoices();
        fragment.refreshInBackground(fragment.categoryId);
        dialog.dismiss();
    }
}
