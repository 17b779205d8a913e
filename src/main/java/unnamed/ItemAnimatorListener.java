/*
 * Listener that completes one RecyclerView item animation for a ListItemAnimator; which
 * constructor is used, told apart only by argument order, picks the kind. When the animation ends,
 * it detaches itself from the ViewPropertyAnimator and reports the holder finished. It then drops
 * the holder from the matching list of running animations and calls dispatchFinishedWhenDone.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {
    // 1 for an add animation, 0 for a remove animation.
    public final byte type;
    public final ListItemAnimator itemAnimator;
    public final androidx.recyclerview.widget.o holder;
    public final View view;
    public final ViewPropertyAnimator animation;

    public ItemAnimatorListener(ListItemAnimator itemAnimator, androidx.recyclerview.widget.o holder, View view,
            ViewPropertyAnimator animation) {
        super();
        type = 1;
        this.itemAnimator = itemAnimator;
        this.holder = holder;
        this.view = view;
        this.animation = animation;
    }

    public ItemAnimatorListener(ListItemAnimator itemAnimator, androidx.recyclerview.widget.o holder,
            ViewPropertyAnimator animation, View view) {
        super();
        type = 0;
        this.itemAnimator = itemAnimator;
        this.holder = holder;
        this.animation = animation;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only the add kind restores full opacity on cancel; completion is still reported from
        // onAnimationEnd, which a cancelled Animator also calls.
        switch (type) {
            case 1:
                view.setAlpha(1.0F);
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (type) {
            case 0:
                // Clearing the listener first keeps it from firing again if the same
                // ViewPropertyAnimator is reused for this view.
                animation.setListener(null);
                view.setAlpha(1.0F);
                itemAnimator.dispatchFinished(holder);
                // The holder leaves removeAnimations before dispatchFinishedWhenDone runs, so that
                // call sees the list without it.
                itemAnimator.removeAnimations.remove(holder);
                itemAnimator.dispatchFinishedWhenDone();
                return;
            default:
                animation.setListener(null);
                itemAnimator.dispatchFinished(holder);
                itemAnimator.addAnimations.remove(holder);
                itemAnimator.dispatchFinishedWhenDone();
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Nothing is dispatched when an animation starts.
    }
}
