/*
 * Makes a linear layout a checkable item whose checked flag reaches both its own drawable state
 * and its background's. setChecked stores the flag, rewrites the background's state array, then
 * calls refreshDrawableState, which leads back into onCreateDrawableState. There state_checked is
 * appended after the last used slot. Replacing the background through setBackgroundDrawable makes
 * setChecked edit the new drawable.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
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
        // Requests one spare slot for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (mIsChecked) { int i;
        	// Finds the last non-zero entry, so the slot after it takes state_checked, e.g. {A, 0}
        	// writes at index 1.
        	for (i = drawableState.length - 1; i >= 0 && drawableState[i] == 0; i--) ;
            i++;
            System.arraycopy(CHECKED_STATE_SET, 0, drawableState, i, CHECKED_STATE_SET.length);
        }
        return drawableState;
    }
    
    @Override
    @SuppressWarnings("deprecation")
	public final void setBackgroundDrawable (Drawable d) {
    	super.setBackgroundDrawable (d);
        // Re-reads the background and clears its state, so the new drawable starts unchecked.
        mBackground = getBackground();
        if (mBackground != null)
            mBackground.setState(EMPTY_STATE_SET);
    }
    
    @Override
    public final void setChecked(boolean checked) {
        mIsChecked = checked;
        if (mBackground != null) {
            int[] selectorState = mBackground.getState();
            int[] newState = new int[selectorState.length + 1];
            boolean seen = false;
            int insert = 0;
            int remove;
            
            for (remove = 0; remove < selectorState.length; remove++) {
            	if (selectorState[remove] == 0)
            		break;
            	// Copies every state except state_checked, which is kept only when checking; the
            	// loop stops at the first zero slot.
            	if (selectorState[remove] != android.R.attr.state_checked) {
            		newState[insert++] = selectorState[remove];
            	} else if (mIsChecked) {
            		newState[insert++] = android.R.attr.state_checked;
            		seen = true;
            	}
            }
            // Adds state_checked when checking and it was absent, e.g. {pressed} becomes {pressed,
            // checked}.
            if (mIsChecked && !seen)
            	newState[insert++] = android.R.attr.state_checked;
            // Zero-fills the tail after the used slots.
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

    public Drawable mBackground;
    public boolean mIsChecked = false;

    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

}
