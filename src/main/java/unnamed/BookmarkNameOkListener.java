/*
 * Handles the OK button of the bookmark name prompt, sending the typed name to BookmarksFragment
 * either as a rename or as a new bookmark.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.BookmarksFragment;

/** "OK" of the bookmark name prompt: renames bookmark index, or (index < 0) adds one at pos / perc. */
public final class BookmarkNameOkListener implements DialogInterface.OnClickListener {
    public final int index;
    public final FragmentActivity context;
    public final DocumentRef document;
    public final EditText nameField;
    public final int pos;
    public final double perc;

    public BookmarkNameOkListener(int index, FragmentActivity context, DocumentRef document, EditText nameField, int pos, double perc) {
        this.index = index;
        this.context = context;
        this.document = document;
        this.nameField = nameField;
        this.pos = pos;
        this.perc = perc;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The boolean result is not read here; only the keyboard path uses it to decide whether to
        // close the prompt.
        if (index >= 0) {
            BookmarksFragment.renameBookmark(context, document, index, nameField.getText());
        } else {
            BookmarksFragment.addBookmarkFromName(context, document, nameField.getText(), pos, perc);
        }
    }
}
