package unnamed;

import com.belraren.chinesesystem.FingerDrawingSurfaceView;

/** Queues one drawn segment on a FingerDrawingSurfaceView; its drawing thread paints the stored pairs. */
public final class DrawLineTask implements Runnable {
    public final FingerDrawingSurfaceView view;
    public final float x1, y1, x2, y2;

    public DrawLineTask(FingerDrawingSurfaceView view, float x1, float y1, float x2, float y2) {
        this.view = view;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public final void run() {
        synchronized (this.view.points) {
            this.view.addPointPair(this.x1, this.y1, this.x2, this.y2);
        }
    }
}
