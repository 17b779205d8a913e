/*
 * When run, shows a dialog with keep and discard buttons, using the document-changed strings, and
 * a cancel handler. Each listener receives this object and reads documentBookmarks through it,
 * together with the same index, context, URI, callback and silent flag. Cancel goes to
 * BookmarkCancelListener with only the callback and URI. Because run() builds and shows an
 * AlertDialog, it has to run on a thread that can show dialogs, normally the UI thread.
 */
package com.belraren.chinesesystem;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;

import unnamed.BookmarkCancelListener;
import unnamed.BookmarksCallback;

public final class DocumentChangedDialog implements Runnable{
   final Context context;
   final int modIndex;
   final Uri fileUri;
   final BookmarksCallback listener;
   final boolean silent;
   final DocumentBookmarks documentBookmarks;

   public DocumentChangedDialog(DocumentBookmarks bookmarks,Context ctx, int index, Uri uri, BookmarksCallback callback, boolean quiet) {
      this.context = ctx;
      this.modIndex = index;
      this.fileUri = uri;
      this.listener = callback;
      this.silent = quiet;
      documentBookmarks=bookmarks;
   }


   @Override
   public void run() {
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.context  );
      localBuilder.setTitle(R.string.bookmarks_document_changed_title);
      localBuilder.setMessage(R.string.bookmarks_document_changed_text);
      localBuilder.setPositiveButton(R.string.bookmarks_document_changed_keep, new KeepChangedDocumentListener(this,this.modIndex, this. context, this.fileUri, this. listener, this.silent));
      localBuilder.setNegativeButton(R.string.bookmarks_document_changed_discard, new DiscardChangedDocumentListener(this, this.modIndex, this.context, this.listener, this.fileUri, this.silent));
      localBuilder.setOnCancelListener(new BookmarkCancelListener(this,this.listener, this.fileUri));
      localBuilder.show();
   }

}
