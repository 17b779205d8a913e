package com.ortiz.touch;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.belraren.chinesesystem.OcrCameraView;

import unnamed.FlingRunnable;
import unnamed.ImageScaleState;
import unnamed.TouchImageScaleListener;
import unnamed.ViewGestureListener;

/**
 * Stand-in for the app's build of TouchImageView (com.ortiz.touch, not served by any registry): an ImageView whose
 * picture is zoomed with two fingers and panned with one, kept inside the view less the focus-box insets, and which
 * tells the OCR view (H) when it moved. The app's own pieces of it do the gestures: TouchImageScaleListener (pinch),
 * ViewGestureListener kind 2 (double tap zooms with ZoomAnimation, fling with FlingRunnable, taps click).
 * Members keep the names the app calls:
 * c zoom (1 = fitted), h/i/k least/most/overshoot zoom, I state (1 idle, 2 drag, 3 zoom, 4 fling, 5 animated zoom, set
 * by k(int)), f the image matrix, A..D insets (left, top, right, bottom), p laid out, s/t view width/height, n the
 * running fling; b() keeps the picture in bounds, c()/d() view pixels per image pixel across/down, h() the image point
 * at the view's top left, m(..) sets zoom and centre (kept in an ImageScaleState until laid out), j(..) zooms by a
 * factor about a point, o(..)/p(..) map image points to view points and back.
 */
public class TouchImageView extends ImageView {
    public static int J;
    public float c = 1f, h = 1f, i = 3f, k = 3.75f;
    private final float leastOvershoot = 0.75f;
    public int I = 1;
    public final Matrix f = new Matrix();
    public float A, B, C, D;
    public boolean p;
    public OcrCameraView H;
    public int s, t;
    public FlingRunnable n;
    private ImageScaleState pending;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final PointF last = new PointF();

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new TouchImageScaleListener(this));
        gestureDetector = new GestureDetector(context, new ViewGestureListener(this, (byte) 2));
    }

    public void k(int state) {
        I = state;
    }

    private float fitScale() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0 || getHeight() == 0) return 1f;
        return Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
    }

    /** Zooms by factor about the view point (focusX, focusY), within least..most zoom or, with overshoot, a little past. */
    public void j(double factor, float focusX, float focusY, boolean overshoot) {
        float least = overshoot ? leastOvershoot * h : h, most = overshoot ? k : i;
        float target = (float) Math.max(least, Math.min(most, c * factor));
        float scale = target / c;
        c = target;
        f.postScale(scale, scale, focusX, focusY);
        b();
    }

    /** The image point under the view point (x, y); with clip, kept inside the picture. */
    public PointF p(float x, float y, boolean clip) {
        float[] v = new float[9];
        f.getValues(v);
        PointF point = new PointF((x - v[Matrix.MTRANS_X]) / v[Matrix.MSCALE_X], (y - v[Matrix.MTRANS_Y]) / v[Matrix.MSCALE_Y]);
        Drawable d = getDrawable();
        if (clip && d != null) {
            point.x = Math.max(0, Math.min(d.getIntrinsicWidth(), point.x));
            point.y = Math.max(0, Math.min(d.getIntrinsicHeight(), point.y));
        }
        return point;
    }

    /** The view point where the image point (x, y) shows. */
    public PointF o(float x, float y) {
        float[] v = new float[9];
        f.getValues(v);
        return new PointF(v[Matrix.MTRANS_X] + x * v[Matrix.MSCALE_X], v[Matrix.MTRANS_Y] + y * v[Matrix.MSCALE_Y]);
    }

    /** Keeps the picture over the view less the insets; a picture smaller than that space is centred in it. */
    public void b() {
        Drawable d = getDrawable();
        if (d == null) return;
        float[] v = new float[9];
        f.getValues(v);
        float w = d.getIntrinsicWidth() * v[Matrix.MSCALE_X], hh = d.getIntrinsicHeight() * v[Matrix.MSCALE_Y];
        v[Matrix.MTRANS_X] = bound(v[Matrix.MTRANS_X], w, A, getWidth() - C);
        v[Matrix.MTRANS_Y] = bound(v[Matrix.MTRANS_Y], hh, B, getHeight() - D);
        f.setValues(v);
    }

    private static float bound(float trans, float size, float start, float end) {
        if (size <= end - start) return start + (end - start - size) / 2;
        return Math.min(start, Math.max(end - size, trans));
    }

    public float c() {
        float[] v = new float[9];
        f.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    public float d() {
        float[] v = new float[9];
        f.getValues(v);
        return v[Matrix.MSCALE_Y];
    }

    public PointF h() {
        float[] v = new float[9];
        f.getValues(v);
        return new PointF(-v[Matrix.MTRANS_X] / v[Matrix.MSCALE_X], -v[Matrix.MTRANS_Y] / v[Matrix.MSCALE_Y]);
    }

    /** Zoom (1 = fitted) with the picture point (focusX, focusY), as fractions of its size, at the view's centre. */
    public void m(float scale, float focusX, float focusY, ScaleType type) {
        if (!p) {
            pending = new ImageScaleState();
            pending.scale = scale;
            pending.focusX = focusX;
            pending.focusY = focusY;
            pending.scaleType = type;
            return;
        }
        Drawable d = getDrawable();
        c = Math.max(h, Math.min(k, scale));
        if (d == null) return;
        float s = fitScale() * c;
        f.setScale(s, s);
        f.postTranslate(getWidth() / 2f - focusX * d.getIntrinsicWidth() * s, getHeight() / 2f - focusY * d.getIntrinsicHeight() * s);
        b();
        setImageMatrix(f);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (p) m(1f, 0.5f, 0.5f, ScaleType.FIT_CENTER);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        s = getWidth();
        t = getHeight();
        if (changed || !p) {
            p = true;
            if (pending != null) m(pending.scale, pending.focusX, pending.focusY, pending.scaleType);
            else m(c, 0.5f, 0.5f, ScaleType.FIT_CENTER);
            pending = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        boolean free = I == 1 || I == 2 || I == 4;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!free) break;
                last.set(event.getX(), event.getY());
                if (n != null && n.scrollerHolder != null) {
                    k(1);
                    n.scrollerHolder.overScroller.forceFinished(true);
                }
                k(2);
                break;
            case MotionEvent.ACTION_MOVE:
                if (I == 2 && event.getPointerCount() == 1) {
                    f.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    b();
                    if (H != null) H.refreshOverlay();
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                if (free || I == 3) k(1);
                if (H != null && event.getActionMasked() != MotionEvent.ACTION_POINTER_UP) H.updateFocusArea();
                break;
            default:
                break;
        }
        setImageMatrix(f);
        return true;
    }
}
