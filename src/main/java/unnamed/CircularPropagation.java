/*
 * Computes a transition start delay for a view from how far its position lies from the centre of
 * the scene root, relative to the root's diagonal and scaled by a third of the transition
 * duration. Views that take their position from end values get a positive delay, all others a
 * negative one.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.transition.Transition;

public final class CircularPropagation extends VisibilityPropagation {
    @Override
    public final long getStartDelay(ViewGroup group, Transition transition, TransitionValues values, TransitionValues values2) {
        // With neither start nor end values there is no view to place, so there is no delay.
        if (values == null && values2 == null) {
            return 0L;
        }
        int i2;
        if (values2 != null) {
            Integer num;
            int visibility;
            // A missing visibility entry counts as 8, so the code takes the end-values branch
            // below.
            if (values != null && (num = (Integer) values.values.get("android:visibilityPropagation:visibility")) != null) {
                visibility = num;
            } else {
                visibility = 8;
            }
            // Views that were not visible at the start are positioned by their end values
            if (visibility != 0) {
                values = values2;
                i2 = 1;
            } else {
                i2 = -1;
            }
        } else {
            i2 = -1;
        }
        int centerCoordinate = VisibilityPropagation.getViewCoordinate(values, 0);
        int centerCoordinate2 = VisibilityPropagation.getViewCoordinate(values, 1);
        int[] location = new int[2];
        group.getLocationOnScreen(location);
        float centerX = group.getWidth() / 2 + location[0];
        int round = Math.round(group.getTranslationX() + centerX);
        float centerY = group.getHeight() / 2 + location[1];
        int round2 = Math.round(group.getTranslationY() + centerY);
        float dx = (float) round - centerCoordinate;
        float dy = (float) round2 - centerCoordinate2;
        float sqrt = (float) Math.sqrt(dy * dy + dx * dx);
        float width = group.getWidth();
        float height = group.getHeight();
        // Distance over diagonal: in a 400 by 300 group at the screen origin, a point 300 pixels
        // from the centre gives 300 / 500 = 0.6.
        float fraction = sqrt / (float) Math.sqrt(height * height + width * width);
        long duration = transition.e;
        // A negative duration falls back to 300. With that duration and fraction 0.6, the result
        // is 300 * 1 / 3 * 0.6 = 60, or -60 when i2 is -1.
        return Math.round((duration < 0L ? 300L : duration) * i2 / 3.0F * fraction);
    }
}
