package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** Touch listener of a seek bar, by kind: 1 the document reader's. The bar keeps its drag (no parent steals it). */
public final class SeekBarTouchListener implements View.OnTouchListener {
    public final byte kind;

    public SeekBarTouchListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 1:
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            default:
                return false;
        }
    }
}
