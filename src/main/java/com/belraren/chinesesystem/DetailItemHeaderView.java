package com.belraren.chinesesystem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The header row above one dictionary's definition in the entry details; a line above it separates it from the one before. */
public class DetailItemHeaderView extends LinearLayout {
    private final Paint dividerPaint = new Paint();
    private boolean dividerVisible;

    public DetailItemHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        dividerPaint.setColor(0xFFCCCCCC);
    }

    public void setDividerVisible(boolean visible) {
        if (visible != dividerVisible) {
            dividerVisible = visible;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividerVisible) {
            canvas.drawRect(0, 0, getWidth(), Math.max(1, BelrarenDroid.density), dividerPaint);
        }
    }
}
