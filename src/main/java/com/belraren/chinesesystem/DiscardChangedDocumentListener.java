/*
 * Handles the discard button of DocumentChangedDialog. It first deletes the stored document at
 * modIndex from the dialog's DocumentBookmarks, then builds a new DocumentRef from the context and
 * fileUri alone, so nothing from the deleted entry goes into it. That new record goes, with the
 * callback, URI and silent flag, to DocumentBookmarks.handleLoaded.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import unnamed.BookmarksCallback;
import unnamed.DocumentRef;

public final class DiscardChangedDocumentListener implements DialogInterface.OnClickListener {

   final int modIndex;
   final Context context;
   final BookmarksCallback listener;
   final Uri fileUri;
   final boolean silent;
   final DocumentChangedDialog documentChangedDialog;

   public DiscardChangedDocumentListener(DocumentChangedDialog changedDialog, int index, Context ctx, BookmarksCallback callback, Uri uri, boolean quiet) {
      this.modIndex = index;
      this.context = ctx;
      this.listener = callback;
      this.fileUri = uri;
      this.silent = quiet;
      this.documentChangedDialog = changedDialog;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // modIndex must be valid when the button is pressed; after this call it no longer refers to
      // the same document.
      DocumentBookmarks.deleteDocument(this.documentChangedDialog.documentBookmarks, this.modIndex);
      DocumentBookmarks bookmarks = this.documentChangedDialog.documentBookmarks;
      Context ctx = this.context;
      BookmarksCallback callback = this.listener;
      DocumentRef document = new DocumentRef(this.context, this.fileUri);
      Uri uri = this.fileUri;
      boolean quiet = this.silent;
      DocumentBookmarks.handleLoaded(bookmarks, ctx, document, callback, uri, quiet);
   }
}
