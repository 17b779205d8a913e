/*
 * SortChoiceListener handles a row picked from the sort field list: it stores that option's value
 * as the organizer's sort type, then redraws the dialog's buttons.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;

/** A sort field picked in the organizer's sort dialog: the dialog's sort buttons show it. */
public final class SortChoiceListener implements DialogInterface.OnClickListener {
    public final ClickHandler3 handler;
    public final Button sortTypeButton;
    public final Button convertButton;
    public final CheckBox reverseCheck;

    public SortChoiceListener(ClickHandler3 handler, Button sortTypeButton, Button convertButton, CheckBox reverseCheck) {
        this.handler = handler;
        this.sortTypeButton = sortTypeButton;
        this.convertButton = convertButton;
        this.reverseCheck = reverseCheck;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The handler's owner has to be the OrganizeCardsFragment; if it is some other type, the
        // cast throws.
        OrganizeCardsFragment fragment = (OrganizeCardsFragment) handler.owner;
        // which is the position of the row in the list, so picking the second row stores
        // sortOptions[1].value, narrowed to int.
        fragment.sortType = (int) fragment.sortOptions[which].value;
        fragment.updateSortButtons(sortTypeButton, convertButton, reverseCheck);
    }
}
