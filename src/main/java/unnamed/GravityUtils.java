/*
 * Tells whether a view's horizontal gravity resolves to the right edge once its layout direction
 * is applied.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/** Utils for working with {@link android.view.Gravity}. */
public abstract class GravityUtils {
  public static boolean isEndAligned(View view) {
    int gravity = Gravity.END;
    if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
      FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) view.getLayoutParams();
      // -1 means the layout params specify no gravity
      if (flp.gravity != -1) {
        gravity = flp.gravity;
      }
    }

    int layoutDirection = view.getLayoutDirection();
    // END resolves to RIGHT in left-to-right layouts and to LEFT in right-to-left ones, so the
    // default gives true only for left-to-right.
    int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
    return (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
  }
}
