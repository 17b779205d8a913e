/*
 * Keeps one state value and a set of listeners for subclasses that start and stop tracking.
 * setState compares the new value under lock and stores it. It then posts a DispatchTask with a
 * snapshot of the listeners to the background executor, cast to SerialExecutor. Removing the last
 * listener stops tracking. The default initial state is read from the sticky battery-changed
 * broadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;

// Tracks a constraint's state and notifies its listeners of changes
public abstract class ConstraintTracker {

    public static final String TAG = Logger2.makeLogTag("ConstraintTracker");

    public final Context appContext;
    public final DownloadFutureMap taskExecutor;
    public final LinkedHashSet listeners;

    public Object state;
    public final Object lock = new Object();

    public ConstraintTracker(Context context, DownloadFutureMap taskExecutor) {
        this.listeners = new LinkedHashSet();
        this.appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public abstract void startTracking();

    public abstract void stopTracking();

    public Object getInitialState() {
        // Registering a null receiver only returns the last sticky broadcast; it subscribes to
        // nothing.
        Intent stickyIntent = appContext.registerReceiver(
                null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (stickyIntent == null) {
            Logger2.getInstance().error(BatteryChargingTracker.TAG, "getInitialState - null intent received");
            return null;
        }
        // A missing status extra gives -1, which matches neither case, so the result is false. The
        // value is a boxed Boolean, or null when no broadcast exists.
        int chargePlug = stickyIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return (chargePlug == BatteryManager.BATTERY_STATUS_CHARGING
                || chargePlug == BatteryManager.BATTERY_STATUS_FULL);
    }

    public final void removeListener(ConstraintListener listener) {
        synchronized (lock) {
            // Tracking stops only when this call really removed the listener and the set is now
            // empty. An unknown listener changes nothing.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public final void setState(final Object newState) {
        synchronized (lock) {
            // Identical or equal values return early, so listeners hear only real changes; null to
            // null also returns here.
            if (state == newState || (state != null && state.equals(newState))) {
                return;
            }
            state = newState;

            // The copy keeps the dispatch unaffected by listeners added or removed after this
            // call.
            final ArrayList listenersList = new ArrayList<>(listeners);
            ((SerialExecutor) taskExecutor.backgroundExecutor)
                    .execute(new DispatchTask(this, listenersList, (byte) 3, false));
        }
    }
}
