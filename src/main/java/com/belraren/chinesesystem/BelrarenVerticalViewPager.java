/*
 * Lets paging be switched off: while swipeEnabled is false, both touch hooks return false without
 * calling the VerticalViewPager base, so it neither steals drags from children nor consumes
 * touches itself.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * VerticalViewPager subclass that adds support for disabling swiping on/off.
 *
 */
public class BelrarenVerticalViewPager extends VerticalViewPager {
    public boolean swipeEnabled = true;

    public BelrarenVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeEnabled)
            return super.onInterceptTouchEvent(event);
        return(false);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled)
            return super.onTouchEvent(event);
        return(false);
    }
}
