/*
 * Watches one of the host fragment's text fields. When the user has just typed a digit from 0 to 6
 * or a space at the end of one of the four edit fields, it sends message 10983 to the host's
 * handler. A trailing space is then removed from the field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class DigitInputWatcher implements TextWatcher {
    public final FlashSessionFragment host;
    public final EditText editText;

    public DigitInputWatcher(FlashSessionFragment host, EditText editText) {
        this.host = host;
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable text) {
        FlashSessionFragment host = this.host;
        // While the host sets suppressInput, no message is sent and no text is removed.
        if (host.suppressInput) {
            return;
        }

        EditText editText = this.editText;
        // The watched field is compared by identity with the host's four fields; any other
        // EditText is ignored.
        if (editText == host.editField1 || editText == host.editField2 || editText == host.editField3 || editText == host.editField4) {
            Editable content = editText.getText();
            // Fires only when the cursor sits right after the last character and the field has
            // focus. Edits in the middle of the text, or to an unfocused field, send nothing.
            if (content.length() > 0 && editText.getSelectionStart() == content.length() && editText.hasFocus()) {
                char c = content.charAt(content.length() - 1);
                if (c == '0' || c == '1' || c == '2' || c == '3' ||
                        c == '4' || c == '5' || c == '6' || c == ' ') {
                    // The message is sent before the space is removed, so a space triggers it just
                    // as a digit does.
                    host.handler.sendEmptyMessage(10983);

                    if (c == ' ') {
                        // Editing inside afterTextChanged calls this watcher again, and the new
                        // last character is checked in the same way.
                        content.delete(content.length() - 1, content.length());
                    }
                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
