/*
 * Handles a click in a name-entry dialog for a ManageItemFragment. Kind 0 hands the typed text to
 * createWithName and cancels the dialog only when that returns true. Any other kind renames the
 * fragment's item through a native engine call, choosing one of two calls by isScorefile. Empty or
 * duplicate names are reported in a message dialog instead.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class RenameDialogClickListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final EditText nameInput;
    public final ManageItemFragment owner;

    public RenameDialogClickListener(ManageItemFragment item, EditText nameInput, byte kind) {
        this.kind = kind;
        this.nameInput = nameInput;
        this.owner = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch(this.kind){
            case 0: {
                EditText editText = this.nameInput;
                ManageItemFragment managefragment = this.owner;
                if(managefragment.createWithName(editText.getText().toString())) {
                    dialogInterface.cancel();
                }
                break;
            }
            default:  {
                EditText editText = this.nameInput;
                ManageItemFragment managefragment = this.owner;
                String s = editText.getText().toString();
                // An empty entry is rejected with a message before the engine is called.
                if(s != null && s.length() != 0) {
                    EngineHandle engine = managefragment.item;
                    boolean flag = managefragment.isScorefile;
                    int token = managefragment.itemId;
                    int result = flag ? plecoengineJNI.awx(EngineHandle.getCPtr(engine), s, token) : plecoengineJNI.aqd(EngineHandle.getCPtr(engine), s, token);
                    // A result of -10 is read as a duplicate name. Any other result counts as
                    // success, which marks the fragment changed, dismisses the dialog and calls
                    // confirmExit(false) on the navigator.
                    if(result == -10) {
                        BelrarenDroid.showCharSequenceDialog(managefragment.getActivity(), "Duplicate Name", "Sorry, your new name must be unique.");
                    } else {
                        managefragment.changed = true;
                        dialogInterface.dismiss();
                        managefragment.navigator.confirmExit(false);
                    }
                } else {
                    BelrarenDroid.showCharSequenceDialog(managefragment.getActivity(), "Invalid Name", "Sorry, your new name must be at least 1 character long.");
                }
            }
        }
    }
}
