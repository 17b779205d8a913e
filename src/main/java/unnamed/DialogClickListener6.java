/*
 * Dialog click handler that dismisses the dialog and may then open the registration id dialog on
 * the main activity, using the sequence from the bound PreclearTask. Selector 0 opens it only when
 * the task's dontShowProgressDialog flag is set, and any other selector always opens it. The
 * button argument is ignored, so every button behaves the same.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDroidMainActivity;

public final class DialogClickListener6 implements DialogInterface.OnClickListener {
    public final byte switching_field;
    public final BelrarenDroidMainActivity activity;
    public final PreclearTask registrationTask;

    public DialogClickListener6(PreclearTask registrationTask, BelrarenDroidMainActivity belrarenDroidMainActivity, byte b) {
        this.switching_field = b;
        this.activity = belrarenDroidMainActivity;
        this.registrationTask = registrationTask;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.switching_field;
        PreclearTask registrationTask = this.registrationTask;
        BelrarenDroidMainActivity belrarenDroidMainActivity = this.activity;
        switch (b) {
            case 0:
                dialogInterface.dismiss();
                // With the flag cleared, the click only dismisses the dialog.
                if (registrationTask.dontShowProgressDialog) {
                    RegistrationSettingsFragment.showRegistrationIdDialog(belrarenDroidMainActivity, registrationTask.sequence);
                    return;
                }
                return;
            default:
                dialogInterface.dismiss();
                RegistrationSettingsFragment.showRegistrationIdDialog(belrarenDroidMainActivity, registrationTask.sequence);
                return;
        }
    }
}
