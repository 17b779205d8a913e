/*
 * Insets implementation for API 29 that reads gesture and tappable-element insets from the
 * platform WindowInsets. Each converted value is cached on first request; the three caches start
 * null, fill independently, and nothing here clears them. inset() wraps the platform's result with
 * no container, and setStableInsets ignores its argument.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImplApi29 extends WindowInsetsImplBase {
    public InsetsValue systemGestureInsetsCache = null;
    public InsetsValue mandatorySystemGestureInsetsCache = null;
    public InsetsValue tappableElementInsetsCache = null;

    public WindowInsetsImplApi29(WindowInsetsWrapper container, WindowInsets insets) {
        super(container, insets);
    }

    @Override
    public InsetsValue getMandatorySystemGestureInsets() {
        InsetsValue mandatory = this.mandatorySystemGestureInsetsCache;
        // A null cache means the value has not been computed yet. The platform value is converted
        // once per instance, as long as fromPlatform returns non-null.
        if (mandatory == null) {
            mandatory = InsetsValue.fromPlatform(platformInsets.getMandatorySystemGestureInsets());
            this.mandatorySystemGestureInsetsCache = mandatory;
        }
        return mandatory;
    }

    @Override
    public InsetsValue getSystemGestureInsets() {
        InsetsValue systemGesture = this.systemGestureInsetsCache;
        if (systemGesture == null) {
            systemGesture = InsetsValue.fromPlatform(platformInsets.getSystemGestureInsets());
            this.systemGestureInsetsCache = systemGesture;
        }
        return systemGesture;
    }

    @Override
    public InsetsValue getTappableElementInsets() {
        InsetsValue tappable = this.tappableElementInsetsCache;
        if (tappable == null) {
            tappable = InsetsValue.fromPlatform(platformInsets.getTappableElementInsets());
            this.tappableElementInsetsCache = tappable;
        }
        return tappable;
    }

    @Override
    public WindowInsetsWrapper inset(int left, int top, int right, int bottom) {
        // Each call wraps a fresh platform insets object, so the caches of this instance are not
        // carried over.
        return WindowInsetsWrapper.wrap(null, platformInsets.inset(left, top, right, bottom));
    }

    @Override
    public void setStableInsets(InsetsValue insets) {
    }
}
