package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

/** On a dialog's text field: when the field gets focus, the soft keyboard is shown with the dialog. */
public final class DialogFocusListener implements View.OnFocusChangeListener {
    public final Dialog dialog;
    public final byte kind;

    public DialogFocusListener(Dialog dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
