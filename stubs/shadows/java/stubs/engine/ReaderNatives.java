package stubs.engine;

import android.graphics.Paint;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stubs.engine.EngineModel.Engine;
import stubs.engine.EngineModel.Entry;
import unnamed.NativeHandle2;

/**
 * Stand-in for the native library plecoengine, part: the document reader: text documents, bookmarks, ebooks,
 * the reader history (the entries its popup showed, PopupNatives.anx; history screen, Reader page).
 * Static {@code @Implementation} methods answering plecoengineJNI's natives; the shadow classes form one chain
 * (EngineCore <- SearchNatives <- ... <- ShadowPlecoEngineJNI) and Robolectric searches up it.
 * A text document ({@link TextDocument}, NativeHandle2) is a file read through its descriptor (Ea; the descriptor is
 * read again by path, /proc/self/fd/N) or a text (Eaa). Eb cuts it into rows [start, length, height] that fit the
 * line width measured with the app's Paint, and into pages of whole rows; row tops count from the top of a page
 * (layout 0 = the first page = the whole scrolling document). Encodings (what BookmarkStorage.encodingFor hands
 * out): 1 UTF-8, 2 UTF-16LE, 3 GB18030, 4 Big5, 5 UTF-16BE; bei knows a file's only by its byte order mark or valid
 * UTF-8 (else 0: the app asks the user). The stand-in owns no bundled ebook (plecodoc:id-ver): aoz finds none (-1)
 * and the ebook reads answer as for a document that doesn't exist. The reader's registration read (abd) is
 * EngineCore's: unregistered.
 */
@Implements(plecoengineJNI.class)
public abstract class ReaderNatives extends FlashNatives {
    static final int UTF8 = 1, UTF16LE = 2, GB18030 = 3, BIG5 = 4, UTF16BE = 5;

    /** A text document: its text and, after Eb, its rows and pages. */
    public static final class TextDocument {
        public final String text;
        public int[] rowStarts = new int[0];
        public int[] rowLengths = new int[0];
        public int rowHeight = 1;
        public int rowsPerPage = 1;

        public TextDocument(String text) {
            this.text = text == null ? "" : text;
        }

        int rows() {
            return rowStarts.length;
        }

        /** The row holding the offset (the last row for an offset past the end). */
        int rowOf(int offset) {
            int lo = 0, hi = rows() - 1;
            while (lo < hi) {
                int mid = (lo + hi + 1) >>> 1;
                if (rowStarts[mid] <= offset) lo = mid;
                else hi = mid - 1;
            }
            return Math.max(lo, 0);
        }

        int pageOf(int row) {
            int lastPage = Math.max(rows() - 1, 0) / rowsPerPage;
            return Math.max(0, Math.min(row / rowsPerPage, lastPage));
        }
    }

    static TextDocument document(long handle) {
        return EngineCore.object(handle, TextDocument.class);
    }

    static Charset charset(long encoding) {
        switch ((int) encoding) {
            case UTF16LE: return StandardCharsets.UTF_16LE;
            case GB18030: return Charset.forName("GB18030");
            case BIG5: return Charset.forName("Big5");
            case UTF16BE: return StandardCharsets.UTF_16BE;
            default: return StandardCharsets.UTF_8;
        }
    }

