/*
 * Dialog button listener whose kind byte, fixed at construction, picks one of three actions on the
 * given BelrarenDroid. It either clears prefs, dismisses the dialog and drops importPath, or
 * writes a pair of longs into the engine and persists engine state.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class DialogClickHandler2 implements DialogInterface.OnClickListener {
    public final byte kind;
    public final BelrarenDroid droid;

    public DialogClickHandler2(BelrarenDroid belrarenDroid, byte b) {
        this.kind = b;
        this.droid = belrarenDroid;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.kind;
        BelrarenDroid belrarenDroid = this.droid;
        switch (b) {
            // The prefs are cleared through the application context cast to BelrarenDroid, so that
            // cast fails with ClassCastException unless the application object is of that type.
            case 0:
                ((BelrarenDroid) belrarenDroid.getApplicationContext()).clearOgdenvillePrefs();
                dialogInterface.dismiss();
                belrarenDroid.importPath = null;
                return;
            case 1:
                BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 522L, plecoengineJNI.dj());
                belrarenDroid.persistEngineState();
                return;
            // Any kind other than 0 and 1, negative bytes included, writes the fixed pair 930 and
            // 2.
            default:
                BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 930L, 2L);
                belrarenDroid.persistEngineState();
                return;
        }
    }
}
