/*
 * A Runnable that, when run, casts the overlay's context to ScreenReaderServiceShared and asks it
 * to dismiss the demo overlay.
 */
package unnamed;

import com.belraren.chinesesystem.ScreenReaderServiceShared;

public final class ScreenReaderRunnable implements Runnable {
    public final byte action;
    public final ScreenReaderOverlay view;

    public ScreenReaderRunnable(ScreenReaderOverlay layout, byte position) {
        this.action = position;
        this.view = layout;
    }

    @Override
    public final void run() {
        byte act = action;
        ScreenReaderOverlay host = view;

        // Every action value takes the same path. The cast throws ClassCastException if the
        // overlay's context is not a ScreenReaderServiceShared.
        switch (act) {
            case 0:
                ((ScreenReaderServiceShared) host.getContext()).dismissDemoOverlay();
                break;
            default:
                ((ScreenReaderServiceShared) host.getContext()).dismissDemoOverlay();
                break;
        }
    }
}
