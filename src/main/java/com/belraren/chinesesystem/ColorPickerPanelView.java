/*
 * Shows one colour as a swatch. setColor stores the colour and asks for a redraw, and onDraw
 * paints it inside a grey frame.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** A swatch showing one colour, with a thin grey border. */
public class ColorPickerPanelView extends View {
    public int color = Color.BLACK;

    public ColorPickerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the whole view grey, then clips 2 pixels in on each side and fills the clip with
        // the colour, so a 2-pixel frame is left; for example, a 100×40 view gets a colour area
        // from (2,2) to (98,38).
        canvas.drawColor(0xFF888888);
        canvas.save();
        canvas.clipRect(2, 2, getWidth() - 2, getHeight() - 2);
        canvas.drawColor(color);
        canvas.restore();
    }
}
