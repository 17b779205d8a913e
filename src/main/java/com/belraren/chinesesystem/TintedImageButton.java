/*
 * ImageButton that reads two tints from XML when it is built. A custom color state list tints the
 * image, and the platform tint attribute is applied once to the background. The image tint follows
 * the button's state: drawableStateChanged picks the list's color for the current state each time
 * that state changes, and setTintList replaces the list and applies it at once.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import unnamed.StyleableAttrs;

public class TintedImageButton extends ImageButton {
    public ColorStateList tintList;
    public int tintColor;

    public TintedImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTint(context, attrs, defStyle);
    }

    public TintedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTint(context, attrs, 0);
    }

    public final void applyTint(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.tintedImageButton, defStyle, 0);
        // Index 0 is the first attribute of the styleable array; the value is null when the XML
        // sets none.
        tintList = array.getColorStateList(0);
        array.recycle();

        TypedArray tintArr = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.tint}, defStyle, 0);
        // Opaque white is the default, so an existing background is filtered even when no tint
        // attribute is given.
        tintColor = tintArr.getColor(0, 0xFFFFFFFF);
        tintArr.recycle();

        Drawable drawable = getBackground();
        if (drawable != null) {
            drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
        setBackgroundDrawable(drawable);
    }

    public final void setTintList(ColorStateList colors) {
        tintList = colors;
        // Unlike drawableStateChanged, this applies the color even when the list is not stateful;
        // colors must not be null.
        super.setColorFilter(tintList.getColorForState(getDrawableState(), 0), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        if (tintList != null && tintList.isStateful()) {
            // Color 0, fully transparent, is used when the list has no entry for the current
            // state.
            super.setColorFilter(tintList.getColorForState(getDrawableState(), 0), PorterDuff.Mode.SRC_IN);
        }
    }

}
