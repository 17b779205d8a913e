package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The still-image OCR view OcrTask kind 0 reads (picture, its size, the area to read, how to read it, where to post
 * the results; DialogClickListener3 kind 3 re-shows them). Nothing in the program creates one: its still-image reading is OcrCameraView's now.
 */
public abstract class OcrOverlayView extends FrameLayout {
    public View previewView;
    public int imageWidth;
    public int imageHeight;
    public Rect bounds;
    public boolean quickMode;
    public Bitmap sourceBitmap;
    public boolean mirrored;
    public boolean useEngineBridge;
    public Handler uiHandler;
    public OcrRawResults lastResult;

    public OcrOverlayView(Context context) {
        super(context);
    }

    /** Shows results read again (an alternate character chosen: DialogClickListener3 kind 3). */
    public abstract void dispatchResult(OcrRawResults results);
}
