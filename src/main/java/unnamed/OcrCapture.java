/*
 * Lets an OCROverlayViewNew query the capture area and mode flags of the view beneath it and hand
 * that view the taps, long presses and crop drags made on the overlay. In OcrNewPopupLayout,
 * moveCropRect only has an effect between beginCropDrag and endCropDrag.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

/** What an OCROverlayViewNew asks of the camera view it draws over: the focus box, modes, and touch edits. */
public interface OcrCapture {
    /**
     * The area for a frame of the given size; OcrNewPopupLayout returns the whole frame when it
     * has no bounds.
     */
    Rect computeCropRect(int width, int height);

    boolean isStillImage();

    boolean isCropMode();

    boolean isHidingChars();

    boolean isLocked();

    boolean isPaused();

    void setPaused(boolean paused);

    boolean isTouchActive();

    void setTouchActive(boolean active);

    void setFocusSuppressed(boolean suppressed);

    void triggerAutoFocus(boolean scheduled);

    void setStatusText(String text);

    double getFocusCenterX();

    double getFocusCenterY();

    void setFocusSize(double width, double height);

    void dragCropCorner(boolean moveLeft, boolean moveTop, float x, float y);

    void beginCropDrag();

    void moveCropRect(float dx, float dy);

    void endCropDrag();

    void updateFocusArea();

    RectF getToolbarBounds();

    void onCharTapped(int index);

    void showAlternateChars(int index);

    void showScreenReaderOverlay();

    ArrayList getResultList();
}
