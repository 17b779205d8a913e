/*
 * Handles dialog clicks for the main activity, choosing an action by the mode byte fixed at
 * construction. Several modes set a flag bit in an engine value through a read, OR and write-back,
 * then persist the engine state through the application object. Others open the add-ons section,
 * launch the flash backup, or end the current flash session and show the session list. Modes 0, 2,
 * 3, 4 and 5 and the default dismiss the dialog, but mode 1 does not.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class MainActivityDialogListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final BelrarenDroidMainActivity activity;

    public MainActivityDialogListener(BelrarenDroidMainActivity belrarenDroidMainActivity, byte b) {
        this.mode = b;
        this.activity = belrarenDroidMainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.mode;
        BelrarenDroidMainActivity belrarenDroidMainActivity = this.activity;
        switch (b) {
            case 0:
                belrarenDroidMainActivity.openAddonsSection(2, null);
                dialogInterface.dismiss();
                return;
            case 1:
                belrarenDroidMainActivity.launchFlashBackup();
                return;
            case 2:
                dialogInterface.dismiss();
                // ORing into the value just read keeps every other bit under key 261; the drawer
                // is rebuilt only after the write.
                BelrarenEngineApi.setEngineLongPair(belrarenDroidMainActivity.engineHandle, 261L, BelrarenEngineApi.getEngineLongValue(belrarenDroidMainActivity.engineHandle, 261L) | 0x800L);
                belrarenDroidMainActivity.rebuildDrawerSections();
                return;
            case 3:
                dialogInterface.dismiss();
                // An active session is passed to aua and the field is cleared. After that the
                // application-level session is cleared whether or not a session was active.
                if (belrarenDroidMainActivity.hasActiveFlashSession()) {
                    plecoengineJNI.aua(OptionalLong.valueOf(belrarenDroidMainActivity.activeFlashSession));
                    belrarenDroidMainActivity.activeFlashSession = null;
                }
                ((BelrarenDroid) belrarenDroidMainActivity.getApplicationContext()).clearFlashSession();
                belrarenDroidMainActivity.rebuildDrawerSections();
                // The drawer is closed after its sections are rebuilt, and only then is the
                // session list shown.
                belrarenDroidMainActivity.drawerLayout.closeDrawer(3);
                belrarenDroidMainActivity.showFlashSessions("flashNewSession");
                return;
            case 4:
                dialogInterface.dismiss();
                // Same read, OR and write-back pattern, here on key 259 with bit 8, and followed
                // by persistence so the change is stored.
                BelrarenEngineApi.setEngineLongPair(belrarenDroidMainActivity.engineHandle, 259L, BelrarenEngineApi.getEngineLongValue(belrarenDroidMainActivity.engineHandle, 259L) | 8L);
                ((BelrarenDroid) belrarenDroidMainActivity.getApplicationContext()).persistEngineState();
                return;
            case 5:
                dialogInterface.dismiss();
                BelrarenEngineApi.setEngineLongPair(belrarenDroidMainActivity.engineHandle, 261L, BelrarenEngineApi.getEngineLongValue(belrarenDroidMainActivity.engineHandle, 261L) | 0x200000L);
                ((BelrarenDroid) belrarenDroidMainActivity.getApplicationContext()).persistEngineState();
                // Runs only after the flag has been set and persisted, so the flag is stored even
                // if sending fails.
                belrarenDroidMainActivity.sendRegistrationIdEmail();
                return;
            default:
                // Same bit and persistence as mode 5 without sending, and here the dialog is
                // dismissed last.
                BelrarenEngineApi.setEngineLongPair(belrarenDroidMainActivity.engineHandle, 261L, BelrarenEngineApi.getEngineLongValue(belrarenDroidMainActivity.engineHandle, 261L) | 0x200000L);
                ((BelrarenDroid) belrarenDroidMainActivity.getApplicationContext()).persistEngineState();
                dialogInterface.dismiss();
                return;
        }
    }
}
