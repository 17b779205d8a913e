/*
 * Each object handed to the app is a handle in EngineCore's table, and each accessor looks its
 * handle up by type and answers with a default (false, 0, -1, null, an identity matrix entry or a
 * fresh Params) when that lookup gives null. Qa reads pixels with GlyphRecogniser when a database
 * is open or its model handle is non-zero, while Qazz and Qax do so only when a database is open;
 * otherwise the pixels become a Bitmap read through TextRecognizerHolder. Either route yields a
 * GlyphRecogniser.Result handle, which jd, ic, jg, jj, jh and hy read and which Qaxby copies by
 * reflection into the overlay's result classes as a single block.
 */
package stubs.ocr;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.belraren.chinesesystem.TextRecognizerHolder;
import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;
import com.google.mlkit.vision.text.Text;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import stubs.engine.EngineCore;
import stubs.engine.EngineModel.Struct;

import unnamed.NativeOcrHandle;
import unnamed.OcrImage;
import unnamed.OcrParams;
import unnamed.OcrPoint;
import unnamed.OcrRawResults;
import unnamed.OcrSize;

/**
 * Stand-in for the native OCR library (plecoocr): the Robolectric shadow of plecoocrJNI. Native objects are Java
 * objects in a handle table; recognition is done by {@link GlyphRecogniser} on the pixels passed in (RGBA bytes, NV21
 * camera frames, or a Bitmap); with no recogniser of its own open (no OCR database, no model: snap mode) it reads with
 * the text recogniser the app handed it (TextRecognizerHolder, ML Kit's stand-in). Live tracking keeps the focus box and rotation a camera view sets, recognises when the
 * picture in the box changes, and reports the frame as unmoved (identity transform).
 */
@Implements(plecoocrJNI.class)
public class ShadowPlecoOcrJNI {
    static long put(Object o) {
        return EngineCore.register(o);
    }

    static <T> T get(long h, Class<T> type) {
        return EngineCore.object(h, type);
    }

    static void free(long h) {
        EngineCore.release(h);
    }

    /** Recognition switches (OcrParams). */
    static final class Params {
        boolean g, k, invertFixed, inverted, orientFixed, vertical;
    }

    /** The live tracker (lh): focus box as fractions of the displayed frame, rotation, last recognised box. */
    static final class Tracker {
        double focusWidth, focusHeight, centerOffsetY;
        int rotation;
        int[] lastBox;
    }

    /** A box cut from a camera frame, waiting for recognition (Qat -> Qax). */
    static final class Job {
        int[] luma;
        int width, height;
    }

    static final class Point {
        float x, y;
    }

    // ---- lifecycle
    @Implementation
    protected static void ly() {
    }

    @Implementation
    protected static void lz(String path) {
    }

    /** Whether the library's own recogniser is open (ex on an OCR database); nothing in the app closes it. */
    static volatile boolean databaseOpen;

    @Resetter
    public static void reset() {
        databaseOpen = false;
    }

    /** Opens the recogniser on the OCR database file for the engine; 0 without it. */
    @Implementation
    protected static long ex(long engine, String path) {
        if (EngineCore.engine(engine) == null || path == null || !new java.io.File(path).canRead()) return 0L;
        Struct recogniser = new Struct("OcrRecognizer");
        recogniser.fields.put("engine", engine);
        recogniser.fields.put("database", path);
        databaseOpen = true;
        return put(recogniser);
    }

    /** Loads the background recognition model from the app's assets (param and bin files); 0 when they are missing. */
    @Implementation
    protected static long lxby(AssetManager assets, String a, String b, String c, String d, int e, boolean f, boolean g,
            int h, boolean i) {
        for (String file : new String[]{c, d}) {
            try {
                assets.open(file).close();
            } catch (java.io.IOException | RuntimeException missing) {
                return 0L;
            }
        }
        return put(new Object());
    }

    @Implementation
    protected static void lxbx(long h) {
        free(h);
    }

    // ---- options
    @Implementation
    protected static long la() {
        return put(new Params());
    }

    @Implementation
    protected static void lb(long h) {
        free(h);
    }

    static Params params(long h) {
        Params p = get(h, Params.class);
        return p != null ? p : new Params();
    }

    @Implementation
    protected static void kg(long h, OcrParams p, boolean v) {
        params(h).g = v;
    }

    @Implementation
    protected static boolean kh(long h, OcrParams p) {
        return params(h).g;
    }

    @Implementation
    protected static void kk(long h, OcrParams p, boolean v) {
        params(h).k = v;
    }

    @Implementation
    protected static boolean kl(long h, OcrParams p) {
        return params(h).k;
    }

    @Implementation
    protected static void km(long h, OcrParams p, boolean v) {
        params(h).invertFixed = v;
    }

