package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * The last step of a reset on the profile / scorefile screen: kind 0 "Yes" resets every card's scores in the scorefile;
 * kind 1 picks the template a profile is reset to (0 simple, 1 spaced repetition, 2 cancel).
 */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final DeleteDialogListener source;
    public final byte kind;

    public ConfirmDialogListener(DeleteDialogListener source, byte kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ManageItemFragment fragment = source.host;
        CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(fragment.item);
        if (kind == 0) {
            plecoengineJNI.axa(CardHandle.getCPtr(cards), fragment.itemId);
        } else if (which < 2) {
            plecoengineJNI.aqf(CardHandle.getCPtr(cards), fragment.itemId, which);
        } else {
            return;
        }
        fragment.changed = true;
        dialog.dismiss();
    }
}
