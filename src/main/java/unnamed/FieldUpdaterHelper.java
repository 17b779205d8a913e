/*
 * Implements AtomicHelper's field operations on FutureBase and WaiterNode objects through five
 * AtomicReferenceFieldUpdater instances supplied by the caller. Waiter links and threads are
 * written with lazySet. The value, listener and waiter fields are swapped through
 * AtomicCompat.compareAndSet, and each method returns its boolean unchanged.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class FieldUpdaterHelper extends AtomicHelper {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public FieldUpdaterHelper(final AtomicReferenceFieldUpdater threadUpdater, final AtomicReferenceFieldUpdater nextUpdater, final AtomicReferenceFieldUpdater waitersUpdater, final AtomicReferenceFieldUpdater listenersUpdater, final AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.waitersUpdater = waitersUpdater;
        this.listenersUpdater = listenersUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final void setNextWaiter(final WaiterNode waiter, final WaiterNode next) {
        // lazySet is an ordered write without a full fence, so other threads may see the new link
        // later than after a volatile write.
        this.nextUpdater.lazySet(waiter, next);
    }

    @Override
    public final void setWaiterThread(final WaiterNode waiter, final Thread thread) {
        this.threadUpdater.lazySet(waiter, thread);
    }

    @Override
    public final boolean casListeners(final FutureBase future, final ListenerNode expect, final ListenerNode update) {
        // False means the field no longer held expect and nothing was written; a caller needing
        // the swap must reread and retry.
        return AtomicCompat.compareAndSet(this.listenersUpdater, future, expect, update);
    }

    @Override
    public final boolean casValue(final FutureBase future, final Object expect, final Object update) {
        return AtomicCompat.compareAndSet(this.valueUpdater, future, expect, update);
    }

    @Override
    public final boolean casWaiters(final FutureBase future, final WaiterNode expect, final WaiterNode update) {
        return AtomicCompat.compareAndSet(this.waitersUpdater, future, expect, update);
    }
}
