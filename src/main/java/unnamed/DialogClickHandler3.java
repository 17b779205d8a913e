/*
 * Handles a dialog button click. Type 0 opens the main activity's addons section and closes the
 * dialog. Any other type opens the system accessibility settings. If no activity can handle that
 * request, an explanatory dialog is shown instead.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;

public final class DialogClickHandler3 implements DialogInterface.OnClickListener {
    public final byte type; // 0=OpenAddonsSection
    public final Context context;

    public DialogClickHandler3(Context context, byte type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Context context = this.context;
        switch (type) {
            case 0: {
                ((BelrarenDroidMainActivity) context).openAddonsSection(2, null);
                dialog.dismiss();
                break;
            }
            default: {
                // compactMode is set only when the click comes from the main activity; other
                // contexts leave it unchanged.
                if (context instanceof BelrarenDroidMainActivity) {
                    BelrarenDroid.compactMode = true;
                }
                try {
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the settings screen
                    // start even when the context is not an activity.
                    intent.setFlags(268435456);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    BelrarenDroid.showCharSequenceDialog(
                            context,
                            "Accessibility Not Found",
                            "Sorry, this custom version of Android does not appear to include support for Android's accessibility APIs, so Screen Reader cannot run - please try our Screen OCR or Clipboard Monitor functions instead."
                    );
                }
            }
        }
    }
}
