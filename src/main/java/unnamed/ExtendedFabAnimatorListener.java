/*
 * Ties the visibility of an ExtendedFloatingActionButton to an animation. The animators are
 * tracked through a BillingContext that the listener shares with its superclass. onStart cancels
 * any animator the tracker still holds, records the new one and makes the button visible. onCancel
 * marks the run as cancelled, and onFinish clears the tracker and hides the button only when the
 * run was not cancelled. isShowing reads the button's visibility together with its T field.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ExtendedFabAnimatorListener extends FabMotionStrategy {
    public boolean wasCancelled;
    public final ExtendedFloatingActionButton fab;

    public ExtendedFabAnimatorListener(ExtendedFloatingActionButton fab, BillingContext animator) {
        super(fab, animator);
        this.fab = fab;
    }

    @Override
    public final void onCancel() {
        super.onCancel();
        wasCancelled = true;
    }

    @Override
    public final void onFinish() {
        // Clearing the tracker leaves no finished animator for the next onStart to cancel.
        tracker.currentAnimator = null;
        fab.T = 0;
        // onStart resets wasCancelled, so a cancel from an earlier run cannot stop this run from
        // hiding the button.
        if (!wasCancelled) {
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStart(Animator animator) {
        BillingContext tracker = this.tracker;
        Animator previous = (Animator) tracker.currentAnimator;
        if (previous != null) {
            previous.cancel();
        }
        tracker.currentAnimator = animator;
        // The same listener can run again, so the flag from a previous cancel is cleared before
        // the new run starts.
        wasCancelled = false;
        fab.setVisibility(View.VISIBLE);
        fab.T = 1;
    }

    @Override
    public final void hide() {
        fab.setVisibility(View.GONE);
    }

    @Override
    public final boolean isShowing() {
        MultiTypeProperty prop = ExtendedFloatingActionButton.l0;
        ExtendedFloatingActionButton fabRef = fab;
        int visibility = fabRef.getVisibility();
        byte state = fabRef.T;
        // When the button is not visible, this returns true unless T is 2. When it is visible, it
        // returns true only when T is 1, so visible with T at 0 gives false.
        if (visibility != 0) {
            if (state != 2) {
                return true;
            }
            return false;
        }
        if (state == 1) {
            return true;
        }
        return false;
    }
}
