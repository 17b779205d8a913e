package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** Kind 2: a tap on the screen reader overlay outside its text closes the popup dictionary, if one is open. */
public final class OverlayTouchListener implements View.OnTouchListener {
    public final ScreenReaderOverlay overlay;
    public final byte kind;

    public OverlayTouchListener(ScreenReaderOverlay overlay, byte kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && overlay.popup != null) {
            overlay.dismissPopup();
        }
        return true;
    }
}
