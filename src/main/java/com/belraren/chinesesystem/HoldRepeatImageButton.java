/*
 * Image button whose hold-to-repeat behaviour comes from a HoldTouchListener attached in both
 * constructors, together with a repeat task built from this button and two fixed timing values.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import unnamed.HoldTouchListener;
import unnamed.TaskRunnable2;

// Repeats the button's action while it is held.
public class HoldRepeatImageButton extends ImageButton {
    public final short holdDelay = 500;
    public final byte repeatInterval = 100;
    public final TaskRunnable2 repeatTask = new TaskRunnable2(this, (byte)12);

    public HoldRepeatImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors attach the same listener, so the behaviour doesn't depend on which one
        // inflates the view.
        this.setOnTouchListener(new HoldTouchListener(this, (byte)0));
    }

    public HoldRepeatImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnTouchListener(new HoldTouchListener(this, (byte)0));
    }

}
