/*
 * A drawable that draws its base content everywhere except inside a settable rectangle held in its
 * state.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class ClipRectDrawable extends BaseDrawable {

    public static final int DEFAULT_CLIP;
    public RectDrawableState state;

    static {
        DEFAULT_CLIP = 0;
    }

    public ClipRectDrawable(DrawableConstantState rectDrawableState) {
        super(rectDrawableState);
    }

    @Override
    public final void drawContent(Canvas canvas) {
        // An empty rectangle means no hole, so the content is drawn without clipping.
        if(this.state.bounds.isEmpty()) {
            super.drawContent(canvas);
            return;
        }
        // Draw everything except the clip rectangle
        canvas.save();
        canvas.clipOutRect(this.state.bounds);
        super.drawContent(canvas);
        // Restoring drops the clip, so it does not affect anything drawn after this call.
        canvas.restore();
    }

    @Override
    public final Drawable mutate() {
        // Gives this drawable a new state object built from the current one, and returns itself as
        // Drawable.mutate requires.
        this.state = new RectDrawableState(this.state);
        return this;
    }

    public final void setClipRect(float x1, float y1, float x2, float y2) {
        RectF bounds = this.state.bounds;
        // Skips both set and invalidateSelf when all four edges are unchanged, avoiding a needless
        // redraw.
        if(x1 != bounds.left || y1 != bounds.top || x2 != bounds.right || y2 != bounds.bottom) {
            bounds.set(x1, y1, x2, y2);
            this.invalidateSelf();
        }
    }
}
