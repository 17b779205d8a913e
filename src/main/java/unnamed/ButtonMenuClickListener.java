package unnamed;

import android.view.MenuItem;
import android.widget.Button;

import com.google.android.material.button.MaterialButtonGroup;

/**
 * Routes a menu item's click to the button given at construction, so the item runs whatever click
 * listener that button has.
 */
public final class ButtonMenuClickListener implements MenuItem.OnMenuItemClickListener {

    public final Button button;

    // Constructor that takes a Button as an argument
    public ButtonMenuClickListener(Button button) {
        this.button = button;
    }

    // Override onMenuItemClick method from OnMenuItemClickListener interface
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Object v = MaterialButtonGroup.v;
        // Simulate a click on the associated button
        button.performClick();
        // Indicate that the click has been handled
        return true;
    }
}
