/*
 * Handles the negative button of a remembered prompt: it closes the dialog, ORs this prompt's flag
 * into engine setting 261 and persists the engine state.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;

/** "No" on a remembered prompt (showRememberedPrompt): sets the prompt's bit in setting 261, so it is not asked again. */
public final class ReminderDismissListener implements DialogInterface.OnClickListener {
    public final BelrarenDroidMainActivity activity;
    public final long rememberFlag;

    public ReminderDismissListener(BelrarenDroidMainActivity activity, long rememberFlag, byte kind) {
        this.activity = activity;
        this.rememberFlag = rememberFlag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The current value of 261 is read first so bits set by other prompts are kept; for
        // example, 261 = 4 with rememberFlag = 8 stores 12.
        BelrarenEngineApi.setEngineLongPair(activity.engineHandle, 261L, BelrarenEngineApi.getEngineLongValue(activity.engineHandle, 261L) | rememberFlag);
        ((BelrarenDroid) activity.getApplicationContext()).persistEngineState();
    }
}
