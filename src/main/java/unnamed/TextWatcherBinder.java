/*
 * Moves the host's text watcher from its current EditText to the one the given TextInputLayout now
 * holds in field g. It also clears the delegate's focus listener from the old EditText, then
 * attaches the new EditText to the delegate and reapplies it.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public final class TextWatcherBinder {

    public final TextInputDelegate host;

    public TextWatcherBinder(TextInputDelegate host) {
        this.host = host;
    }

    public final void bindLayout(TextInputLayout textInputLayout) {
        TextWatcherAdapter textWatcher = host.textWatcher;
        // Nothing happens when the layout still holds the same EditText, so repeated calls do not
        // register the watcher twice.
        if (host.editText != textInputLayout.g) {
            if (host.editText != null) {
                host.editText.removeTextChangedListener(textWatcher);

                // The focus listener is cleared only while it is still the delegate's own, which
                // leaves a listener set elsewhere in place.
                if (host.editText.getOnFocusChangeListener() == host.delegate().focusChangeListener()) {
                    host.editText.setOnFocusChangeListener(null);
                }
            }

            host.editText = textInputLayout.g;
            // A null new EditText gets no watcher, but the delegate is still told about it and
            // reapplied.
            if (host.editText != null) {
                host.editText.addTextChangedListener(textWatcher);
            }

            host.delegate().attachEditText(host.editText);
            host.applyDelegate(host.delegate());
        }
    }
}
