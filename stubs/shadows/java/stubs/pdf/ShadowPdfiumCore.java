package stubs.pdf;

import android.graphics.Bitmap;
import android.graphics.RectF;
import com.belraren.chinesesystem.pdfium.PdfPasswordException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stubs.engine.EngineCore;
import stubs.engine.EngineModel.Struct;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

/**
 * Stand-in for the native libraries pdfium / pdfium_jni: the Robolectric shadow of PdfiumCore. This part opens and
 * closes documents and counts their pages; pages are measured, drawn and their text read by Apache PDFBox (OCR part).
 */
@Implements(className = "com.belraren.chinesesystem.pdfium.PdfiumCore")
public class ShadowPdfiumCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    @Implementation
    protected long nativeOpenDocument(int fd, String password) throws IOException {
        return nativeOpenMemDocument(Files.readAllBytes(new File("/proc/self/fd/" + fd).toPath()), password);
    }

    /** A document: the bytes and their page count; not a PDF -> IOException, encrypted without password -> PdfPasswordException. */
    @Implementation
    protected long nativeOpenMemDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) throw new IOException("File not in PDF format or corrupted.");
        // Any /Encrypt entry with no password throws here, and any non-empty password is accepted,
        // whether or not it is right; pdfium opens a file that has only an owner password without
        // asking for one, and it rejects a wrong password.
        if (text.contains("/Encrypt") && (password == null || password.isEmpty())) throw new PdfPasswordException();
        int pages = 0;
        for (Matcher m = PAGE.matcher(text); m.find(); ) pages++;
        Struct doc = new Struct("PdfDocument");
        doc.fields.put("bytes", data);
        doc.fields.put("pageCount", pages);
        return EngineCore.register(doc);
    }

    @Implementation
    protected void nativeCloseDocument(long doc) throws IOException {
        Object d = EngineCore.release(doc);
        if (d instanceof Struct && ((Struct) d).fields.get("pdf") != null) ((PDDocument) ((Struct) d).fields.get("pdf")).close();
    }

    /** Counted by PDFBox: pages kept in compressed object streams don't show in the raw bytes. */
    @Implementation
    protected int nativeGetPageCount(long doc) throws IOException {
        Struct d = EngineCore.object(doc, Struct.class);
        return d == null ? 0 : pdf(d).getNumberOfPages();
    }

    // ---- pages (OCR part): a page is a Struct holding its PDFBox document and index; sizes in points
    static PDDocument pdf(Struct doc) throws IOException {
        synchronized (doc) {
            PDDocument pdf = (PDDocument) doc.fields.get("pdf");
            if (pdf == null) doc.fields.put("pdf", pdf = Loader.loadPDF((byte[]) doc.fields.get("bytes")));
            return pdf;
        }
    }

    static PDRectangle box(long page) throws IOException {
        Struct p = EngineCore.object(page, Struct.class);
        return pdf((Struct) p.fields.get("doc")).getPage((int) p.number("index")).getMediaBox();
    }

    @Implementation
    protected long nativeLoadPage(long doc, int index) throws IOException {
        Struct d = EngineCore.object(doc, Struct.class);
        if (d == null || index < 0 || index >= nativeGetPageCount(doc)) return 0L;
        Struct page = new Struct("PdfPage");
        page.fields.put("doc", d);
        page.fields.put("index", index);
        return EngineCore.register(page);
    }

    @Implementation
    protected void nativeClosePage(long page) {
        EngineCore.release(page);
    }

    @Implementation
    protected int nativeGetPageWidthPoint(long page) throws IOException {
        return (int) box(page).getWidth();
    }

    @Implementation
    protected int nativeGetPageHeightPoint(long page) throws IOException {
        return (int) box(page).getHeight();
    }

    /** In PDF space: top is the upper edge (larger y). */
    @Implementation
    protected RectF nativeGetPageBoundingBox(long page) throws IOException {
        PDRectangle b = box(page);
        return new RectF(b.getLowerLeftX(), b.getUpperRightY(), b.getUpperRightX(), b.getLowerLeftY());
    }

    /** Draws the page scaled to sizeX x sizeY at (startX, startY) into the bitmap, on white. */
    @Implementation
    protected void nativeRenderPageBitmap(long page, Bitmap bitmap, int dpi, int startX, int startY, int sizeX, int sizeY,
            boolean annotations, boolean preview) throws IOException {
        Struct p = EngineCore.object(page, Struct.class);
        PDDocument pdf = pdf((Struct) p.fields.get("doc"));
        // Only sizeX sets the scale, so the page keeps its own proportions and sizeY changes
        // nothing; dpi, annotations and preview are never read. Pdfium instead fills the sizeX by
        // sizeY area and draws annotations only when that flag is set.
        float scale = sizeX / box(page).getWidth();
        BufferedImage img = new PDFRenderer(pdf).renderImage((int) p.number("index"), scale);
        int w = Math.min(img.getWidth(), bitmap.getWidth() - startX), h = Math.min(img.getHeight(), bitmap.getHeight() - startY);
        if (w <= 0 || h <= 0) return;
        int[] argb = img.getRGB(0, 0, w, h, null, 0, w);
        bitmap.setPixels(argb, 0, w, startX, startY, w, h);
    }

    /** The page's text, read in reading order, with one box per character (line ends get an empty box). */
    @Implementation
    protected long nativeGetPageTextObject(long page) throws IOException {
        Struct p = EngineCore.object(page, Struct.class);
        PDDocument pdf = pdf((Struct) p.fields.get("doc"));
        float height = box(page).getHeight();
        StringBuilder text = new StringBuilder();
        List<RectF> rects = new ArrayList<>();
        PDFTextStripper stripper = new PDFTextStripper() {
            @Override
            protected void writeString(String s, List<TextPosition> positions) throws IOException {
                for (TextPosition tp : positions) {
                    for (int k = 0; k < tp.getUnicode().length(); k++) {
                        text.append(tp.getUnicode().charAt(k));
                        rects.add(new RectF(tp.getXDirAdj(), height - tp.getYDirAdj() + tp.getHeightDir(),
                                tp.getXDirAdj() + tp.getWidthDirAdj(), height - tp.getYDirAdj()));
                    }
                }
            }

            @Override
            protected void writeLineSeparator() {
                text.append('\n');
                rects.add(new RectF());
            }
        };
        stripper.setSortByPosition(true);
        int index = (int) p.number("index");
        stripper.setStartPage(index + 1);
        stripper.setEndPage(index + 1);
        stripper.getText(pdf);
        Struct textPage = new Struct("PdfTextPage");
        textPage.fields.put("text", text.toString());
        textPage.fields.put("rects", rects.toArray(new RectF[0]));
        return EngineCore.register(textPage);
    }

    @Implementation
    protected void nativeClosePageTextObject(long textPage) {
        EngineCore.release(textPage);
    }

    @Implementation
    protected String nativeGetPageText(long textPage) {
        Struct t = EngineCore.object(textPage, Struct.class);
        return t == null ? null : t.string("text");
    }

    @Implementation
    protected int nativeGetPageTextLength(long textPage) {
        Struct t = EngineCore.object(textPage, Struct.class);
        return t == null ? 0 : t.string("text").length();
    }

    @Implementation
    protected RectF[] nativeGetPageTextRects(long textPage) {
        Struct t = EngineCore.object(textPage, Struct.class);
        return t == null ? new RectF[0] : (RectF[]) t.fields.get("rects");
    }
}
