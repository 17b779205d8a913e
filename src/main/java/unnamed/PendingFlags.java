package unnamed;

import android.os.Build;

public abstract class PendingFlags {

    public static final int FLAG_MUTABLE;

    static {
        // PendingIntent.FLAG_MUTABLE from API 31 on, no flag before
        FLAG_MUTABLE = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
    }
}
