/*
 * Click handler whose kind byte picks one of two branches. Kind 0 reads O0() from the calendar's
 * LinearLayoutManager, sets the adapter's j to 2 and passes adapter.g(position + 1) to
 * calendar.C1. Any other kind reads P0(), sets j to 1 and passes g(position - 1).
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class CalendarNavListener implements android.view.View.OnClickListener {
   public final byte kind;
   public final com.google.android.material.datepicker.k calendar;
   public final com.google.android.material.datepicker.s adapter;

   public CalendarNavListener(com.google.android.material.datepicker.k calendar, com.google.android.material.datepicker.s adapter, byte kind) {
      this.kind = kind;
      this.calendar = calendar;
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            // The cast throws ClassCastException unless calendar.h0.o is a LinearLayoutManager,
            // and the adapter's j is set before g and C1 are called.
            int firstPosition = ((LinearLayoutManager)this.calendar.h0.o).O0();
            com.google.android.material.datepicker.s nextAdapter = this.adapter;
            nextAdapter.j = 2;
            this.calendar.C1(nextAdapter.g(firstPosition + 1));
            break;
         default:
            int lastPosition = ((LinearLayoutManager)this.calendar.h0.o).P0();
            com.google.android.material.datepicker.s previousAdapter = this.adapter;
            previousAdapter.j = 1;
            this.calendar.C1(previousAdapter.g(lastPosition - 1));
      }

   }
}
