/*
 * Holds a WorkScheduler, a BillingContext kept as clock and an initially empty HashMap of pending
 * work; the code here only stores them.
 */
package unnamed;

import java.util.HashMap;

public final class DelayedWorkTracker {
    public static final String TAG = Logger2.makeLogTag("DelayedWorkTracker");

    public final WorkScheduler workScheduler;

    public final BillingContext clock;

    public final HashMap pendingWork;

    public DelayedWorkTracker(WorkScheduler workScheduler, BillingContext clock) {
        this.workScheduler = workScheduler;
        this.clock = clock;
        this.pendingWork = new HashMap<>();
    }
}
