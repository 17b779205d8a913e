/*
 * Edits an integer setting as signed numeric text. The stored integer, read through the settings
 * fragment with 0 as default, feeds both the summary and getText; the change listener saves the
 * new value as given and then rereads it for the summary. The setting key comes from the
 * keyed-preference attributes.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.text.InputType;
import android.util.AttributeSet;

import unnamed.BelrarenSettingsFragment;
import unnamed.StyleableAttrs;
import unnamed.KeyedPreference;

//// BelrarenEditTextPreference
// integer-valued edit text preference
public class BelrarenEditTextPreference extends EditTextPreference implements Preference.OnPreferenceChangeListener, KeyedPreference {
	public String attrValue = null;
	
	public BelrarenEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}
	
	public BelrarenEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}
	
	public BelrarenEditTextPreference(Context context) {
		super(context);
		readAttributes(null);
	}

	@Override
	public String getSettingKey() {
		if (attrValue != null) return attrValue;
		return null;
	}
	
	public void readAttributes(AttributeSet attrs) {
		TypedArray values = getContext().obtainStyledAttributes(attrs, StyleableAttrs.BelrarenKeyedPreference);
		if (values != null) {
			attrValue =  values.getString(0);
			values.recycle();
		} 
		setOnPreferenceChangeListener(this);
		// A missing value shows as 0.
		setSummary(Integer.valueOf(BelrarenSettingsFragment.getIntPrefValue(this, 0)).toString());
		getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		getEditText().setSelectAllOnFocus(true);
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		BelrarenSettingsFragment.savePreferenceValue(preference, newValue);
		// Reread after saving so the summary shows the stored integer rather than the typed
		// string.
		setSummary(Integer.valueOf(BelrarenSettingsFragment.getIntPrefValue(this, 0)).toString());
		return true;
	}
	
	@Override
	public String getText() {
		// Callers of getText see the stored integer, e.g. "-5", not the superclass's own string
		// value.
		return Integer.valueOf(BelrarenSettingsFragment.getIntPrefValue(this, 0)).toString();
	}
}
