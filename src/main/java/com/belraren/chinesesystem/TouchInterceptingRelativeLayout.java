/*
 * RelativeLayout that hands off its touch handling: the interceptor callback decides interception,
 * and events that reach the layout itself are forwarded to touchTarget. If either field is null,
 * that step returns false and the touch counts as unhandled.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.OcrHostCallbacks;

public class TouchInterceptingRelativeLayout extends RelativeLayout {

    public View touchTarget;
    public OcrHostCallbacks interceptor;

    public TouchInterceptingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return interceptor != null && interceptor.interceptTouch(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // When the target's dispatch returns true for a touch-down, later events of that gesture
        // keep coming to this layout.
        return touchTarget != null && touchTarget.dispatchTouchEvent(event);
    }
}
