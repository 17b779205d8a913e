/*
 * Key listener for the owner's spinner that never consumes key events: it always returns false, so
 * normal key handling goes on. When the selected item is a Preference, it calls getSelectedView.
 */
package unnamed;

import android.preference.Preference;
import android.view.KeyEvent;
import android.view.View;

public final class SpinnerKeyListener implements View.OnKeyListener {
    public final PrefScreenHost owner;

    public SpinnerKeyListener(PrefScreenHost owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int code, KeyEvent event) {
        PrefScreenHost owner = this.owner;
        if (owner.spinner.getSelectedItem() instanceof Preference) {
            owner.spinner.getSelectedView();
        }
        return false;
    }
}
