/*
 * Callback contract for a view-dragging helper. Subclasses must decide capture, react to movement
 * and release, and clamp the horizontal position. The remaining hooks do nothing or return 0 by
 * default.
 */
package unnamed;

import android.view.View;

public abstract class DragCallback {

    public abstract boolean tryCaptureView(View view, int motionEventPointerID);


    public void onViewCaptured(View view, int borderEndIdx) {
    }


    public void onViewDragStateChanged(int borderTopIdx) {
    }


    public abstract void onViewPositionChanged(View view, int dx, int dy);


    public abstract void onViewReleased(View view, float xVelocity, float yVelocity);


    public abstract int clampHorizontal(View view, int startIndex);


    public int clampVertical(View view, int startIndex) {
        return 0;
    }


    /**
     * Returns 0 unless a subclass overrides it.
     */
    public int getHorizontalDragRange(View view) {
        return 0;
    }


    public void onEdgeDragStarted(int lineWidth, int borderTopIdx) {
    }


    public int getEdgeFlags() {
        return 0;
    }


    public void onEdgeLockedLeft() {
    }


}
