/*
 * Makes the keyboard action key of the bookmark name prompt act like its OK button. It renames an
 * existing bookmark or adds a new one, and closes the dialog only when BookmarksFragment reports
 * that the name was taken.
 */
package unnamed;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.BookmarksFragment;

/** The keyboard's action key in the bookmark name prompt: like "OK"; the prompt closes once the name is taken. */
public final class BookmarkNameEditorListener implements TextView.OnEditorActionListener {
    public final int index;
    public final FragmentActivity context;
    public final DocumentRef document;
    public final EditText nameField;
    public final Dialog dialog;
    public final int pos;
    public final double perc;

    public BookmarkNameEditorListener(int index, FragmentActivity context, DocumentRef document, EditText nameField, Dialog dialog, int pos, double perc) {
        this.index = index;
        this.context = context;
        this.document = document;
        this.nameField = nameField;
        this.dialog = dialog;
        this.pos = pos;
        this.perc = perc;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // A non-negative index renames that bookmark; otherwise a new bookmark is added at pos and
        // perc.
        boolean taken = index >= 0 ? BookmarksFragment.renameBookmark(context, document, index, nameField.getText())
                : BookmarksFragment.addBookmarkFromName(context, document, nameField.getText(), pos, perc);
        // On a false result the prompt stays open so the name can be changed.
        if (taken) dialog.dismiss();
        // True is returned for every action id, so the key press is always consumed.
        return true;
    }
}
