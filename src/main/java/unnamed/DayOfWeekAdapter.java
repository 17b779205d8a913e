/*
 * List adapter for a row of weekday headers. The item count is the calendar's largest day-of-week
 * value. Each position is shifted by the first day of the week and wrapped into 1 to that count.
 * getItem returns the wrapped Calendar day number. getView shows that day's narrow name and puts
 * its long name in a formatted content description, mutating the one shared Calendar.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belraren.chinesesystem.R;

import java.util.Calendar;
import java.util.Locale;

public final class DayOfWeekAdapter extends BaseAdapter {
    public final int firstDayOfWeek;
    public final Calendar calendar;
    public final int daysInWeek;

    public DayOfWeekAdapter(final int firstDayOfWeek) {
        this.calendar = CalendarUtils.getCalendar(null);
        // Field 7 is Calendar.DAY_OF_WEEK, so for a Gregorian calendar this is 7.
        this.daysInWeek = this.calendar.getMaximum(7);
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public DayOfWeekAdapter() {
        this.calendar = CalendarUtils.getCalendar(null);
        this.daysInWeek = this.calendar.getMaximum(7);
        this.firstDayOfWeek = this.calendar.getFirstDayOfWeek();
    }

    @Override
    public final int getCount() {
        return this.daysInWeek;
    }

    @Override
    public final Object getItem(final int position) {
        if (position >= this.daysInWeek) {
            return null;
        }
        final int shifted = position + this.firstDayOfWeek;
        final int days = this.daysInWeek;
        int day;
        // One subtraction suffices while firstDayOfWeek is 1 to 7 and position is below the count.
        // With Monday (2) first, position 6 gives 8, which wraps to 1, Sunday.
        if (shifted > days) {
            day = shifted - days;
        } else {
            day = shifted;
        }
        return day;
    }

    @Override
    public final long getItemId(final int position) {
        return 0L;
    }

    @Override
    public final View getView(final int position, final View view, final ViewGroup viewGroup) {
        TextView textView = (TextView)view;
        if (view == null) {
            textView = (TextView)LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mtrl_calendar_day_of_week, viewGroup, false);
        }
        final int shifted = position + this.firstDayOfWeek;
        final int days = this.daysInWeek;
        int day;
        if (shifted > days) {
            day = shifted - days;
        } else {
            day = shifted;
        }
        this.calendar.set(7, day);
        // Style 4 is Calendar.NARROW_FORMAT in the view's locale; the description uses style 2,
        // the long name, in the default locale.
        textView.setText(this.calendar.getDisplayName(7, 4, textView.getResources().getConfiguration().locale));
        textView.setContentDescription(String.format(viewGroup.getContext().getString(R.string.mtrl_picker_day_of_week_column_header), new Object[] { this.calendar.getDisplayName(7, 2, Locale.getDefault()) }));
        return textView;
    }
}
