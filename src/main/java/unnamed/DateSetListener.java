package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/** A date picked for a card search criterion: stored in its record (seconds since 1970) and the search reruns. */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final SearchPanelController controller;
    public final Calendar calendar;
    public final MemberRecord record;

    public DateSetListener(SearchPanelController controller, Calendar calendar, MemberRecord record) {
        this.controller = controller;
        this.calendar = calendar;
        this.record = record;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        calendar.set(year, month, day);
        record.setTimestamp((int) (calendar.getTimeInMillis() / 1000L));
        controller.host.refresh();
    }
}
