/*
 * Reports time since boot in nanoseconds. Type 0 reads it directly; any other type scales
 * milliseconds by one million, losing sub-millisecond precision.
 */
package unnamed;

import android.os.SystemClock;

public final class ElapsedClock {
private final byte clockType;
	public ElapsedClock(byte clocktype ) {
		clockType = clocktype;
	}
	public final long elapsedNanos() {
		switch( clockType ) {
		case 0: return SystemClock.elapsedRealtimeNanos();
		default: return SystemClock.elapsedRealtime() * 1000000; }
	}
}
