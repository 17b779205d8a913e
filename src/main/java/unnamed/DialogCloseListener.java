package unnamed;

import android.content.DialogInterface;
import android.os.Process;

/**
 * A dialog button that only closes its dialog. Kind 11 (the "Zintora will now exit" notice)
 * ends the app's process instead, so the changed setting applies on the next start.
 */
public final class DialogCloseListener implements DialogInterface.OnClickListener {
    public final byte kind;

    public DialogCloseListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 11) {
            Process.killProcess(Process.myPid());
            return;
        }
        dialog.dismiss();
    }
}
