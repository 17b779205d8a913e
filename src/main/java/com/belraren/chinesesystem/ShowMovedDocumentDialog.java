/*
 * Runnable posted to the UI thread when opened content matches a stored entry whose old URI can
 * still be opened. It shows a three-way choice. Update, copy and discard each get a listener with
 * the matched index, the new URI, the callback and the silent flag. Cancelling goes to a separate
 * listener that gets only the callback and the URI.
 */
package com.belraren.chinesesystem;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;

import unnamed.BookmarksCallback;
import unnamed.MovedDocumentCancelListener;

public final class ShowMovedDocumentDialog implements Runnable {
final Context context;
final int modIndex;
final Uri fileUri;
final BookmarksCallback listener;
final boolean silent;
/**
 * Each button listener receives this dialog object and works on the owner's bookmarks through this
 * field; for example, DiscardDocumentListener deletes its entry here.
 */
final DocumentBookmarks bookmarks;

public ShowMovedDocumentDialog(DocumentBookmarks owner, Context context, int modIndex,
        Uri fileUri, BookmarksCallback listener, boolean silent) {
    this.context = context;
    this.modIndex = modIndex;
    this.fileUri = fileUri;
    this.listener = listener;
    this.silent = silent;
    bookmarks = owner;
}

@Override
public void run() {
    // AlertDialog needs a context that can show windows; the context given to DocumentBookmarks is
    // already cast to Activity to post this runnable.
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.bookmarks_document_moved_title);
    builder.setMessage(R.string.bookmarks_document_moved_text);
    builder.setPositiveButton(R.string.bookmarks_document_moved_update,
            new UpdateDocumentClickListener(this, modIndex, context, fileUri, listener, silent));
    builder.setNeutralButton(R.string.bookmarks_document_moved_copy,
            new CopyDocumentClickListener(this, context, listener, modIndex, fileUri, silent));
    builder.setNegativeButton(R.string.bookmarks_document_moved_discard,
            new DiscardDocumentListener(this, modIndex, context, listener, fileUri, silent));
    builder.setOnCancelListener(new MovedDocumentCancelListener(this, listener, fileUri));
    builder.show();
}
}
