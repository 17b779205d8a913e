/*
 * Feeds pinch gestures to a TouchImageView. Each scale step passes the detector's factor and focus
 * point to view.j and refreshes the attached OcrCameraView overlay if one is set. The gesture
 * calls k with 3 at its start and with 1 at its end. At the end, a view.c outside the bounds
 * view.h and view.i is animated back to the nearer bound.
 */
package unnamed;

import android.view.ScaleGestureDetector;

import com.ortiz.touch.TouchImageView;
import com.belraren.chinesesystem.OcrCameraView;

public final class TouchImageScaleListener extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final TouchImageView imageView;

    public TouchImageScaleListener(final TouchImageView view) {
        super();
        this.imageView = view;
    }

	@Override
    public final boolean onScale(final ScaleGestureDetector detector) {
		int flag = TouchImageView.J;
        double scaleFactor = detector.getScaleFactor();
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        TouchImageView view = this.imageView;
        view.j(scaleFactor, focusX, focusY, true);
        OcrCameraView cameraView = view.H;
        // The camera view may be absent, in which case only the image is updated.
        if (cameraView != null) {
            cameraView.refreshOverlay();
        }
        return true;
    }

	@Override
    public final boolean onScaleBegin(final ScaleGestureDetector detector) {
		TouchImageView view = this.imageView;
        int flag = TouchImageView.J;
        view.k(3);
        return true;
    }

	@Override
    public final void onScaleEnd(final ScaleGestureDetector detector) {
		TouchImageView view = this.imageView;
        super.onScaleEnd(detector);
        int flag = TouchImageView.J;
        view.k(1);
        float currentScale = view.c;
        boolean needsAnimation = false;
        // The upper bound is checked first, and the lower bound only when view.c is not above it.
        // Example: c 5 with i 4 targets 4, and c 0.5 with h 1 targets 1.
        boolean maxZoomTrigger = currentScale > view.i;
        if (maxZoomTrigger) {
            currentScale = view.i;
            needsAnimation = true;
        } else {
            boolean minZoomTrigger = currentScale < view.h;
            if (minZoomTrigger) {
                currentScale = view.h;
                needsAnimation = true;
            }
        }
        if (needsAnimation) {
            // The animation is centred at half of view.s and view.t and runs only when a bound was
            // crossed.
            view.postOnAnimation(new ZoomAnimation(view, currentScale, view.s / 2, view.t / 2, true));
        }
    }
}
