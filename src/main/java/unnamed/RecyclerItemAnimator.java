/*
 * Tracks item animations for a RecyclerView in lists of queued work and lists of running batches,
 * and ends them on demand. animateMove and animateChange only set a start offset on the view and
 * queue a PositionUpdate or ChangeInfo. endAnimation and endAllAnimations strip entries, return
 * alpha and translation to rest and call resetAnimation, which hides or detaches the view through
 * the RecyclerView in recyclerViewRef. dispatchAnimationsFinished acts only once
 * hasPendingAnimations reports nothing.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class RecyclerItemAnimator {
    /**
     * Shared by all instances and filled on the first cancelAnimation with the interpolator that a
     * new ValueAnimator reports.
     */
    public static TimeInterpolator sDefaultInterpolator;
    public ArrayList additionsList;
    public ArrayList addAnimations;
    public ArrayList addAnimatingHolders;
    public ArrayList changeAnimations;
    public ArrayList changesList;
    public ArrayList changeAnimatingHolders;
    public boolean isRunning;
    public ArrayList moveAnimations;
    public ArrayList movesList;
    public ArrayList moveAnimatingHolders;
    public byte pendingAddFlags;
    public ArrayList pendingAdditions;
    public short pendingChangeFlags;
    public short pendingMoveFlags;
    public byte pendingRemoveFlags;
    public ArrayList pendingRemovals;
    /**
     * resetAnimation casts its delegate to RecyclerView, and does nothing while this field is
     * null.
     */
    public MultiRoleDelegate recyclerViewRef;
    public ArrayList removeAnimatingHolders;

    /**
     * Walks from the end and cancels each view's animate(); the list itself is left unchanged.
     */
    public static void cancelAll(ArrayList animatorStack) {
        for (int i = animatorStack.size() - 1; i >= 0; i--) {
            ((androidx.recyclerview.widget.o) animatorStack.get(i)).a.animate().cancel();
        }
    }

    public final void cancelAnimation(androidx.recyclerview.widget.o holder) {
        if (sDefaultInterpolator == null) {
            sDefaultInterpolator = new ValueAnimator().getInterpolator();
        }
        // A view's animate() object is reused across animations, so the interpolator is put back
        // before ending; otherwise the next animation on this view would keep a custom one.
        holder.a.animate().setInterpolator(sDefaultInterpolator);
        endAnimation(holder);
    }

    public final void removeChangeInfoFor(ArrayList animatorSet, androidx.recyclerview.widget.o holder) {
        for (int i = animatorSet.size() - 1; i >= 0; i--) {
            ChangeInfo changeInfo = (ChangeInfo) animatorSet.get(i);
            // An entry is dropped only once both its holder slots are cleared, which may take one
            // call for each holder.
            if (endChangeAnimation(changeInfo, holder) && changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                animatorSet.remove(changeInfo);
            }
        }
    }

    /**
     * Returns false and changes nothing when holder is in neither slot; newHolder is tested first,
     * so a holder in both slots clears only newHolder per call.
     */
    public final boolean endChangeAnimation(ChangeInfo changeInfo, androidx.recyclerview.widget.o holder) {
        if (changeInfo.newHolder == holder) {
            changeInfo.newHolder = null;
        } else if (changeInfo.oldHolder != holder) {
            return false;
        } else {
            changeInfo.oldHolder = null;
        }
        View view = holder.a;
        view.setAlpha(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        resetAnimation(holder);
        return true;
    }

    /**
     * Does nothing when item.f() is true, when bit 4 of item.j is set, or when item.r is null;
     * otherwise it passes item to item.r.E.
     */
    public static void endViewAnimation(androidx.recyclerview.widget.o item) {
        int oldFlags = item.j;
        if (item.f() || (oldFlags & 4) != 0) {
            return;
        }
        RecyclerView recView = item.r;
        if (recView == null) {
            return;
        }
        recView.E(item);
    }

    /**
     * Clears hol.i, and clears hol.h only when hol.i was already null, then stops if bit 16 of
     * hol.j is set.
     */
    public final void resetAnimation(androidx.recyclerview.widget.o hol) {
        MultiRoleDelegate rvc = this.recyclerViewRef;
        if (rvc == null) {
            return;
        }
        RecyclerView m1 = (RecyclerView) rvc.delegate;
        hol.n(true);
        View view = hol.a;
        if (hol.h != null && hol.i == null) {
            hol.h = null;
        }
        hol.i = null;
        if ((hol.j & 16) != 0) {
            return;
        }
        androidx.recyclerview.widget.l rec = m1.d;
        m1.g0();
        PackageImportTask childHelper = m1.g;
        ChildBucket bigBucket = (ChildBucket) childHelper.bucket;
        AcknowledgeCallback callback = (AcknowledgeCallback) childHelper.callback;
        // The child index decides the path. At -1 the view is hidden; an index held in the bucket
        // is removed from it, and the view is hidden and detached; any other index does neither.
        int index = ((RecyclerView) callback.recyclerView).indexOfChild(view);
        boolean detach = true;
        if (index == -1) {
            childHelper.hideView(view);
        } else if (bigBucket.contains(index)) {
            bigBucket.remove(index);
            childHelper.hideView(view);
            callback.detachViewAt(index);
        } else {
            detach = false;
        }
        // detach is true on the first two paths, and only then is the view's holder passed to
        // rec.k and rec.h; m1.h0 receives the opposite of detach.
        if (detach) {
            androidx.recyclerview.widget.o vh2 = RecyclerView.H(view);
            rec.k(vh2);
            rec.h(vh2);
        }
        m1.h0(!detach);
        if (!detach && hol.j()) {
            m1.removeDetachedView(view, false);
        }
    }

    /**
     * The start comes from preLayoutInfo. The target comes from postLayoutInfo unless
     * newHolder.o() is true, in which case the pre-layout spot is kept.
     */
    public final boolean animateChange(androidx.recyclerview.widget.o oldHolder, androidx.recyclerview.widget.o newHolder, ViewPosition preLayoutInfo, ViewPosition postLayoutInfo) {
        int fromX = preLayoutInfo.left;
        int fromY = preLayoutInfo.top;
        int toX;
        int toY;
        if (newHolder.o()) {
            toX = preLayoutInfo.left;
            toY = preLayoutInfo.top;
        } else {
            toX = postLayoutInfo.left;
            toY = postLayoutInfo.top;
        }
        // When one holder plays both roles, the change is handled as a plain move of that holder.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        View oldView = oldHolder.a;
        float prevTranslationX = oldView.getTranslationX();
        float prevTranslationY = oldView.getTranslationY();
        float prevAlpha = oldView.getAlpha();
        // cancelAnimation can reset translation and alpha, so the old view's values are read first
        // and written back afterwards.
        cancelAnimation(oldHolder);
        oldView.setTranslationX(prevTranslationX);
        oldView.setTranslationY(prevTranslationY);
        oldView.setAlpha(prevAlpha);
        View newView = newHolder.a;
        cancelAnimation(newHolder);
        // The new view starts where the old one was drawn. Example: fromX 100, toX 160 and an old
        // translationX of 10 give -(60 - 10) = -50, so the new view laid out at 160 is drawn at
        // 110, which is 100 + 10.
        newView.setTranslationX(-((int) (((float) (toX - fromX)) - prevTranslationX)));
        newView.setTranslationY(-((int) (((float) (toY - fromY)) - prevTranslationY)));
        newView.setAlpha(0.0f);
        ArrayList arrayList = this.changeAnimations;
        ChangeInfo changeInfo = new ChangeInfo();
        changeInfo.oldHolder = oldHolder;
        changeInfo.newHolder = newHolder;
        changeInfo.fromX = fromX;
        changeInfo.fromY = fromY;
        changeInfo.toX = toX;
        changeInfo.toY = toY;
        arrayList.add(changeInfo);
        return true;
    }

    public final boolean animateMove(androidx.recyclerview.widget.o holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.a;
        // The start includes any translation left by an interrupted animation. Example: fromX 0,
        // translationX 20 and toX 50 give fromX2 20, deltaX 30 and translationX -30, so the view
        // stays drawn at 20.
        int fromX2 = fromX + ((int) view.getTranslationX());
        int fromY2 = fromY + ((int) holder.a.getTranslationY());
        cancelAnimation(holder);
        int deltaX = toX - fromX2;
        int deltaY = toY - fromY2;
        // With no distance to cover, the holder is reset at once, nothing is queued, and false
        // tells the caller so.
        if (deltaX == 0 && deltaY == 0) {
            resetAnimation(holder);
            return false;
        }
        if (deltaX != 0) {
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        ArrayList arrayList = this.moveAnimations;
        PositionUpdate positionUpdate = new PositionUpdate();
        positionUpdate.helper = holder;
        // positionStart and itemCount hold the start x and y; fromIndex and toIndex hold the
        // target x and y.
        positionUpdate.positionStart = fromX2;
        positionUpdate.itemCount = fromY2;
        positionUpdate.fromIndex = toX;
        positionUpdate.toIndex = toY;
        arrayList.add(positionUpdate);
        return true;
    }

    public final void endAnimation(androidx.recyclerview.widget.o holder) {
        ArrayList additions = this.additionsList;
        ArrayList moves = this.movesList;
        ArrayList changes = this.changesList;
        View view = holder.a;
        // The running view animation is cancelled before any list is touched, so it cannot keep
        // changing values that are reset below.
        view.animate().cancel();
        ArrayList pendingMoves = this.moveAnimations;
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            PositionUpdate moveInfo = (PositionUpdate) pendingMoves.get(i);
            if (moveInfo.helper == holder) {
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);
                resetAnimation(holder);
                pendingMoves.remove(i);
            }
        }
        removeChangeInfoFor(this.changeAnimations, holder);
        if (this.pendingAdditions.remove(holder)) {
            view.setAlpha(1.0f);
            resetAnimation(holder);
        }
        if (this.addAnimations.remove(holder)) {
            view.setAlpha(1.0f);
            resetAnimation(holder);
        }
        // Batch lists are walked from the end, so removing an emptied batch does not skip the next
        // one.
        for (int i = changes.size() - 1; i >= 0; i--) {
            ArrayList changeList = (ArrayList) changes.get(i);
            removeChangeInfoFor(changeList, holder);
            if (changeList.isEmpty()) {
                changes.remove(i);
            }
        }
        for (int i = moves.size() - 1; i >= 0; i--) {
            ArrayList moveList = (ArrayList) moves.get(i);
            for (int k = moveList.size() - 1; k >= 0; k--) {
                if (((PositionUpdate) moveList.get(k)).helper == holder) {
                    view.setTranslationY(0.0f);
                    view.setTranslationX(0.0f);
                    resetAnimation(holder);
                    moveList.remove(k);
                    if (moveList.isEmpty()) {
                        moves.remove(i);
                    }
                    break;
                }
            }
        }
        for (int i = additions.size() - 1; i >= 0; i--) {
            ArrayList additionList = (ArrayList) additions.get(i);
            if (additionList.remove(holder)) {
                view.setAlpha(1.0f);
                resetAnimation(holder);
                if (additionList.isEmpty()) {
                    additions.remove(i);
                }
            }
        }
        // The holder also leaves the four running sets, and then dispatchAnimationsFinished checks
        // whether anything is still pending.
        this.changeAnimatingHolders.remove(holder);
        this.addAnimatingHolders.remove(holder);
        this.moveAnimatingHolders.remove(holder);
        this.removeAnimatingHolders.remove(holder);
        dispatchAnimationsFinished();
    }

    public final void dispatchAnimationsFinished() {
        // It returns while anything is pending. Otherwise a non-empty pendingRemovals makes it
        // throw the exception from StringUtils2.createException, so clear is reached only on an
        // empty list.
        if (hasPendingAnimations()) {
            return;
        }
        ArrayList pendingRemovals2 = this.pendingRemovals;
        if (pendingRemovals2.size() > 0) {
            throw StringUtils2.createException(0, pendingRemovals2);
        }
        pendingRemovals2.clear();
    }

    public final void endAllAnimations() {
        ArrayList arrayList = this.changeAnimations;
        ArrayList changes = this.changesList;
        ArrayList additions = this.additionsList;
        ArrayList moves = this.movesList;
        ArrayList adds = this.addAnimations;
        ArrayList adds2 = this.pendingAdditions;
        ArrayList moves2 = this.moveAnimations;
        // Queued work is ended first: moves lose their translation, pending additions are only
        // reset, and add animations get alpha 1.
        for (int i2 = moves2.size() - 1; i2 >= 0; i2--) {
            PositionUpdate moveInfo = (PositionUpdate) moves2.get(i2);
            View view = moveInfo.helper.a;
            view.setTranslationY(0.0f);
            view.setTranslationX(0.0f);
            resetAnimation(moveInfo.helper);
            moves2.remove(i2);
        }
        for (int i3 = adds2.size() - 1; i3 >= 0; i3--) {
            resetAnimation((androidx.recyclerview.widget.o) adds2.get(i3));
            adds2.remove(i3);
        }
        for (int j = adds.size() - 1; j >= 0; j--) {
            androidx.recyclerview.widget.o item = (androidx.recyclerview.widget.o) adds.get(j);
            item.a.setAlpha(1.0f);
            resetAnimation(item);
            adds.remove(j);
        }
        // endChangeAnimation only clears holder slots, so this list is emptied by the clear after
        // the loop.
        for (int i4 = arrayList.size() - 1; i4 >= 0; i4--) {
            ChangeInfo changeInfo = (ChangeInfo) arrayList.get(i4);
            if (changeInfo.oldHolder != null) {
                endChangeAnimation(changeInfo, changeInfo.oldHolder);
            }
            if (changeInfo.newHolder != null) {
                endChangeAnimation(changeInfo, changeInfo.newHolder);
            }
        }
        arrayList.clear();
        // If the queued lists were all that remained, the batch lists and running sets are
        // skipped.
        if (!hasPendingAnimations()) {
            return;
        }
        for (int i6 = moves.size() - 1; i6 >= 0; i6--) {
            ArrayList arrayList2 = (ArrayList) moves.get(i6);
            for (int k = arrayList2.size() - 1; k >= 0; k--) {
                PositionUpdate moveInfo2 = (PositionUpdate) arrayList2.get(k);
                View view2 = moveInfo2.helper.a;
                view2.setTranslationY(0.0f);
                view2.setTranslationX(0.0f);
                resetAnimation(moveInfo2.helper);
                arrayList2.remove(k);
                if (arrayList2.isEmpty()) {
                    // Removed by object because i6 still indexes the outer list; k then reaches -1
                    // and the inner loop ends.
                    moves.remove(arrayList2);
                }
            }
        }
        for (int k2 = additions.size() - 1; k2 >= 0; k2--) {
            ArrayList arrayList3 = (ArrayList) additions.get(k2);
            for (int j6 = arrayList3.size() - 1; j6 >= 0; j6--) {
                androidx.recyclerview.widget.o item2 = (androidx.recyclerview.widget.o) arrayList3.get(j6);
                item2.a.setAlpha(1.0f);
                resetAnimation(item2);
                arrayList3.remove(j6);
                if (arrayList3.isEmpty()) {
                    additions.remove(arrayList3);
                }
            }
        }
        for (int k3 = changes.size() - 1; k3 >= 0; k3--) {
            ArrayList arrayList4 = (ArrayList) changes.get(k3);
            for (int j9 = arrayList4.size() - 1; j9 >= 0; j9--) {
                ChangeInfo changeInfo2 = (ChangeInfo) arrayList4.get(j9);
                if (changeInfo2.oldHolder != null) {
                    endChangeAnimation(changeInfo2, changeInfo2.oldHolder);
                }
                if (changeInfo2.newHolder != null) {
                    endChangeAnimation(changeInfo2, changeInfo2.newHolder);
                }
                if (arrayList4.isEmpty()) {
                    changes.remove(arrayList4);
                }
            }
        }
        // cancelAll stops the view animations but leaves these four lists as they are.
        cancelAll(this.changeAnimatingHolders);
        cancelAll(this.removeAnimatingHolders);
        cancelAll(this.addAnimatingHolders);
        cancelAll(this.moveAnimatingHolders);
        ArrayList pendingRemovals2 = this.pendingRemovals;
        if (pendingRemovals2.size() > 0) {
            throw StringUtils2.createException(0, pendingRemovals2);
        }
        pendingRemovals2.clear();
    }

    /**
     * True while any of the eleven lists named here holds an entry; pendingRemovals is not among
     * them.
     */
    public final boolean hasPendingAnimations() {
        return !this.addAnimations.isEmpty() || !this.changeAnimations.isEmpty() || !this.moveAnimations.isEmpty() || !this.pendingAdditions.isEmpty() || !this.removeAnimatingHolders.isEmpty() || !this.changeAnimatingHolders.isEmpty() || !this.addAnimatingHolders.isEmpty() || !this.moveAnimatingHolders.isEmpty() || !this.movesList.isEmpty() || !this.additionsList.isEmpty() || !this.changesList.isEmpty();
    }
}
