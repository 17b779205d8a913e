package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.BelrarenDroid;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final byte variant;
    public final Object target;

    public CancelListener(Object target, byte variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface d) {
        int command = this.variant;
        Object alertHandler = this.target;
        switch(command) {
            case 0: {
                DialogHost activity0 = (DialogHost)alertHandler;
                Dialog alertDialog = activity0.dialog;
                if(alertDialog != null) {
                    activity0.onCancel(alertDialog);
                }
                return;
            }
            case 1: {
                BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 930L, 2L);
                ((BelrarenDroid)alertHandler).persistEngineState();
                return;
            }
            case 2: {
                MainSearchFragment context = (MainSearchFragment)alertHandler;
                context.switchInputMode(context.inputOpen, InputMode.KEYBOARD);
                d.dismiss();
                return;
            }
            case 3: {
                ((ZipInstallTask)alertHandler).aborted = true;
                return;
            }
            case 4: {
                ((BelrarenSettingsFragment)alertHandler).getActivity().finish();
                return;
            }
            default: {
                ((RegistrationPrompt)((RegistrationIdConfirmListener)alertHandler).listener).presenter.refresh();
                return;
            }
        }
    }
}
