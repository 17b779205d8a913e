/*
 * Runs one pending batch of RecyclerView item animations on behalf of a RecyclerItemAnimator. For
 * type 0, each PositionUpdate's view is animated back to zero translation on each axis where its
 * stored values differ. For any other type, each holder's view is faded to full opacity. Each
 * holder is added to one of the owner's animating lists, and its animation gets a listener built
 * from the owner, the holder and the view. The batch list is then emptied and dropped from the
 * owner's pending list, so a later run finds nothing to do.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

public final class AnimationBatchRunner implements Runnable {
    public final byte type; // 0=move, otherwise add
    public final RecyclerItemAnimator owner;
    public final ArrayList items;

    public AnimationBatchRunner(RecyclerItemAnimator owner, ArrayList items, byte type) {
        this.type = type;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (type) {

            case 0: {
                int size = this.items.size();

                for (int i = 0; i < size; i++) {
                    PositionUpdate posHolder = (PositionUpdate) this.items.get(i);
                    View view = posHolder.helper.a;
                    // Each offset is the difference of two stored values; for example, fromIndex 5
                    // and positionStart 5 give deltaX 0, so translationX is not animated. Both
                    // offsets are also handed to the listener.
                    int deltaX = posHolder.fromIndex - posHolder.positionStart;
                    int deltaY = posHolder.toIndex - posHolder.itemCount;
                    if (deltaX != 0) {
                        view.animate().translationX(0.0F);
                    }

                    if (deltaY != 0) {
                        view.animate().translationY(0.0F);
                    }

                    // View.animate() returns the same animator for a view on each call, so this is
                    // the animator that already holds the translations queued above.
                    ViewPropertyAnimator animator = view.animate();
                    // The holder is added to the owner's list before start(), so it is already
                    // listed when the animation begins.
                    owner.removeAnimatingHolders.add(posHolder.helper);

                    animator
                            .setDuration(owner.pendingMoveFlags)
                            .setListener(
                                    new MoveAnimatorListener(
                                            this.owner,
                                            posHolder.helper,
                                            deltaX,
                                            view,
                                            deltaY,
                                            animator
                                    )
                            ).start();
                }

                // After clearing, size is 0 and the loop does nothing if the runner is run again.
                this.items.clear();
                owner.movesList.remove(this.items);
                return;
            }

            default: {
                int size = this.items.size();

                for (int i = 0; i < size; i++) {
                    androidx.recyclerview.widget.o holder = (androidx.recyclerview.widget.o) this.items.get(i);
                    View view = holder.a;
                    // Unlike the move case, every view here is animated, since alpha 1 is always
                    // requested.
                    ViewPropertyAnimator animation =  view.animate();
                    owner.addAnimatingHolders.add(holder);
                    animation
                            .alpha(1.0F)
                            .setDuration(owner.pendingRemoveFlags)
                            .setListener(
                                    new RecyclerAnimatorListener(
                                            this.owner,
                                            holder,
                                            view,
                                            animation
                                    )
                            )
                            .start();
                }

                // The finished batch is emptied and removed from the owner's pending additions,
                // just as moves are above.
                items.clear();
                owner.additionsList.remove(items);
            }
        }
    }
}
