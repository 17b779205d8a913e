package unnamed;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

/** Areas of an OCR overlay where a swipe drags its box corners instead of doing the system's back gesture (API 29+). */
public final class ExclusionRectHelper {
    private ExclusionRectHelper() {
    }

    public static void setExclusionRects(View view, List<Rect> rects) {
        view.setSystemGestureExclusionRects(rects);
    }
}
