/*
 * SortCheckListener keeps the organizer's sort dialog buttons in step with its reverse box: each
 * time the box is ticked or cleared, the fragment redraws them.
 */
package unnamed;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/** The reverse box of the organizer's sort dialog: the dialog's buttons follow it. */
public final class SortCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final OrganizeCardsFragment fragment;
    public final Button sortTypeButton;
    public final Button convertButton;
    public final CheckBox reverseCheck;

    public SortCheckListener(OrganizeCardsFragment fragment, Button sortTypeButton, Button convertButton, CheckBox reverseCheck) {
        this.fragment = fragment;
        this.sortTypeButton = sortTypeButton;
        this.convertButton = convertButton;
        this.reverseCheck = reverseCheck;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // The checked argument is not used; instead the fragment is handed the box itself together
        // with both buttons.
        fragment.updateSortButtons(sortTypeButton, convertButton, reverseCheck);
    }
}
