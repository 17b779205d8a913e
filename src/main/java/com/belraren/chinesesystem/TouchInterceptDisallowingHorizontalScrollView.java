/*
 * HorizontalScrollView that, on each touch-down it handles itself, asks its parent chain not to
 * intercept the rest of that gesture.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class TouchInterceptDisallowingHorizontalScrollView extends HorizontalScrollView {
    public TouchInterceptDisallowingHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchInterceptDisallowingHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // The base handling runs first and its result is returned unchanged; ViewGroup clears the
        // request when the next gesture begins.
        boolean result = super.onTouchEvent(motionEvent);
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return result;
    }
}
