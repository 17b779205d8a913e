package stubs.ocr;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import stubs.engine.DictionaryData;
import stubs.engine.EngineModel;

/**
 * Stand-in for the recogniser inside the native OCR library (plecoocr) and the ML Kit text model: finds dark (or, on
 * an inverted page, light) glyph boxes in a grey image, line by line, and matches each box against renderings of the
 * characters the engine stand-in knows (the ideographs of its dictionary's headwords), drawn in the machine's CJK
 * font (Debian's fonts-wqy-microhei). Boxes are cut where the matches fit best; candidates are kept best first.
 */
public final class GlyphRecogniser {
    static final int N = 32;
    static final int[] SIZES = {20, 40, 64};
    static final String FONT_FILE = "/usr/share/fonts/truetype/wqy/wqy-microhei.ttc";

    /** One recognised character: its box in image pixels and its candidates, best first. */
    public static final class Glyph {
        public int left, top, right, bottom;
        public String candidates;
        double distance;
        public char best() { return candidates.charAt(0); }
    }

    public static final class Line {
        public final List<Glyph> glyphs = new ArrayList<>();
        public int left, top, right, bottom;
    }

    public static final class Result {
        public int width, height;
        public boolean inverted;
        public final List<Line> lines = new ArrayList<>();

        /** The text, one line each, with the overlay's position count: a line end and a block end take one each. */
        public String text() {
            StringBuilder sb = new StringBuilder();
            for (Line line : lines) {
                for (Glyph g : line.glyphs) sb.append(g.best());
                sb.append('\n');
            }
            return sb.toString().trim();
        }

        /** Glyph at text position index, or null (positions as in text()). */
        public Glyph glyphAt(int index) {
            int pos = 0;
            for (Line line : lines) {
                if (index < pos + line.glyphs.size()) return index >= pos ? line.glyphs.get(index - pos) : null;
                pos += line.glyphs.size() + 1;
            }
            return null;
        }

        /** Text position of the glyph containing (x, y), or (nearest) the one whose centre is closest, or -1. */
        public int indexAt(float x, float y, boolean nearest) {
            int pos = 0, best = -1;
            double bestDistance = Double.MAX_VALUE;
            for (Line line : lines) {
                for (Glyph g : line.glyphs) {
                    if (x >= g.left && x < g.right && y >= g.top && y < g.bottom) return pos;
                    double dx = (g.left + g.right) / 2.0 - x, dy = (g.top + g.bottom) / 2.0 - y;
                    if (nearest && dx * dx + dy * dy < bestDistance) {
                        bestDistance = dx * dx + dy * dy;
                        best = pos;
                    }
                    pos++;
                }
                pos++;
            }
            return best;
        }
    }

    private static String alphabet;
    private static float[][][] templates;

    private GlyphRecogniser() {
    }

    /** Every CJK ideograph of the engine stand-in's dictionary headwords (simplified and traditional), in code point order. */
    static synchronized String alphabet() {
        if (alphabet == null) {
            TreeSet<Integer> chars = new TreeSet<>();
            for (EngineModel.Entry e : DictionaryData.builtInEntries()) {
                (e.simplified + e.traditional).codePoints().filter(c -> c >= 0x4e00 && c <= 0x9fff).forEach(chars::add);
            }
            StringBuilder sb = new StringBuilder();
            for (int c : chars) sb.appendCodePoint(c);
            alphabet = sb.toString();
        }
        return alphabet;
    }

    /** The CJK font the templates are drawn in; tests draw their pictures with it too. */
    public static Font font(float size) {
        try {
            return Font.createFonts(new File(FONT_FILE))[0].deriveFont(size);
        } catch (Exception e) {
            throw new IllegalStateException("no CJK font at " + FONT_FILE + " (apt-get install fonts-wqy-microhei)", e);
        }
    }

    /** Each character drawn at a few sizes, since thin strokes thicken differently as the size shrinks. */
    private static synchronized float[][][] templates() {
        if (templates == null) {
            String chars = alphabet();
            templates = new float[chars.length()][SIZES.length][];
            for (int s = 0; s < SIZES.length; s++) {
                int size = SIZES[s], side = size * 3 / 2;
                Font font = font(size);
                for (int i = 0; i < chars.length(); i++) {
                    BufferedImage img = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = img.createGraphics();
                    g.setColor(java.awt.Color.WHITE);
                    g.fillRect(0, 0, side, side);
                    g.setColor(java.awt.Color.BLACK);
                    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    g.setFont(font);
                    g.drawString(chars.substring(i, i + 1), size / 4, size * 9 / 8);
                    g.dispose();
                    boolean[] ink = new boolean[side * side];
                    for (int y = 0; y < side; y++)
                        for (int x = 0; x < side; x++) ink[y * side + x] = (img.getRGB(x, y) & 0xff) < 128;
                    templates[i][s] = normalise(ink, side, 0, 0, side, side);
                }
            }
        }
        return templates;
    }

