/*
 * A LinearLayout whose only override, onLayout, passes every argument straight to the base class,
 * so it lays out exactly as LinearLayout does; its first parameter is the base class's
 * layout-changed flag.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout subclass whose layout pass simply defers to the superclass.
 *
 */
public class ResizeReportingLinearLayout extends LinearLayout {
    public ResizeReportingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ResizeReportingLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public final void onLayout(boolean changeToTranslucent, int left, int top, int right, int bottom) {
        super.onLayout(changeToTranslucent, left, top, right, bottom);
    }
}
