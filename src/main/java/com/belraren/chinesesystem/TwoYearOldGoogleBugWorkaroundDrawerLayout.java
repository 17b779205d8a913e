/*
 * DrawerLayout that remembers the last disallow-intercept request. For a multi-touch event it
 * re-allows interception for one dispatch and then restores the request. Other events dispatch
 * normally, and an IllegalStateException during dispatch is reported as an unhandled event.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public class TwoYearOldGoogleBugWorkaroundDrawerLayout extends DrawerLayout {
    public boolean disallowInterceptFlag = false;

    public TwoYearOldGoogleBugWorkaroundDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TwoYearOldGoogleBugWorkaroundDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The flag is recorded before passing the request on, so dispatchTouchEvent knows whether
        // a child has blocked interception.
        disallowInterceptFlag = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Multi-touch events are dispatched with interception temporarily allowed
        if (ev.getPointerCount() > 1 && disallowInterceptFlag) {
            // The temporary calls go through this override, so the flag is true again once the
            // dispatch finishes.
            requestDisallowInterceptTouchEvent(false);
            boolean res = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return res;
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
