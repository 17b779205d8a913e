package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stands in for ViewPagerIndicator's horizontal CirclePageIndicator (the library is not served): one dot per
 * page in a row, the current page's dot filled. The app's ScreenshotFragment sets the followed pager into
 * field g and registers this as the pager's page change listener.
 */
public class HorizontalCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ViewPager g;
    private int current = -1;

    public HorizontalCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = g == null || g.getAdapter() == null ? 0 : g.getAdapter().getCount();
        if (count < 2) {
            return;
        }
        int selected = current < 0 ? g.getCurrentItem() : current;
        float radius = Math.min(getHeight(), getWidth() / (count * 3f)) / 2f;
        float y = getHeight() / 2f;
        float left = (getWidth() - radius * 3f * count) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == selected ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(0xFF808080);
            canvas.drawCircle(left + radius * 3f * i + radius * 1.5f, y, radius * 0.8f, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
