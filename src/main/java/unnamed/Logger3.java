package unnamed;

import android.util.Log;

/** Warnings of the app and of its library copies, under one log tag. */
public abstract class Logger3 {
    private static final String TAG = "Belraren";

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
