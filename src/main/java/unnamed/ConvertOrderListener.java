/*
 * Applies the sort chosen in the organizer's sort dialog, then makes it the category's custom
 * order. Both check boxes are read when "Yes" is clicked. Afterwards the card handle is released,
 * the organizer is refreshed and the sort dialog itself is closed.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * "Yes" on Convert to Custom Order (OrganizeCardsFragment's sort dialog): the configured order is applied
 * (as OK does), then made the category's custom order (avq; 1 = its children too).
 */
public final class ConvertOrderListener implements DialogInterface.OnClickListener {
    public final DialogActionListener2 source;
    public final CheckBox reverseCheck;
    public final CardHandle card;
    public final int categoryId;
    public final CheckBox childrenCheck;
    public final Dialog sortDialog;

    public ConvertOrderListener(DialogActionListener2 source, CheckBox reverseCheck, CardHandle card, int categoryId,
            CheckBox childrenCheck, Dialog sortDialog) {
        this.source = source;
        this.reverseCheck = reverseCheck;
        this.card = card;
        this.categoryId = categoryId;
        this.childrenCheck = childrenCheck;
        this.sortDialog = sortDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrganizeCardsFragment fragment = (OrganizeCardsFragment) source.owner;
        // A checked reverse box sends the sort type negated, so a sortType of 3 reaches the engine
        // as -3.
        int sort = reverseCheck.isChecked() ? -fragment.sortType : fragment.sortType;
        boolean children = childrenCheck.isChecked();
        plecoengineJNI.avl(CardHandle.getCPtr(card), categoryId, sort, children);
        // This runs after avl, so the order just applied is the one that becomes the custom order;
        // the children flag is passed here as 1 or 0.
        plecoengineJNI.avq(CardHandle.getCPtr(card), categoryId, children ? 1 : 0);
        BelrarenEngineApi.releaseCard(card);
        fragment.refreshAll();
        sortDialog.dismiss();
    }
}
