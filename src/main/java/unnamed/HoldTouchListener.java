package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.belraren.chinesesystem.HoldRepeatImageButton;

/**
 * Kind 0: a HoldRepeatImageButton's touches. Held past holdDelay, the button's repeatTask starts clicking
 * (TaskRunnable2 kind 12 reposts itself); lifting or cancelling stops it. The button's own click handling goes on.
 */
public final class HoldTouchListener implements View.OnTouchListener {
    public final HoldRepeatImageButton button;
    public final byte kind;

    public HoldTouchListener(HoldRepeatImageButton button, byte kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                button.removeCallbacks(button.repeatTask);
                button.postDelayed(button.repeatTask, button.holdDelay);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                button.removeCallbacks(button.repeatTask);
                break;
        }
        return false;
    }
}
