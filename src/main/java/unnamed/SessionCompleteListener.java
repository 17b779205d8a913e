package unnamed;

import android.content.DialogInterface;

/**
 * Buttons of a flashcard test's "Session Complete" dialog. 0 (retest the cards answered wrong):
 * the rest of the engine result that raised the dialog is applied. 1 / 2 (continue with cards not
 * due yet, with or without extending their due dates): command 37 with value 1 or 2.
 */
public final class SessionCompleteListener implements DialogInterface.OnClickListener {
    public final FlashSessionFragment fragment;
    public final IntCounters result;
    public final byte kind;

    public SessionCompleteListener(FlashSessionFragment fragment, IntCounters result, byte kind) {
        this.fragment = fragment;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            fragment.handleSessionEvents(result);
        } else {
            fragment.sendCommand(37, kind);
        }
    }
}
