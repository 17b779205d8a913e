/*
 * Performs the atomic field writes for Waiter and BuildFlags objects through five reflective field
 * updaters given at construction. A Waiter's thread and next fields are written with lazySet. A
 * BuildFlags object's listeners, value and child fields change only through compare-and-swap,
 * which is routed to AtomicUpdates.compareAndSwap with the matching updater.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class FieldUpdaterSet extends AtomicHelper {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater childUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    /**
     * Arguments must come in the order thread, next, child, listeners, value; swapping two would
     * make each method write the wrong field.
     */
    public FieldUpdaterSet(AtomicReferenceFieldUpdater thread, AtomicReferenceFieldUpdater next, AtomicReferenceFieldUpdater child, AtomicReferenceFieldUpdater listeners, AtomicReferenceFieldUpdater value) {
        threadUpdater = thread;
        nextUpdater = next;
        childUpdater = child;
        listenersUpdater = listeners;
        valueUpdater = value;
    }

    @Override
    public final void setNext(Waiter waiter, Waiter next) {
        // lazySet is an ordered write that other threads may not see at once, unlike a volatile
        // set.
        nextUpdater.lazySet(waiter, next);
    }

    @Override
    public final void setThread(Waiter waiter, Thread newValue) {
        threadUpdater.lazySet(waiter, newValue);
    }

    @Override
    public final boolean casListeners(BuildFlags abstractFuture, Listener expect, Listener update) {
        return AtomicUpdates.compareAndSwap(listenersUpdater, abstractFuture, expect, update);
    }

    @Override
    public final boolean casValue(BuildFlags abstractFuture, Object expected, Object update) {
        return AtomicUpdates.compareAndSwap(valueUpdater, abstractFuture, expected, update);
    }

    @Override
    public final boolean casChild(BuildFlags abstractFuture, Waiter expected, Waiter update) {
        return AtomicUpdates.compareAndSwap(childUpdater, abstractFuture, expected, update);
    }
}
