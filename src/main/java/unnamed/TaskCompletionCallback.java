package unnamed;

import android.graphics.Bitmap;

import com.belraren.chinesesystem.OcrCameraView;

/**
 * Queued last on an OCR view's task queue when its screen goes away (kind 7): once the recognition tasks before it
 * are done, the still pictures they read are freed.
 */
public final class TaskCompletionCallback implements Runnable {
    public final OcrCameraView view;
    public final byte kind;

    public TaskCompletionCallback(OcrCameraView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Bitmap rotated = view.rotatedBitmap;
        Bitmap still = view.stillBitmap;
        view.rotatedBitmap = null;
        view.stillBitmap = null;
        if (rotated != null && rotated != still) {
            rotated.recycle();
        }
        if (still != null) {
            still.recycle();
        }
    }
}
