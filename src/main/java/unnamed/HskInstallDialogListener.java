/*
 * Handles clicks on HSK flashcard install dialogs, with the choice byte fixed at construction
 * deciding the action. Choice 0 opens a store page, and choices 1 to 3 each copy one card list
 * asset to the cache and start its import. Any other value shows a chooser whose three buttons are
 * new listeners with choices 1, 2 and 3, so that dialog leads back here to one of the imports.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;

import java.io.File;

public final class HskInstallDialogListener implements DialogInterface.OnClickListener {
    /**
     * Selects the action in onClick; onClick ignores its which argument, so the button is known
     * only from this value.
     */
    public final byte choice;
    public final Activity activity;

    public HskInstallDialogListener(Activity activity, byte b) {
        this.choice = b;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.choice) {
            case 0:
                // Tries the market: URI first; if no activity handles it,
                // ActivityNotFoundException is caught and the same package's page is opened over
                // https instead.
                try {
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.tts")));
                    return;
                } catch (ActivityNotFoundException unused) {
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts")));
                    return;
                }
            case 1:
                // copyAssetToCache returns null when the copy fails, and then an error dialog
                // replaces the import; otherwise the cached path becomes a file URI for
                // FlashcardSettingsFragment.startCardImport.
                String path = ((BelrarenDroid) this.activity.getApplicationContext()).copyAssetToCache(this.activity.getString(R.string.hsk31_list_name));
                if (path == null) {
                    BelrarenDroid.showCharSequenceDialog(this.activity, "Error", "Sorry, the file could not be imported.");
                    return;
                } else {
                    FlashcardSettingsFragment.startCardImport(this.activity, Uri.fromFile(new File(path)));
                    return;
                }
            case 2:
                // Same steps as choice 1, with the hsk3 list name.
                String path2 = ((BelrarenDroid) this.activity.getApplicationContext()).copyAssetToCache(this.activity.getString(R.string.hsk3_list_name));
                if (path2 == null) {
                    BelrarenDroid.showCharSequenceDialog(this.activity, "Error", "Sorry, the file could not be imported.");
                    return;
                } else {
                    FlashcardSettingsFragment.startCardImport(this.activity, Uri.fromFile(new File(path2)));
                    return;
                }
            case 3:
                // Same steps again, with the hsk2 list name.
                String path3 = ((BelrarenDroid) this.activity.getApplicationContext()).copyAssetToCache(this.activity.getString(R.string.hsk2_list_name));
                if (path3 == null) {
                    BelrarenDroid.showCharSequenceDialog(this.activity, "Error", "Sorry, the file could not be imported.");
                    return;
                } else {
                    FlashcardSettingsFragment.startCardImport(this.activity, Uri.fromFile(new File(path3)));
                    return;
                }
            default:
                // Each button gets a fresh listener bound to the same activity, so picking a
                // version re-enters onClick with choice 1, 2 or 3.
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("HSK Version");
                builder.setMessage("Would you like to install cards based on the newest HSK 3.0 (2026), the older HSK 3.0 (2022), or the old HSK 2.0 (2012)?");
                builder.setPositiveButton("", new HskInstallDialogListener(this.activity, (byte) 1));
                builder.setNegativeButton("", new HskInstallDialogListener(this.activity, (byte) 2));
                builder.setNeutralButton("Older HSK 2.0 (2012)", new HskInstallDialogListener(this.activity, (byte) 3));
                builder.show();
                return;
        }
    }
}
