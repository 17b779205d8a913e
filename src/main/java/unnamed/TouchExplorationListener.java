package unnamed;

import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

// Touch exploration listener: when the delegate's text view is not editable, its icon view
// is hidden from accessibility while touch exploration is on and shown again when it is off.
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {

    public final DropdownIconDelegate owner;

    public TouchExplorationListener(final DropdownIconDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onTouchExplorationStateChanged(final boolean enabled) {
        final DropdownIconDelegate delegate = this.owner;
        final TextView textView = delegate.autoCompleteTextView;
        if (textView != null && textView.getInputType() == 0) { // 0 = TYPE_NULL (not editable)
            delegate.iconView.setImportantForAccessibility(
                    enabled
                        ? 2  // IMPORTANT_FOR_ACCESSIBILITY_NO
                        : 1  // IMPORTANT_FOR_ACCESSIBILITY_YES
            );
        }
    }
}
