/*
 * Applies each animation frame's value to the target's view, and kind picks the property. Kind 0
 * sets alpha, 1 sets equal X and Y scale, and 2 or any other value sets vertical translation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final byte kind;
    public final AnimatedViewController target;

    public ViewAnimatorListener(AnimatedViewController target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch(this.kind){
            case 0: {
                this.target.view.setAlpha(((Float)valueAnimator.getAnimatedValue()));
                break;
            }
            case 1: {
                // The animator must produce Float values here, since the cast unboxes through
                // Float.
                float f = (float)valueAnimator.getAnimatedValue();
                View view = this.target.view;
                view.setScaleX(f);
                view.setScaleY(f);
                break;
            }
            case 2: {
                // Here the animator must produce Integer values, or the unboxing cast throws
                // ClassCastException.
                int n = (int)valueAnimator.getAnimatedValue();
                this.target.view.setTranslationY((float)n);
                break;
            }
            default:  {
                int n = (int)valueAnimator.getAnimatedValue();
                this.target.view.setTranslationY((float)n);
            }
        }
    }
}
