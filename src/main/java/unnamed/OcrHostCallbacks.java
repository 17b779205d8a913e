package unnamed;

import android.view.MotionEvent;

/** Takes the touches a TouchInterceptingRelativeLayout offers before its children see them. */
public interface OcrHostCallbacks {
    boolean interceptTouch(MotionEvent event);
}
