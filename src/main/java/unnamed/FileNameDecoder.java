package unnamed;

import android.net.Uri;

/** Decodes the %-escapes of a file name taken from an EPUB href ("chapter%201.html" -> "chapter 1.html"). */
public final class FileNameDecoder {
    private FileNameDecoder() {
    }

    public static String decode(String name) {
        return name == null ? null : Uri.decode(name);
    }
}
