package unnamed;

import android.view.Window;

import androidx.core.view.WindowCompat;

/** Lets a window draw behind the system bars (edge to edge); its content then pads itself from the insets. */
public abstract class EdgeToEdgeHelper {
    public static void apply(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }
}
