package unnamed;

import android.os.SystemClock;

public final class ElapsedClock2 {
	public final byte precise;

	public ElapsedClock2(byte precise) {
		this.precise = precise;
	}

	/**
	 * Mode 0 returns nanosecond elapsed time. Any other mode scales milliseconds, so its
	 * resolution is one millisecond.
	 */
	public final long elapsedNanos() {
		switch (this.precise) {
			case 0:
				return SystemClock.elapsedRealtimeNanos();
			default:
				return SystemClock.elapsedRealtime() * 1000000L;
		}
	}
}
