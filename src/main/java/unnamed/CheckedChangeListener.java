/*
 * Forwards every checked-state change to the owning EditEntryFragment, which recomputes visibility
 * from its current view; the button and the new checked state are ignored.
 */
package unnamed;

import android.widget.CompoundButton;

public final class CheckedChangeListener
        implements CompoundButton.OnCheckedChangeListener {
    public final EditEntryFragment owner;

    public CheckedChangeListener(EditEntryFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.updateVisibility(owner.getView());
    }
}
