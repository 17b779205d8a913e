package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The text field of an input dialog: "Done" (or Enter) presses the dialog's positive button. Kinds (whose dialog): 0 rename
 * a profile or scorefile, 1 and 2 the OCR page number, 3 the registration ID.
 */
public final class DialogEditorActionListener implements TextView.OnEditorActionListener {
    public final byte kind;
    public final AlertDialog dialog;
    public final EditText input;
    public final Object owner;

    public DialogEditorActionListener(byte kind, AlertDialog dialog, EditText input, Object owner) {
        this.kind = kind;
        this.dialog = dialog;
        this.input = input;
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId != EditorInfo.IME_ACTION_DONE && !enter) {
            return false;
        }
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (ok != null) {
            ok.performClick();
        }
        return true;
    }
}
