/*
 * Turns a choice in the screen reader's menu into an action. The chosen position is mapped through
 * actions: codes above 10 act on the whole text, and the ones digit picks the action. Copy ends
 * after its toast. The other actions post this object to run 500 ms later, which closes the
 * service's OCR overlays, or its demo overlay when none were dismissed.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.OcrCameraView;
import com.belraren.chinesesystem.ScreenReaderServiceShared;

/**
 * The screen reader's text menu (ScreenReaderOverlay.showScreenReaderMenu): {@code actions[which]} is 1 copy, 2
 * translate, 3 send to the dictionary, 4 send to the reader, 5 share, for the text; 11-15 the same for all the text;
 * 16 shows/hides the OCR view's characters. After sending the text to another screen the overlays of the screen
 * reader close (run()).
 */
public final class ScreenMenuListener implements DialogInterface.OnClickListener, Runnable {
    public final int[] actions;
    public final OcrCameraView sourceView;
    public final String allText;
    public final String text;
    public final Context context;
    public final Handler handler;

    public ScreenMenuListener(int[] actions, OcrCameraView sourceView, String allText, String text, Context context, Handler handler) {
        this.actions = actions;
        this.sourceView = sourceView;
        this.allText = allText;
        this.text = text;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // actions needs an entry for every menu position, or this throws.
        int action = actions[which];
        if (action == 16) {
            sourceView.onClick(sourceView.hideCharsButton);
            return;
        }
        // For example, code 13 uses allText and, since 13 % 10 = 3, the dictionary case; a null
        // text ends the click silently.
        String value = action > 10 ? allText : text;
        if (value == null) {
            return;
        }
        switch (action % 10) {
            case 1: {
                // our own copy must not wake the clipboard monitor
                BelrarenDroid.darkTheme = true;
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Belraren Screen Text", value));
                handler.postDelayed(new ClipMonitorDelayedTask((byte) 1), 500L);
                Toast.makeText(context, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
                // Copy returns here, so the overlays stay open after copying.
                return;
            }
            case 2:
                ((BelrarenDroid) context.getApplicationContext()).sendProcessText(0, context, value, false);
                break;
            case 3:
            case 4:
                // Codes ending in 3 and 4 share one launch intent; the boolean is true only for 4.
                context.startActivity(ScreenReaderOverlay.buildLaunchIntent(context, value, action % 10 == 4));
                break;
            // Code 5 lands here, as would any other unmatched ones digit. FLAG_ACTIVITY_NEW_TASK
            // is needed because context may be the screen reader service rather than an activity.
            default: {
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, value);
                context.startActivity(Intent.createChooser(share, "Share").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
        }
        handler.postDelayed(this, 500L);
    }

    @Override
    public final void run() {
        // When context is not the screen reader service, run does nothing.
        if (context instanceof ScreenReaderServiceShared) {
            ScreenReaderServiceShared service = (ScreenReaderServiceShared) context;
            if (!service.dismissOcrOverlays()) {
                service.dismissDemoOverlay();
            }
        }
    }
}
