/*
 * Clears either the open document's bookmarks or every recent-file record, then refreshes the
 * matching adapter.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BookmarksFragment;
import com.belraren.chinesesystem.DocumentBookmarks;

/** "OK" of the bookmarks screen's clear prompts, by kind: 0 clears the document's bookmarks, 1 the recent files. */
public final class ClearConfirmListener implements DialogInterface.OnClickListener {
    public final BookmarksFragment fragment;
    public final byte kind;

    public ClearConfirmListener(BookmarksFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // Kind 0 only drops the bookmarks reference and redraws; nothing is saved here.
                fragment.currentDocument.bookmarks = null;
                fragment.bookmarkAdapter.notifyDataSetChanged();
                return;
            default:
                // Deletion and save run under the store's monitor, so code that also locks it sees
                // them as one step.
                synchronized (fragment.documentStore) {
                    DocumentRef[] documents;
                    // Index 0 is deleted repeatedly, re-reading the sorted list each time, until
                    // it is null or empty.
                    while ((documents = fragment.documentStore.getSortedDocuments()) != null && documents.length > 0) {
                        DocumentBookmarks.deleteDocument(fragment.documentStore.bookmarks, 0);
                    }
                    fragment.documentStore.save();
                }
                // The fragment's array is read again so the adapter shows the emptied list.
                fragment.documents = fragment.documentStore.getSortedDocuments();
                fragment.recentFilesAdapter.notifyDataSetChanged();
        }
    }
}
