/*
 * Holds a floating action button with its hidden flag and animation state, which start as visible
 * and 0.
 */
package unnamed;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabState {
    public FabState(FloatingActionButton floatingActionButton) {
        fab = floatingActionButton;
    }

    public final FloatingActionButton fab;
    public boolean hidden = false;
    public int animationState = 0;
}