    /** Grey levels (0..255) of ARGB pixels. */
    public static int[] lumaOfArgb(int[] argb) {
        int[] luma = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            luma[i] = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
        }
        return luma;
    }

    /**
     * Recognises the text in a grey image. invert: null decides from the image (more ink than paper means light
     * text on a dark ground), else true reads light glyphs.
     */
    public static Result recognise(int[] luma, int width, int height, Boolean invert) {
        Result result = new Result();
        result.width = width;
        result.height = height;
        if (width <= 0 || height <= 0) return result;
        int threshold = otsu(luma);
        boolean[] ink = new boolean[width * height];
        int dark = 0;
        for (int i = 0; i < ink.length; i++) if (luma[i] < threshold) dark++;
        result.inverted = invert != null ? invert : dark * 2 > ink.length;
        for (int i = 0; i < ink.length; i++) ink[i] = result.inverted ? luma[i] >= threshold : luma[i] < threshold;
        for (int[] band : bands(ink, width, height)) {
            Line line = readLine(ink, width, band[0], band[1]);
            if (!line.glyphs.isEmpty()) result.lines.add(line);
        }
        return result;
    }

    private static int otsu(int[] luma) {
        int[] hist = new int[256];
        for (int v : luma) hist[Math.max(0, Math.min(255, v))]++;
        long sum = 0;
        for (int i = 0; i < 256; i++) sum += (long) i * hist[i];
        long sumB = 0;
        int wB = 0, best = 128;
        double bestVar = -1;
        for (int t = 0; t < 256; t++) {
            wB += hist[t];
            if (wB == 0) continue;
            int wF = luma.length - wB;
            if (wF == 0) break;
            sumB += (long) t * hist[t];
            double mB = (double) sumB / wB, mF = (double) (sum - sumB) / wF;
            double var = (double) wB * wF * (mB - mF) * (mB - mF);
            if (var > bestVar) {
                bestVar = var;
                best = (int) Math.round((mB + mF) / 2);
            }
        }
        // A page with one grey level holds no text.
        return bestVar <= 0 ? 0 : best;
    }

    /** Row bands holding ink; bands split by a gap smaller than a third of their height are one line. */
    private static List<int[]> bands(boolean[] ink, int width, int height) {
        List<int[]> bands = new ArrayList<>();
        int start = -1;
        for (int y = 0; y <= height; y++) {
            boolean any = false;
            if (y < height) for (int x = 0; x < width && !any; x++) any = ink[y * width + x];
            if (any && start < 0) start = y;
            if (!any && start >= 0) {
                bands.add(new int[]{start, y});
                start = -1;
            }
        }
        for (int i = 1; i < bands.size(); i++) {
            int[] a = bands.get(i - 1), b = bands.get(i);
            if (b[0] - a[1] < Math.max(a[1] - a[0], b[1] - b[0]) / 3 + 1 || b[1] - b[0] < 3 || a[1] - a[0] < 3) {
                a[1] = b[1];
                bands.remove(i--);
            }
        }
        bands.removeIf(b -> b[1] - b[0] < 4);
        return bands;
    }

    /** Cuts one line into glyphs: column runs of ink are joined where the joined box matches a character best. */
    private static Line readLine(boolean[] ink, int width, int top, int bottom) {
        int h = bottom - top;
        List<int[]> runs = new ArrayList<>();
        int start = -1;
        for (int x = 0; x <= width; x++) {
            boolean any = false;
            if (x < width) for (int y = top; y < bottom && !any; y++) any = ink[y * width + x];
            if (any && start < 0) start = x;
            if (!any && start >= 0) {
                runs.add(new int[]{start, x});
                start = -1;
            }
        }
        int n = runs.size();
        double[] cost = new double[n + 1];
        int[] from = new int[n + 1];
        Glyph[] chosen = new Glyph[n + 1];
        java.util.Arrays.fill(cost, Double.MAX_VALUE);
        cost[0] = 0;
        for (int i = 0; i < n; i++) {
            if (cost[i] == Double.MAX_VALUE) continue;
            for (int j = i + 1; j <= n; j++) {
                int left = runs.get(i)[0], right = runs.get(j - 1)[1];
                if (j > i + 1 && right - left > h * 1.3) break;
                Glyph g = match(ink, width, left, top, right, bottom);
                if (g == null) continue;
                double c = cost[i] + g.distance + 0.05;
                if (c < cost[j]) {
                    cost[j] = c;
                    from[j] = i;
                    chosen[j] = g;
                }
            }
        }
        Line line = new Line();
        for (int j = n; j > 0 && cost[j] != Double.MAX_VALUE; j = from[j]) line.glyphs.add(0, chosen[j]);
        if (!line.glyphs.isEmpty()) {
            line.left = line.glyphs.get(0).left;
            line.right = line.glyphs.get(line.glyphs.size() - 1).right;
            line.top = top;
            line.bottom = bottom;
        }
        return line;
    }

    /** Matches the ink in a box against every template; null when the box holds no ink. */
    private static Glyph match(boolean[] ink, int width, int left, int top, int right, int bottom) {
        int t = bottom, b = top;
        for (int y = top; y < bottom; y++)
            for (int x = left; x < right; x++)
                if (ink[y * width + x]) {
                    t = Math.min(t, y);
                    b = Math.max(b, y + 1);
                }
        if (b <= t) return null;
        float[] v = normalise(ink, width, left, t, right, b);
        float[][][] tpl = templates();
        String chars = alphabet();
        if (tpl.length == 0) return null;
        double[] d = new double[tpl.length];
        Integer[] order = new Integer[tpl.length];
        for (int i = 0; i < tpl.length; i++) {
            d[i] = Double.MAX_VALUE;
            for (float[] view : tpl[i]) {
                double s = 0;
                for (int k = 0; k < v.length; k++) s += Math.abs(v[k] - view[k]);
                d[i] = Math.min(d[i], s / v.length);
            }
            order[i] = i;
        }
        java.util.Arrays.sort(order, (p, q) -> Double.compare(d[p], d[q]));
        Glyph g = new Glyph();
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < Math.min(5, order.length); k++) sb.append(chars.charAt(order[k]));
        g.candidates = sb.toString();
        g.distance = d[order[0]];
        g.left = left;
        g.top = t;
        g.right = right;
        g.bottom = b;
        return g;
    }

    /** Ink of a box scaled (aspect kept) into an N x N square and blurred, so slight shifts still match. */
    static float[] normalise(boolean[] ink, int width, int left, int top, int right, int bottom) {
        int l = right, r = left, t = bottom, b = top;
        for (int y = top; y < bottom; y++)
            for (int x = left; x < right; x++)
                if (ink[y * width + x]) {
                    l = Math.min(l, x);
                    r = Math.max(r, x + 1);
                    t = Math.min(t, y);
                    b = Math.max(b, y + 1);
                }
        float[] out = new float[N * N];
        if (r <= l) return out;
        int side = Math.max(r - l, b - t);
        float scale = (float) N / side;
        float ox = (N - (r - l) * scale) / 2, oy = (N - (b - t) * scale) / 2;
        float[] cover = new float[N * N];
        for (int cy = 0; cy < N; cy++)
            for (int cx = 0; cx < N; cx++) {
                float sx0 = l + (cx - ox) / scale, sx1 = l + (cx + 1 - ox) / scale;
                float sy0 = t + (cy - oy) / scale, sy1 = t + (cy + 1 - oy) / scale;
                int x0 = Math.max(l, (int) Math.floor(sx0)), x1 = Math.min(r, Math.max(x0 + 1, (int) Math.ceil(sx1)));
                int y0 = Math.max(t, (int) Math.floor(sy0)), y1 = Math.min(b, Math.max(y0 + 1, (int) Math.ceil(sy1)));
                int count = 0, inked = 0;
                for (int y = y0; y < y1; y++)
                    for (int x = x0; x < x1; x++) {
                        count++;
                        if (ink[y * width + x]) inked++;
                    }
                cover[cy * N + cx] = count == 0 ? 0 : (float) inked / count;
            }
        for (int y = 0; y < N; y++)
            for (int x = 0; x < N; x++) {
                float s = 0;
                for (int dy = -1; dy <= 1; dy++)
                    for (int dx = -1; dx <= 1; dx++) {
                        int yy = y + dy, xx = x + dx;
                        if (yy >= 0 && yy < N && xx >= 0 && xx < N) s += cover[yy * N + xx];
                    }
                out[y * N + x] = s / 9;
            }
        return out;
    }
}
