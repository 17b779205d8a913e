package unnamed;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.ortiz.touch.TouchImageView;

/**
 * Stands in for TouchImageView's fling (com.ortiz.touch, not served): after a fast swipe the picture keeps sliding,
 * slowing down, within the space TouchImageView keeps it in; each frame moves the picture and tells the OCR view.
 */
public final class FlingRunnable implements Runnable {
    public final TouchImageView imageView;
    public ScrollerHolder scrollerHolder;
    private int lastX, lastY;

    public FlingRunnable(TouchImageView view, int velocityX, int velocityY) {
        imageView = view;
        view.k(4);
        scrollerHolder = new ScrollerHolder(view.getContext());
        float[] v = new float[9];
        view.f.getValues(v);
        lastX = (int) v[Matrix.MTRANS_X];
        lastY = (int) v[Matrix.MTRANS_Y];
        Drawable d = view.getDrawable();
        if (d == null) return;
        int[] x = range(lastX, d.getIntrinsicWidth() * v[Matrix.MSCALE_X], view.A, view.getWidth() - view.C);
        int[] y = range(lastY, d.getIntrinsicHeight() * v[Matrix.MSCALE_Y], view.B, view.getHeight() - view.D);
        scrollerHolder.overScroller.fling(lastX, lastY, velocityX, velocityY, x[0], x[1], y[0], y[1]);
    }

    /** Where the picture's left (top) edge may go: fixed when the picture fits the space between start and end. */
    private static int[] range(int now, float size, float start, float end) {
        return size <= end - start ? new int[] {now, now} : new int[] {(int) (end - size), (int) start};
    }

    @Override
    public final void run() {
        if (scrollerHolder == null || scrollerHolder.overScroller.isFinished()) {
            scrollerHolder = null;
            return;
        }
        if (scrollerHolder.overScroller.computeScrollOffset()) {
            int x = scrollerHolder.overScroller.getCurrX(), y = scrollerHolder.overScroller.getCurrY();
            imageView.f.postTranslate(x - lastX, y - lastY);
            lastX = x;
            lastY = y;
            imageView.b();
            imageView.setImageMatrix(imageView.f);
            if (imageView.H != null) imageView.H.refreshOverlay();
            imageView.postOnAnimation(this);
        }
    }
}
