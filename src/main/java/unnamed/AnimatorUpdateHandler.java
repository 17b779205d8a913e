/*
 * Routes each animation frame to one of ten updates picked by the type byte given at construction,
 * covering progress, a drawer scrim, fades, a slide-in, corner clipping, scale, value setters and
 * a crossfade. Each branch casts target to its own expected class, so type and target must be
 * paired when the listener is built or the first frame throws ClassCastException.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Values 0 to 8 have their own case; any other value takes the crossfade default.
     */
    public final byte type;
    public final Object target;

    public AnimatorUpdateHandler(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (type) {
            case 0:
                ProgressDrawable progressDrawable = (ProgressDrawable) target;
                ProgressBuffer busyPaint = progressDrawable.paint;
                // Uses the fraction of the drawable's own animator field, not of the animator
                // passed in, shaped by interpolatorA.
                busyPaint.progress = progressDrawable.interpolatorA.getInterpolation(progressDrawable.animator.getAnimatedFraction());
                return;
            case 1:
                DrawerLayout drawerLayout = (DrawerLayout) target;
                // Combines the fixed base color with an alpha computed by MotionUtils.interpolate
                // from the translucent-black alpha, the fraction and 0, then invalidates so the
                // scrim redraws.
                drawerLayout.e = ColorUtils.withAlpha(-1728053248, MotionUtils.interpolate(ColorDefaults.TRANSLUCENT_BLACK_ALPHA, valueAnimator.getAnimatedFraction(), 0));
                drawerLayout.invalidate();
                return;
            case 2:
                FadeView fadeView = (FadeView) target;
                float interpolatedFraction = (Float) valueAnimator.getAnimatedValue();
                fadeView.contentView.setAlpha(interpolatedFraction);
                return;
            case 3:
                View view = (View) target;
                // Slides in from the left: fraction 0 gives -30, 0.5 gives -15 and 1 gives 0.
                view.setTranslationX((1f - valueAnimator.getAnimatedFraction()) * -30f);
                return;
            case 4:
                ProgressTarget progressDrawable2 = (ProgressTarget) target;
                float interpolatedFraction2 = (Float) valueAnimator.getAnimatedValue();
                // Truncating map of 0..1 onto 0..255, so 0.5 gives 127; the float itself is also
                // kept in overlayAlpha.
                progressDrawable2.overlay.setAlpha((int) (255f * interpolatedFraction2));
                progressDrawable2.overlayAlpha = interpolatedFraction2;
                return;
            case 5:
                ClippableRoundedCornerLayout clippableRoundedCornerLayout = (ClippableRoundedCornerLayout) target;
                float[] updatedValue = (float[]) valueAnimator.getAnimatedValue();
                // The bounds passed are the layout's current ones; only the animated float array
                // changes per frame.
                clippableRoundedCornerLayout.a(clippableRoundedCornerLayout.getLeft(), clippableRoundedCornerLayout.getTop(), clippableRoundedCornerLayout.getRight(), clippableRoundedCornerLayout.getBottom(), updatedValue);
                return;
            case 6:
                ScaleTarget scaleTarget = (ScaleTarget) target;
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                scaleTarget.setScale(floatValue);
                return;
            case 7:
                ValueTarget valueTarget = (ValueTarget) target;
                float floatValue2 = (Float) valueAnimator.getAnimatedValue();
                valueTarget.setValue(floatValue2);
                return;
            case 8:
                ((ImageButton) target).setAlpha((Float) valueAnimator.getAnimatedValue());
                return;
            default:
                // Crossfade through the callback's owner: a value of 0.25 sets the foreground to
                // 0.25 and the host overlay to 0.75.
                DrawerTarget drawerTarget = (DrawerTarget) ((AcknowledgeCallback) target).owner;
                drawerTarget.foregroundView.setAlpha((Float) valueAnimator.getAnimatedValue());
                drawerTarget.host.overlayView.setAlpha(1.0f - (Float) valueAnimator.getAnimatedValue());
        }
    }
}
