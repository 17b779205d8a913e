/*
 * Handles the keep button of DocumentChangedDialog. It calls updateWithURI(context, fileUri, true)
 * on the stored document at modIndex, then passes that same stored entry, with the context,
 * callback, URI and silent flag, to DocumentBookmarks.handleLoaded. The update must come first so
 * that handleLoaded receives the entry after updateWithURI. It differs from
 * UpdateDocumentClickListener in the true flag and in reaching the bookmarks through the
 * changed-document dialog.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import unnamed.BookmarksCallback;
import unnamed.DocumentRef;

public final class KeepChangedDocumentListener implements DialogInterface.OnClickListener {

   final int modIndex;
   final Context context;
   final Uri fileUri;
   final BookmarksCallback listener;
   final boolean silent;
   final DocumentChangedDialog documentChangedDialog;

   public KeepChangedDocumentListener(DocumentChangedDialog changedDialog, int index, Context ctx, Uri uri, BookmarksCallback callback, boolean quiet) {
      this.modIndex = index;
      this.context = ctx;
      this.fileUri = uri;
      this.listener = callback;
      this.silent = quiet;
      this.documentChangedDialog = changedDialog;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.documentChangedDialog.documentBookmarks.documents[this.modIndex].updateWithURI(this.context, this.fileUri, true);
      DocumentBookmarks bookmarks = this.documentChangedDialog.documentBookmarks;
      Context ctx = this.context;
      BookmarksCallback callback = this.listener;
      DocumentRef document = this.documentChangedDialog.documentBookmarks.documents[this.modIndex];
      Uri uri = this.fileUri;
      boolean quiet = this.silent;
      DocumentBookmarks.handleLoaded(bookmarks, ctx, document, callback, uri, quiet);
   }
}