    @Implementation
    protected static boolean kn(long h, OcrParams p) {
        return params(h).invertFixed;
    }

    @Implementation
    protected static void ko(long h, OcrParams p, boolean v) {
        params(h).inverted = v;
    }

    @Implementation
    protected static boolean kp(long h, OcrParams p) {
        return params(h).inverted;
    }

    @Implementation
    protected static void kq(long h, OcrParams p, boolean v) {
        params(h).orientFixed = v;
    }

    @Implementation
    protected static boolean kr(long h, OcrParams p) {
        return params(h).orientFixed;
    }

    @Implementation
    protected static void ks(long h, OcrParams p, boolean v) {
        params(h).vertical = v;
    }

    @Implementation
    protected static boolean kt(long h, OcrParams p) {
        return params(h).vertical;
    }

    // ---- still images
    static int[] lumaOfRgba(byte[] rgba, int width, int height) {
        int[] luma = new int[width * height];
        for (int i = 0; i < luma.length && i * 4 + 2 < rgba.length; i++) {
            luma[i] = ((rgba[i * 4] & 0xff) * 299 + (rgba[i * 4 + 1] & 0xff) * 587 + (rgba[i * 4 + 2] & 0xff) * 114) / 1000;
        }
        return luma;
    }

    static long recognise(int[] luma, int width, int height, Params p) {
        Boolean invert = p != null && p.invertFixed ? Boolean.valueOf(p.inverted) : null;
        return put(GlyphRecogniser.recognise(luma, width, height, invert));
    }

