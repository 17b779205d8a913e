/*
 * Applies the value from computeProgress to a view as progress: a MotionLayout receives it through
 * B, any other view through a public setProgress(float) found by reflection. Failures of the
 * reflective call are logged, and the result is keepRunning unless progress was already found
 * unsupported.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewProgressTimeCycle extends ViewTimeCycle
{
	public boolean progressUnsupported;

	@Override
	public final boolean applyToView(final float fraction, final long time, final TimeCycleState state, final View target)
	{
		if(target instanceof MotionLayout)
		{
			((MotionLayout)target).B(this.computeProgress(fraction, time, state, target));
		}
		else
		{
			if(this.progressUnsupported)
			{
				return false;
			}

			Method setProgressMethod = null;

			try
			{
				setProgressMethod = target.getClass().getMethod("setProgress", float.class);
			}
			catch(final NoSuchMethodException ignored)
			{
				// Latched so later calls with non-MotionLayout views return false before trying
				// reflection again; this class never clears it.
				this.progressUnsupported = true;
			}

			if(setProgressMethod != null)
			{
				try
				{
					setProgressMethod.invoke(target, this.computeProgress(fraction, time, state, target));
				}
				catch(final IllegalAccessException e)
				{
					Log.e("ViewTimeCycle", "unable to setProgress", e);
				}
				catch(final InvocationTargetException e)
				{
					Log.e("ViewTimeCycle", "unable to setProgress", e);
				}
			}
		}

		return this.keepRunning;
	}
}
