/*
 * Watches a client binder of a media browser service: when the binder dies, binderDied posts a
 * task of kind 16 carrying this watcher through the service's e field. It also keeps the client's
 * package name, a client map that starts empty and the root callback.
 */
package unnamed;

import android.media.session.MediaSessionManager;
import android.os.IBinder;

import androidx.media.MediaBrowserServiceCompat;

import java.util.HashMap;

public final class ServiceBinderWatcher implements IBinder.DeathRecipient {
    public final MediaBrowserServiceCompat service;
    public final HashMap clients;
    public final String packageName;
    public final ClientBinder rootCallback;

    public ServiceBinderWatcher(MediaBrowserServiceCompat mediaBrowserServiceCompat, String packageName, int i, int i2, ClientBinder callback) {
        this.service = mediaBrowserServiceCompat;
        clients = new HashMap();
        this.packageName = packageName;
        new MediaSessionManager.RemoteUserInfo(packageName, i, i2);
        rootCallback = callback;
    }

    @Override
    public final void binderDied() {
        service.e.post(new TaskRunnable2(this, (byte) 16));
    }
}
