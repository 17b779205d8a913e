package unnamed;

import android.app.Dialog;
import android.view.View;

/** The cancel button of a dialog built from a layout: closes the dialog. */
public final class DialogButtonListener implements View.OnClickListener {
    public final Dialog dialog;
    public final byte kind;

    public DialogButtonListener(Dialog dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
