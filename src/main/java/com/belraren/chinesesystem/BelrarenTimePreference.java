/*
 * Stores a time of day as a count of seconds and edits it in a dialog with a time picker.
 * Construction reads a UTC flag and a setting key from layout attributes, then loads the stored
 * value and formats it as the summary. onCreateDialogView seeds the picker from timeValue.
 * onDialogClosed writes the picked hour and minute back into that same instant, saves it and
 * refreshes the summary, so timeValue is the state shared by all three steps.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import unnamed.KeyedPreference;
import unnamed.BelrarenSettingsFragment;
import unnamed.StyleableAttrs;

/**
 * Time preference control, that allows users to select a Time (hours, minutes) value and displays that value as
 * summary text.
 *
 */
public class BelrarenTimePreference extends DialogPreference implements KeyedPreference {
    /**
     * Created anew for each dialog in onCreateDialogView, and read in onDialogClosed, so it is
     * only set once a dialog has been shown.
     */
    public TimePicker timePicker;
    /**
     * Seconds, not milliseconds: each use multiplies by 1000 before building a Date or Calendar,
     * and saving divides by 1000.
     */
    public long timeValue;
    /**
     * When true, both the summary and the picker read the instant in UTC instead of the device
     * zone, so a stored 3600 shows hour 1 on every device.
     */
    public boolean useUtc = false;

    public String key = null;

    public BelrarenTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BelrarenTimePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @Override
    public final String getSettingKey() {
        String value = key;
        if (value != null)
            return value;
        return null;
    }

    /**
     * Each attribute array is recycled as soon as its first index has been read; updateSummary
     * must come last because its formatting depends on useUtc.
     */
    public final void init(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableAttrs.TIME_BOOL_ATTRS);
        if (array != null) {
            useUtc = array.getBoolean(0, false);
            array.recycle();
        }
        array = getContext().obtainStyledAttributes(attrs, StyleableAttrs.TIME_KEY_ATTRS);
        if (array != null) {
            key = array.getString(0);
            array.recycle();
        }
        // Load initial values for above-read settings.
        updateSummary();
    }

    public final void updateSummary() {
        // Also reloads timeValue from the stored preference, defaulting to 0, so the next dialog
        // starts from the saved value.
        timeValue = BelrarenSettingsFragment.getIntPrefValue(this, 0);
        Date date = new Date(timeValue * 1000);
        java.text.DateFormat format = android.text.format.DateFormat.getTimeFormat(getContext());
        if (useUtc)
          format.setTimeZone(TimeZone.getTimeZone("UTC"));
        setSummary(format.format(date));
    }

    @Override
    public final View onCreateDialogView() {
        timePicker = new TimePicker(getContext());
        GregorianCalendar date = new GregorianCalendar();
        if (useUtc)
          date.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The zone is set before the instant, so HOUR_OF_DAY and MINUTE are read in the same zone
        // the summary uses.
        date.setTimeInMillis(timeValue * 1000);
        timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
        return(timePicker);
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Clearing focus commits any value still being typed into the picker's text fields
            // before it is read.
            timePicker.clearFocus();
            int hour = timePicker.getCurrentHour();
            int minute = timePicker.getCurrentMinute();
            GregorianCalendar date = new GregorianCalendar();
            if (useUtc)
              date.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Starting from the old instant keeps its date, seconds and milliseconds, so only hour
            // and minute change; with useUtc, 90061 (day 2, 01:01:01) with 14:30 picked becomes
            // 138601.
            date.setTimeInMillis(timeValue * 1000);
            date.set(Calendar.HOUR_OF_DAY, hour);
            date.set(Calendar.MINUTE, minute);
            timeValue = date.getTimeInMillis() / 1000;
            BelrarenSettingsFragment.savePreferenceValue(this, timeValue);
            updateSummary();
        }
    }
}
