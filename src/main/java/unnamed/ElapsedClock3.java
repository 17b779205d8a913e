/*
 * Picks a clock variant once, at class load: mode 0 if SystemClock.elapsedRealtimeNanos() can be
 * called, otherwise mode 1.
 */
package unnamed;

import android.os.SystemClock;

public abstract class ElapsedClock3 {
    public static final ElapsedClock2 clock;
    
    static {
        ElapsedClock2 object;
        // The probe call's result is discarded; only whether it throws decides the mode.
        try {
            SystemClock.elapsedRealtimeNanos();
            object = new ElapsedClock2((byte)0);
        }
        catch (Throwable throwable) {
            SystemClock.elapsedRealtime();
            object = new ElapsedClock2((byte)1);
        }
        clock = object;
    }
}
