/*
 * Draws a horizontal strip of hues and turns each touch into a colour. onTouchEvent maps the
 * touch's x to a hue and its y to a brightness. setColor then stores the colour and redraws, and
 * when told to, passes the colour to a ColorPickerDialog.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorPickerDialog;

/**
 * A hue strip: touching it picks a fully saturated colour of that hue (lighter toward the bottom
 * half) and hands it to the dialog it belongs to (colorListener).
 */
public class ColorPickerView extends View {
    public final float edgePadding;
    public Object colorListener;
    public int color = Color.RED;
    public final Paint paint = new Paint();

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inset is 8 dp, for example 16 px at density 2; both the gradient and the
        // touch-to-hue mapping use it.
        edgePadding = 8 * context.getResources().getDisplayMetrics().density;
    }

    public final void setColor(int color, boolean notify) {
        this.color = color;
        invalidate();
        // Only a ColorPickerDialog is told of the colour; any other object in colorListener is
        // ignored.
        if (notify && colorListener instanceof ColorPickerDialog) {
            ((ColorPickerDialog) colorListener).setColor(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] hues = new int[7];
        // Seven stops at 0, 60 … 360 degrees; the last repeats red, so the strip ends on the hue
        // it starts with.
        for (int i = 0; i < 7; i++) hues[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
        paint.setShader(new LinearGradient(edgePadding, 0, getWidth() - edgePadding, 0, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(edgePadding, edgePadding, getWidth() - edgePadding, getHeight() - edgePadding, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Held to at least 1 so the division below never divides by zero.
        float width = Math.max(1f, getWidth() - 2 * edgePadding);
        // Example: with an inset of 16 and a width of 400, the span is 368, so x = 200 gives
        // 184/368 × 360 = 180. Touches past either edge clamp to 0 or 359.9.
        float hue = Math.max(0f, Math.min(359.9f, (event.getX() - edgePadding) / width * 360f));
        float value = event.getY() < getHeight() / 2f ? 0.75f : 1f;
        setColor(Color.HSVToColor(new float[] { hue, 1f, value }), true);
        // Consuming every event keeps the gesture here, so dragging keeps picking colours.
        return true;
    }
}
