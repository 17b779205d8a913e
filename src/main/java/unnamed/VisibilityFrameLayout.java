/*
 * A FrameLayout that is shown only while enabledState is true and it is either expanded or not
 * collapsible; otherwise it is GONE and takes no layout space.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class VisibilityFrameLayout extends FrameLayout implements StatefulView {
	/**
	 * Writing these fields directly does not update the view until refreshVisibility runs, as it
	 * does from setExpanded and onBindState.
	 */
	public boolean expanded;
	public boolean collapsible;
	public boolean enabledState;
	
	public VisibilityFrameLayout(Context context) {
		super(context);
	}
	
	public final void refreshVisibility() {
		boolean visible;
		// For example, enabled and collapsible but not expanded gives GONE, while enabled and not
		// collapsible stays visible whatever expanded holds.
		if (enabledState && (expanded || !collapsible)) {
			visible = true;
		} else {
			visible = false;
		}
		
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public final void onBindState(ViewState state) {
		refreshVisibility();
	}
	
	@Override
	public final ViewState getPendingState() {
		return null;
	}
	
	@Override
	public final void setExpanded(boolean newState) {
		expanded = newState;
		refreshVisibility();
	}
	
	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public final void setEnabled(boolean newState) {
	}
}
