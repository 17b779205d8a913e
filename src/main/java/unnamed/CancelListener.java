/*
 * Handles a dialog cancellation with one action chosen by variant, casting target to the type that
 * action needs.
 */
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
        // Variants outside 1 to 4, including 0, do nothing.
        int command = this.variant;
        Object alertHandler = this.target;
        switch(command) {
            case 1: {
                // Writes the pair 930, 2 into the engine, then calls persistEngineState.
                BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 930L, 2L);
                ((BelrarenDroid)alertHandler).persistEngineState();
                return;
            }
            case 2: {
                MainSearchFragment context = (MainSearchFragment)alertHandler;
                // Reopens input in KEY mode with the current open flag unchanged, then dismisses
                // the dialog itself.
                context.setInputOpen(context.inputOpen, InputMode.KEY);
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
        }
    }
}
