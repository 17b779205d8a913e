/*
 * Reports whether system tracing is currently on, straight from android.os.Trace.
 */
package unnamed;

import android.os.Trace;

public abstract class TraceUtils {
    public static boolean isTracingEnabled() {
        return Trace.isEnabled();
    }
}
