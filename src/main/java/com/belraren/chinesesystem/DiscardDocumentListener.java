/*
 * Handles the "discard" choice in the moved-document dialog. It removes the stored entry at
 * modIndex from the owner's bookmarks and then continues loading the new URI with a fresh
 * DocumentRef. Encoding detection and the callback then run as they would for a file never seen
 * before.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import unnamed.BookmarksCallback;
import unnamed.DocumentRef;

public final class DiscardDocumentListener implements DialogInterface.OnClickListener {
final int modIndex;
final Context context;
final BookmarksCallback listener;
final Uri fileUri;
final boolean silent;
final ShowMovedDocumentDialog owner;

public DiscardDocumentListener(ShowMovedDocumentDialog owner, int modIndex, Context context,
        BookmarksCallback listener, Uri fileUri, boolean silent) {
    this.modIndex = modIndex;
    this.context = context;
    this.listener = listener;
    this.fileUri = fileUri;
    this.silent = silent;
    this.owner = owner;
}

@Override
public void onClick(DialogInterface dialog, int which) {
    // The deletion must come first, while modIndex still points at the entry that matched by hash.
    // After it, every later entry moves down one slot.
    DocumentBookmarks.deleteDocument(owner.bookmarks, modIndex);
    DocumentBookmarks
            .handleLoaded(owner.bookmarks, context, new DocumentRef(context, fileUri), listener,
                    fileUri, silent);
}
}
