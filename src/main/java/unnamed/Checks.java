package unnamed;

import android.app.Activity;

/**
 * Called once from the main activity's onCreate. Nothing in the program says what it checks
 * (no caller reads a result, no resource or setting names it), so it does nothing.
 */
public abstract class Checks {
    public static void perform(Activity activity) {
    }
}
