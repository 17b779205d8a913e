/*
 * Shows the label of the stored integer category as the preference summary, using the engine held
 * by the application object. The constructors and setValue both build a card handle from that
 * engine, and a native check on the handle and the value chooses between the label and "None".
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import unnamed.BelrarenEngineApi;
import unnamed.CardHandle;
import unnamed.EngineHandle;
import unnamed.BelrarenSettingsFragment;

//// BelrarenCategoryPreference
/// stores an integer category value and shows the category's label as the summary
public class BelrarenCategoryPreference extends Preference {
	public EngineHandle database = null;
	public int value;
	
	public BelrarenCategoryPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateSummary();
	}

	public BelrarenCategoryPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		updateSummary();
	}

	public BelrarenCategoryPreference(Context context) {
		super(context);
		updateSummary();
	}

	public void updateSummary() {
		database = ((BelrarenDroid) getContext().getApplicationContext()).getEngine(null);
		if (database != null) {
			CardHandle categorySet = BelrarenEngineApi.createCardHandleFromEngine(database);
			// A missing stored value reads as -1.
			value = BelrarenSettingsFragment.getIntPrefValue(this, -1);
			// When no card handle is created the summary is left as it was.
			if (categorySet != null)
				if (plecoengineJNI.aqc(CardHandle.getCPtr(categorySet), value))
					setSummary(BelrarenEngineApi.getCardLabel(categorySet, value));
				else
					setSummary("None");
		}
	}

	public void setValue(int value) {
		this.value = value;
		BelrarenSettingsFragment.savePreferenceValue(this, value);
		// Uses the engine kept by the last updateSummary call, after the new value has been saved.
		CardHandle categorySet = BelrarenEngineApi.createCardHandleFromEngine(database);
		if (categorySet != null)
			if (plecoengineJNI.aqc(CardHandle.getCPtr(categorySet), this.value))
				setSummary(BelrarenEngineApi.getCardLabel(categorySet, this.value));
			else
				setSummary("None");
	}
}
