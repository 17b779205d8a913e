/*
 * TextWatcher that runs newly typed text in an EditText through the shared CharFilterManager. A
 * static helper reprocesses a whole field and keeps its selection. Only onTextChanged acts. Under
 * load state 1 it processes at once; under states 0 and 3 it registers an EditTextInitCallback,
 * created once and then reused.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class SpannableWatcher
                                                                   implements
                                                                       TextWatcher {
    public final EditText editText;

    public EditTextInitCallback formatter;

    /**
     * Set true at construction. When false, onTextChanged does nothing.
     */
    public boolean enabled;

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    public SpannableWatcher(EditText editText2) {
        editText = editText2;
        enabled = true;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Does nothing for edit-mode previews, a disabled watcher, a manager that was never
        // created, edits that remove more characters than they insert, and text that is not
        // Spannable.
        if (!editText.isInEditMode() && enabled && CharFilterManager.instance != null && before <= count && (s instanceof Spannable)) {
            int loadState = CharFilterManager.get().getLoadState();
            // Load state 1 processes only the changed range: for example, typing 2 characters at
            // offset 5 processes 5 to 7. States 0 and 3 fall through to registering the callback,
            // and any other state does nothing.
            if (loadState != 0) {
                if (loadState == 1) {
                    CharFilterManager.get().process((Spannable) s, start, start + count);
                    return;
                } else if (loadState != 3) {
                    return;
                }
            }
            CharFilterManager manager = CharFilterManager.get();
            if (formatter == null) {
                formatter = new EditTextInitCallback(editText);
            }
            manager.registerInitCallback(formatter);
        }
    }

    /**
     * Acts only when i is 1 and the field is attached to a window. It processes the whole text
     * (length 0 for a null editable), then restores the selection using whichever ends are
     * non-negative. If both ends are negative, no selection is set.
     */
    public static void restoreSelection(EditText editText, int i) {
        if (i == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable text = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart(text);
            int selectionEnd = Selection.getSelectionEnd(text);
            CharFilterManager manager = CharFilterManager.get();
            int length;
            if (text == null) {
                length = 0;
            } else {
                length = text.length();
            }
            manager.process(text, 0, length);
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(text, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(text, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(text, selectionEnd);
            }
        }
    }
}
