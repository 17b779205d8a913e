package unnamed;

import android.animation.TimeInterpolator;

/**
 * Interpolator object which inverts an existing interpolator.
 *
 * Delegates to the base interpolator and subtracts that fraction from 1 to create the
 * inverted fraction.
 */
public final class InvertedInterpolator implements TimeInterpolator {
    public final TimeInterpolator delegate;

    public InvertedInterpolator(TimeInterpolator timeInterpolator) {
        this.delegate = timeInterpolator;
    }

    public static TimeInterpolator of(boolean forward, TimeInterpolator timeInterpolator) {
        if (forward) {
            return timeInterpolator;
        }
        return new InvertedInterpolator(timeInterpolator);
    }

    @Override
    public final float getInterpolation(float input) {
        return 1.0F - delegate.getInterpolation(input);
    }
}