    @Implementation
    protected static long Qa(byte[] rgba, int width, int height, long params, long model) {
        if (!databaseOpen && model == 0) {
            int[] argb = new int[width * height];
            for (int i = 0; i < argb.length && i * 4 + 3 < rgba.length; i++) {
                argb[i] = (rgba[i * 4 + 3] & 0xff) << 24 | (rgba[i * 4] & 0xff) << 16 | (rgba[i * 4 + 1] & 0xff) << 8 | rgba[i * 4 + 2] & 0xff;
            }
            return byTextRecogniser(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
        }
        return recognise(lumaOfRgba(rgba, width, height), width, height, get(params, Params.class));
    }

    @Implementation
    protected static long Qazz(Bitmap bitmap) {
        if (!databaseOpen) return byTextRecogniser(bitmap);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        return recognise(GlyphRecogniser.lumaOfArgb(argb), w, h, null);
    }

    /** Results from the app's text recogniser: a line per text line, a glyph per character of each element; 0 without. */
    static long byTextRecogniser(Bitmap bitmap) {
        Text text = TextRecognizerHolder.recognizeText(bitmap);
        if (text == null) return 0L;
        GlyphRecogniser.Result res = new GlyphRecogniser.Result();
        res.width = bitmap.getWidth();
        res.height = bitmap.getHeight();
        for (Text.TextBlock block : text.getTextBlocks())
            for (Text.Line l : block.getLines()) {
                GlyphRecogniser.Line line = new GlyphRecogniser.Line();
                line.left = l.getBoundingBox().left;
                line.top = l.getBoundingBox().top;
                line.right = l.getBoundingBox().right;
                line.bottom = l.getBoundingBox().bottom;
                for (Text.Element e : l.getElements()) {
                    String chars = e.getText();
                    android.graphics.Rect box = e.getBoundingBox();
                    for (int k = 0; k < chars.length(); k++) {
                        GlyphRecogniser.Glyph g = new GlyphRecogniser.Glyph();
                        g.candidates = chars.substring(k, k + 1);
                        g.left = box.left + box.width() * k / chars.length();
                        g.right = box.left + box.width() * (k + 1) / chars.length();
                        g.top = box.top;
                        g.bottom = box.bottom;
                        line.glyphs.add(g);
                    }
                }
                if (!line.glyphs.isEmpty()) res.lines.add(line);
            }
        return put(res);
    }

    // ---- live camera tracking
    @Implementation
    protected static long lh(long engine, double scale, double focusWidth, double focusHeight, int unused) {
        Tracker t = new Tracker();
        t.focusWidth = focusWidth;
        t.focusHeight = focusHeight;
        return put(t);
    }

    @Implementation
    protected static long lk(long engine) {
        return put(new Object());
    }

    @Implementation
    protected static long lj(long engine) {
        return put(new Object());
    }

    @Implementation
    protected static void jp(long h, double focusWidth, double focusHeight) {
        Tracker t = get(h, Tracker.class);
        if (t != null) {
            t.focusWidth = focusWidth;
            t.focusHeight = focusHeight;
        }
    }

    /** orientation: 3 = as captured, 1 = turned 90 degrees clockwise, 4 = 180, 2 = 270. */
    @Implementation
    protected static void js(long h, double scale, int orientation, double height, double width, double centerOffsetY) {
        Tracker t = get(h, Tracker.class);
        if (t != null) {
            t.rotation = orientation == 1 ? 90 : orientation == 4 ? 180 : orientation == 2 ? 270 : 0;
            t.centerOffsetY = centerOffsetY;
        }
    }

    /**
     * Tracks one NV21 frame: {flags, transform, frame, job}. Flag 1: the picture in the focus box changed, recognise
     * the job (Qax); flag 2: the box holds no text.
     */
    @Implementation
    protected static long[] Qat(long tracker, long other, byte[] nv21, int width, int height, int stride) {
        Tracker t = get(tracker, Tracker.class);
        if (t == null || nv21 == null || nv21.length < width * height) return null;
        boolean turned = t.rotation == 90 || t.rotation == 270;
        int dw = turned ? height : width, dh = turned ? width : height;
        int bw = Math.max(1, (int) Math.min(dw, t.focusWidth * dw)), bh = Math.max(1, (int) Math.min(dh, t.focusHeight * dh));
        int bx = Math.max(0, Math.min(dw - bw, (dw - bw) / 2));
        int by = Math.max(0, Math.min(dh - bh, (int) ((0.5 + t.centerOffsetY) * dh) - bh / 2));
        int[] box = new int[bw * bh];
        int min = 255, max = 0;
        for (int y = 0; y < bh; y++)
            for (int x = 0; x < bw; x++) {
                int dx = bx + x, dy = by + y, sx, sy;
                if (t.rotation == 90) { sx = dy; sy = height - 1 - dx; }
                else if (t.rotation == 180) { sx = width - 1 - dx; sy = height - 1 - dy; }
                else if (t.rotation == 270) { sx = width - 1 - dy; sy = dx; }
                else { sx = dx; sy = dy; }
                int v = nv21[sy * stride + sx] & 0xff;
                box[y * bw + x] = v;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        long flags = 0, job = 0;
        if (max - min < 48) {
            flags = 2;
            t.lastBox = null;
        } else if (!same(t.lastBox, box)) {
            t.lastBox = box;
            Job j = new Job();
            j.luma = box;
            j.width = bw;
            j.height = bh;
            job = put(j);
            flags = 1;
        }
        double[] identity = {1, 0, 0, 0, 1, 0};
        return new long[]{flags, put(identity), put(new Object()), job};
    }

    static boolean same(int[] a, int[] b) {
        if (a == null || b == null || a.length != b.length) return false;
        long diff = 0;
        for (int i = 0; i < a.length; i++) diff += Math.abs(a[i] - b[i]);
        return diff < 8L * a.length;
    }

    /** Recognises a box Qat cut out. */
    @Implementation
    protected static long Qax(long h, long job, byte[] frame, int width, int height, int a, int b) {
        Job j = get(job, Job.class);
        free(job);
        if (j == null) return 0;
        if (!databaseOpen) {
            int[] argb = new int[j.luma.length];
            for (int i = 0; i < argb.length; i++) argb[i] = 0xff000000 | j.luma[i] * 0x010101;
            return byTextRecogniser(Bitmap.createBitmap(argb, j.width, j.height, Bitmap.Config.ARGB_8888));
        }
        return recognise(j.luma, j.width, j.height, null);
    }

    @Implementation
    protected static void lo(long frame) {
        free(frame);
    }

    // ---- transforms (2x3 affine: gl gp gt / gn gr gv)
    static double affine(long h, int i) {
        double[] m = get(h, double[].class);
        return m == null ? (i == 0 || i == 4 ? 1 : 0) : m[i];
    }

    @Implementation
    protected static double gl(long h, NativeOcrHandle t) {
        return affine(h, 0);
    }

    @Implementation
    protected static double gp(long h, NativeOcrHandle t) {
        return affine(h, 1);
    }

    @Implementation
    protected static double gt(long h, NativeOcrHandle t) {
        return affine(h, 2);
    }

    @Implementation
    protected static double gn(long h, NativeOcrHandle t) {
        return affine(h, 3);
    }

    @Implementation
    protected static double gr(long h, NativeOcrHandle t) {
        return affine(h, 4);
    }

    @Implementation
    protected static double gv(long h, NativeOcrHandle t) {
        return affine(h, 5);
    }

    @Implementation
    protected static void gx(long h) {
        free(h);
    }

    // ---- results
    static GlyphRecogniser.Result result(long h) {
        return get(h, GlyphRecogniser.Result.class);
    }

    @Implementation
    protected static String jd(long h, OcrRawResults r) {
        GlyphRecogniser.Result res = result(h);
        return res == null ? null : res.text();
    }

    @Implementation
    protected static boolean ic(long h, OcrRawResults r) {
        GlyphRecogniser.Result res = result(h);
        return res != null && res.inverted;
    }

    @Implementation
    protected static String jg(long h, OcrRawResults r, int index) {
        GlyphRecogniser.Result res = result(h);
        GlyphRecogniser.Glyph g = res == null ? null : res.glyphAt(index);
        return g == null ? null : g.candidates;
    }

    /** Picks another candidate for the character at index. */
    @Implementation
    protected static void jj(long h, OcrRawResults r, int index, long ch) {
        GlyphRecogniser.Result res = result(h);
        GlyphRecogniser.Glyph g = res == null ? null : res.glyphAt(index);
        if (g != null) g.candidates = (char) ch + g.candidates.replace(String.valueOf((char) ch), "");
    }

    @Implementation
    protected static int jh(long h, OcrRawResults r, long point, OcrPoint p, boolean nearest) {
        GlyphRecogniser.Result res = result(h);
        Point pt = get(point, Point.class);
        return res == null || pt == null ? -1 : res.indexAt(pt.x, pt.y, nearest);
    }

    /** The image frame of the results: its size is the recognised picture's. */
    @Implementation
    protected static long hy(long h, OcrRawResults r) {
        GlyphRecogniser.Result res = result(h);
        return res == null ? 0 : put(new float[]{res.width, res.height});
    }

    @Implementation
    protected static long ga(long h, OcrImage image) {
        float[] size = get(h, float[].class);
        return size == null ? 0 : put(size.clone());
    }

    @Implementation
    protected static float fr(long h, OcrSize size) {
        float[] s = get(h, float[].class);
        return s == null ? 0 : s[0];
    }

    @Implementation
    protected static float ft(long h, OcrSize size) {
        float[] s = get(h, float[].class);
        return s == null ? 0 : s[1];
    }

    @Implementation
    protected static long fn() {
        return put(new Point());
    }

    @Implementation
    protected static void fo(long h) {
        free(h);
    }

    @Implementation
    protected static void fj(long h, OcrPoint p, float x) {
        Point pt = get(h, Point.class);
        if (pt != null) pt.x = x;
    }

    @Implementation
    protected static float fk(long h, OcrPoint p) {
        Point pt = get(h, Point.class);
        return pt == null ? 0 : pt.x;
    }

    @Implementation
    protected static void fl(long h, OcrPoint p, float y) {
        Point pt = get(h, Point.class);
        if (pt != null) pt.y = y;
    }

    @Implementation
    protected static float fm(long h, OcrPoint p) {
        Point pt = get(h, Point.class);
        return pt == null ? 0 : pt.y;
    }

    /** The overlay's ProcessedOCRResults: one block, a line per text line, a box per character. */
    @Implementation
    protected static Object Qaxby(long h) {
        try {
            String outer = "com.belraren.chinesesystem.OCROverlayViewNew$";
            ClassLoader loader = plecoocrJNI.class.getClassLoader();
            Class<?> resultsType = Class.forName(outer + "ProcessedOCRResults", true, loader);
            Class<?> blockType = Class.forName(outer + "ProcessedOCRResultsBlock", true, loader);
            Class<?> lineType = Class.forName(outer + "ProcessedOCRResultsLine", true, loader);
            Object results = newInstance(resultsType);
            GlyphRecogniser.Result res = result(h);
            if (res == null) return results;
            RectF bounds = new RectF(0, 0, res.width, res.height);
            set(results, "bounds", bounds);
            Object block = newInstance(blockType);
            set(block, "bounds", bounds);
            Object lines = Array.newInstance(lineType, res.lines.size());
            for (int i = 0; i < res.lines.size(); i++) {
                GlyphRecogniser.Line l = res.lines.get(i);
                Object line = newInstance(lineType);
                StringBuilder chars = new StringBuilder();
                RectF[] rects = new RectF[l.glyphs.size()];
                for (int k = 0; k < rects.length; k++) {
                    GlyphRecogniser.Glyph g = l.glyphs.get(k);
                    chars.append(g.best());
                    rects[k] = new RectF(g.left, g.top, g.right, g.bottom);
                }
                set(line, "chars", chars.toString());
                set(line, "charRects", rects);
                set(line, "lineRect", new RectF(l.left, l.top, l.right, l.bottom));
                Array.set(lines, i, line);
            }
            set(block, "lines", lines);
            Object blocks = Array.newInstance(blockType, 1);
            Array.set(blocks, 0, block);
            set(results, "blocks", blocks);
            return results;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object newInstance(Class<?> type) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
