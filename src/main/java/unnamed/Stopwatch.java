/*
 * Measures elapsed time against an injected ticker and renders it as text. start records the
 * ticker's reading. While the stopwatch runs, toString adds the time since that reading to
 * elapsedNanos. It then picks the largest time unit that holds at least one whole count and
 * formats the elapsed value in that unit, followed by a unit label.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class Stopwatch {
    public final ElapsedClock2 ticker;
    public boolean isRunning;
    public long startTick;
    public long elapsedNanos;

    public Stopwatch(ElapsedClock2 ticker) {
        // A null ticker is reported through Preconditions3, and throw null then raises a
        // NullPointerException, so the constructor never completes without a ticker.
        if (ticker == null) {
            Preconditions3.reportNull("ticker");
            throw null;
        }
        this.ticker = ticker;
    }

    public final void start() {
        // Starting a stopwatch that is already running leaves startTick unchanged and calls
        // Preconditions3.illegalState instead.
        if (!isRunning) {
            isRunning = true;
            startTick = ticker.elapsedNanos();
        } else {
            Preconditions3.illegalState("This stopwatch is already running.");
        }
    }

    @Override
    public final String toString() {
        long nanos = elapsedNanos;
        if (isRunning) {
            long tickNanos = ticker.elapsedNanos();
            nanos = elapsedNanos + (tickNanos - startTick);
        }
        TimeUnit unit = TimeUnit.NANOSECONDS;
        // Units are tried largest first. For example, 90,000,000,000 ns divides to 0 days and 0
        // hours but 1 minute, so MINUTES is chosen and the value passed on is 90e9 / 60e9 = 1.5.
        // Anything under 1000 ns stays NANOSECONDS, with a divisor of 1.
        if (nanos / 86400000000000L > 0) {
            unit = TimeUnit.DAYS;
        } else if (nanos / 3600000000000L > 0) {
            unit = TimeUnit.HOURS;
        } else if (nanos / 60000000000L > 0) {
            unit = TimeUnit.MINUTES;
        } else if (nanos / 1000000000L > 0) {
            unit = TimeUnit.SECONDS;
        } else if (nanos / 1000000L > 0) {
            unit = TimeUnit.MILLISECONDS;
        } else if (nanos / 1000L > 0) {
            unit = TimeUnit.MICROSECONDS;
        }

        String formatted = String.format(
                Locale.ROOT,
                "",
                nanos / (double) TimeUnit.NANOSECONDS.convert(1L, unit)
        );

        String unitStr;
        // All seven TimeUnit constants have a case, so the AssertionError default is not reached.
        switch (unit) {
            case DAYS:
                unitStr = "";
                break;
            case HOURS:
                unitStr = "";
                break;
            case MINUTES:
                unitStr = "min";
                break;
            case SECONDS:
                unitStr = "";
                break;
            case MILLISECONDS:
                unitStr = "";
                break;
            case MICROSECONDS:
                unitStr = "";
                break;
            case NANOSECONDS:
                unitStr = "";
                break;
            default:
                throw new AssertionError();
        }

        return StringUtils2.concat(formatted, " ", unitStr);
    }
}
