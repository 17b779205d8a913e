/*
 * Edits a date stored as whole seconds since the epoch, read and saved through the settings
 * fragment. The summary and the dialog both derive the calendar date from timestamp, in UTC when
 * the utc attribute is set and otherwise in the device time zone. Confirming the dialog replaces
 * year, month and day while keeping the stored time of day, then saves and refreshes the summary.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import unnamed.BelrarenSettingsFragment;
import unnamed.StyleableAttrs;
import unnamed.KeyedPreference;

//// BelrarenDatePreference
// date picker preference storing a timestamp in seconds
public class BelrarenDatePreference extends DialogPreference implements KeyedPreference {
	public long timestamp;
	public boolean utc = false;
	public DatePicker datePicker;
	public String key = null;
	
	public BelrarenDatePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}
	
	public BelrarenDatePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	@Override
	public String getSettingKey() {
		if (key != null) return key;
		return null;
	}
	
	public void readAttributes(AttributeSet attrs) {
		TypedArray values = getContext().obtainStyledAttributes(attrs, StyleableAttrs.BelrarenDatePreference);
		if (values != null) {
			// Index 0 of the date attributes is the utc flag, false by default.
			utc = values.getBoolean(0, false);
			values.recycle();
		}
		values = getContext().obtainStyledAttributes(attrs, StyleableAttrs.BelrarenKeyedPreference);
		if (values != null) {
			// The setting key comes from the keyed-preference attributes and may be null.
			key =  values.getString(0);
			values.recycle();
		}
		updateSummary();
	}
	
	public void updateSummary() {
		timestamp = BelrarenSettingsFragment.getIntPrefValue(this, 0);
		// timestamp is a long, so the multiply to milliseconds stays in long range; e.g. 86400 is
		// one day after the epoch.
		Date date = new Date(timestamp * 1000);
		DateFormat format = android.text.format.DateFormat.getDateFormat(getContext());
		// Without this a timestamp at UTC midnight can show as the previous day in zones west of
		// UTC.
		if (utc) format.setTimeZone(TimeZone.getTimeZone("UTC"));
		setSummary(format.format(date));
	}
	
	@Override
	protected View onCreateDialogView() {
		datePicker = new DatePicker(getContext());
		GregorianCalendar calendar = new GregorianCalendar();
		if (utc) calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		calendar.setTimeInMillis(timestamp * (long) 1000);
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		return datePicker;
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// Clearing focus commits a value still being typed into a picker field before it is
			// read.
			datePicker.clearFocus();
			int year = datePicker.getYear();
			int month = datePicker.getMonth();
			int day = datePicker.getDayOfMonth();
			GregorianCalendar calendar = new GregorianCalendar();
			if (utc) calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
			// Starting from the old timestamp keeps hours, minutes and seconds; only the date
			// fields are replaced.
			calendar.setTimeInMillis(timestamp*1000);
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DATE, day);
			// Integer division drops the milliseconds.
			timestamp = calendar.getTimeInMillis()/(long) 1000;
			BelrarenSettingsFragment.savePreferenceValue(this, timestamp);
			updateSummary();
		}
	}
}
