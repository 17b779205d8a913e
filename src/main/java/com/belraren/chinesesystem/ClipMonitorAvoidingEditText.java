/*
 * An EditText that runs each text context-menu action, ignores any exception it throws, and
 * returns false in that case. It then posts a ClipMonitorDelayedTask on the view's handler.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.ClipMonitorDelayedTask;

public class ClipMonitorAvoidingEditText extends EditText
{

	public ClipMonitorAvoidingEditText(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public ClipMonitorAvoidingEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public final boolean onTextContextMenuItem(int id) {
		BelrarenDroid.darkTheme = true;
		boolean result = false;
		try
		{
			result = super.onTextContextMenuItem(id);
		}
		catch (Exception ex)
		{
			// exceptions from the superclass are ignored
		}
		ClipMonitorDelayedTask task = new ClipMonitorDelayedTask((byte) 1);
		// Runs 500 ms later, after this call has returned the menu result.
		getHandler().postDelayed(task, 500);
		return result;
	}

}
