/*
 * Opens no screen of its own. A create-shortcut request goes to ShortcutHelper; any other launch
 * opens the main activity on the dictionary search with input forced open, passes along any shared
 * plain text, then finishes.
 */
package com.belraren.chinesesystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BelrarenDictLauncherActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // creates a shortcut, or forwards to the dictionary search in the main activity

		Intent myIntent = getIntent();
		String action = myIntent.getAction();
		if(action!=null&&action.equals("android.intent.action.CREATE_SHORTCUT"))
		{
			ShortcutHelper.createShortcut(this,true,true,true);
			return;
		}
				
	    Intent launchIntent = new Intent(this,BelrarenDroidMainActivity.class);
	    launchIntent.setAction(Intent.ACTION_MAIN);
	    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    // NEW_TASK with CLEAR_TOP and SINGLE_TOP brings an existing main activity forward with
	    // these extras.
	    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    launchIntent.putExtra("launch_section","dictSearch");
	    launchIntent.putExtra("forceopeninput",true);
	    
	    // shared plain text replaces the search text
	    if(action!=null&&action.equals("android.intent.action.SEND")&&myIntent.getType().equals("text/plain"))
	    {
	    	CharSequence text = myIntent.getCharSequenceExtra(Intent.EXTRA_TEXT);
	    	if(text!=null)
	    		launchIntent.putExtra("replacesearchtext",text);
	    }
	    
	    // launched from the launcher
		try
		{
			// A null action throws here and the exception is swallowed, so only an explicit
			// ACTION_MAIN launch adds no_direct_exit.
			if(getIntent().getAction().equals(Intent.ACTION_MAIN))
	    		launchIntent.putExtra("no_direct_exit",true);
		}
		catch(NullPointerException exc){}
	    
	    startActivity(launchIntent);
	    finish();
	}
}
