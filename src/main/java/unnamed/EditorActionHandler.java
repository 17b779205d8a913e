/*
 * Submits the text of an EditText to the engine session of the DictionaryManageFragment when the
 * user finishes editing. The fragment's flagEnabled becomes 1 or 0 for the first native call, and
 * the handle that call returns is passed with the text to the second.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final ManageHost host;
    public final EditText editText;

    public EditorActionHandler(final ManageHost host, final EditText editText) {
        this.editText = editText;
        this.host = host;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int id, final KeyEvent keyEvent) {
        // IME action "done" or the Enter key
        if (id == 6 || (keyEvent != null && keyEvent.getKeyCode() == 66)) {
            final String string = editText.getText().toString();
            final DictionaryManageFragment dictionaryManageFragment = host.fragment;
            final EngineHandle session = dictionaryManageFragment.appSession;
            final boolean flagEnabled = dictionaryManageFragment.flagEnabled;
            int n = 0;
            if (flagEnabled) {
                n = 1;
            }
            // Both native calls unwrap the same session, and the handle from the first ties the
            // second call to it.
            final int handle = plecoengineJNI.qu(EngineHandle.unwrap(session), n);
            plecoengineJNI.ru(EngineHandle.unwrap(session), handle, string);
            // Returning true marks the action as consumed; any other action returns false so
            // default handling goes on.
            return true;
        }
        return false;
    }
}
