package com.belraren.chinesesystem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView subclass that adds support for disabling scrolling on/off.
 *
 */
public class ScrollDisablingScrollView extends ScrollView {
    // If true then disable scrolling.
    public boolean scrollDisabled = false;

    public ScrollDisablingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ScrollDisablingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public ScrollDisablingScrollView(Context context) {
       super(context);
    }
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false keeps drags with the child content. Touches landing on the scroll view
        // itself reach onTouchEvent, which refuses them too.
        if(scrollDisabled)
            return(false);
        return super.onInterceptTouchEvent(event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(scrollDisabled)
            return(false);
        return super.onTouchEvent(event);
    }
}
