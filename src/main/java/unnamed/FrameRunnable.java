package unnamed;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.StrokeOrderBox;

/** Posted work of a StrokeOrderBox: kind 0 starts its animation, kind 1 draws its next frame. */
public final class FrameRunnable implements Runnable {
    public final StrokeOrderBox box;
    public final byte kind;

    public FrameRunnable(StrokeOrderBox box, byte kind) {
        this.box = box;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            box.startAnimation(BelrarenDroid.getScaleFactor(), 0, false);
        } else {
            box.advanceAnimation();
        }
    }
}
