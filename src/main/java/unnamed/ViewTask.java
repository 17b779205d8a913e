package unnamed;

import android.widget.ImageView;

import com.belraren.chinesesystem.OcrCameraView;
import com.belraren.chinesesystem.ScreenReaderServiceShared;

/** Small jobs an OcrCameraView posts to itself, chosen by kind. */
public final class ViewTask implements Runnable {
    public final OcrCameraView view;
    public final byte kind;

    public ViewTask(OcrCameraView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        OcrCameraView view = this.view;
        switch (kind) {
            case 0:
            case 1:
                // A card was added through the flashcard service: the add button shows its new state.
                view.updateFlashcardIcon();
                return;
            case 2:
            case 3:
                // Screen OCR: an activity was started or back was pressed, so the overlay closes.
                if (view.getContext() instanceof ScreenReaderServiceShared) {
                    ((ScreenReaderServiceShared) view.getContext()).onOverlayClosed(true);
                }
                return;
            case 4:
                // A paused camera frame was restored: it is shown whole, then read again.
                view.resetPending = false;
                view.stillImageView.m(1.0f, 0.5f, 0.5f, ImageView.ScaleType.CENTER_CROP);
                view.updateFocusArea();
                return;
            case 5: {
                // The still image goes back to the zoom and position it had when last shown.
                view.refitPending = false;
                // The saved zoom is relative to the fitted picture (1 = fitted) and the offsets are picture pixels,
                // so half the view is measured in picture pixels at that zoom.
                float scale = view.lastScale, pixels = scale * view.stillImageView.c() / view.stillImageView.c;
                float centerX = (view.lastOffsetX + view.stillImageView.getWidth() / (2 * pixels)) / view.stillWidth;
                float centerY = (view.lastOffsetY + view.stillImageView.getHeight() / (2 * pixels)) / view.stillHeight;
                view.stillImageView.m(scale, centerX, centerY, ImageView.ScaleType.FIT_CENTER);
                if (view.savedCropRect != null) {
                    view.cropRect = view.savedCropRect;
                    view.savedCropRect = null;
                }
                view.updateFocusArea();
                return;
            }
            default:
                // The background recognizer was given up: the overlay draws for the other one.
                view.overlayView.glOCR = view.useTextRecognizer && !view.backgroundRecognizer;
                view.overlayView.bdOCR = view.backgroundRecognizer;
                view.overlayView.requestDraw();
        }
    }
}
