/*
 * Handles a click in one of the card reader's dialogs: action picks what the click does and i is
 * the clicked position. Action 0 passes the card's id to native ays unless informInsteadOfDelete
 * is set, then reports to the target fragment or the navigator. Actions 1 and 2 use i to choose an
 * index by position or a priority option, and every action other than 0 ends with refreshStats.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

final public class ReaderDialogClickListener implements DialogInterface.OnClickListener {
    final public byte action;
    final public CardHandle session;
    final public CardInfoFragment reader;

    public ReaderDialogClickListener(CardInfoFragment reader, CardHandle session, byte action) {
        this.action = action;
        this.session = session;
        this.reader = reader;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int i) {
        androidx.fragment.app.Fragment target;
        int result;
        int cardId;
        byte action = this.action;
        CardInfoFragment reader = this.reader;
        CardHandle session = this.session;
        switch(action) {
            case 0:
                if (!reader.informInsteadOfDelete) {
                    result = reader.cardId;
                    result = plecoengineJNI.ays(CardHandle.getCPtr(session), result);
                } else {
                    result = 0;
                }

                // A skipped native call counts as result 0, so with informInsteadOfDelete set this
                // block always runs; a non-zero ays result ends the click with nothing further,
                // and a target that is not a ContextActionListener falls back to
                // confirmExit(false).
                if (result == 0) {
                    target = reader.getTargetFragment();
                    if (target != null && target instanceof ContextActionListener) {
                        ((ContextActionListener) target).onCardDeleted(reader.cardId);
                    } else {
                        reader.navigator.confirmExit(false);
                    }
                }
                break;
            case 1:
                result = BelrarenEngineApi.getIndexIntByPosition(session, i);
                reader.dictEntryId = result;
                reader.refreshStats();
                break;
            case 2:
                result = reader.dictEntryId;
                cardId = reader.cardId;
                // i indexes priorityOptions directly, and the option's value is narrowed to int
                // before axl receives it.
                int priority = (int) reader.priorityOptions[i].value;
                plecoengineJNI.axl(CardHandle.getCPtr(session), result, cardId, priority);
                reader.refreshStats();
                break;
            default:
                // Any action above 2 lands here and hands the current dictEntryId and cardId to
                // axh, ignoring i.
                result = reader.dictEntryId;
                cardId = reader.cardId;
                plecoengineJNI.axh(CardHandle.getCPtr(session), result, cardId);
                reader.refreshStats();
        }

    }
}
