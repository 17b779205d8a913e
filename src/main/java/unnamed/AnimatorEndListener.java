/*
 * Finishes an animator-driven view transition. When the animator ends, the listener releases the
 * view from the container's transition and, if hasFinalState is set, applies the operation's final
 * state to the view. It then tells the animation loader the transition is complete, and logs at
 * verbose level when FragmentManager logging is on.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
	public final ViewGroup container;
	public final View view;
	public final boolean hasFinalState;
	public final AnimationOperation operation;
	public final FragmentAnimationLoader animationLoader;

	public AnimatorEndListener(ViewGroup container, View view, boolean hasFinalState, AnimationOperation operation, FragmentAnimationLoader animationLoader) {
		this.container = container;
		this.view = view;
		this.hasFinalState = hasFinalState;
		this.operation = operation;
		this.animationLoader = animationLoader;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		ViewGroup container = this.container;
		View view = this.view;
		// endViewTransition runs first, so the container treats the view as an ordinary child
		// again before its final state is applied.
		container.endViewTransition(view);
		if (this.hasFinalState) {
			StringUtils2.applyFinalState(view, this.operation.finalState);
		}

		this.animationLoader.completeTransition();
		if (FragmentManager.isLoggingEnabled(2)) {
			StringBuilder sb = (new StringBuilder()).append("Animator from operation ").append(this.operation).append(" has ended.");
			Log.v("FragmentManager", sb.toString());
		}

	}
}
