/*
 * Carries a RectF for RectDrawables; newDrawable builds one, points it back at this state and
 * invalidates it. The copy constructor shares the same RectF object instead of copying it.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RectDrawableState extends DrawableConstantState {
    public final RectF bounds;

    public RectDrawableState(DrawableBase drawable, RectF bound) {
        super(drawable);
        bounds = bound;
    }

    public RectDrawableState(RectDrawableState rectDrawablestate) {
        super(rectDrawablestate);
        bounds = rectDrawablestate.bounds;
    }

    @Override
    public final Drawable newDrawable() {
        RectDrawable drawable = new RectDrawable(this);
        drawable.drawableState = this;
        drawable.invalidateSelf();
        return drawable;
    }
}
