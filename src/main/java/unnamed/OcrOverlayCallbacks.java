package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

/** What an OCROverlayView asks of the view or screen it draws over (the legacy screen OCR layout): area, modes, edits. */
public interface OcrOverlayCallbacks {
    /** The recognition area for an overlay of that size. */
    Rect getOverlayRect(int width, int height);

    boolean isCrosshairMode();

    Rect getCrosshairRect(int width, int height);

    boolean isStillImage();

    boolean isManualSelection();

    boolean isTextHidden();

    boolean isResizing();

    void setResizing(boolean resizing);

    boolean isFrozen();

    void setFrozen(boolean frozen);

    void setScanning(boolean scanning);

    void setHoldPaused(boolean paused);

    void setStatusText(String text);

    /** The recognition area changed: the text is read again. */
    void updateLayout();

    void dragCorner(boolean left, boolean top, float x, float y);

    double getCenterX();

    double getCenterY();

    void setHalfSize(double width, double height);

    RectF getLockArea();

    void selectCharAt(int index);

    /** A long press on a character: its alternates are offered. */
    void onCharDismissed(int index);

    /** A long press off the characters: the text menu is offered. */
    void onOverlayHidden();

    ArrayList getDebugRects();
}
