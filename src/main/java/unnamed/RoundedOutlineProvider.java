/*
 * Gives a MotionButton a rounded-rectangle outline over its full size, with the corner radius
 * chosen by type.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionButton;

public final class RoundedOutlineProvider extends ViewOutlineProvider {

    public final MotionButton button;

    public final byte type;

    public RoundedOutlineProvider(MotionButton button, byte type) {
        this.type = type;
        this.button = button;
    }

    public final void getOutline(View view, Outline outline) {
        byte type = this.type;
        MotionButton button = this.button;
        switch (type) {
            case 0:
                int width = button.getWidth();
                int height = button.getHeight();
                // The radius scales with the shorter side: width 200, height 80 and g of 1 give
                // 40, half the height.
                outline.setRoundRect(0, 0, width, height, ((float) Math.min(width, height)) * button.g / 2.0f);
                return;
            default:
                // Every type other than 0 uses the fixed radius h.
                outline.setRoundRect(0, 0, button.getWidth(), button.getHeight(), button.h);
                return;
        }
    }
}
