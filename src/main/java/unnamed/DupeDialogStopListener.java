/*
 * Stops a running card import from the duplicate-card dialog by setting the task's answer fields
 * under the task handler's lock and waking the waiting import thread.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.belraren.chinesesystem.ImportCardsTask;

/** "Stop" on the import's duplicate-card dialog: the import is stopped (answer 10) and its thread woken. */
public final class DupeDialogStopListener implements View.OnClickListener {
    public final DispatchTask owner;
    public final Dialog dialog;
    public final byte kind;

    public DupeDialogStopListener(DispatchTask owner, Dialog dialog, byte kind) {
        this.owner = owner;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // owner's third slot must hold the ImportCardsTask, and kind is never read.
        ImportCardsTask task = (ImportCardsTask) owner.third;
        dialog.dismiss();
        // Both fields are written inside the lock before notifyAll, so the woken thread sees them.
        synchronized (task.handler) {
            task.promptResult = 10;
            task.cancelled = true;
            task.handler.notifyAll();
        }
    }
}
