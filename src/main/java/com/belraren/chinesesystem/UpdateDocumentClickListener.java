/*
 * Handles a ShowMovedDocumentDialog button. It calls updateWithURI(context, fileUri, false) on the
 * stored document at modIndex in that dialog's bookmarks, then passes the same entry, with the
 * context, callback, URI and silent flag, to DocumentBookmarks.handleLoaded.
 * CopyDocumentClickListener instead passes the object copyWithURI returns. modIndex must still
 * index documents when the button is pressed.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import unnamed.BookmarksCallback;
import unnamed.DocumentRef;

public final class UpdateDocumentClickListener  implements DialogInterface.OnClickListener {

  final int modIndex;
  final Context context;
  final Uri fileUri;
  final BookmarksCallback listener;
  final boolean silent;
  final ShowMovedDocumentDialog showMovedDocumentDialog;

  public UpdateDocumentClickListener(ShowMovedDocumentDialog movedDialog, int index, Context ctx, Uri uri, BookmarksCallback callback, boolean quiet) {
    this.modIndex = index;
    this.context = ctx;
    this.fileUri = uri;
    this.listener = callback;
    this.silent = quiet;
    this.showMovedDocumentDialog=movedDialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.showMovedDocumentDialog.bookmarks.documents[this.modIndex].updateWithURI(this.context, this.fileUri, false);
    DocumentBookmarks bookmarks = this.showMovedDocumentDialog.bookmarks;
    Context ctx = this.context;
    BookmarksCallback callback = this.listener;
    DocumentRef document = this.showMovedDocumentDialog.bookmarks.documents[this.modIndex];
    Uri uri = this.fileUri;
    boolean quiet = this.silent;
    DocumentBookmarks.handleLoaded(bookmarks, ctx, document, callback, uri, quiet);
  }
}
