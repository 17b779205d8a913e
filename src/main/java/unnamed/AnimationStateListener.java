/*
 * Routes Animator callbacks to one of three behaviours, chosen by the constructor used and kept in
 * mode, which also fixes the type that target is cast to. Mode 0 changes a plain View's
 * visibility. Mode 1 settles an IndicatorHost's state from the animator's final value. Mode 2
 * records the running animator on an AnimationHost and updates its overlay at start and end. In
 * modes 1 and 2, flag records a cancel and is read by onAnimationEnd, which runs after
 * onAnimationCancel.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimationStateListener extends AnimatorListenerAdapter {
    /**
     * Only 0, 1 or 2 are ever assigned, and each constructor pairs its value with a matching
     * target type, so the casts below hold.
     */
    public final byte mode;
    /**
     * Mode 0 keeps the constructor's choice here for the whole life of the listener; modes 1 and 2
     * use it as a cancelled-marker that onAnimationCancel sets.
     */
    public boolean flag;
    public final Object target;

    public AnimationStateListener(AnimationHost host) {
        mode = 2;
        target = host;
    }

    public AnimationStateListener(View view, boolean hideOnEnd) {
        mode = 0;
        flag = hideOnEnd;
        target = view;
    }

    public AnimationStateListener(IndicatorHost host) {
        mode = 1;
        target = host;
        flag = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        byte mode = this.mode;
        Object target = this.target;

        // Mode 1 has no case of its own and falls to the default branch, so indicator animations
        // do nothing on start.
        switch (mode) {
            case 0:
                // With flag true the view is shown before it animates; with flag false nothing
                // happens here and onAnimationEnd hides it instead.
                if (this.flag) {
                    View view = (View) target;
                    view.setVisibility(View.VISIBLE);
                    return;
                }
                return;

            default:
                super.onAnimationStart(animation);
                return;

            case 2: {
                AnimationHost host = (AnimationHost) target;
                host.overlay.update(0, false);
                host.state = 1;
                host.currentAnimator = animation;
                // Clears a cancel left over from an earlier run, so this run's end still updates
                // the overlay.
                flag = false;
                return;
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        byte mode = this.mode;
        Object target = this.target;

        switch (mode) {
            case 0:
                // Only a listener built with false hides the view at the end; one built with true
                // leaves it visible.
                if (!flag) {
                    ((View) target).setVisibility(View.INVISIBLE);
                }
                return;
            case 1: {
                IndicatorHost host = (IndicatorHost) target;
                // A cancelled animation still reaches onAnimationEnd; the flag is consumed here
                // and the host's state is left as it was.
                if (flag) {
                    flag = false;
                } else if (((Float) host.animator.getAnimatedValue()).floatValue() == 0.0f) {
                    host.state = 0;
                    host.applyState(0);
                } else {
                    host.state = 2;
                    host.view.invalidate();
                }
                return;
            }
            default: {
                // Mode 2 is the only value that can reach here. The animator reference is dropped
                // even after a cancel, but the overlay update with 4 happens only when the run was
                // not cancelled.
                AnimationHost host = (AnimationHost) target;
                host.state = 0;
                host.currentAnimator = null;
                if (!flag) {
                    host.overlay.update(4, false);
                }
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // In mode 0 a cancel changes nothing, so that view's end callback still applies its
        // visibility rule.
        switch (this.mode) {
            case 1:
            case 2:
                flag = true;
                break;
            default:
                super.onAnimationCancel(animation);
        }
    }
}
