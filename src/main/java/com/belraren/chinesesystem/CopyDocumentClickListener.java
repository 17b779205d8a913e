/*
 * On a button press, builds a copy of the stored document at modIndex in the
 * ShowMovedDocumentDialog's bookmarks with copyWithURI for fileUri. It then passes that copy, with
 * the context, callback, URI and silent flag, to DocumentBookmarks.handleLoaded.
 * UpdateDocumentClickListener instead passes the stored entry after updateWithURI. modIndex must
 * still be a valid index into documents at click time.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import unnamed.BookmarksCallback;
import unnamed.DocumentRef;

public final class CopyDocumentClickListener  implements DialogInterface.OnClickListener {

  final Context context;
  final BookmarksCallback listener;
  final int modIndex;
  final Uri fileUri;
  final boolean silent;
  final ShowMovedDocumentDialog showMovedDocumentDialog;

  public CopyDocumentClickListener(ShowMovedDocumentDialog movedDialog,Context ctx, BookmarksCallback callback, int index, Uri uri, boolean quiet) {
    this.context = ctx;
    this.listener = callback;
    this.modIndex = index;
    this.fileUri = uri;
    this.silent = quiet;
    this.showMovedDocumentDialog=movedDialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    DocumentBookmarks bookmarks = this.showMovedDocumentDialog.bookmarks;
    Context ctx = this.context;
    BookmarksCallback callback = this.listener;
    DocumentRef document = this.showMovedDocumentDialog.bookmarks.documents[this.modIndex].copyWithURI(ctx, this.fileUri);
    Uri uri = this.fileUri;
    boolean quiet = this.silent;
    DocumentBookmarks.handleLoaded(bookmarks, ctx, document, callback, uri, quiet);
  }
}
