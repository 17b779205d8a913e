/*
 * Draws one grey dot per page in a single column, filling the current page's dot, and passes each
 * page event to the listener set with setOnPageChangeListener.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belraren.chinesesystem.VerticalViewPager;

/**
 * Stands in for ViewPagerIndicator's CirclePageIndicator in the vertical form the app uses beside
 * its stroke-order pager (the library is not served): one dot per page in a column, the current
 * page's dot filled; page changes are passed on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VerticalViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int current;

    /**
     * The attributes only reach View, so no styling attributes apply here, unlike the library,
     * which reads its colours and radius from them.
     */
    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalViewPager getViewPager() {
        return pager;
    }

    public void setViewPager(VerticalViewPager view) {
        if (pager == view) {
            return;
        }
        if (pager != null) {
            pager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager = view;
        pager.setOnPageChangeListener(this);
        current = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        if (count < 2) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight() / (count * 3f)) / 2f;
        float x = getWidth() / 2f;
        for (int i = 0; i < count; i++) {
            float y = radius * 3f * i + radius * 1.5f;
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(0xFF808080);
            canvas.drawCircle(x, y, radius * 0.8f, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) listener.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
