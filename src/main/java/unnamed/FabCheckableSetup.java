/*
 * FadeView variant whose start hook, in mode 0, removes the end icon's long-click listener and
 * refreshes its clickable state.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class FabCheckableSetup extends FadeView {
    public final byte mode;

    public FabCheckableSetup(TextInputDelegate delegate, byte mode) {
        super(delegate);
        this.mode = mode;
    }

    @Override
    public void onStart() {
        // Only mode 0 has start behavior; case 0 falls through into an empty default.
        switch (mode) {
            case 0:
                CheckableImageButton button = endLayout.endIconView;
                button.setOnLongClickListener(null);
                IconViewUtils.updateClickable(button);
            default:
        }
    }
}
