/*
 * On the dialog's confirm button, asks the app to reload the fonts of the given slot, disables the
 * reset preference and shows a short toast naming the font.
 */
package unnamed;

import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.Toast;

/** "Yes" to resetting a custom font: slot 1 Chinese, 2 bold Chinese, 3 English, 4 bold English (BelrarenDroid.reloadFontsForStyle). */
public final class FontResetListener implements DialogInterface.OnClickListener {
    public final BelrarenSettingsFragment host;
    public final int slot;
    public final String fontName;
    public final Preference resetPref;

    public FontResetListener(BelrarenSettingsFragment host, int slot, String fontName, Preference resetPref) {
        this.host = host;
        this.slot = slot;
        this.fontName = fontName;
        this.resetPref = resetPref;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        host.getBelrarenDroid().reloadFontsForStyle(slot);
        resetPref.setEnabled(false);
        // requireActivity throws if the fragment is no longer attached when the button is pressed.
        Toast.makeText(host.requireActivity(), fontName + " font reset", Toast.LENGTH_SHORT).show();
    }
}
