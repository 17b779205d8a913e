/*
 * Maps a checkbox onto stored integers: checking saves onValue, unchecking saves offValue, and any
 * stored value other than offValue shows as checked. The preference is its own change listener and
 * converts the Boolean from the checkbox before saving through the settings fragment. On each bind
 * the checked state is pushed to every Checkable inside the row view.
 */
package com.belraren.chinesesystem;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import unnamed.BelrarenSettingsFragment;
import unnamed.StyleableAttrs;

//// BelrarenCheckBoxPreference
// extension of standard preference that recursively sets the checkbox state in the bound view
// also allows custom values to be stored
public class BelrarenCheckBoxPreference extends CheckBoxPreference implements Preference.OnPreferenceChangeListener {
	public int offValue, onValue;
	
	public BelrarenCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public BelrarenCheckBoxPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BelrarenCheckBoxPreference(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		readAttributes(attrs);
	}

	public BelrarenCheckBoxPreference(Context context) {
		super(context);
		readAttributes(null);
	}
	
	/**
	 * Walks the tree depth first; a view that is both Checkable and a ViewGroup is set and then
	 * its children are visited.
	 */
	public static void setCheckedRecursive(View view, boolean checked) {
		if (view instanceof Checkable) {
			((Checkable) view).setChecked(checked);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			int count = group.getChildCount();
			for (int i=0; i<count; i++) {
				setCheckedRecursive(group.getChildAt(i), checked);
			}
		}
	}
	
	public void readAttributes(AttributeSet attrs) {
		setOnPreferenceChangeListener(this);
		onValue = 1;
		offValue = 0;
		TypedArray values = getContext().obtainStyledAttributes(attrs, StyleableAttrs.BelrarenCheckBoxPreference);
		if (values != null) {
			// Index 1 of the styled attributes is onValue and index 0 is offValue, falling back to
			// 1 and 0.
			onValue = values.getInt(1, 1);
			offValue = values.getInt(0, 0);
		}
		values.recycle();
		// With offValue 2, a stored 0, which is also the default when nothing is saved, shows as
		// checked.
		setChecked(BelrarenSettingsFragment.getIntPrefValue(this, 0) != offValue);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// The bound view is checked for any stored value other than offValue, as in readAttributes.
		setCheckedRecursive(view, BelrarenSettingsFragment.getIntPrefValue(this, 0) != offValue);
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (newValue instanceof Boolean)
			newValue = ((Boolean) newValue) ? onValue : offValue;
		BelrarenSettingsFragment.savePreferenceValue(preference, newValue);
		// Returning true lets the checkbox take the new checked state.
		return true;
	}
}
