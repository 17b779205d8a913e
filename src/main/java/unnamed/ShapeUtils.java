/*
 * Helpers for views whose background is a ShadowDrawable. createStrategy maps 1 to the alternate
 * strategy and every other index to the default one. applyElevation sets the drawable's elevation
 * directly, while refreshShadow computes it from the view hierarchy through updateShadowElevation.
 * Both do nothing for other backgrounds.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ShapeUtils {
    public static ShadowStrategy createStrategy(int index) {
        switch (index) {
            case 0:
                return new DefaultShadowStrategy();
            case 1:
                return new AlternateShadowStrategy();
            default:
                return new DefaultShadowStrategy();
        }
    }

    public static void applyElevation(ViewGroup viewGroup, float elevation) {
        Drawable background = viewGroup.getBackground();
        if (background instanceof ShadowDrawable) {
            ((ShadowDrawable) background).setElevation(elevation);
        }
    }

    public static void updateShadowElevation(View view, ShadowDrawable shadowDrawable) {
        ElevationOverlay elevationOverlay = (shadowDrawable.constantState).elevationOverlay;
        // Skipped unless the drawable's state has an elevation overlay with elevation enabled.
        if (elevationOverlay != null && elevationOverlay.elevationEnabled) {
            ViewParent currentParent = view.getParent();
            float elevation;
            // Sums getElevation of every View ancestor, not the view itself; a parent at 4 and a
            // grandparent at 2 give 6.
            for (elevation = 0.0f; currentParent instanceof View; currentParent = currentParent.getParent()) {
                View currentView = (View) currentParent;
                elevation += currentView.getElevation();
            }

            // The shadow is rebuilt only when the sum changed, so repeated refreshes with an
            // unchanged hierarchy do no extra work.
            if ((shadowDrawable.constantState).elevation != elevation) {
                (shadowDrawable.constantState).elevation = elevation;
                shadowDrawable.updateShadow();
            }
        }

    }

    public static void refreshShadow(ViewGroup viewGroup) {
        Drawable background = viewGroup.getBackground();
        if (background instanceof ShadowDrawable) {
            updateShadowElevation(viewGroup, (ShadowDrawable) background);
        }

    }
}
