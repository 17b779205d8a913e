package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

/** A time of day picked for a card search criterion: stored in its record (seconds since 1970) and the search reruns. */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final SearchPanelController controller;
    public final Calendar calendar;
    public final MemberRecord record;

    public TimeSetListener(SearchPanelController controller, Calendar calendar, MemberRecord record) {
        this.controller = controller;
        this.calendar = calendar;
        this.record = record;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        record.setTimestamp((int) (calendar.getTimeInMillis() / 1000L));
        controller.host.refresh();
    }
}
