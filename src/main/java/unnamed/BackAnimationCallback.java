/*
 * Forwards predictive back gestures from the platform to a BackDispatcher, wrapping each BackEvent
 * in a BackEventData. Start, progress and cancel are passed on only while the shared OwnerState
 * has a non-null current value, but invocation is always passed on, even when current is null.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class BackAnimationCallback implements OnBackAnimationCallback
{
	public final BackDispatcher callback;

	public final OwnerState state;

	public void onBackCancelled()
	{
		if (this.state.current != null)
		{
			this.callback.cancelBack();
		}
	}

	public void onBackInvoked()
	{
		this.callback.invokeBack();
	}

	public void onBackProgressed(final BackEvent backEvent)
	{
		if (this.state.current != null)
		{
			this.callback.progressBack(new BackEventData(backEvent));
		}
	}

	public void onBackStarted(final BackEvent backEvent)
	{
		if (this.state.current != null)
		{
			this.callback.startBack(new BackEventData(backEvent));
		}
	}

	public BackAnimationCallback(final OwnerState state, final BackDispatcher callback)
	{
		this.state = state;
		this.callback = callback;
	}
}
