/*
 * Abstract base whose single store field holds a map picked by the byte constructor, a string, or
 * nothing. Its methods serve several roles for subclasses: lazy per-key creation, a concurrent
 * cache, notification big-text styling, insets-animation callbacks and log flushing. Each helper
 * casts store to the type it needs, so a subclass must use the constructor that matches the
 * helpers it calls.
 */
package unnamed;

import android.app.Notification;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

public abstract class MapBackedStore {
    public Object store;

    public MapBackedStore(byte b) {
        // Byte 1 picks a HashMap, 4 a ConcurrentHashMap, and any other value a LinkedHashMap.
        // getOrCreate accepts both HashMap kinds, while getOrCreateCache needs the
        // ConcurrentHashMap.
        switch (b) {
            case 1:
                this.store = new HashMap();
                return;
            case 4:
                this.store = new ConcurrentHashMap();
                return;
            default:
                this.store = new LinkedHashMap();
                return;
        }
    }

    public MapBackedStore() {
    }

    public MapBackedStore(String str) {
        this.store = str;
    }

    public void applyStyle(PackageImportTask task) {
        ((Notification.Builder) task.builder).setStyle(NotificationStyles.createBigTextStyle());
    }

    public abstract Object createValue(Object key);

    public Object getOrCreate(Object key) {
        // Locking the map makes the check, the creation and the put one step among callers of this
        // method; containsKey means a value created as null still counts as present.
        synchronized (((HashMap) this.store)) {
            if (!((HashMap) this.store).containsKey(key)) {
                Object createValue = createValue(key);
                ((HashMap) this.store).put(key, createValue);
                return createValue;
            }
            return ((HashMap) this.store).get(key);
        }
    }

    public String getStyleName() {
        return "androidx.core.app.NotificationCompat$BigTextStyle";
    }

    public abstract void onCreate(InsetsAnimation animation);

    public abstract void onDestroy(InsetsAnimation animation);

    public abstract InsetsSnapshot onApply(InsetsSnapshot insets, List list);

    public abstract BackupCallback onInsets(InsetsAnimation animation, BackupCallback windowInsetsCompat);

    public abstract Object createInstance();

    /**
     * Lock-free get-or-create: two racing callers may each call createInstance, but putIfAbsent
     * keeps the first value and both return it. Only the caller whose instance was stored marks
     * the metadata entries that equal TRACKED_KEY.
     */
    public Object getOrCreateCache(SiteKey key, MetadataList metadata) {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.store;
        Object obj = concurrentHashMap.get(key);
        if (obj != null) {
            return obj;
        }
        Object createInstance = createInstance();
        Object putIfAbsent = concurrentHashMap.putIfAbsent(key, createInstance);
        if (putIfAbsent == null) {
            int size = metadata.size();
            for (int i = 0; i < size; i++) {
                if (MetadataKeys.TRACKED_KEY.equals(metadata.get(i))) {
                    metadata.markKey(i);
                }
            }
            return createInstance;
        }
        return putIfAbsent;
    }

    public abstract void flush(LogData data);

    /**
     * Returns true for every level unless a subclass overrides it.
     */
    public boolean isLoggable(Level level) {
        return true;
    }

    public void logInternalError(RuntimeException runtimeException, LogData data) {
        // Logging failures go to the Android log under a fixed tag instead of being rethrown, so
        // the caller keeps running.
        Log.e("AbstractAndroidBackend", "Internal logging error", runtimeException);
    }
}
