package unnamed;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.belraren.chinesesystem.ScreenReaderServiceShared;

/**
 * Touches of the screen reader's floating button. A drag further than the threshold (a squared distance) moves the
 * button (unless its position is locked) and saves where it was dropped; a tap runs what the tapped icon stands for:
 * the screen reader (layers icon) or screen OCR (cast icon; the button hides so it is not in the screenshot). A tap
 * that ends a long press (the button's menu) runs nothing.
 */
public final class ButtonTouchListener implements View.OnTouchListener {
    public final ScreenReaderServiceShared service;
    public final int touchThreshold;

    public ButtonTouchListener(ScreenReaderServiceShared service, int touchThreshold) {
        this.service = service;
        this.touchThreshold = touchThreshold;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ScreenReaderServiceShared service = this.service;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
                service.touchOffset = new Point((int) event.getRawX() - lp.x, (int) event.getRawY() - lp.y);
                service.dragStartPoint = new Point((int) event.getRawX(), (int) event.getRawY());
                service.spareFlag = false;
                service.cutoutPending = false;
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (service.dragStartPoint == null || service.positionLocked) {
                    return false;
                }
                if (!service.spareFlag) {
                    int dx = (int) event.getRawX() - service.dragStartPoint.x;
                    int dy = (int) event.getRawY() - service.dragStartPoint.y;
                    if (dx * dx + dy * dy < touchThreshold) {
                        return false;
                    }
                    service.spareFlag = true;
                    view.cancelLongPress();
                }
                service.moveFloatingButton(event, false);
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (service.spareFlag) {
                    service.moveFloatingButton(event, true);
                    service.spareFlag = false;
                    return true;
                }
                if (service.cutoutPending) {
                    return false;
                }
                view.cancelLongPress();
                boolean ocr = service.castIcon != null && service.castIcon.getParent() == view
                        && (service.layersIcon == null || service.layersIcon.getParent() != view || event.getY() >= view.getHeight() / 2);
                if (ocr) {
                    view.setVisibility(View.GONE);
                    service.mainHandler.post(new DeferredAction(service, (byte) 7));
                } else {
                    service.requestCapture(-1, false);
                }
                return true;
            }
            default:
                return false;
        }
    }
}
