/*
 * Lazily creates and caches one Backend per backend name. get first looks the name up in the map.
 * On a miss it asks the factory loader for a CctBackendFactory, builds a BackendContext from the
 * config's context, its two clocks and the name, then stores and returns the new Backend. A name
 * whose factory lookup returns null is not cached, so the lookup runs again on the next call.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {

    public final PackageImportTask config;
    /**
     * Maps backend name to its created Backend; nothing in this class removes entries.
     */
    public final HashMap backends;
    public final BackupCallback factoryLoader;

    public BackendRegistry(final Context context, final PackageImportTask config) {
        final BackupCallback backupCallback = new BackupCallback((byte)16, context, false);
        this.backends = new HashMap();
        this.factoryLoader = backupCallback;
        this.config = config;
    }

    public final Backend get(String backendName) {
        Backend backend;
        // The check, the create and the store all run under this object's lock, so concurrent
        // calls for a new name create at most one Backend and every caller gets that instance.
        synchronized (this) {
            if (!this.backends.containsKey(backendName)) {
                final CctBackendFactory factory = this.factoryLoader.getBackendFactory(backendName);
                if (factory == null) {
                    return null;
                }
                final PackageImportTask config = this.config;
                final Context context = (Context) config.context;
                final Clock wallClock = (Clock) config.wallClock;
                final Clock monotonicClock = (Clock) config.monotonicClock;
                final Backend created = factory.create(new BackendContext(context, wallClock, monotonicClock, backendName));
                this.backends.put(backendName, created);
                return created;
            }
            backend = (Backend) this.backends.get(backendName);
        }
        return backend;
    }
}
