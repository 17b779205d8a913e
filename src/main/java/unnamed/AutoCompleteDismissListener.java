/*
 * When the dropdown closes, marks the owner's popup as touched, stamps the time on the uptime
 * clock and hides the dropdown through setDropdownShown(false).
 */
package unnamed;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

public final class AutoCompleteDismissListener implements AutoCompleteTextView.OnDismissListener {
    public final DropdownIconController owner;

    public AutoCompleteDismissListener(DropdownIconController delegateArg) {
        this.owner = delegateArg;
    }

    @Override
    public final void onDismiss() {
        DropdownIconController delegate = owner;
        delegate.dropdownPopupTouched = true;
        // The uptime clock ignores wall-clock changes, so comparisons with later uptime readings
        // stay valid.
        delegate.lastTouchTimestamp = SystemClock.uptimeMillis();
        delegate.setDropdownShown(false);
    }
}
