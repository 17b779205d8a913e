/*
 * A mutable holder that groups a view, its window id, a snapshot, a transition, its name and an
 * animator, with no behaviour of its own.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

import androidx.transition.Transition;

public final class TransitionHolder {
    public View view;
    public WindowId windowId;
    public TransitionSnapshot snapshot;
    public Transition transition;
    public String transitionName;
    public Animator animator;
}
