package unnamed;

import android.app.Notification;
import android.app.Service;

/** ForegroundCompat's API-level parts: a service enters the foreground with its foreground service type. */
public final class ForegroundServiceApi {
    public static void startForegroundApi34(Service service, int id, Notification notification, int foregroundServiceType) {
        service.startForeground(id, notification, foregroundServiceType);
    }

    public static void startForegroundApi29(Service service, int id, Notification notification, int foregroundServiceType) {
        service.startForeground(id, notification, foregroundServiceType);
    }
}
