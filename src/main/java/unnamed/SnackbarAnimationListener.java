/*
 * Animator listener whose actionType picks the behavior for a TransientBar. When the animation
 * ends, types 0 and 2 call onHidden and every other value calls onShown. When it starts, type 1
 * fades content children c and d in and type 2 fades them out, with d animated only while visible.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarAnimationListener extends AnimatorListenerAdapter {
    public final byte actionType;
    public final TransientBar owner;

    /**
     * The int argument is not kept; both constructors store only the bar and the type.
     */
    public SnackbarAnimationListener(TransientBar bar, int i, byte b) {
        this.actionType = b;
        this.owner = bar;
    }

    public SnackbarAnimationListener(TransientBar bar, byte b) {
        this.actionType = b;
        this.owner = bar;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.actionType) {
            case 0:
                this.owner.onHidden();
                return;
            case 1:
                this.owner.onShown();
                return;
            case 2:
                this.owner.onHidden();
                return;
            default:
                this.owner.onShown();
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        switch (this.actionType) {
            case 1:
                SnackbarContentLayout snackbarContentLayout = this.owner.contentLayout;
                int showDuration = this.owner.showDuration;
                int fadeInDuration = this.owner.fadeInDuration;
                snackbarContentLayout.c.setAlpha(0.0f);
                // The fade sits at the end of the show time: showDuration 250 and fadeInDuration
                // 180 give a 70 ms delay and a 180 ms fade.
                long delay = showDuration - fadeInDuration;
                long duration = fadeInDuration;
                snackbarContentLayout.c.animate().alpha(1.0f).setDuration(duration).setInterpolator(snackbarContentLayout.e).setStartDelay(delay).start();
                if (snackbarContentLayout.d.getVisibility() == View.VISIBLE) {
                    snackbarContentLayout.d.setAlpha(0.0f);
                    snackbarContentLayout.d.animate().alpha(1.0f).setDuration(duration).setInterpolator(snackbarContentLayout.e).setStartDelay(delay).start();
                    return;
                }
                return;
            case 2:
                SnackbarContentLayout snackbarContentLayout2 = this.owner.contentLayout;
                int fadeOutDuration = this.owner.fadeOutDuration;
                // Fade-out starts at once with no delay and lasts fadeOutDuration. Both children
                // are first reset to full opacity, then faded to 0.
                snackbarContentLayout2.c.setAlpha(1.0f);
                long outDuration = fadeOutDuration;
                snackbarContentLayout2.c.animate().alpha(0.0f).setDuration(outDuration).setInterpolator(snackbarContentLayout2.e).setStartDelay(0L).start();
                if (snackbarContentLayout2.d.getVisibility() == View.VISIBLE) {
                    snackbarContentLayout2.d.setAlpha(1.0f);
                    snackbarContentLayout2.d.animate().alpha(0.0f).setDuration(outDuration).setInterpolator(snackbarContentLayout2.e).setStartDelay(0L).start();
                    return;
                }
                return;
            default:
                // Type 0 and any other value do nothing extra at the start, since the adapter's
                // method is empty.
                super.onAnimationStart(animator);
                return;
        }
    }
}
