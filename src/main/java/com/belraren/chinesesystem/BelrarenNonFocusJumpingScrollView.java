/*
 * Scroll view that ignores focus-driven scrolling. onRequestFocusInDescendants reports success
 * without passing focus on, and requestChildFocus skips the superclass, so a child gaining focus
 * never makes the view scroll to it.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BelrarenNonFocusJumpingScrollView extends ScrollReportingScrollView {

	public BelrarenNonFocusJumpingScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public BelrarenNonFocusJumpingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean onRequestFocusInDescendants(int direction,
			Rect previouslyFocusedRect) {
		return true;
	}
	
	@Override
	public final void requestChildFocus(View child, View focused) {
	}

}
