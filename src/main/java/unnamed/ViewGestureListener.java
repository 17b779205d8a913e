/*
 * Gesture callbacks that drive a TouchImageView for kind 2. Double taps start a zoom animation,
 * and flings replace the view's stored FlingRunnable with a new one. Taps and long presses become
 * the view's click and long-click, and double-tap events are left unconsumed. Every other kind,
 * and onDown and onScroll for all kinds, defer to the default listener.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.ortiz.touch.TouchImageView;

/**
 * kind picks the view: 2 is
 * TouchImageView; any other kind uses the default handling. The view is cast by kind, so a
 * mismatched pair throws ClassCastException.
 */
public final class ViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
	public final View view;

	public final byte kind;

	@Override
	public boolean onDoubleTap(final MotionEvent e)
	{
		final byte kind = this.kind;
		boolean onDoubleTap = true;
		final View view = this.view;
		switch (kind)
		{
			case 2:
			{
				final TouchImageView touchImageView = (TouchImageView) view;
				if (touchImageView.I == 1)
				{
					final float scale = touchImageView.c;
					final float zoomTarget = touchImageView.h;
					final float targetScale = scale == zoomTarget ? touchImageView.i : zoomTarget;
					touchImageView.postOnAnimation(new ZoomAnimation(touchImageView, targetScale, e.getX(), e.getY(), false));
				}
				else
				{
					onDoubleTap = false;
				}
				return onDoubleTap;
			}
			default:
				return super.onDoubleTap(e);
		}
	}

	@Override
	public boolean onDoubleTapEvent(final MotionEvent motionEvent)
	{
		switch (this.kind)
		{
			case 2:
				return false;
			default:
				return super.onDoubleTapEvent(motionEvent);
		}
	}

	@Override
	public boolean onDown(final MotionEvent motionEvent)
	{
		switch (this.kind)
		{
			default:
				return super.onDown(motionEvent);
		}
	}

	@Override
	public boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float velocityX, final float velocityY)
	{
		switch (this.kind)
		{
			case 2:
				final TouchImageView touchImageView = (TouchImageView) this.view;
				final FlingRunnable fling = touchImageView.n;
				// When an earlier fling with a scroller holder exists, k(1) is called on its image
				// view and its OverScroller is forced to finish before the new one is made.
				if (fling != null && fling.scrollerHolder != null)
				{
					final TouchImageView imageView = fling.imageView;
					int ignored = TouchImageView.J;
					imageView.k(1);
					fling.scrollerHolder.overScroller.forceFinished(true);
				}
				// Velocities are truncated to int. With no break the case falls through, so the
				// return value is the default listener's.
				touchImageView.n = new FlingRunnable(touchImageView, (int) velocityX, (int) velocityY);
				touchImageView.postOnAnimation(touchImageView.n);
			default:
				return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
		}
	}

	@Override
	public void onLongPress(final MotionEvent motionEvent)
	{
		switch (this.kind)
		{
			case 2:
				((TouchImageView) this.view).performLongClick();
				return;
			default:
				super.onLongPress(motionEvent);
		}
	}

	@Override
	public boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float distanceX, final float distanceY)
	{
		switch (this.kind)
		{
			default:
				return super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);
		}
	}

	@Override
	public boolean onSingleTapConfirmed(final MotionEvent motionEvent)
	{
		switch (this.kind)
		{
			case 2:
				// The result is whatever performClick returns, so the tap counts as handled only
				// if the view handles the click.
				return ((TouchImageView) this.view).performClick();
			default:
				return super.onSingleTapConfirmed(motionEvent);
		}
	}

	public ViewGestureListener(final View view, final byte kind)
	{
		super();
		this.kind = kind;
		this.view = view;
	}
}
