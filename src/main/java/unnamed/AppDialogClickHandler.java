package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;

/**
 * The acting answers of the main screen's start-up prompts (MainActivityTask kind 3; DialogClickHandler2
 * has the other answers): 0 "Registration Invalid" opens the registration screen, 1 stops the weekly
 * backup prompt (setting 523), 2 turns on the add-on database update check (setting 930) and runs it,
 * 3 (PreclearTask) the registration answer's OK.
 */
public final class AppDialogClickHandler implements DialogInterface.OnClickListener {
    public final BelrarenDroid droid;
    public final BelrarenDroidMainActivity activity;
    public final byte kind;

    public AppDialogClickHandler(BelrarenDroid droid, BelrarenDroidMainActivity activity, byte kind) {
        this.droid = droid;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                droid.importPath = null;
                activity.openSectionByName("addonsReg");
                return;
            case 1:
                BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 523L, 1L);
                droid.persistEngineState();
                return;
            case 3:
                // PreclearTask's registration answer: the add-ons and the registration screen show the new state.
                droid.attachMainActivity(activity);
                return;
            default:
                BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 930L, DBUpdateCheckSetting.ENABLED.value);
                droid.persistEngineState();
                droid.scheduleCatalogUpdate(activity);
                return;
        }
    }
}
