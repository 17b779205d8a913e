/*
 * Holder with two shapes chosen by kind: kind 0 wraps an input stream with a flag and an offset,
 * and kind 1 measures elapsed time against an ElapsedClock. For the clock form, start builds a
 * running instance stamped with the clock's current nanos. elapsed reports the difference in any
 * TimeUnit, and toString renders it scaled to the largest whole unit. Both constructors reject a
 * null source by reporting it and then throwing.
 */
package unnamed;

import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class Stopwatch2 {
    public final byte kind;
    public final Object source;
    public boolean running;
    public long startNanos;

    public Stopwatch2(InputStream stream, boolean useJumbo, long offset) {
        this.kind = (byte) 0;
        if (stream == null) {
            Preconditions3.reportNull("Stream may not be null.");
            // throw null raises a NullPointerException after the report, so no instance is built
            // with a null source.
            throw null;
        }
        this.source = stream;
        this.running = useJumbo;
        this.startNanos = offset;
    }

    public Stopwatch2(ElapsedClock clock) {
        this.kind = (byte) 1;
        if (clock == null) {
            Preconditions3.reportNull("ticker");
            throw null;
        }
        this.source = clock;
    }

    public static Stopwatch2 start(ElapsedClock clock) {
        ElapsedClock c = clock;
        Stopwatch2 stopwatch = new Stopwatch2(c);
        String msg = "This stopwatch is already running.";
        // The instance is brand new, so running is still false and this check cannot fail here.
        Preconditions3.checkState(!stopwatch.running, msg);
        stopwatch.running = true;
        stopwatch.startNanos = c.elapsedNanos();
        return stopwatch;
    }

    public long elapsed(TimeUnit desiredUnit) {
        long diff;
        // A stopped watch reports 0. When running, source is cast to ElapsedClock, so a
        // stream-form instance whose running flag is true fails with ClassCastException.
        if (this.running) {
            ElapsedClock clock = (ElapsedClock) this.source;
            long now2 = clock.elapsedNanos();
            diff = now2 - this.startNanos;
        } else {
            diff = 0L;
        }
        TimeUnit timeUnit = TimeUnit.NANOSECONDS;
        // convert truncates toward zero, so 1,999,999 ns requested in MILLISECONDS gives 1.
        return desiredUnit.convert(diff, timeUnit);
    }

    @Override
    public String toString() {
        String unitString = null;
        switch (this.kind) {
            case 1:
                long nanos = this.running ? ((ElapsedClock)this.source).elapsedNanos() - this.startNanos : 0L;
                TimeUnit unit = TimeUnit.NANOSECONDS;
                TimeUnit smallestUnit;
                // Pick the largest unit that fits into the elapsed time.
                if (nanos / 86400000000000L > 0L) {
                    smallestUnit = TimeUnit.DAYS;
                } else if (nanos / 3600000000000L > 0L) {
                    smallestUnit = TimeUnit.HOURS;
                } else if (nanos / 60000000000L > 0L) {
                    smallestUnit = TimeUnit.MINUTES;
                } else if (nanos / 1000000000L > 0L) {
                    smallestUnit = TimeUnit.SECONDS;
                } else if (nanos / 1000000L > 0L) {
                    smallestUnit = TimeUnit.MILLISECONDS;
                } else if (nanos / 1000L > 0L) {
                    smallestUnit = TimeUnit.MICROSECONDS;
                } else {
                    smallestUnit = unit;
                }
                // For 90 s, or 90,000,000,000 ns, the day and hour quotients are 0 and the minute
                // quotient is 1. That picks MINUTES, sets the divisor to 60,000,000,000 and gives
                // a value of 1.5. Zero or negative nanos falls through every test to NANOSECONDS
                // with divisor 1.
                double divisor = unit.convert(1L, smallestUnit);
                double value = (double)nanos / divisor;
                Locale root = Locale.ROOT;
                Object[] args = new Object[]{value};
                String formatted = String.format(root, "", args);
                // Every TimeUnit constant has a case, so unitString is always set before the null
                // check.
                switch (smallestUnit) {
                    case NANOSECONDS:
                        unitString = "";
                        break;
                    case MICROSECONDS:
                        unitString = "";
                        break;
                    case MILLISECONDS:
                        unitString = "";
                        break;
                    case SECONDS:
                        unitString = "";
                        break;
                    case MINUTES:
                        unitString = "min";
                        break;
                    case HOURS:
                        unitString = "";
                        break;
                    case DAYS:
                        unitString = "";
                        break;
                }
                if (unitString == null)
                    throw new AssertionError();
                return StringUtils2.concat(formatted, " ", unitString);
            default:
                // The stream form uses the default Object representation.
                return super.toString();
        }
    }
}
