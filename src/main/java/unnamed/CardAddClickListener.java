/*
 * Handles the confirm click of an add-to-flashcards dialog by sending a forced add of the card at
 * cardIndex through whichever engine source was supplied, showing a snackbar anchored at
 * anchorView, notifying the optional callback and closing the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class CardAddClickListener implements View.OnClickListener {
    public final int cardIndex;
    public final Context context;
    public final Dialog dialog;
    public final View anchorView;
    public final ActiveTab card;
    public final AddCallback onAdded;
    public final CardRef engineHandle;
    public final SWIGTYPE_p__BelrarenMiniView miniView;

    public CardAddClickListener(ActiveTab card, int cardIndex, SWIGTYPE_p__BelrarenMiniView miniView, CardRef engineHandle, Context context, View dialogTitle, AddCallback onAdded, Dialog dialog) {
        this.card = card;
        this.cardIndex = cardIndex;
        this.miniView = miniView;
        this.engineHandle = engineHandle;
        this.context = context;
        this.anchorView = dialogTitle;
        this.onAdded = onAdded;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int vt = cardIndex;
        // Only the first non-null of card, miniView and engineHandle receives the request; if all
        // three are null nothing is sent, yet the snackbar, callback and dismissal still run.
        if (card != null) {
            BelrarenEngineApi.setTabType(card, CardTypes.FORCE_ADD_CARD_TO_FLASH, vt);
        } else if (miniView != null) {
            BelrarenEngineApi.miniViewQueryWithType(miniView, CardTypes.FORCE_ADD_CARD_TO_FLASH, vt);
        } else if (engineHandle != null) {
            plecoengineJNI.any(CardRef.getCPtr(engineHandle), 0L, WebReaderNavAction.FORCE_ADD_CARD_TO_FLASH.ordinal, vt);
        }
        BelrarenDroid.showSnackbar(context, anchorView, "Card Added");
        if (onAdded != null) {
            onAdded.onAdded();
        }
        // Dismissed last, after the callback has run; dialog must be non-null.
        dialog.dismiss();
    }
}
