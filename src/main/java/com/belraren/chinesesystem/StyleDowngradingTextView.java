/*
 * Every override wraps one TextView step in a catch for IndexOutOfBoundsException. On failure it
 * replaces the text with its plain toString form and runs the step once more. The retry has no
 * catch, so an exception thrown by the plain text still propagates. The downgrade lasts: spans and
 * styles stay gone until new text is set.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that falls back to the plain-text form of its content when laying out
 * or drawing the styled text throws an IndexOutOfBoundsException.
 */
public class StyleDowngradingTextView extends TextView {
    public StyleDowngradingTextView(Context context) {
        super(context);
    }

    public StyleDowngradingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StyleDowngradingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (IndexOutOfBoundsException unused) {
            // The retry draws the plain string, not the original spanned text.
            super.setText(getText().toString());
            super.onDraw(canvas);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException unused) {
            super.setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        try {
            super.setText(text, type);
        } catch (IndexOutOfBoundsException unused) {
            // The requested buffer type is kept when the plain string replaces the text.
            super.setText(text.toString(), type);
        }
    }

    @Override
    public final void setGravity(int gravity) {
        try {
            super.setGravity(gravity);
        } catch (IndexOutOfBoundsException unused) {
            // Same fallback as drawing: the text is downgraded first, then the gravity change is
            // tried again.
            super.setText(getText().toString());
            super.setGravity(gravity);
        }
    }
}
