/*
 * Base for transition propagations that compute a start delay per view, exposing the
 * transition-value keys it uses and a lookup of a stored view center.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.transition.Transition;

public abstract class VisibilityPropagation {
    private static final String PROPNAME_VISIBILITY = "android:visibilityPropagation:visibility";
    private static final String PROPNAME_VIEW_CENTER = "android:visibilityPropagation:center";
    public static final String[] PROPAGATION_PROPERTIES = new String[]{
            PROPNAME_VISIBILITY,
            PROPNAME_VIEW_CENTER};

    public abstract long getStartDelay(ViewGroup sceneRoot, Transition transition,
                                       TransitionValues startValues, TransitionValues endValues);

    public static int getCenterCoordinate(TransitionValues view, int coordinate) {
        if (view == null) {
            return -1;
        }
        // Returns -1 when there are no values or no center is stored; otherwise the argument
        // indexes the stored array, so {120, 340} with index 1 gives 340.
        int[] coordinates = (int[]) view.values.get(PROPNAME_VIEW_CENTER);
        if (coordinates == null) {
            return -1;
        }
        return coordinates[coordinate];
    }
}
