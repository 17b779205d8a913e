package stubs.engine;

import android.graphics.Bitmap;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stubs.engine.EngineModel.Entry;

/**
 * Stand-in for the native library plecoengine, part: OCR's engine calls and the OCR history (the entries the
 * OCR view, BelrarenDroid.getOrCreateOcrView, showed: PopupNatives.MiniView.history).
 * Static {@code @Implementation} methods answering plecoengineJNI's natives; the shadow classes form one chain
 * (EngineCore <- SearchNatives <- ... <- ShadowPlecoEngineJNI) and Robolectric searches up it.
 */
@Implements(plecoengineJNI.class)
public abstract class OcrNatives extends ScreenReaderNatives {
    /** A bitmap's pixels as RGBA bytes, row by row (what plecoocrJNI.Qa reads). */
    @Implementation
    protected static byte[] Af(Object bitmap) {
        Bitmap b = (Bitmap) bitmap;
        int w = b.getWidth(), h = b.getHeight();
        int[] argb = new int[w * h];
        b.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0; i < argb.length; i++) {
            rgba[i * 4] = (byte) (argb[i] >> 16);
            rgba[i * 4 + 1] = (byte) (argb[i] >> 8);
            rgba[i * 4 + 2] = (byte) argb[i];
            rgba[i * 4 + 3] = (byte) (argb[i] >>> 24);
        }
        return rgba;
    }

    // ---- the OCR view's dictionaries (its dictionary button's list, CardTypes.CYCLE_DICTS): those holding the word shown

    @Implementation
    protected static long akp(long view, int action) {
        MiniView v = miniView(view);
        return v == null || action != CYCLE ? 0 : v.dictIds.size();
    }

    @Implementation
    protected static String Bp(long view, long action, long index) {
        MiniView v = miniView(view);
        if (v == null || action != CYCLE || index < 0 || index >= v.dictIds.size()) return null;
        EngineModel.Dictionary d = v.engine.dictionary(v.dictIds.get((int) index));
        return d == null ? null : d.name;
    }

    // ---- the OCR history (history screen, OCR page), newest first

    static Entry ocrViewedAt(long view, long index) {
        MiniView v = miniView(view);
        return v == null ? null : viewedAt(v.engine, v.history, index);
    }

    @Implementation
    protected static int akm(long view) {
        MiniView v = miniView(view);
        return v == null ? 0 : v.history.size();
    }

    @Implementation
    protected static String[] Bh(long view, int index) {
        return historyRow(ocrViewedAt(view, index));
    }

    @Implementation
    protected static long anb(long view, long index) {
        return index;
    }

    @Implementation
    protected static boolean akt(long view, long index) {
        return false;
    }

    /** An entry view of OCR history entry i (the details screen opens it). */
    @Implementation
    protected static long amp(long view, int index) {
        Entry entry = ocrViewedAt(view, index);
        return entry == null ? 0L : register(viewOf(miniView(view).engine, entry));
    }

    /** Its flashcard state (as and). */
    @Implementation
    protected static int ane(long view, long index, int category) {
        Entry entry = ocrViewedAt(view, index);
        return entry == null ? 0 : flashState(miniView(view).engine, entry, category);
    }

    /** Deletes one (index newest first); answers how many are left. */
    @Implementation
    protected static int akl(long view, long index) {
        MiniView v = miniView(view);
        if (v == null) return 0;
        if (index >= 0 && index < v.history.size()) v.history.remove(v.history.size() - 1 - (int) index);
        return v.history.size();
    }

    /** Clear History. */
    @Implementation
    protected static void akq(long view) {
        MiniView v = miniView(view);
        if (v != null) v.history.clear();
    }

    /** Not split into date sections (as ahg). */
    @Implementation
    protected static long ahh(long view) {
        return 0L;
    }

    /** The history to save (prefs_ocrentries, restored through aex): one entry id a line; 0 when there is none. */
    @Implementation
    protected static long ajz(long view) {
        MiniView v = miniView(view);
        return v == null || v.history.isEmpty() ? 0L : newBlob(joinNumbers(v.history).replace(',', '\n'));
    }
}
