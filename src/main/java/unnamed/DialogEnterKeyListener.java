/*
 * Lets the user confirm a new-category dialog from the keyboard. When the editor reports the done
 * action or an Enter key, it reads the typed name and passes it to
 * OrganizeCardsFragment.createCategory, closing the dialog only if that call returns true.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public final class DialogEnterKeyListener implements TextView.OnEditorActionListener {
    public final AlertDialog dialog;

    public DialogEnterKeyListener(EditText editText, CardHandle cardHandle, int i, CardsChangedListener categoryCallback, AlertDialog alertDialog) {
        this.inputField = editText;
        this.dictEntry = cardHandle;
        this.mode = i;
        this.callback = categoryCallback;
        this.dialog = alertDialog;
    }

    public final CardHandle dictEntry;
    public final EditText inputField;
    public final int mode;
    public final CardsChangedListener callback;

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 6 is IME_ACTION_DONE, 66 is KEYCODE_ENTER
        if (i == 6 || (keyEvent != null && keyEvent.getKeyCode() == 66)) {
            EditText editText = this.inputField;
            String obj = editText.getText().toString();
            Context context = editText.getContext();
            // On failure the dialog stays open so the user can correct the name, and the event is
            // still consumed either way.
            if (OrganizeCardsFragment.createCategory(context, this.dictEntry, this.mode, obj, this.callback)) {
                this.dialog.dismiss();
            }
            return true;
        }
        // Other actions return false so the framework handles them as usual.
        return false;
    }
}
