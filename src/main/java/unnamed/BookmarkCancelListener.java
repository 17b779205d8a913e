/*
 * Turns a cancelled document-changed dialog into a bookmark failure for one file: onCancel calls
 * bookmarksFailed with the stored Uri, true and null. It does not use the dialog it is given.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.belraren.chinesesystem.DocumentChangedDialog;

public final class BookmarkCancelListener implements DialogInterface.OnCancelListener {
  final Uri fileUri;
  final BookmarksCallback listener;
  final DocumentChangedDialog outer;

  public BookmarkCancelListener(DocumentChangedDialog out, BookmarksCallback lis, Uri file) {
    listener = lis;
    fileUri = file;
    outer = out;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    listener.bookmarksFailed(fileUri, true, null);
  }
}
