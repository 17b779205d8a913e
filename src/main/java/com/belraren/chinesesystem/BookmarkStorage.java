/*
 * Keeps the bookmark set in memory and writes it as Gson JSON through an AtomicFile at filePath.
 * Adding a document replaces or appends its entry and then rewrites the whole file at once.
 * getSortedDocuments returns a sorted copy and leaves the stored order alone. Every method except
 * finalize locks this instance, and finalize does its write through the locked save, so reads and
 * saves never interleave.
 */
package com.belraren.chinesesystem;

import android.util.AtomicFile;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;

import unnamed.DocumentComparator;
import unnamed.DocumentRef;

public final class BookmarkStorage {
public String filePath;
public Gson gson;
public DocumentBookmarks bookmarks;

// Maps a list position to an encoding id.
public static long encodingFor(int position) {
    // Maps position 0 to 3, 1 to 1, 2 to 2, 3 to 4 and 4 to 5; for example, position 3 returns 4.
    // Any other position, including negatives, returns 0.
    switch (position) {
    case 0:
        return 3L;
    case 1:
        return 1L;
    case 2:
        return 2L;
    case 3:
        return 4L;
    case 4:
        return 5L;
    default:
        return 0L;
    }
}

public final DocumentRef[] getSortedDocuments() {
    synchronized (this) {
        if (bookmarks == null || bookmarks.documents == null) {
            return null;
        }
        DocumentRef[] sorted = new DocumentRef[bookmarks.documents.length];
        // Sorting works on a copy, so the stored array, whose indexes other code relies on, keeps
        // its order.
        System.arraycopy(bookmarks.documents, 0, sorted, 0, bookmarks.documents.length);
        Arrays.sort(sorted, new DocumentComparator(this));
        return sorted;
    }
}

public final synchronized void save() {
    FileOutputStream out = null;
    AtomicFile file = new AtomicFile(new File(filePath));
    try {
        out = file.startWrite();
        // startWrite writes to a new file, and finishWrite replaces the old file with it only
        // after a full write.
        final OutputStreamWriter gsonwriter = new OutputStreamWriter(out);
        gson.toJson(bookmarks, gsonwriter);
        // The writer buffers its output, so it must be flushed before finishWrite, or the
        // committed file could be cut short.
        gsonwriter.flush();
        file.finishWrite(out);
    } catch (Exception e) {
        // If startWrite threw, out is still null and there is nothing to roll back. The exception
        // is swallowed either way, and failWrite leaves the previous file in place.
        if (out != null) {
            file.failWrite(out);
        }
    }
}

public final synchronized void addDocument(DocumentRef documentRef) {
    if (bookmarks != null) {
        DocumentBookmarks.addOrUpdateDocument(bookmarks, documentRef);
        save();
    }
}

@Override
public final void finalize() throws Throwable {
    // Saves any unsaved bookmark set when the object is collected.
    if (bookmarks != null) {
        save();
    }
    super.finalize();
}
}
