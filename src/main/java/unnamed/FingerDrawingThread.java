/*
 * Background render loop for a finger-drawing surface. While running is true, it takes the point
 * pairs queued on the view and draws each pair as a line or dot onto the view's offscreen canvas.
 * It then copies only the touched region of the backing bitmap to the SurfaceHolder. Reading the
 * points and clearing pointCount both happen under the lock on the view's points array, so code
 * adding points must lock the same array. Each pass is paced to about 16 ms.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.belraren.chinesesystem.FingerDrawingSurfaceView;

public final class FingerDrawingThread extends Thread {
    public final SurfaceHolder surfaceHolder;
    public final FingerDrawingSurfaceView view;
    public final Rect dirtyRect;
    /**
     * Loop condition for run. The constructor leaves it false, so it must be set true before start
     * or the thread exits at once.
     */
    public boolean running;

    public FingerDrawingThread(FingerDrawingSurfaceView view, SurfaceHolder s) {
        super();
        this.running = false;
        this.dirtyRect = new Rect();
        this.view = view;
        this.surfaceHolder = s;
    }

    @Override
    public final void run() {
        while (this.running) {
            long start = System.currentTimeMillis();
            synchronized (this.view.points) {
                FingerDrawingSurfaceView v = this.view;
                // Work is done only when at least one point is queued and the paint, canvas,
                // holder and bitmap all exist. Otherwise the pass only sleeps.
                if (v.pointCount > 0 && v.paint != null && v.canvas != null && this.surfaceHolder != null && v.bitmap != null) {
                    // Cleared each pass so the rectangle covers only the segments drawn in this
                    // pass.
                    this.dirtyRect.setEmpty();
                    Paint p;
                    boolean dark = this.view.darkMode;
                    try {
                        p = this.view.paint;
                    } catch (Throwable t) {
                        throw new IllegalMonitorStateException();
                    }
                    // Stroke colour follows darkMode: white when dark, black otherwise.
                    if (dark) {
                        p.setColor(Color.WHITE);
                    } else {
                        p.setColor(Color.BLACK);
                    }
                    p = this.view.paint;
                    p.setStrokeWidth(this.view.strokeWidth);
                    this.view.paint.setStrokeCap(Paint.Cap.ROUND);
                    // Points are used in pairs. Example: pointCount 5 draws pairs (0,1) and (2,3),
                    // and the fifth point is dropped when pointCount is reset.
                    for (int i = 0; i < this.view.pointCount - 1; i += 2) {
                        PointF p1 = this.view.points[i];
                        PointF p2 = this.view.points[i + 1];
                        // Each endpoint widens the dirty rectangle by strokeWidth plus 2 pixels on
                        // every side. Example: a point at (100, 50) with strokeWidth 4 adds the
                        // box (94, 44, 106, 56).
                        this.dirtyRect.union((int)(p1.x - this.view.strokeWidth - 2.0f), (int)(p1.y - this.view.strokeWidth - (float) 2), (int)(p1.x + this.view.strokeWidth + (float)2), (int)(p1.y + this.view.strokeWidth + (float)2));
                        this.dirtyRect.union((int)(p2.x - this.view.strokeWidth - (float)2), (int)(p2.y - this.view.strokeWidth - (float)2), (int)(p2.x + this.view.strokeWidth + (float)2), (int)(p2.y + this.view.strokeWidth + (float)2));
                        // A pair with identical endpoints is drawn as a single dot instead of a
                        // line.
                        if (p1.x == p2.x && p1.y == p2.y) {
                            this.view.canvas.drawPoint(p1.x, p1.y, this.view.paint);
                            continue;
                        }
                        this.view.canvas.drawLine(p1.x, p1.y, p2.x, p2.y, this.view.paint);
                    }
                    // Locking only the dirty rectangle limits the screen update to the changed
                    // area. If lockCanvas returns null the copy is skipped, but pointCount is
                    // still cleared, so those points are not posted again.
                    Canvas canvas = this.surfaceHolder.lockCanvas(this.dirtyRect);
                    if (canvas != null) {
                        // Using the same rectangle as source and destination copies the bitmap
                        // region to the same position on screen.
                        canvas.drawBitmap(this.view.bitmap, this.dirtyRect, this.dirtyRect, null);
                        this.surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                    this.view.pointCount = 0;
                }
            }
            long elapsed = System.currentTimeMillis() - start;
            // Sleeps for the rest of a 16 ms frame. An interrupt only cuts the sleep short, and
            // the loop goes on while running stays true.
            if (elapsed < 16) {
                try {
                    Thread.sleep(16 - elapsed);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
