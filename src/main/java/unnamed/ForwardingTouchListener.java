/*
 * Watches touches on a view and starts forwarding the gesture to a popup once a drag leaves the
 * view's bounds plus touch slop. While not forwarding, a down event records the pointer and posts
 * two delayed runnables, and an up, a cancel or leaving the bounds removes them. Once
 * onForwardStarted accepts, the view gets a synthetic cancel. Later events are then translated
 * into the popup view's coordinates and passed to it until it declines or the gesture ends.
 * Subclasses supply the popup and decide whether forwarding begins.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class ForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public final View view;
    public boolean forwarding = false;
    /**
     * Reused for both screen-location lookups, so a forwarded event allocates no array.
     */
    public final int[] tempLocation = new int[2];
    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;
    public ForwardingRunnable longPressRunnable;
    /**
     * Set on down and reset to -1 on detach; move events are tracked only for this pointer.
     */
    public int pointerId;
    public ForwardingRunnable disallowInterceptRunnable;

    public abstract Popup getPopup();

    public abstract boolean onForwardStarted();

    public ForwardingTouchListener(View view) {
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        // Midway between the tap and long-press timeouts; for example, 100 ms and 500 ms give 300
        // ms.
        longPressTimeout = (ViewConfiguration.getLongPressTimeout() + tapTimeout) / 2;
    }

    /**
     * Both paths return true, so unless a subclass overrides this, onTouch keeps forwarding only
     * while the popup view accepts events.
     */
    public boolean dismissPopup() {
        Popup popup = getPopup();
        if (popup == null || !popup.isShowing())
            return true;
        popup.dismiss();
        return true;
    }

    public final void cancelCallbacks() {
        if (this.longPressRunnable != null) {
            this.view.removeCallbacks(this.longPressRunnable);
        }
        if (this.disallowInterceptRunnable != null) {
            this.view.removeCallbacks(this.disallowInterceptRunnable);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        this.forwarding = false;
        this.pointerId = -1;
        if (this.disallowInterceptRunnable != null) {
            this.view.removeCallbacks(this.disallowInterceptRunnable);
        }
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean nowForwarding;
        boolean wasForwarding = this.forwarding;
        View view2 = this.view;
        if (wasForwarding) {
            boolean forwarded = false;
            Popup popup = getPopup();
            if (popup != null && popup.isShowing()) {
                PopupView popupView = popup.getPopupView();
                if (popupView != null && popupView.isShown()) {
                    MotionEvent obtainNoHistory = MotionEvent.obtainNoHistory(motionEvent);
                    int[] iArr = this.tempLocation;
                    view2.getLocationOnScreen(iArr);
                    // Converts view-local coordinates to the popup view's by adding the view's
                    // screen position and subtracting the popup's. With the view at (100, 200) and
                    // the popup at (50, 400), a touch at (10, 10) maps to (60, -190).
                    obtainNoHistory.offsetLocation((float) iArr[0], (float) iArr[1]);
                    popupView.getLocationOnScreen(iArr);
                    obtainNoHistory.offsetLocation((float) (-iArr[0]), (float) (-iArr[1]));
                    boolean onForwardTouch = popupView.onForwardTouch(obtainNoHistory, this.pointerId);
                    obtainNoHistory.recycle();
                    int actionMasked = motionEvent.getActionMasked();
                    // Forwarding stops after ACTION_UP (1) or ACTION_CANCEL (3), even if the popup
                    // consumed them.
                    forwarded = onForwardTouch && actionMasked != 1 && actionMasked != 3;
                }
            }
            nowForwarding = forwarded || !dismissPopup();
        } else {
            nowForwarding = false;
            if (view2.isEnabled()) {
                switch (motionEvent.getActionMasked()) {
                    // ACTION_DOWN: remember the first pointer and post the tap-timeout and
                    // long-press-timeout runnables, creating each once and reusing it afterwards.
                    case 0:
                        this.pointerId = motionEvent.getPointerId(0);
                        if (this.disallowInterceptRunnable == null) {
                            this.disallowInterceptRunnable = new ForwardingRunnable(this, (byte) 0);
                        }
                        view2.postDelayed(this.disallowInterceptRunnable, (long) this.tapTimeout);
                        if (this.longPressRunnable == null) {
                            this.longPressRunnable = new ForwardingRunnable(this, (byte) 1);
                        }
                        view2.postDelayed(this.longPressRunnable, (long) this.longPressTimeout);
                        break;
                    case 1:
                        cancelCallbacks();
                        break;
                    case 2:
                        // ACTION_MOVE: only the pointer seen on down is checked; if it is gone,
                        // the move is ignored.
                        int findPointerIndex = motionEvent.findPointerIndex(this.pointerId);
                        if (findPointerIndex >= 0) {
                            float x = motionEvent.getX(findPointerIndex);
                            float y = motionEvent.getY(findPointerIndex);
                            float f = this.touchSlop;
                            // The bounds are the view's width and height grown by touchSlop on
                            // every side. With slop 8 and width 100, an x of -8 stays inside,
                            // while an x of 108 leaves.
                            if (x < (-f) || y < (-f) || x >= ((float) ((view2.getRight() - view2.getLeft()) + f)) || y >= ((float) ((view2.getBottom() - view2.getTop()) + f))) {
                                cancelCallbacks();
                                // Stops ancestors from intercepting the rest of the gesture before
                                // forwarding is offered.
                                view2.getParent().requestDisallowInterceptTouchEvent(true);
                                if (onForwardStarted()) {
                                    nowForwarding = true;
                                }
                            }
                        }
                        break;
                    case 3:
                        cancelCallbacks();
                        break;
                }
            }
            if (nowForwarding) {
                // Send a cancel event so the view stops handling the touch itself.
                long uptimeMillis = SystemClock.uptimeMillis();
                MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                view2.onTouchEvent(obtain);
                obtain.recycle();
            }
        }
        this.forwarding = nowForwarding;
        // The event that ends forwarding still counts as consumed, because wasForwarding is true.
        return nowForwarding || wasForwarding;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }
}
