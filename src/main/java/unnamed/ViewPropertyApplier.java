/*
 * Sets one accessibility-related view property chosen by type. Type 1 is text set through
 * ViewApi28 and type 2 is text set through ViewApi30; type 0 and any other type are booleans set
 * through ViewApi28.setFlag or setOtherFlag. At or above minSdk the platform setter is called and
 * the method returns. Below minSdk the value is kept in a view tag. The stored tag is compared
 * with the new value, and only when they differ is a compat accessibility delegate installed, the
 * tag updated and ViewTagStore notified with setterIndex.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public final class ViewPropertyApplier {
    public final byte type;
    public final int tagKey;
    public final Class valueType;
    public final byte setterIndex;
    public final byte minSdk;

    public ViewPropertyApplier(int tagKey, Class valueType, int setterIndex, int minSdk, byte type) {
        super();
        this.type = type;
        this.tagKey = tagKey;
        this.valueType = valueType;
        this.setterIndex = (byte)setterIndex;
        this.minSdk = (byte)minSdk;
    }

    public final void applyIfChanged(View view, Object value) {
        int sdkInt = Build.VERSION.SDK_INT;
        byte minSdk = this.minSdk;
        boolean shouldApply = true;
        byte type = this.type;
        // Example: with minSdk 28, API 30 calls the platform setter and returns, while API 26
        // falls through to the tag path.
        if (sdkInt >= minSdk) {

                switch ((type << 8) >> 8) {
                    default: {
                        break;
                    }
                    case 0: {
                        ViewApi28.setFlag(
                                view,
                                (Boolean) value
                        );
                        return;
                    }
                    case 2: {
                        ViewApi30.setText(
                                view,
                                (CharSequence) value
                        );
                        return;
                    }
                    case 1: {
                        ViewApi28.setText(
                                view,
                                (CharSequence) value
                        );
                        return;
                    }
                }

                ViewApi28.setOtherFlag(
                        view,
                        (Boolean) value
                );
                return;

        }
        Object currentValue;
        if (Build.VERSION.SDK_INT >= minSdk) {

                switch ((type << 8) >> 8) {
                    default: {
                        currentValue = ViewApi28.getOtherFlag(view);
                        break;
                    }
                    case 0: {
                        currentValue = ViewApi28.getFlag(view);
                        break;
                    }
                    case 2: {
                        currentValue = ViewApi30.getText(view);
                        break;
                    }
                    case 1: {
                        currentValue = ViewApi28.getText(view);
                        break;
                    }
                }
        }
        else {
            // A missing tag, or one that isn't an instance of valueType, counts as null. For
            // example, a stored Integer against a Boolean valueType reads as absent.
            currentValue = view.getTag(this.tagKey);
            if (!this.valueType.isInstance(currentValue)) {
                currentValue = null;
            }
        }
        boolean areEqual = false;

            switch ((type << 8) >> 8) {
                case 1:
                case 2: {
                    // TextUtils.equals compares content and treats two nulls as equal; shouldApply
                    // is its negation.
                    shouldApply = (TextUtils.equals((CharSequence)currentValue, (CharSequence)value) ^ true);
                    break;
                }
                default: {
                    // a missing boolean counts as false
                    final Boolean booleanObject = (Boolean)currentValue;
                    final Boolean booleanObject2 = (Boolean)value;
                    boolean areEqual2 = areEqual;
                    // Example: a stored null and a new FALSE compare equal, so nothing is applied.
                    // A stored null and a new TRUE differ, so the tag is written.
                    if ((booleanObject != null && booleanObject.booleanValue()) == (booleanObject2 != null && booleanObject2.booleanValue())) {
                        areEqual2 = true;
                    }
                    shouldApply = true ^ areEqual2;
                    break;
                }
            }

        if (shouldApply) {
            // An existing delegate that already wraps a compat delegate is reused, a plain
            // platform delegate is wrapped, and a fresh compat delegate is created when there is
            // none.
            final View.AccessibilityDelegate delegate = ViewTagStore.getAccessibilityDelegate(view);
            AccessibilityDelegateCompat accessibilityDelegateCompat = null;
            if (delegate != null) {
                if (delegate instanceof DelegateAdapter) {
                    accessibilityDelegateCompat = ((DelegateAdapter)delegate).compat;
                }
                else {
                    accessibilityDelegateCompat = new AccessibilityDelegateCompat(delegate);
                }
            }
            if (accessibilityDelegateCompat == null) {
                accessibilityDelegateCompat = new AccessibilityDelegateCompat();
            }
            ViewTagStore.setAccessibilityDelegate(view, accessibilityDelegateCompat);
            // The tag is written before the notification, and the next call compares against this
            // stored value.
            view.setTag(this.tagKey, value);
            ViewTagStore.notifyAccessibilityChanged(view, this.setterIndex);
        }
    }
}
