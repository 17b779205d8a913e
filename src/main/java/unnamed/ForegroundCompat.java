/*
 * Starts a service in the foreground according to the running SDK level. Versions 34 and up, and
 * 29 and up, go through separate helpers that also take the foreground service type, while older
 * versions call startForeground without it.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.os.Build;

public abstract class ForegroundCompat {
    public static void startForegroundCompat(Service service, int id, Notification notification, int foregroundServiceType) {
        if (Build.VERSION.SDK_INT >= 34)
            ForegroundServiceApi.startForegroundApi34(service, id, notification, foregroundServiceType);
        else if (Build.VERSION.SDK_INT >= 29) {
            ForegroundServiceApi.startForegroundApi29(service, id, notification, foregroundServiceType);
        } else
            service.startForeground(id, notification);
    }
}
