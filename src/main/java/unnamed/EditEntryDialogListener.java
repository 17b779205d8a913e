package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__EditEntryInfo;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * "Yes" in the entry editor's dialogs: kind 0 saves although the card would be a duplicate,
 * kind 1 deletes the user dictionary entry being edited and leaves the editor, as a save does.
 */
public final class EditEntryDialogListener implements DialogInterface.OnClickListener {
    public final EditEntryFragment fragment;
    public final byte kind;

    public EditEntryDialogListener(EditEntryFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            fragment.saveEntry(true);
            return;
        }
        plecoengineJNI.amd(SWIGTYPE_p__EditEntryInfo.getCPtr(fragment.editInfo));
        androidx.fragment.app.Fragment previous = fragment.getTargetFragment();
        if (previous instanceof VisibilityAction) {
            ((VisibilityAction) previous).refresh();
        }
        fragment.getNavigator().confirmExit(true);
    }
}
