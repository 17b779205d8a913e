package stubs.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for a device's drawing surface: Robolectric's SurfaceView holder lends no canvas, so views that draw on a
 * SurfaceView themselves (the OCR overlay) could not draw, and no surface is ever created (a camera preview starts on
 * that). As on a device, the surface is created once the view is attached and laid out (surfaceCreated, then
 * surfaceChanged with its size); this holder lends a canvas on a bitmap of the view's size, which keeps the last frame.
 */
@Implements(SurfaceView.class)
public class ShadowDrawingSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView surfaceView;
    private final DrawingHolder holder = new DrawingHolder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void onAttachedToWindow() {
        surfaceView.post(() -> {
            if (!surfaceView.isAttachedToWindow()) return;
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
            for (SurfaceHolder.Callback callback : holder.getCallbacks())
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, surfaceView.getWidth(), surfaceView.getHeight());
        });
    }

    /** The last frame drawn, or null. */
    public Bitmap getFrame() {
        return holder.frame;
    }

    final class DrawingHolder extends FakeSurfaceHolder {
        Bitmap frame;

        @Override
        public Canvas lockCanvas() {
            int w = Math.max(1, surfaceView.getWidth()), h = Math.max(1, surfaceView.getHeight());
            if (frame == null || frame.getWidth() != w || frame.getHeight() != h) {
                frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(frame);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public Canvas lockHardwareCanvas() {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }
}
