package unnamed;

import android.graphics.Bitmap;

import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;

/**
 * Screen OCR reading (OcrNewPopupLayout). Kind 0 runs on the layout's worker: reads the text of the cropped picture and
 * posts kind 1, which shows the results on the main thread.
 */
public final class ScreenOcrTask implements Runnable {
    public final OcrNewPopupLayout layout;
    public final Object data;
    public final byte kind;

    public ScreenOcrTask(OcrNewPopupLayout layout, Object data, byte kind) {
        this.layout = layout;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            long results = plecoocrJNI.Qazz((Bitmap) data);
            layout.handler.post(new ScreenOcrTask(layout, results == 0L ? null : new OcrRawResults(results), (byte) 1));
        } else {
            layout.showResults((OcrRawResults) data);
        }
    }
}
