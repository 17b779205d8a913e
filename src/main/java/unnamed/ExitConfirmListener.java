/*
 * Handles the button of a leave-page dialog: for kind 2 it tells the entry editor's navigator to
 * confirm the exit, passing true, and any other kind does nothing on click.
 */
package unnamed;

import android.content.DialogInterface;

/** Confirms leaving a page: kind 2 leaves the entry editor without saving. */
public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final EditEntryFragment editor;
    public final byte kind;

    public ExitConfirmListener(EditEntryFragment editor, byte kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2:
                // With no navigator attached the click is simply dropped.
                if (editor.navigator != null) {
                    editor.navigator.confirmExit(true);
                }
                break;
        }
    }
}
