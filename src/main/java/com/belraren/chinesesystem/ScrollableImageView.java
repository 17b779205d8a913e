/*
 * Displays a bitmap that the user can drag, fling and pinch-zoom, optionally turned by a quarter
 * turn, keeping the image over a centred reserve box. onTouchEvent handles two-finger pinches
 * itself and passes other events to a GestureDetector, which calls back onDown, onScroll and
 * onFling. Pan is stored in unscaled image pixels; onDraw builds the translate, rotate and scale
 * matrix and, during a fling, pulls the Scroller's position each frame. When a drag, pinch or
 * fling ends and the host is not in scrollRecMode, host.runOcrTask is called; in scrollRecMode the
 * host's overlayView is invalidated instead.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import unnamed.OcrFragment;

public class ScrollableImageView extends View implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Mapped through the last drawn matrix to find where the image's top-left corner is on screen,
     * for the scrollbar offsets.
     */
    public static final float[] ORIGIN = {0.0f, 0.0f};

    public final Scroller scroller;
    public final GestureDetector gestureDetector;

    public Bitmap bitmap;
    public OcrFragment host;
    public boolean notifyHost;

    public int imageWidth;
    public int imageHeight;
    /**
     * Pan is in unscaled image pixels: the drawn top-left lands at scale * (rotated point + pan),
     * so screen offset equals panX * scale.
     */
    public float panX;
    public float panY;
    public float scale = 1.0f;

    /**
     * Only 90 and 270 get special bounds handling; any nonzero value is passed to preRotate about
     * the image centre.
     */
    public int rotation = 0; // degrees
    /**
     * Margins are subtracted from every pan bound in screen pixels, shifting the allowed range.
     */
    public float marginX;
    public float marginY;
    /**
     * The image must always overlap a centred reserveWidth by reserveHeight box. Example: a 1080
     * wide view with reserve 200 lets the left edge go right to 440 at most and the right edge
     * left to 640 at least.
     */
    public float reserveWidth = 200;
    public float reserveHeight = 60;

    // Matrix of the last drawn frame and a buffer for points mapped through it
    public final Matrix matrix = new Matrix();
    /**
     * Reused buffer so scrollbar queries allocate nothing.
     */
    public final float[] mappedPoint = new float[2];

    /**
     * Pinch state: distance, scale and centre are captured once at pointer-down; later moves scale
     * relative to them.
     */
    public boolean zooming;
    public PointF pinchCenter;
    public float startPinchDistance;
    public float startScale;

    // Set when a pinch ends; gesture input is ignored until the next up or cancel.
    public boolean touchLocked;

    /**
     * Set by onFling and cleared by onDraw once the Scroller stops, so the end-of-fling work runs
     * once.
     */
    public boolean flinging;

    public ScrollableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * Pan, scale and rotation are left as they were and no redraw is requested.
     */
    public final void setImage(final Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap == null) {
            imageWidth = 0;
            imageHeight = 0;
        } else {
            imageWidth  = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
    }

    /**
     * Returns 0 for a single pointer, so callers' spacing > 8 tests fail and no pinch starts.
     */
    public static float pointerSpacing(final MotionEvent event) {
        if ( event.getPointerCount() <= 1 ) {
            return 0;
        }
        final float dx = event.getX(0) - event.getX(1);
        final float dy = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(dx*dx + dy*dy);
    }

    /**
     * Bounds are screen positions of the image's top-left and are divided by scale to become pan
     * units. Example: view 1080, image 800, scale 1, reserve 200, margin 0 gives rightBound 440,
     * leftBound -160, so panX is clamped to [-160, 440]. If the scaled image is narrower than the
     * reserve, leftBound exceeds rightBound and the later max wins.
     */
    public final boolean clampToBounds() { // returns true if panning position changed
        final int canvasWidth  = getWidth();
        final int canvasHeight = getHeight();
        float leftBound;
        float rightBound = (canvasWidth - reserveWidth) / 2.0f;
        float topBound;
        float bottomBound = (canvasHeight - reserveHeight) / 2.0f;
        if (rotation == 90 || rotation == 270) {
            // Rotating about the centre moves the visible corner by (w - h) / 2 per axis, scaled
            // and truncated to int; an 800x600 image at scale 1 shifts by 100.
            final int adjustedHeight = (int) (scale * (imageWidth - imageHeight) / 2);
            leftBound = canvasWidth - (imageHeight * scale) - rightBound - adjustedHeight;
            rightBound -= adjustedHeight;
            topBound = canvasHeight - (imageWidth * scale) - bottomBound + adjustedHeight;
            bottomBound += adjustedHeight;
        } else {
            leftBound = canvasWidth - (imageWidth * scale) - rightBound;
            topBound = canvasHeight - (imageHeight * scale) - bottomBound;
        }
        final float previousPanX = panX;
        final float previousPanY = panY;
        panX = Math.min(panX, (rightBound - marginX) / scale);
        panX = Math.max(panX, (leftBound - marginX) / scale);
        panY = Math.min(panY, (bottomBound - marginY) / scale);
        panY = Math.max(panY, (topBound - marginY) / scale);
        return (previousPanX != panX || previousPanY != panY);
    }

    // Horizontal pan offset, corrected for a quarter-turn rotation
    public final int getPanX() {
        if (rotation == 90 || rotation == 270) {
            int adjustedHeight = (imageWidth - imageHeight) / 2;
            return (int) panX * -1 - adjustedHeight;
        } else {
            return (int) panX * -1;
        }
    }

    // Vertical pan offset, corrected for a quarter-turn rotation
    public final int getPanY() {
        if (rotation == 90 || rotation == 270) {
            int topAdjust = (imageWidth - imageHeight) / 2;
            return (int) panY * -1 + topAdjust;
        } else {
            return (int) panY * -1;
        }
    }

    /**
     * Range comes from View's default; extent is the visible share of the scaled image width.
     */
    @Override public final int computeHorizontalScrollExtent() {
        int hRange = computeHorizontalScrollRange();
        return Math.round(hRange * getWidth() / ((float)imageWidth * scale));
    }

    /**
     * Reads the matrix from the last onDraw, so it reflects the frame on screen rather than a pan
     * not yet drawn.
     */
    @Override public final int computeHorizontalScrollOffset() {
        matrix.mapPoints(mappedPoint, ORIGIN);
        float hOffset = -mappedPoint[0] / scale;
        int hRange = computeHorizontalScrollRange();
        return Math.round(hRange * hOffset / (float)imageWidth); // percentage times range
    }

    @Override public final int computeVerticalScrollExtent() {
        int vRange = computeVerticalScrollRange();
        return Math.round(vRange * getHeight() / ((float)imageHeight * scale));
    }

    @Override public final int computeVerticalScrollOffset() {
        matrix.mapPoints(mappedPoint, ORIGIN);
        float vOffset = -mappedPoint[1] / scale;
        int vRange = computeVerticalScrollRange();
        return Math.round(vRange * vOffset / (float)imageHeight); // percentage times range
    }

    @Override public final void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        final int saveCount = canvas.save();

        Scroller s = this.scroller;
        // Fling coordinates are screen pixels, started from scale * pan, so they are divided back
        // into pan units; invalidate keeps frames coming until the fling finishes.
        if (s.computeScrollOffset()) {
            panX = s.getCurrX() / scale;
            panY = s.getCurrY() / scale;
            invalidate();
            if (notifyHost && host != null && host.scrollRecMode) {
                host.overlayView.invalidate();
            }
        } else if (flinging) {
            flinging = false;
            if (host != null && !host.scrollRecMode) {
                host.runOcrTask();
            }
        }

        Matrix matrix = this.matrix;
        matrix.reset();
        // Order gives scale * (rotate(p) + pan); postScale last means pan is scaled too. The
        // rotation centre uses integer division.
        matrix.preTranslate(panX, panY);
        if (rotation != 0) {
            matrix.preRotate(rotation, (imageWidth/2), (imageHeight / 2));
        }
        matrix.postScale(scale, scale);
        canvas.drawBitmap(bitmap, matrix, null);
        canvas.restoreToCount(saveCount);
    }

    @Override public final boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        // Strip out pointer identifiers
        action &= MotionEvent.ACTION_MASK;

        // Unlocking before dispatch lets the final up reach the detector.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchLocked = false;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            zooming = false;
        }

        boolean handled = false;
        if (zooming) {
            // Lifting one finger ends the pinch and locks touch, so the remaining finger cannot
            // start a drag until every pointer is up.
            if (action == MotionEvent.ACTION_POINTER_UP) {
                zooming = false;
                touchLocked = true;
                if (host != null && !host.scrollRecMode) {
                    host.runOcrTask();
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                float spacing = pointerSpacing(e);
                if (spacing > 8) {
                    // Zoom about pinchCenter: shift so it acts as view centre, zoom around the
                    // centre, then shift back at the new scale. Example: width 1000, centre at
                    // 500, scale 1 to 2: panX drops by 250 and the image point under x 500 stays
                    // there.
                    float slidePinchX = pinchCenter.x - getWidth()/2;
                    float slidePinchY = pinchCenter.y - getHeight()/2;
                    panX -= slidePinchX / scale;
                    panY -= slidePinchY / scale;

                    float oldViewWidth  = getWidth() / scale;
                    float oldViewHeight = getHeight() / scale;
                    scale = (spacing / startPinchDistance) * startScale;
                    float newViewWidth  = getWidth() / scale;
                    float newViewHeight = getHeight() / scale;

                    panX -= (oldViewWidth - newViewWidth) / 2.0f;
                    panY -= (oldViewHeight - newViewHeight) / 2.0f;

                    panX += slidePinchX / scale;
                    panY += slidePinchY / scale;

                    clampToBounds();
                    invalidate();
                    if (host != null) {
                        // Called after every zoom step with the host's own ratios.
                        host.updateFocusRect(host.focusWidthRatio, host.focusHeightRatio);
                        if (host.scrollRecMode) {
                            host.overlayView.invalidate();
                        }
                    }
                }
            }
            handled = true;
        } else if (!touchLocked) {
            handled = gestureDetector.onTouchEvent(e);
        } else {
            handled = true;
        }

        // By now the detector has run onFling for this up, so flinging is already set and the
        // fling's end in onDraw runs the task instead.
        if (action == MotionEvent.ACTION_UP && !flinging && host != null) {
            if (!host.scrollRecMode) {
                host.runOcrTask();
            }
        }

        // A pinch starts only when the detector left this pointer-down unhandled and two pointers
        // are far enough apart.
        if (!handled && !zooming && action == MotionEvent.ACTION_POINTER_DOWN) {
            float spacing = pointerSpacing(e);
            if (spacing > 8) {
                zooming = true;
                startPinchDistance = spacing;
                startScale = scale;
                // The spacing test guarantees two pointers here, so the midpoint of the first two
                // is used.
                pinchCenter = (e.getPointerCount() == 1) ? new PointF(e.getX(0), e.getY(0)) :
                                (e.getPointerCount() == 0) ? new PointF(0, 0) :
                                    new PointF((e.getX(0) + e.getX(1)) / 2.0f, (e.getY(0) + e.getY(1)) / 2.0f);
                invalidate();
                return true;
            }
        }
        return handled;
    }

    /**
     * A new touch halts any running fling; returning true lets the detector deliver scroll and
     * fling.
     */
    @Override public final boolean onDown(MotionEvent e) {
        Scroller s = this.scroller;
        s.abortAnimation();
        return true;
    }

    /**
     * Same bounds as clampToBounds but kept in screen pixels, since the Scroller works in scaled
     * coordinates.
     */
    @Override public final boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        float canvasWidth  = getWidth();
        float canvasHeight = getHeight();
        float leftBound;
        float rightBound = (canvasWidth - reserveWidth) / 2.0f;
        float topBound;
        float bottomBound = (canvasHeight - reserveHeight) / 2.0f;
        if (rotation == 90 || rotation == 270) {
            leftBound = canvasWidth - (imageHeight * scale) - rightBound;
            topBound = canvasHeight - (imageWidth * scale) - bottomBound;

            int adjustedHeight = (int) (scale * (imageWidth - imageHeight) / 2);
            leftBound -= adjustedHeight;
            rightBound -= adjustedHeight;
            topBound += adjustedHeight;
            bottomBound += adjustedHeight;
        } else {
            leftBound = canvasWidth - (imageWidth * scale) - rightBound;
            topBound = canvasHeight - (imageHeight * scale) - bottomBound;
        }
        Scroller s = this.scroller;
        s.fling((int)(scale * panX), (int)(scale * panY),
                (int)vx, (int)vy,
                (int)(leftBound - marginX), (int)(rightBound - marginX),
                (int)(topBound - marginY), (int)(bottomBound - marginY));
        flinging = true;
        invalidate();
        return true;
    }
    /**
     * Distances are screen pixels since the last scroll, so they are divided by scale; dragging
     * right gives negative dx and raises panX.
     */
    @Override public final boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        panX -= dx / scale;
        panY -= dy / scale;
        clampToBounds();
        if (notifyHost && host != null && host.scrollRecMode) {
            host.overlayView.invalidate();
        }

        invalidate();
        return true;
    }
    /**
     * Taps, double taps and long presses are left unhandled.
     */
    @Override public final boolean onDoubleTap(MotionEvent e) {
        return false;
    }
    @Override public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
    @Override public final void onLongPress(MotionEvent e) {
    }
    @Override public final void onShowPress(MotionEvent e) {
    }
    @Override public final boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
    @Override public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
