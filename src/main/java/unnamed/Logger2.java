/*
 * Writes messages to the Android log, skipping any call whose priority is below this instance's
 * fixed threshold. The lazily created, synchronized shared instance uses threshold 3, so debug and
 * every higher level pass. Each method logs the first Throwable of its varargs, if there is one,
 * and ignores the rest.
 */
package unnamed;

import android.util.Log;

public final class Logger2 {
    public final byte level;
    public static Logger2 instance;

    public Logger2(int n) {
        this.level = (byte)n;
    }

    public static synchronized Logger2 getInstance(){
        if (instance == null) {
            instance = new Logger2(3);
        }
        return instance;
    }

    public static String makeLogTag(final String s) {
        final int length = s.length();
        // Long names are cut to 20 characters, so a 25-character name gives a 23-character tag
        // once the prefix is added.
        return "WM-" + ((length >= 20)? s.substring(0, 20) : s);
    }

    public final void debug(final String s, final String s2, final Throwable... array) {
        // Threshold 3 matches Log.DEBUG, so a logger built with 4 drops only debug calls.
        if (level <= 3) {
            if (array.length >= 1) {
                Log.d(s, s2, array[0]);
                return;
            }
            Log.d(s, s2);
        }
    }

    public final void error(final String s, final String s2, final Throwable... array) {
        if (level <= 6) {
            if (array.length >= 1) {
                Log.e(s, s2, array[0]);
                return;
            }
            Log.e(s, s2);
        }
    }

    public final void info(final String s, final String s2, final Throwable... array) {
        if (level <= 4) {
            if (array.length >= 1) {
                Log.i(s, s2, array[0]);
                return;
            }
            Log.i(s, s2);
        }
    }

    public final void warn(final String s, final String s2, final Throwable... array) {
        if (level <= 5) {
            if (array.length >= 1) {
                Log.w(s, s2, array[0]);
                return;
            }
            Log.w(s, s2);
        }
    }
}
