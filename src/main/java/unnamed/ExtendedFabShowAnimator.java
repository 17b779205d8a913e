/*
 * Motion strategy that shows an ExtendedFloatingActionButton. It supplies the show motion spec,
 * keeps the running animator in the shared tracker, and records the button's state in fab.T: 2
 * while the show runs, 0 once it ends. performNow applies the final shown state directly, without
 * animating.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.belraren.chinesesystem.R;

public final class ExtendedFabShowAnimator extends FabMotionStrategy
{
    public final ExtendedFloatingActionButton fab;
    
    public ExtendedFabShowAnimator(final ExtendedFloatingActionButton fab, final BillingContext billingContext) {
        super(fab, billingContext);
        this.fab = fab;
    }
    
    @Override
    public final int getMotionSpecRes() {
        return R.animator.mtrl_extended_fab_show_motion_spec;
    }
    
    @Override
    public final void onAnimationEnd() {
        this.tracker.current = null;
        this.fab.T = 0;
    }
    
    @Override
    public final void onAnimationStart(final Animator animator) {
        // Cancels any animator the tracker still holds before storing this one, so two animations
        // never drive the button at once.
        final BillingContext tracker = this.tracker;
        final Animator previous = (Animator)tracker.current;
        if (previous != null) {
            previous.cancel();
        }
        tracker.current = animator;
        this.fab.setVisibility(View.VISIBLE);
        this.fab.T = 2;
    }
    
    @Override
    public final boolean shouldCancel() {
        // When the button is not visible, cancels only if T is already 2. When it is visible,
        // cancels whenever T is anything other than 1.
        return (this.fab.getVisibility() != View.VISIBLE) ? (this.fab.T == 2) : (this.fab.T != 1);
    }
    
    @Override
    public final void performNow() {
        this.fab.setVisibility(View.VISIBLE);
        this.fab.setAlpha(1.0f);
        this.fab.setScaleY(1.0f);
        this.fab.setScaleX(1.0f);
    }
}
