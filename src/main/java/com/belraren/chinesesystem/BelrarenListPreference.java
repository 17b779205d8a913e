/*
 * ListPreference whose choice is kept as an integer preference through BelrarenSettingsFragment.
 * Each constructor registers the preference as its own change listener, then syncValueFromPrefs
 * reads the stored integer as a string and lets updateSummary select the matching entry or fall
 * back to the first.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;

import unnamed.BelrarenSettingsFragment;

public class BelrarenListPreference extends ListPreference implements Preference.OnPreferenceChangeListener {
	public BelrarenListPreference(Context context) {
		super(context);
		setOnPreferenceChangeListener(this);
		syncValueFromPrefs();
	}
	public BelrarenListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPreferenceChangeListener(this);
		syncValueFromPrefs();
	}
	
	public final void syncValueFromPrefs() {
		int intValue = BelrarenSettingsFragment.getIntPrefValue(this, 0);
		String stringValue = Integer.valueOf(intValue).toString();
		if (stringValue != null)
			setValue(stringValue);
		updateSummary(stringValue);
	}
	
	public final void updateSummary(String selectedValue) {
		CharSequence[] values = getEntryValues();
		if (values == null || values.length <= 0)
			return;
		boolean summarySet = false;
		if (selectedValue != null){
			for (int i = 0; i < values.length; i++)
				if (values[i].equals(selectedValue)) {
					setSummary(getEntries()[i]);
					setValueIndex(i);
					summarySet = true;
					break;
				}
		}
		// No entry value matched, for example a stored 0 against entry values "1" and "2". The
		// first entry is then saved back and selected, so an unknown stored value gets replaced.
		if (!summarySet) {
			CharSequence[] entries = getEntries();
			BelrarenSettingsFragment.savePreferenceValue(this, values[0]);
			setSummary(entries[0]);
			setValueIndex(0);
		}
	}

	@Override
	public final void setEntryValues(CharSequence[] entryValues) {
		super.setEntryValues(entryValues);
		// Keeps value and summary matched to the stored integer whenever the choices change.
		syncValueFromPrefs();
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		BelrarenSettingsFragment.savePreferenceValue(preference, newValue);
		updateSummary((String)newValue);
		return true;
	}
}
