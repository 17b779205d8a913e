package stubs.hwr;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stubs.engine.DictionaryData;
import stubs.engine.EngineCore;
import stubs.engine.EngineModel.Entry;
import stubs.engine.EngineModel.Strokes;
import unnamed.HwrHandle;

/**
 * Stand-in for the native library plecohwrdual (handwriting recognition): the Robolectric shadow of plecohwrdualJNI.
 * A small recogniser: its templates are the stroke data of the single characters of the engine stand-in's dictionary
 * (stubs/data/strokes.txt); drawn ink is compared with each template by stroke count and by the course of each stroke
 * (position and direction, after scaling both to one box), and the characters come back best first.
 */
@Implements(className = "com.belraren.chinesesystem.plecoengine.hwrdual.plecohwrdualJNI")
public class ShadowPlecoHwrDualJNI {
    /** Points each stroke is resampled to before two strokes are compared. */
    static final int SAMPLES = 12;
    /** Score added per template stroke not written yet (a prefix of a longer character still ranks). */
    static final double MISSING_STROKE = 15;
    /** Score added per stroke more than the template has. */
    static final double EXTRA_STROKE = 60;

    /** An open recogniser (dg): the database it was opened on, its templates and the last answer (di). */
    static final class Recogniser {
        final String database;
        final Map<String, List<int[]>> templates = new LinkedHashMap<>();
        volatile String lastResults = "";

        Recogniser(String database) {
            this.database = database;
        }
    }

    /** Opens the recogniser on the handwriting database file (belraren_hwr_dual.db) for the engine; 0 without it. */
    @Implementation
    protected static long dg(long engine, String databasePath) {
        if (EngineCore.engine(engine) == null || databasePath == null || !new File(databasePath).canRead()) return 0L;
        Recogniser r = new Recogniser(databasePath);
        for (Entry e : DictionaryData.builtInEntries()) {
            for (String c : new String[] {e.simplified, e.traditional}) {
                Strokes s = c != null && c.length() == 1 ? DictionaryData.strokes(c) : null;
                if (s != null) r.templates.putIfAbsent(c, s.strokes);
            }
        }
        return EngineCore.register(r);
    }

    /**
     * Recognises ink: (x, y) pairs, (-1, 0) after each stroke, (-1, -1) at the end; a leading (-2, -2) is the
     * unregistered marker (accepted, results unchanged). The flags choose character sets, which the few templates
     * here don't narrow. Answers the characters best first, "" for no ink, null without a recogniser.
     */
    @Implementation
    protected static String dh(long h, HwrHandle handle, short[] data, long flags) {
        Recogniser r = EngineCore.object(h, Recogniser.class);
        if (r == null || data == null) return null;
        List<double[][]> ink = new ArrayList<>();
        List<double[]> stroke = new ArrayList<>();
        int i = data.length >= 2 && data[0] == -2 && data[1] == -2 ? 2 : 0;
        for (; i + 1 < data.length; i += 2) {
            if (data[i] < 0) {
                if (!stroke.isEmpty()) ink.add(stroke.toArray(new double[0][]));
                stroke.clear();
                if (data[i + 1] < 0) break;
            } else {
                stroke.add(new double[] {data[i], data[i + 1]});
            }
        }
        if (!stroke.isEmpty()) ink.add(stroke.toArray(new double[0][]));
        String answer = ink.isEmpty() ? "" : rank(r, ink);
        r.lastResults = answer;
        return answer;
    }

    /** The last answer of dh (the result list shown again when the pane reopens). */
    @Implementation
    protected static String di(long h, HwrHandle handle) {
        Recogniser r = EngineCore.object(h, Recogniser.class);
        return r == null ? null : r.lastResults;
    }

    /** Closes the recogniser (its database file was removed). */
    @Implementation
    protected static void dj(long h, HwrHandle handle) {
        if (EngineCore.object(h, Recogniser.class) != null) EngineCore.release(h);
    }

