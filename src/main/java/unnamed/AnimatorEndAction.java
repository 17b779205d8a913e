/*
 * Lets one AnimatorListenerAdapter serve many kinds of target: the type byte chosen at
 * construction picks which branch each callback runs, and target is cast to the class that branch
 * expects. Type 0 acts on end and cancel, types 1 and 7 on start and end, 6 on start, end and
 * cancel, 8 on cancel, 9 and 10 on repeat, and the rest on end. Every other callback falls through
 * to the empty superclass method. TransitionSet uses type 2 to learn when its set of start
 * animators has finished.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.transition.Transition;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.focus.FocusRingDrawable;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;

public final class AnimatorEndAction extends AnimatorListenerAdapter {
  /**
   * Selects the branch in every callback, so it must match target's runtime class, or the cast in
   * that branch throws ClassCastException.
   */
  public final byte type;
  public final Object target;

  public AnimatorEndAction(Object target0, byte type0) {
    super();
    this.type = type0;
    this.target = target0;
  }

  @Override // android.animation.AnimatorListenerAdapter
  public void onAnimationEnd(Animator animation) {
    byte b = this.type;
    Object item = this.target;
    switch(b) {
      // Clears B and l; the cancel branch does the same, so ending and cancelling leave the layout
      // in one state.
      case 0:
        ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout)item;
          actionBarOverlayLayout.B = null;
        actionBarOverlayLayout.l = false;
        return;
      case 1: {
        StateHolder stateHolder = (StateHolder)item;
        // Iterates a copy, so a callback that adds or removes listeners cannot break the loop with
        // ConcurrentModificationException.
        Iterator iterator = new ArrayList(stateHolder.listeners).iterator();
        while(iterator.hasNext()) {
          Object obj = iterator.next();
          ((StateTintCallback)obj).applyTint(stateHolder);
        }
        return;
      }
      // Counts one finished unit of TransitionSet.startTransition; at zero every state listener
      // executes and started resets so the set can start again. Example: pendingCount 2 becomes 1
      // here and nothing else runs.
      case 2: {
        TransitionSet transitionSet = (TransitionSet)item;
          int pendingCount = transitionSet.pendingCount - 1;
        transitionSet.pendingCount =pendingCount;
          if(pendingCount == 0) {
          ArrayList arrayList = transitionSet.stateListeners;
          int size = arrayList.size();
          for(int index = 0; index < size; ++index) {
            Object obj = arrayList.get(index);
            ((StateAction)obj).execute();
          }
            transitionSet.started = false;
        }
        return;
      }
      // Passes 5 to N, then requests layout on the view held in a0 only while both the reference
      // and its referent are present.
      case 3: {
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior)item;
          bottomSheetBehavior.N(5);
        Reference sheetRef = bottomSheetBehavior.a0;
        if(sheetRef != null && sheetRef.get() != null) {
          Object obj = bottomSheetBehavior.a0.get();
          ((View)obj).requestLayout();
        }
        return;
      }
      // Resets the dropdown state before starting openAnimator, so the next animation begins from
      // the reset state.
      case 4: {
        DropdownMenuEndIconDelegate dropdownMenuEndIconDelegate = (DropdownMenuEndIconDelegate)item;
          dropdownMenuEndIconDelegate.resetDropdownState();
        dropdownMenuEndIconDelegate.openAnimator.start();
        return;
      }
      case 5:
        ((ExpandableTransformationBehavior)item).d = null;
        return;
      case 6:
        ((AnimationCallback)item).onEnd();
        return;
      case 7:
        ProgressIndicatorDelegate progressIndicatorDelegate = (ProgressIndicatorDelegate)item;
          progressIndicatorDelegate.state = 0;
        progressIndicatorDelegate.currentAnimator = null;
        return;
      case 11: /* 11 */
          SlideAnimationHolder slideAnimationHolder = (SlideAnimationHolder)item;
          slideAnimationHolder.view.setTranslationY(0.0F);
          slideAnimationHolder.setOffset(0.0F);
        return;
      case 12: /* 12 */
          View view = (View)item;
          if (view != null) {
              view.setVisibility(View.VISIBLE);
          }
        return;
      case 13:
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior)item;
        sideSheetBehavior.x(5);
        Reference weakReference = sideSheetBehavior.r;
        if(weakReference != null && weakReference.get() != null) {
          View sideSheet = (View)sideSheetBehavior.r.get();
          sideSheet.requestLayout();
        }
        return;
      case 14:
          Transition transition = (Transition)item;
          transition.m();
          // Detaches after m(), so a reused animator does not call back into this transition
          // again.
          animation.removeListener(this);
        return;
      // Types with no end action, namely 8, 9 and 10, reach here.
      default:
        super.onAnimationEnd(animation);
        return;
    }
  }

  @Override // android.animation.AnimatorListenerAdapter
  public void onAnimationRepeat(Animator animation) {
    byte type0 = this.type;
    Object item = this.target;
    switch(type0) {
      case 9:
        super.onAnimationRepeat(animation);
        RotationState rotationState = (RotationState)item;
          // Cycles through the colors: with 3 colors, index 2 becomes 0, and dirty is set. An
          // empty colors array makes the modulo throw ArithmeticException.
          rotationState.index = (rotationState.index+1) % rotationState.spec.colors.length;
        rotationState.dirty = true;
        return;
      case 10:
        super.onAnimationRepeat(animation);
        IterationCounter iterationCounter = (IterationCounter)item;
          // Increments before notifying, so the listener receives 1 on the first repeat.
          ++iterationCounter.count;
          iterationCounter.listener.onIteration(iterationCounter.count);
        return;
      default:
        super.onAnimationRepeat(animation);
        return;
    }
  }

  @Override // android.animation.AnimatorListenerAdapter
  public void onAnimationStart(Animator animation) {
    byte b = this.type;
    Object item = this.target;
    switch(b) {
      case 1: {
        StateHolder stateHolder = (StateHolder)item;
        Iterator iterator = new ArrayList(stateHolder.listeners).iterator();
        while(iterator.hasNext()) {
          Object obj = iterator.next();
          ((StateTintCallback)obj).applyStateTint(stateHolder);
        }
        return;
      }
      case 6:
        ((AnimationCallback)item).onStart(animation);
        return;
      // Records the running animator and sets state 2; the end branch sets state 0 and drops the
      // animator.
      case 7:
        ProgressIndicatorDelegate progressIndicatorDelegate = (ProgressIndicatorDelegate)item;
        progressIndicatorDelegate.controller.setVisibility(0, false);
        progressIndicatorDelegate.state = 2;
        progressIndicatorDelegate.currentAnimator = animation;
        return;
      default:
        super.onAnimationStart(animation);
        return;
    }
  }

  @Override // android.animation.AnimatorListenerAdapter
  public void onAnimationCancel(Animator animation) {
    byte type0 = this.type;
    Object item = this.target;
    switch(type0) {
      case 0:
        ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout)item;
        actionBarOverlayLayout.B = null;
        actionBarOverlayLayout.l = false;
        return;
      case 6:
        ((AnimationCallback)item).onCancel();
        return;
      // Resets m to 1 and invalidates, so the drawable redraws with that value after an
      // interrupted animation.
      case 8:
        super.onAnimationCancel(animation);
        FocusRingDrawable focusRingDrawable = (FocusRingDrawable)item;
        focusRingDrawable.m = 1.0f;
        focusRingDrawable.invalidateSelf();
        return;
      default:
        super.onAnimationCancel(animation);
        return;
    }
  }
}
