/*
 * Installs, at construction, an outline provider of kind 2 on the given frame layout, tied to this
 * delegate.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

public final class OutlineProviderView
extends OutlineDelegate {
    public OutlineProviderView(FrameLayout frameLayout) {
        this.applyOutlineProvider(frameLayout);
    }

    private void applyOutlineProvider(View view) {
        view.setOutlineProvider(new SwitchingOutlineProvider(this, (byte)2));
    }
}
