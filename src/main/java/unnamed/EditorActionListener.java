/*
 * Handles the keyboard's done action or the Enter key in a dialog's text field. Only kind 1 acts,
 * and it treats owner as an OrganizeCardsFragment.
 */
package unnamed;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Enter / Done in a one-line dialog (kind says whose). 1: the flashcard organizer's "Rename
 * Category" dialog renames category id and closes on success.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final Object owner;
    public final EditText input;
    public final int id;
    public final Dialog dialog;
    public final byte kind;

    public EditorActionListener(Object owner, EditText input, int id, Dialog dialog, byte kind) {
        this.owner = owner;
        this.input = input;
        this.id = id;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // actionId 6 is EditorInfo.IME_ACTION_DONE. A hardware Enter arrives with a key event
        // instead, so either one triggers the action.
        if (actionId != 6 && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        switch (kind) {
            case 1:
                if (((OrganizeCardsFragment) owner).renameCategoryAt(id, input.getContext(), input.getText().toString())) {
                    // The dialog stays open when the rename fails.
                    dialog.dismiss();
                }
                // The action is consumed even when the rename fails.
                return true;
            // Other kinds return false and leave the key to default handling.
            default:
                return false;
        }
    }
}
