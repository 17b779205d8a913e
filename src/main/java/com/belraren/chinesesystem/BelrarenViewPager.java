/*
 * Lets paging be switched off and keeps touch handling from crashing. When swipeEnabled is false,
 * or when the base ViewPager throws IllegalArgumentException, each hook returns false and the
 * event counts as unhandled.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager subclass that adds support for disabling swiping on/off.
 *
 */
public class BelrarenViewPager extends ViewPager {
    public boolean swipeEnabled = true;

    public BelrarenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            // Catch internal IllegalArgumentExceptions to prevent crashing.
            try {
                return super.onInterceptTouchEvent(event);
            } catch(IllegalArgumentException ex) {
            }
        }
        // Reached both when swiping is off and after a swallowed exception, so a failed gesture
        // looks to the parent the same as a disabled one.
        return(false);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            // Catch internal IllegalArgumentExceptions to prevent crashing.
            try {
                return super.onTouchEvent(event);
            } catch(IllegalArgumentException ex) {
            }
        }
        return(false);
    }
}
