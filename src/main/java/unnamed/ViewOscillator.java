/*
 * Applies the oscillator's value for input n to a view's progress. A MotionLayout receives the
 * value through B. Any other view is driven through a public setProgress(float) found by
 * reflection. The first view that lacks this method sets progressUnsupported, and from then on
 * every non-MotionLayout view is skipped, because the flag belongs to the oscillator, not to a
 * view.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewOscillator extends OscillatorBase
{
    public boolean progressUnsupported;

    @Override
    public final void setProperty(final View view, final float n) {
        if (view instanceof MotionLayout) {
            ((MotionLayout)view).B(this.get(n));
        }
        else {
            if (this.progressUnsupported) {
                return;
            }
            // other views are driven through a reflective setProgress(float)
            Method method;
            try {
                // getMethod finds public methods only, including inherited ones. The lookup is
                // repeated on every call because nothing caches it.
                method = view.getClass().getMethod("setProgress", Float.TYPE);
            }
            catch (NoSuchMethodException ex) {
                this.progressUnsupported = true;
                method = null;
            }
            if (method != null) {
                try {
                    method.invoke(view, this.get(n));
                }
                catch (IllegalAccessException ex2) {
                    // Reflection failures are logged and the call returns normally; the flag is
                    // not set, so the next call tries again.
                    Log.e("ViewOscillator", "unable to setProgress", (Throwable)ex2);
                }
                catch (InvocationTargetException ex3) {
                    Log.e("ViewOscillator", "unable to setProgress", (Throwable)ex3);
                }
            }
        }
    }
}
