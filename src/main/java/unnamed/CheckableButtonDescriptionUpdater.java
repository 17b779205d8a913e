/*
 * Listener that reapplies a checkable icon button's current content description through
 * IconButtonUtils, choosing the button by a kind code fixed at construction: 0 selects the
 * holder's primary button and any other value its secondary button.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class CheckableButtonDescriptionUpdater implements DescriptionUpdateListener {

    public final byte kind;
    public final TextInputDelegate holder;


    public CheckableButtonDescriptionUpdater(TextInputDelegate holder, byte kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void updateContentDescription() {
        // The button is read from the holder on every call, so whichever button the holder has now
        // is the one updated.
        byte kind = this.kind;
        TextInputDelegate holder = this.holder;
        switch (kind) {
            case 0: {
                CheckableImageButton button = holder.primaryButton;
                IconButtonUtils.applyContentDescription(button, button.getContentDescription());
                return;
            }
            default: {
                CheckableImageButton button2 = holder.secondaryButton;
                IconButtonUtils.applyContentDescription(button2, button2.getContentDescription());
            }
        }
    }
}
