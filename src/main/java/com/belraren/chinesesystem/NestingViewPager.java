package com.belraren.chinesesystem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

// a ViewPager that leaves a horizontal swipe to a nested ViewPager (found by id)
// as long as that pager can still scroll in the swipe's direction
public class NestingViewPager extends ViewPager {

	public boolean useOffset = false;
	
	public NestingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final boolean onInterceptTouchEvent (MotionEvent event) {
		
		boolean intercept = true;
		
		int action = event.getActionMasked();
		
		if (action == MotionEvent.ACTION_DOWN) {
			// useOffset selects the id one below.
			int id = getCurrentItem() + 26031;
			
			if (useOffset) id--;
			
			View v = findViewById(id);
			
			int width = getWidth() / 2;
			
			float x = event.getX();
			
			// A touch on the left half checks whether the nested pager can scroll left, and on the
			// right half whether it can scroll right.
			int direction = x < width ? -1 : 1;
			
			if (v instanceof ViewPager) {
				
				if (v != null && v.canScrollHorizontally(direction)) {
					
					intercept = false;
					
				}
				
				
			}
			
		}
		
		
		// Only a DOWN can skip interception. Every other action defers to ViewPager.
		return intercept && super.onInterceptTouchEvent(event);
		
	}
	
}
