/*
 * Switches the light look of the status and navigation bars in two places: the window's decor view
 * flags and the WindowInsetsController. window starts null and is set by the caller, and until
 * then only the controller changes.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

public class SystemBarsController extends BooleanStateListener {
  public final WindowInsetsController insetsController;
  public Window window;

  public SystemBarsController(WindowInsetsController insetsController, PrimitiveProvider provider) {
    this.insetsController = insetsController;
  }

  @Override
  public final void onVisibilityChanged(boolean lightBars) {
    if (lightBars) {
      if (window != null) {
        // OR sets bit 8192, and AND with -8193, its complement, clears only that bit, leaving the
        // other flags intact.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | 8192);
      }
      PlatformCompat.setLightStatusBars(insetsController);
    } else {
      if (window != null) {
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & -8193);
      }
      PlatformCompat.clearLightStatusBars(insetsController);
    }
  }

  @Override
  public final void onEnabledChanged(boolean lightNav) {
    if (lightNav) {
      if (window != null) {
        // Uses the same pattern for bit 16, with -17 clearing only that bit.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | 16);
      }
      PlatformCompat.setLightNavigationBars(insetsController);
    } else {
      if (window != null) {
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & -17);
      }
      PlatformCompat.clearLightNavigationBars(insetsController);
    }
  }
}
