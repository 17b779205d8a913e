package unnamed;

import android.util.Log;

/** Stand-in for the Play Billing library's logger. */
public final class BillingLogger {
    /** Lowest level logged (android.util.Log levels). */
    public static int logLevel = Log.WARN;

    public static void warn(String tag, Throwable e, String message) {
        if (logLevel <= Log.WARN) Log.w(tag, message, e);
    }
}
