/*
 * Holds the array of known DocumentRef entries and finds the entry for a content URI or an ebook
 * type and id, creating a new ref when none matches. Lookups compare the URI string with getPath2.
 * getDocument also checks the file's size and native hash, and when the URI is not stored it
 * searches by content hash, so a moved file keeps its entry. When the user must decide, because
 * content changed, old and new locations coexist or the encoding is unknown, a dialog runnable is
 * posted to the UI thread. Otherwise handleBookmarksLoaded settles the encoding and calls
 * waiter.bookmarksLoaded. Adding and deleting replace the array, and null slots remain until
 * cleanup compacts it.
 */
package com.belraren.chinesesystem;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.IOException;
import java.util.Locale;

import unnamed.BookmarksCallback;
import unnamed.DocumentRef;
import unnamed.UnknownEncodingPrompt;

public final class DocumentBookmarks {
/**
 * This is null when nothing is stored and may contain null slots. Each search skips those slots.
 */
DocumentRef[] documents;

private DocumentBookmarks() {
}

// The argument is ignored; this simply delegates to the no-argument constructor.
public DocumentBookmarks(int unused) {
    this();
}

public static void addOrUpdateDocument(DocumentBookmarks doc,
        DocumentRef documentBookmarks) {
    doc.addOrUpdateDocumentBookmarks(documentBookmarks);
}

private void addDocumentBookmarks(final DocumentRef documentBookmarks) {
    // The array grows by one slot; for example, 3 entries become a 4-slot copy with the new ref at
    // index 3.
    final DocumentRef[] mem = (documents == null)
            ? new DocumentRef[1]
            : new DocumentRef[documents.length + 1];
    if (documents == null) {
        mem[0] = documentBookmarks;
    } else {
        System.arraycopy(documents, 0, mem, 0, documents.length);
        mem[documents.length] = documentBookmarks;
    }
    documents = mem;
}

private void addOrUpdateDocumentBookmarks(final DocumentRef documentBookmarks) {
    // An entry whose path equals the new ref's path is replaced in place and keeps its index. If
    // no path matches, or the new ref's path is null, the ref is appended.
    if (documents == null || documents.length == 0) {
        addDocumentBookmarks(documentBookmarks);
    } else {
        for (int i = 0; i < documents.length; ++i) {
            if (documents[i] != null && DocumentRef.getPath2(documents[i]) != null &&
                    DocumentRef.getPath2(documents[i])
                            .equals(DocumentRef.getPath2(documentBookmarks))) {
                documents[i] = documentBookmarks;
                return;
            }
        }
        addDocumentBookmarks(documentBookmarks);
    }
}

public static void cleanupDocuments(DocumentBookmarks doc) {
    doc.cleanup();
}

public static void deleteDocument(DocumentBookmarks doc, int which) {
    doc.deleteDocumentBookmarks(which);
}

/**
 * The first pass counts non-null slots and the second copies them in order; for example, [a, null,
 * b] becomes [a, b]. Calling this on an empty or all-null array leaves a zero-length array.
 */
private void cleanup() {
    if (documents == null) {
        return;
    }
    int count = 0;
    for (int i = 0; i < documents.length; ++i) {
        if (documents[i] != null) {
            ++count;
        }
    }
    final DocumentRef[] compacted = new DocumentRef[count];
    count = 0;
    for (int i = 0; i < documents.length; ++i) {
        if (documents[i] != null) {
            compacted[count++] = documents[i];
        }
    }
    documents = compacted;
}

public static void getDocument(DocumentBookmarks bk, FragmentActivity context,
        BookmarksCallback waiter, Uri uri, boolean silentOnSuccess) {
    bk.getDocumentBookmarks(context, waiter, uri, silentOnSuccess);
}

private void deleteDocumentBookmarks(final int which) {
    // documents must be non-null and which must be 0 or more. An index at or past the end is
    // ignored. Example: length 4 and which 1 copy slot 0, then slots 2–3 into slots 1–2.
    if (which < documents.length) {
        final DocumentRef[] remaining;
        remaining = new DocumentRef[documents.length - 1];
        System.arraycopy(documents, 0, remaining, 0, which);
        System.arraycopy(documents, which + 1, remaining, which, documents.length - which - 1);
        documents = remaining;
    }
}

public static DocumentRef getDocumentImmediate(DocumentBookmarks doc, FragmentActivity context,
        Uri uri) {
    return doc.getDocumentBookmarksImmediate(context, uri);
}

public static DocumentRef getBelrarenEbook(DocumentBookmarks doc, FragmentActivity context,
        long type, long id) {
    return doc.getBelrarenEbookBookmarks(context, type, id);
}

public static void handleLoaded(DocumentBookmarks bk, Context context,
        DocumentRef documentBookmarks, BookmarksCallback waiter, Uri uri,
        boolean silentOnSuccess) {
    bk.handleBookmarksLoaded(context, waiter, documentBookmarks, uri, silentOnSuccess);
}

private void getDocumentBookmarks(Context context, BookmarksCallback waiter, Uri uri,
        boolean silentOnSuccess) {
    final ParcelFileDescriptor pfd;
    String failureMessage = null;
    try {
        // The file is opened read-only, both to confirm access and to get a descriptor for size
        // and hash checks. A SecurityException gets a message telling the user to reopen the file
        // and grant access again. Any other failure passes on the exception's own message.
        pfd = context.getContentResolver().openFileDescriptor(uri, "r");
    } catch (SecurityException e) {
        failureMessage =
                "\nCould not open this file due to a security error; please try reopening it via File Reader / Open New File " +
                        "in order to re-grant Lexara permission to access the file.";
        waiter.bookmarksFailed(uri, silentOnSuccess, failureMessage);
        return;
    } catch (Exception e) {
        waiter.bookmarksFailed(uri, silentOnSuccess, e.getMessage());
        return;
    }
    // With no stored entries there is nothing to match, so the descriptor is closed and a new ref
    // is used without hashing.
    if (documents == null) {
        try {
            pfd.close();
        } catch (IOException e) {
        }
        handleBookmarksLoaded(context, waiter, new DocumentRef(context, uri), uri,
                silentOnSuccess);
        return;
    }
    int match = -1;
    final String uriString = uri.toString();
    for (int i = 0; i < documents.length; ++i) {
        if (documents[i] != null && DocumentRef.getPath2(documents[i]) != null &&
                DocumentRef.getPath2(documents[i]).equals(uriString)) {
            match = i;
            break;
        }
    }
    if (match >= 0) {
        boolean hashChanged;
        // Size is compared first because it is cheap. The native hash is computed only when the
        // sizes agree.
        long size = pfd.getStatSize();
        hashChanged = size != DocumentRef.getSize(documents[match]);
        if (hashChanged == false) {
            int[] hash = plecoengineJNI.Ee(pfd.getFd());
            // A null hash or a hash of a different length counts as changed content.
            if (hash == null ||
                    hash.length != DocumentRef.getHash(documents[match]).length) {
                hashChanged = true;
            } else {
                for (int i = 0; i < hash.length; ++i) {
                    if (hash[i] != DocumentRef.getHash(documents[match])[i]) {
                        hashChanged = true;
                        break;
                    }
                }
            }
        }
        // The descriptor is closed before either branch, because both hand control on to other
        // code.
        try {
            pfd.close();
        } catch (IOException e) {
        }
        if (hashChanged) {
            ((Activity) context).runOnUiThread(
                    new DocumentChangedDialog(this, context, match, uri, waiter,
                            silentOnSuccess));
        } else {
            // Content is unchanged, so the stored entry is reused and its open time is updated.
            DocumentRef.setOpened(documents[match], System.currentTimeMillis());
            handleBookmarksLoaded(context, waiter, documents[match], uri, silentOnSuccess);
        }
        return;
    }
    // No entry for this URI; look for a stored document with the same content hash.
    int[] hash = plecoengineJNI.Ee(pfd.getFd());
    try {
        pfd.close();
    } catch (IOException e) {
    }
    // Without a hash no content match is possible, so this path reports failure instead of
    // creating a new ref.
    if (hash == null) {
        waiter.bookmarksFailed(uri, silentOnSuccess, "Could not compute hash for file");
        return;
    }
    match = -1;
    // The first entry whose stored hash matches wins.
    for (int i = 0; i < documents.length; ++i) {
        if (documents[i] != null && documents[i].matchesHash(hash)) {
            match = i;
            break;
        }
    }
    if (match >= 0) {
        // If the old URI can still be opened, the same content is now in two places and the
        // user chooses. Otherwise the entry moves to the new URI without asking.
        if (DocumentRef.getPath2(documents[match]) != null) {
            // The old URI is probed by opening and closing it. Any exception, or a null
            // descriptor, counts as no longer reachable.
            boolean exists = false;
            try {
                final ParcelFileDescriptor old = context.getContentResolver().openFileDescriptor(
                        documents[match].getURI(), "r");
                if (old != null) {
                    old.close();
                    exists = true;
                }
            } catch (Exception e) {
            }
            if (exists) {
                ((Activity) context).runOnUiThread(
                        new ShowMovedDocumentDialog(this, context, match, uri, waiter,
                                silentOnSuccess));
                return;
            }
        }
        // The old location is gone, so the existing entry is moved to the new URI.
        documents[match].updateWithURI(context, uri, false);
        handleBookmarksLoaded(context, waiter, documents[match], uri, silentOnSuccess);
    } else {
        handleBookmarksLoaded(context, waiter, new DocumentRef(context, uri), uri,
                silentOnSuccess);
    }
}

/**
 * Matches only by URI string. It does no file I/O, hash check, encoding detection or dialog, and
 * returns a new, unsaved ref when nothing matches.
 */
private DocumentRef getDocumentBookmarksImmediate(Context context, Uri uri) {
    if (documents == null) {
        return new DocumentRef(context, uri);
    }
    final String uriString = uri.toString();
    for (int i = 0; i < documents.length; ++i) {
        if (documents[i] != null && DocumentRef.getPath2(documents[i]) != null &&
                DocumentRef.getPath2(documents[i]).equals(uriString)) {
            return documents[i];
        }
    }
    return new DocumentRef(context, uri);
}

private DocumentRef getBelrarenEbookBookmarks(Context context, long type, long id) {
    if (documents == null) {
        return new DocumentRef(context, type, id);
    }
    // Locale.US keeps the digits ASCII; for example, type 2 and id 15 give "plecodoc:2-15".
    final String uriString = String.format(Locale.US, "plecodoc:%d-%d", type, id);
    for (int i = 0; i < documents.length; ++i) {
        if (documents[i] != null && DocumentRef.getPath2(documents[i]) != null &&
                DocumentRef.getPath2(documents[i]).equals(uriString)) {
            return documents[i];
        }
    }
    return new DocumentRef(context, type, id);
}

public static void saveRecent(DocumentBookmarks doc, Context context, Uri fileUri) {
    doc.saveRecentDocument(context, fileUri);
}

private void handleBookmarksLoaded(Context context, final BookmarksCallback waiter,
        DocumentRef documentBookmarks, final Uri uri, final boolean silent) {
    // An encoding of 0 means unknown. The native detector is run only in that case, and a non-zero
    // result is stored on the ref.
    long encoding = documentBookmarks.encoding;
    try {
        if (encoding == 0L) {
            final ParcelFileDescriptor pfd = context.getContentResolver().
                    openFileDescriptor(uri, "r");
            encoding = plecoengineJNI.bei(pfd.getFd());
            pfd.close();
            if (encoding != 0L) {
                documentBookmarks.encoding = encoding;
            } else {
                ((Activity) context).runOnUiThread(
                        new UnknownEncodingPrompt(this, context,
                                documentBookmarks, waiter, uri, silent));
                return;
            }
        }
    } catch (Exception e) {
    }
    // If reopening the file or detection throws, the error is swallowed and the waiter still
    // receives the ref, whose encoding stays 0.
    waiter.bookmarksLoaded(documentBookmarks, uri, silent);
}

private void saveRecentDocument(Context context, Uri fileUri) {
    // Records the document as recently opened. A URI match gets a fresh open time, and anything
    // else is appended as a new ref. Nothing here writes to disk.
    int match = -1;
    if (documents != null) {
        final String uriString = fileUri.toString();
        for (int i = 0; i < documents.length; ++i) {
            if (documents[i] != null && DocumentRef.getPath2(documents[i]) != null &&
                    DocumentRef.getPath2(documents[i]).equals(uriString)) {
                match = i;
                break;
            }
        }
    }
    if (match >= 0) {
        DocumentRef.setOpened(documents[match], System.currentTimeMillis());
    } else {
        addDocumentBookmarks(new DocumentRef(context, fileUri));
    }
}
}
