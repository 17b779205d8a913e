package stubs.engine;

import android.graphics.Bitmap;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library plecoengine, part: OCR's engine calls (issue 13).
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
}
