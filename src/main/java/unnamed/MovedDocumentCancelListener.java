/*
 * Turns a cancelled moved-document dialog into a load failure reported to the listener for the
 * document's Uri.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.belraren.chinesesystem.ShowMovedDocumentDialog;

/** Cancelling the moved-document dialog fails the load, as cancelling the changed-document one does. */
public final class MovedDocumentCancelListener implements DialogInterface.OnCancelListener {
    public final ShowMovedDocumentDialog outer;
    public final BookmarksCallback listener;
    public final Uri fileUri;

    public MovedDocumentCancelListener(ShowMovedDocumentDialog outer, BookmarksCallback listener, Uri fileUri) {
        this.outer = outer;
        this.listener = listener;
        this.fileUri = fileUri;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Reported with true and a null third argument, however the dialog was cancelled.
        listener.bookmarksFailed(fileUri, true, null);
    }
}
