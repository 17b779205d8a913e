/*
 * Describes an opened document by URI string, size, open time and an engine-computed content hash,
 * plus its bookmarks and last reading position. Reading the URI fills these fields; the
 * two-argument constructor also hashes the content, while the hash-taking constructor and
 * copyWithURI keep a known hash. getName, getURI and the bookmark methods first run checkPath, so
 * a bare path to an existing file becomes a file URI. Each add or delete replaces the bookmark
 * array with a new one.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.URLUtil;

import com.belraren.chinesesystem.Bookmark;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public final class DocumentRef {
    private long size;
    private long opened;
    public long encoding;
    private int[] hash;
    private String path;
    public Bookmark[] bookmarks;
    public int lastLocation;
    public double lastLocationPercentage;

    /**
     * Hashing is off here and the given hash is set afterwards, so it stays even if reading the
     * URI fails.
     */
    public DocumentRef(Context context, Uri uri, int[] hash) {
        updateWithURI(context, uri, false);
        this.hash = hash;
    }

    public DocumentRef(Context context, Uri uri) {
        updateWithURI(context, uri, true);
    }

    /**
     * Builds a synthetic path from the two numbers, e.g. 3 and 7 give plecodoc:3-7; size, opened
     * and hash keep their defaults.
     */
    public DocumentRef(Context context, long first, long second) {
        Locale locale = Locale.US;
        path = "plecodoc:" + first + "-" + second;
    }

    public static int[] getHash(DocumentRef documentRef) {
        return documentRef.hash;
    }

    public static long getOpened(DocumentRef documentRef) {
        return documentRef.opened;
    }

    public static String getPath2(DocumentRef documentRef) {
        return documentRef.path;
    }

    // Turns a plain file path into a file:// URI when the file exists
    private void checkPath() {
        // Valid URLs and paths to missing files are left unchanged.
        if (path != null && !URLUtil.isValidUrl(path)) {
            File file = new File(path);
            if (file.exists()) {
                path = Uri.fromFile(file).toString();
            }
        }
    }

    public static long getSize(DocumentRef documentRef) {
        return documentRef.size;
    }

    public static void setOpened(DocumentRef documentRef, long opened) {
        documentRef.opened = opened;
    }

    public void addBookmark(Bookmark bookmark) {
        checkPath();
        Bookmark[] bookmarkArr;
        if (bookmarks == null) {
            bookmarkArr = new Bookmark[]{bookmark};
        } else {
            // The array grows by one with the new bookmark last, e.g. three become four.
            bookmarkArr = new Bookmark[(bookmarks.length + 1)];
            System.arraycopy(bookmarks, 0, bookmarkArr, 0, bookmarks.length);
            bookmarkArr[bookmarks.length] = bookmark;
        }
        bookmarks = bookmarkArr;
    }

    public DocumentRef copyWithURI(Context context, Uri uri) {
        // The copy takes the new URI's size and open time but this hash; lastLocation and
        // deep-copied bookmarks carry over, lastLocationPercentage and encoding do not.
        DocumentRef copy = new DocumentRef(context, uri, hash);
        copy.lastLocation = lastLocation;
        if (bookmarks != null) {
            copy.bookmarks = new Bookmark[bookmarks.length];
            for (int i = 0; i < bookmarks.length; i++) {
                copy.bookmarks[i] = bookmarks[i].copy();
            }
        }
        return copy;
    }

    public void deleteBookmark(int i) {
        Bookmark[] bookmarkArr;
        checkPath();
        // A missing array or an index at or past the end changes nothing; removing index 1 of four
        // copies index 0, then indexes 2 and 3, into a three-slot array.
        if (bookmarks != null && i < bookmarks.length) {
            bookmarkArr = new Bookmark[(bookmarks.length - 1)];
            System.arraycopy(bookmarks, 0, bookmarkArr, 0, i);
            if (bookmarks.length > i + 1) {
                System.arraycopy(bookmarks, i + 1, bookmarkArr, i, (bookmarks.length - i) - 1);
            }
            bookmarks = bookmarkArr;
        }
    }

    public String getName(Context context) {
        checkPath();
        // A path never set, for instance because reading the URI failed, gives an empty name.
        return path == null ? "" : BelrarenDroid.displayName(context, Uri.parse(path));
    }

    public String getPath() {
        return path;
    }

    public Uri getURI() {
        checkPath();
        // A parse failure, such as on a null path, returns null.
        try {
            return Uri.parse(path);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean matchesHash(int[] other) {
        // Equal only if both arrays exist, match in length and agree element by element; two nulls
        // do not match.
        if (hash == null || other == null || other.length != hash.length) {
            return false;
        }
        for (int i = 0; i < other.length; i++) {
            if (hash[i] != other[i]) {
                return false;
            }
        }
        return true;
    }

    public void updateWithURI(Context context, Uri uri, boolean z) {
        try {
            // If opening fails with an IO or security error nothing is changed; each field is set
            // only after the descriptor opens.
            ParcelFileDescriptor openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            size = openFileDescriptor.getStatSize();
            opened = System.currentTimeMillis();
            // z decides whether the hash is computed from the open descriptor, which must happen
            // before it is closed.
            if (z) {
                hash = plecoengineJNI.Ee(openFileDescriptor.getFd());
            }
            path = uri.toString();
            openFileDescriptor.close();
        } catch (IOException | SecurityException e) {
        }
    }
}