    /** The file behind a descriptor the app holds open, or null. */
    static byte[] readDescriptor(int fd) {
        try {
            return Files.readAllBytes(new File("/proc/self/fd/" + fd).toPath());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The encoding a byte order mark names, or 0. */
    static int bomEncoding(byte[] b) {
        if (b.length >= 3 && (b[0] & 0xff) == 0xEF && (b[1] & 0xff) == 0xBB && (b[2] & 0xff) == 0xBF) return UTF8;
        if (b.length >= 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xFE) return UTF16LE;
        if (b.length >= 2 && (b[0] & 0xff) == 0xFE && (b[1] & 0xff) == 0xFF) return UTF16BE;
        return 0;
    }

    static boolean validUtf8(byte[] b) {
        try {
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }

    // ---- text documents

    /** Opens the file of a descriptor as a text document in the given encoding (a byte order mark wins). */
    @Implementation
    protected static long Ea(long engine, int fd, long encoding) {
        byte[] bytes = EngineCore.engine(engine) == null ? null : readDescriptor(fd);
        if (bytes == null) return 0L;
        int bom = bomEncoding(bytes);
        int skip = bom == UTF8 ? 3 : bom != 0 ? 2 : 0;
        String text = new String(bytes, skip, bytes.length - skip, charset(bom != 0 ? bom : encoding));
        return EngineCore.register(new TextDocument(text));
    }

    @Implementation
    protected static long Eaa(long engine, String text) {
        return EngineCore.engine(engine) == null ? 0L : EngineCore.register(new TextDocument(text));
    }

    /** Cuts the document into rows of lineWidth pixels (tabs stop every 5 text sizes) and pages of pageHeight. */
    @Implementation
    protected static void Eb(long handle, Object paint, int lineWidth, int pageHeight, int textSize, int lineSpacing) {
        TextDocument d = document(handle);
        if (d == null) return;
        Paint p = paint instanceof Paint ? (Paint) paint : new Paint();
        List<Integer> starts = new ArrayList<>();
        List<Integer> lengths = new ArrayList<>();
        String t = d.text;
        double tab = textSize * 5.0;
        int rowStart = 0;
        float x = 0;
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            if (c == '\n') {
                starts.add(rowStart);
                lengths.add(i + 1 - rowStart);
                rowStart = i + 1;
                x = 0;
                continue;
            }
            float w = c == '\t' ? (float) (tab * (1 + Math.floor(x / tab)) - x) : c == '\r' ? 0 : p.measureText(t, i, i + 1);
            if (x + w > lineWidth && i > rowStart) {
                starts.add(rowStart);
                lengths.add(i - rowStart);
                rowStart = i;
                x = 0;
            }
            x += w;
        }
        if (rowStart < t.length() || starts.isEmpty()) {
            starts.add(rowStart);
            lengths.add(t.length() - rowStart);
        }
        d.rowStarts = starts.stream().mapToInt(Integer::intValue).toArray();
        d.rowLengths = lengths.stream().mapToInt(Integer::intValue).toArray();
        d.rowHeight = Math.max(1, textSize + lineSpacing);
        d.rowsPerPage = Math.max(1, pageHeight / d.rowHeight);
    }

    /** Row info: {first offset, length, height}; null past the last row. */
    @Implementation
    protected static int[] Ec(long handle, int row) {
        TextDocument d = document(handle);
        if (d == null || row < 0 || row >= d.rows()) return null;
        return new int[] {d.rowStarts[row], d.rowLengths[row], d.rowHeight};
    }

    @Implementation
    protected static String Ed(long handle, int start, int length) {
        TextDocument d = document(handle);
        if (d == null) return null;
        int from = Math.max(0, Math.min(start, d.text.length()));
        return d.text.substring(from, Math.max(from, Math.min(d.text.length(), from + Math.max(length, 0))));
    }

    /** Characters in the document. */
    @Implementation
    protected static int bdq(long handle, NativeHandle2 owner) {
        TextDocument d = document(handle);
        return d == null ? 0 : d.text.length();
    }

    /** The character (UTF-16 unit) at an offset, 0 outside the text. */
    @Implementation
    protected static int beq(long handle, NativeHandle2 owner, int offset) {
        TextDocument d = document(handle);
        return d == null || offset < 0 || offset >= d.text.length() ? 0 : d.text.charAt(offset);
    }

    /** Height of the whole document. */
    @Implementation
    protected static double bel(long handle, NativeHandle2 owner) {
        TextDocument d = document(handle);
        return d == null ? 0.0 : (double) d.rows() * d.rowHeight;
    }

    /** Top of a row, counted from the top of the page (layout 0: of the document). */
    @Implementation
    protected static double bem(long handle, NativeHandle2 owner, int page, int row) {
        TextDocument d = document(handle);
        return d == null ? 0.0 : (double) (row - page * d.rowsPerPage) * d.rowHeight;
    }

    /** The row at y of a page; roundUp gives the first row starting at or below y (the end of a visible range). */
    @Implementation
    protected static int bep(long handle, NativeHandle2 owner, int page, float y, boolean roundUp) {
        TextDocument d = document(handle);
        if (d == null || d.rows() == 0) return 0;
        double rows = y / d.rowHeight;
        int row = page * d.rowsPerPage + (int) (roundUp ? Math.ceil(rows) : Math.floor(rows));
        return Math.max(0, Math.min(row, roundUp ? d.rows() : d.rows() - 1));
    }

    /** The row holding a character offset. */
    @Implementation
    protected static int beo(long handle, NativeHandle2 owner, int offset) {
        TextDocument d = document(handle);
        return d == null ? 0 : d.rowOf(offset);
    }

    /** The page holding a row. */
    @Implementation
    protected static int ben(long handle, NativeHandle2 owner, int row) {
        TextDocument d = document(handle);
        return d == null ? 0 : d.pageOf(row);
    }

    /** Hands the document's text to a text selection (CardRef), which the popup then looks words up in. */
    @Implementation
    protected static void ber(long handle, NativeHandle2 owner, long selection) {
        TextDocument d = document(handle);
        if (d != null) plecoengineJNI.aog(selection, d.text);
    }

    @Implementation
    protected static void bej(long handle, NativeHandle2 owner) {
        EngineCore.release(handle);
    }

    // ---- document identity (DocumentBookmarks): content hash, encoding

    /** {size, CRC-32 of the content} of a descriptor's file; null when it can't be read. */
    @Implementation
    protected static int[] Ee(int fd) {
        byte[] bytes = readDescriptor(fd);
        if (bytes == null) return null;
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return new int[] {bytes.length, (int) crc.getValue()};
    }

    /** The file's encoding when the stand-in can tell (byte order mark, valid UTF-8), else 0. */
    @Implementation
    protected static long bei(int fd) {
        byte[] bytes = readDescriptor(fd);
        if (bytes == null) return 0L;
        int bom = bomEncoding(bytes);
        return bom != 0 ? bom : validUtf8(bytes) ? UTF8 : 0L;
    }

    /** The file starts with a byte order mark (its encoding can't be changed). */
    @Implementation
    protected static boolean beh(int fd) {
        byte[] bytes = readDescriptor(fd);
        return bytes != null && bomEncoding(bytes) != 0;
    }

    /** The reader popup keeps a slot for its speech button: a read of the reader's own product (never owned). */
    @Implementation
    protected static int acg(long engine) {
        return EngineCore.ownsProduct(engine, EngineCore.PRODUCT_READER) ? 1 : 0;
    }

    // ---- bundled ebooks (plecodoc:id-ver): none is installed in the stand-in

    /** The ebook brings its own Chinese fonts. */
    @Implementation
    protected static boolean aoq(long engine, int book) {
        return false;
    }

    /** The index of ebook id / version among the installed ones: none (-1). */
    @Implementation
    protected static int aoz(long engine, long bookId, long version) {
        return -1;
    }

    /** Chapters of an ebook; there is no ebook at any index. */
    @Implementation
    protected static int aou(long engine, int book) {
        return 0;
    }

    /** Table of contents entries of an ebook. */
    @Implementation
    protected static int ape(long engine, int book) {
        return 0;
    }

    /** The file reader is there (the drawer names it "File Reader"): a free feature of the dictionary data (aav). */
    @Implementation
    protected static boolean abt(long engine) {
        return aav(engine, FEATURES.indexOf("ReaderNoFlash"), 0L);
    }

    /** E-books installed: modules whose file name says so (as apc). */
    @Implementation
    protected static int apa(long engine) {
        EngineModel.Engine e = engine(engine);
        int n = 0;
        for (EngineModel.Module m : e == null ? new ArrayList<EngineModel.Module>() : e.modules) {
            if (new File(m.path).getName().toLowerCase().contains("ebook")) n++;
        }
        return n;
    }

    @Implementation
    protected static String apd(long engine, int book, boolean shortName) {
        return null;
    }

    @Implementation
    protected static long aox(long engine, int book) {
        return 0L;
    }

    @Implementation
    protected static long aoy(long engine, int book) {
        return 0L;
    }

    /** The ebook looks anchors up itself. */
    @Implementation
    protected static boolean aov(long engine, int book) {
        return false;
    }

    @Implementation
    protected static int aow(long engine, int book, String anchor) {
        return -1;
    }

    /** The ebook names its chapters (status line). */
    @Implementation
    protected static boolean aos(long engine, int book) {
        return false;
    }

    /** The ebook has printed page labels ("PAGE-" anchors). */
    @Implementation
    protected static boolean aot(long engine, int book) {
        return false;
    }

    /** A note is shown as HTML. */
    @Implementation
    protected static boolean apg(long engine, int book, int note) {
        return false;
    }

    @Implementation
    protected static String Azd(long engine, int book, int chapter, boolean traditional) {
        return null;
    }

    @Implementation
    protected static String Aze(long engine, int book, int chapter, boolean toc, boolean traditional) {
        return null;
    }

    @Implementation
    protected static String Azf(long engine, int book, int note, boolean traditional) {
        return null;
    }

    // ---- the reader history, newest first

    static Entry readerViewedAt(long engine, long index) {
        Engine e = EngineCore.engine(engine);
        return e == null ? null : viewedAt(e, e.readerHistory, index);
    }

    @Implementation
    protected static int ako(long engine) {
        Engine e = EngineCore.engine(engine);
        return e == null ? 0 : e.readerHistory.size();
    }

    @Implementation
    protected static String[] Bag(long engine, int index) {
        return historyRow(readerViewedAt(engine, index));
    }

    @Implementation
    protected static long anc(long engine, long index) {
        return index;
    }

    @Implementation
    protected static boolean aku(long engine, long index) {
        return false;
    }

    /** An entry view of reader history entry i (the details screen opens it). */
    @Implementation
    protected static long amq(long engine, int index) {
        Entry entry = readerViewedAt(engine, index);
        return entry == null ? 0L : EngineCore.register(viewOf(EngineCore.engine(engine), entry));
    }

    /** Its flashcard state (as and). */
    @Implementation
    protected static int anf(long engine, long index, int category) {
        Entry entry = readerViewedAt(engine, index);
        return entry == null ? 0 : flashState(EngineCore.engine(engine), entry, category);
    }

    /** Deletes one (index newest first); answers how many are left. */
    @Implementation
    protected static int akn(long engine, long index) {
        Engine e = EngineCore.engine(engine);
        if (e == null) return 0;
        if (index >= 0 && index < e.readerHistory.size()) e.readerHistory.remove(e.readerHistory.size() - 1 - (int) index);
        return e.readerHistory.size();
    }

    /** Clear History. */
    @Implementation
    protected static void akr(long engine) {
        Engine e = EngineCore.engine(engine);
        if (e != null) e.readerHistory.clear();
    }

    /** Not split into date sections (as ahg). */
    @Implementation
    protected static long ahi(long engine) {
        return 0L;
    }
}
