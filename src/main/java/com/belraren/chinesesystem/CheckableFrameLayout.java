/*
 * Makes a frame layout a checkable item whose checked flag reaches both its own drawable state and
 * its background's. setChecked stores the flag, edits the background's state array directly, then
 * calls refreshDrawableState, which leads back into onCreateDrawableState. There the view's own
 * state gets state_checked appended. Only the background present at construction is edited.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable {

	public CheckableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        mBackground = getBackground();
        if (mBackground != null)
            mBackground.setState(EMPTY_STATE_SET);
	}
	
    @Override
    public final boolean isChecked() {
        return mIsChecked;
    }
    
    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so state_checked fits without growing the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (mIsChecked) { int i;
        	// Walks back past trailing zero slots; after the i++ below, i is the first free slot,
        	// e.g. {A, B, 0} gives i = 2.
        	for (i = drawableState.length - 1; i >= 0 && drawableState[i] == 0; i--) ;
            i++;
            System.arraycopy(CHECKED_STATE_SET, 0, drawableState, i, CHECKED_STATE_SET.length);
        }
        return drawableState;
    }

    @Override
    public final void setChecked(boolean checked) {
        mIsChecked = checked;
        if (mBackground != null) {
            int[] selectorState = mBackground.getState();
            // One slot longer than the old state, so state_checked can be appended even if every
            // old slot was filled.
            int[] newState = new int[selectorState.length + 1];
            boolean seen = false;
            int insert = 0;
            int remove;
            
            for (remove = 0; remove < selectorState.length; remove++) {
            	if (selectorState[remove] == 0)
            		break;
            	if (selectorState[remove] != android.R.attr.state_checked) {
            		newState[insert++] = selectorState[remove];
            	} else if (mIsChecked) {
            		newState[insert++] = android.R.attr.state_checked;
            		seen = true;
            	}
            }
            if (mIsChecked && !seen)
            	newState[insert++] = android.R.attr.state_checked;
            for (; insert < newState.length; insert++)
            	newState[insert] = 0;
            mBackground.setState(newState);
        }
        // Rebuilds the view's own state (and the foreground's) through onCreateDrawableState.
        refreshDrawableState();
    }

    @Override
    public final void toggle() {
        setChecked(!mIsChecked);
    }

    public final Drawable mBackground;
    public boolean mIsChecked = false;

    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

}
