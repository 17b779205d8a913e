package com.ortiz.touch;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.belraren.chinesesystem.OcrCameraView;

/**
 * Stand-in for the app's build of TouchImageView (com.ortiz.touch, not served by any registry): an ImageView whose
 * picture is zoomed with two fingers and panned with one, kept inside the view less the focus-box insets, and which
 * tells the OCR view (H) when it moved. Members keep the names the app calls:
 * c zoom (1 = fitted), h/i/k least/most/overshoot zoom, I state (1 idle, 2 drag, 3 zoom), f the image matrix,
 * A..D insets (left, top, right, bottom), p laid out; b() keeps the picture in bounds, c()/d() view pixels per image
 * pixel across/down, h() the image point at the view's top left, m(..) sets zoom and centre.
 */
public class TouchImageView extends ImageView {
    public float c = 1f, h = 1f, i = 3f, k = 3.75f;
    public int I = 1;
    public final Matrix f = new Matrix();
    public float A, B, C, D;
    public boolean p;
    public OcrCameraView H;
    private final ScaleGestureDetector scaleDetector;
    private final PointF last = new PointF();

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                I = 3;
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    private float fitScale() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0 || getHeight() == 0) return 1f;
        return Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(h, Math.min(k, c * factor));
        factor = target / c;
        c = target;
        f.postScale(factor, factor, focusX, focusY);
        b();
        setImageMatrix(f);
        if (H != null) H.refreshOverlay();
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
        if (changed || !p) {
            p = true;
            m(c, 0.5f, 0.5f, ScaleType.FIT_CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                I = 2;
                break;
            case MotionEvent.ACTION_MOVE:
                if (I == 2 && event.getPointerCount() == 1) {
                    f.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    b();
                    setImageMatrix(f);
                    if (H != null) H.refreshOverlay();
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                I = 1;
                if (H != null) H.updateFocusArea();
                break;
            default:
                break;
        }
        return true;
    }
}
