/*
 * Runnable that, when run, writes one date, held as milliseconds, into the watcher's text input
 * layout through the watcher's format string.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public final class DateTextUpdater implements Runnable {
    public final com.google.android.material.datepicker.g watcher;
    public final long dateMillis;

    public DateTextUpdater(com.google.android.material.datepicker.g gVar, long j) {
        this.watcher = gVar;
        this.dateMillis = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object[] objArr = new Object[1];
        String b = DateStrings.format(this.dateMillis);
        com.google.android.material.datepicker.g gVar = this.watcher;
        TextInputLayout textInputLayout = gVar.c;
        String str = gVar.g;
        // Spaces become char 160, the no-break space, so the date is not split across lines; the
        // result fills the single slot of the format string read from g.
        objArr[0] = b.replace(' ', (char) 160);
        textInputLayout.o(String.format(str, objArr));
        this.watcher.a();
    }
}
