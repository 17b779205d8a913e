/*
 * Computes a visibility transition's start delay from how far a view's center lies from a root
 * edge chosen by gravity, scaled by the root's size and the duration. A view not visible at the
 * start uses its end position and a positive sign. Otherwise it uses the start position and a
 * negative sign.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.transition.Transition;

public final class SlideVisibilityPropagation extends VisibilityPropagation {
  public int gravity;

  @Override
  public final long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues, TransitionValues endValues) {
    long duration;
    long delay;
    TransitionValues transitionValues = startValues;
    int direction = -1;
    if(startValues == null && endValues == null) {
      return 0;
    }
    if(endValues != null) {
        int visibility;
        Integer result = startValues == null ? null : (Integer)startValues.values.get("android:visibilityPropagation:visibility");
      if(result != null) {
        visibility = ((Integer) result);
      } else {
        // A missing start visibility counts as 8, View.GONE, so the view is treated as appearing.
        visibility = 8;
      }
      if(visibility != 0) {
        transitionValues = endValues;
        direction = 1;
      }
    }
      int hPos = VisibilityPropagation.getCenterCoordinate(transitionValues, 0);
        int vPos = VisibilityPropagation.getCenterCoordinate(transitionValues, 1);
      int[] position = new int[2];
      sceneRoot.getLocationOnScreen(position);
      int sceneRootLeft = position[0] + Math.round(sceneRoot.getTranslationX());
      int sceneRootTop = position[1] + Math.round(sceneRoot.getTranslationY());
      int sceneRootRight = sceneRootLeft + sceneRoot.getWidth();
        int sceneRootBottom = sceneRootTop + sceneRoot.getHeight();
        int widthSum = sceneRootLeft + sceneRootRight;
        int temp =  sceneRootTop + sceneRootBottom;
      int dist = 0;
        int gravity = this.gravity;
        // START (8388611) and END (8388613) resolve to LEFT 3 or RIGHT 5 by layout direction,
        // where 1 means right to left.
        if(gravity == 8388611) {
        if(sceneRoot.getLayoutDirection() == 1) {
          gravity = 5;
        } else {
          gravity = 3;
        }
      } else if(gravity == 8388613) {
        if(sceneRoot.getLayoutDirection() != 1) {
          gravity = 5;
        } else {
          gravity = 3;
        }
      }

      // Distance is the offset from the root's center line plus the distance to the side opposite
      // the gravity edge; any other gravity leaves it 0 and the delay 0.
      switch(gravity) {
        case 3:
            dist = Math.abs(temp / 2 - vPos) +(sceneRootRight-hPos);
            break;
        case 5:
            dist = Math.abs(temp / 2 - vPos) +(hPos-sceneRootLeft);
            break;
        case 48:
            dist = Math.abs(widthSum / 2 - hPos) +(sceneRootBottom-vPos);
            break;
        case 80:
            dist = vPos - sceneRootTop + Math.abs(widthSum / 2 - hPos);
            break;
      }

      // Uses the unresolved this.gravity, so START and END also divide by width; the local gravity
      // is reused to hold the root's width or height.
      int gravity2 = this.gravity;
        switch(gravity2) {
        case 3:
        case 5:
        case 8388611:
        case 8388613:
          gravity = sceneRoot.getWidth();
          break;
        default:
          gravity = sceneRoot.getHeight();
          break;
        }

      float sceneRatio = dist / ((float)gravity);
      duration = transition.e;
      if(duration < 0) {
          delay = 300;
      } else {
        delay = duration;
      }
    // Example: LEFT, a root 1000 wide and 2000 tall at the origin, an appearing view centered at
    // (200, 1000), and a negative e: dist is 800, the ratio is 0.8, and the result is round(300 *
    // 1 / 3 * 0.8) = 80.
    return Math.round(delay * direction / 3.0f * sceneRatio);
  }
}