    static String rank(Recogniser r, List<double[][]> ink) {
        List<double[][]> drawn = normalise(ink);
        List<Object[]> scored = new ArrayList<>();
        for (Map.Entry<String, List<int[]>> t : r.templates.entrySet()) {
            List<double[][]> template = new ArrayList<>();
            for (int[] xy : t.getValue()) {
                double[][] points = new double[xy.length / 2][];
                for (int p = 0; p < points.length; p++) points[p] = new double[] {xy[2 * p], xy[2 * p + 1]};
                template.add(points);
            }
            int shared = Math.min(template.size(), drawn.size());
            // the template's first strokes are scaled on their own, so a character being written matches its start
            List<double[][]> start = normalise(template.subList(0, shared));
            List<double[][]> compared = drawn.size() > shared ? normalise(ink.subList(0, shared)) : drawn;
            double distance = 0;
            for (int s = 0; s < shared; s++) distance += strokeDistance(compared.get(s), start.get(s));
            double score = distance / shared + MISSING_STROKE * (template.size() - shared)
                    + EXTRA_STROKE * (drawn.size() - shared);
            scored.add(new Object[] {t.getKey(), score});
        }
        scored.sort((a, b) -> Double.compare((Double) a[1], (Double) b[1]));
        StringBuilder answer = new StringBuilder();
        for (Object[] s : scored) answer.append(s[0]);
        return answer.toString();
    }

    /** Scales strokes together into a 0-100 box (aspect kept, centred) and resamples each to SAMPLES points. */
    static List<double[][]> normalise(List<double[][]> strokes) {
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (double[][] s : strokes) {
            for (double[] p : s) {
                minX = Math.min(minX, p[0]);
                maxX = Math.max(maxX, p[0]);
                minY = Math.min(minY, p[1]);
                maxY = Math.max(maxY, p[1]);
            }
        }
        double size = Math.max(Math.max(maxX - minX, maxY - minY), 1e-6);
        double cx = (minX + maxX) / 2, cy = (minY + maxY) / 2;
        List<double[][]> out = new ArrayList<>();
        for (double[][] s : strokes) {
            double[][] scaled = new double[s.length][];
            for (int p = 0; p < s.length; p++) {
                scaled[p] = new double[] {50 + (s[p][0] - cx) * 100 / size, 50 + (s[p][1] - cy) * 100 / size};
            }
            out.add(resample(scaled));
        }
        return out;
    }

    /** SAMPLES points spaced evenly along the stroke, first to last (a dot gives SAMPLES copies of itself). */
    static double[][] resample(double[][] s) {
        double[] along = new double[s.length];
        for (int p = 1; p < s.length; p++) along[p] = along[p - 1] + Math.hypot(s[p][0] - s[p - 1][0], s[p][1] - s[p - 1][1]);
        double length = along[s.length - 1];
        double[][] out = new double[SAMPLES][];
        int seg = 0;
        for (int k = 0; k < SAMPLES; k++) {
            double at = length * k / (SAMPLES - 1);
            while (seg < s.length - 2 && along[seg + 1] < at) seg++;
            if (s.length == 1 || length == 0) {
                out[k] = s[0].clone();
                continue;
            }
            double span = along[seg + 1] - along[seg];
            double f = span == 0 ? 0 : Math.min(1, (at - along[seg]) / span);
            out[k] = new double[] {s[seg][0] + f * (s[seg + 1][0] - s[seg][0]), s[seg][1] + f * (s[seg + 1][1] - s[seg][1])};
        }
        return out;
    }

    /** Mean distance of corresponding samples: small for strokes in the same place running the same way. */
    static double strokeDistance(double[][] a, double[][] b) {
        double sum = 0;
        for (int k = 0; k < SAMPLES; k++) sum += Math.hypot(a[k][0] - b[k][0], a[k][1] - b[k][1]);
        return sum / SAMPLES;
    }
}
