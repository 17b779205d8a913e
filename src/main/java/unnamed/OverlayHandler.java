package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belraren.chinesesystem.OCROverlayViewNew;

import java.lang.ref.WeakReference;

/** Long presses on an OCROverlayViewNew: on a character (1081) offers its alternates, on empty space (1082) the screen reader. */
public final class OverlayHandler extends Handler {
    public WeakReference<OCROverlayViewNew> viewRef;

    public OverlayHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(Message msg) {
        OCROverlayViewNew view = viewRef == null ? null : viewRef.get();
        if (view == null || view.ocrCapture == null) {
            return;
        }
        if (msg.what == OCROverlayViewNew.LONG_PRESSED) {
            // The highlight is dropped and its character is not selected when the finger lifts.
            if (view.charSelectContainer != null) {
                view.charSelectContainer.dismiss();
                view.charSelectContainer = null;
            }
            view.ocrCapture.showAlternateChars(view.charSelectOffset);
        } else if (msg.what == OCROverlayViewNew.EMPTY_LONG_PRESSED) {
            view.ocrCapture.showScreenReaderOverlay();
        }
    }
}
