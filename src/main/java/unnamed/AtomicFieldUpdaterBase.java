/*
 * Provides compare-and-set updates for an AsyncResult's waiters, listeners and value fields, plus
 * setters for a WaiterNode's thread and next links. Each cas method locks on the result object
 * itself. It writes only when the current field is the same reference as expect, and otherwise
 * returns false without writing.
 */
package unnamed;

public abstract class AtomicFieldUpdaterBase
{
    public boolean casWaiters(final AsyncResult future, final WaiterNode expect, final WaiterNode update) {
        synchronized (future) {
            if (future.waiters != expect) {
                return false;
            }
            future.waiters = update;
        }
        return true;
    }
    
    public boolean casListeners(final AsyncResult future, final ListenerNode expect, final ListenerNode update) {
        synchronized (future) {
            if (future.listeners != expect) {
                return false;
            }
            future.listeners = update;
        }
        return true;
    }
    
    public boolean casValue(final AsyncResult future, final Object expect, final Object update) {
        synchronized (future) {
            if (future.value != expect) {
                return false;
            }
            future.value = update;
        }
        return true;
    }
    
    /**
     * Unlike the cas methods, these two setters write without taking any lock.
     */
    public void setThread(final WaiterNode waiter, final Thread thread) {
        waiter.thread = thread;
    }
    
    public void setNext(final WaiterNode waiter, final WaiterNode next) {
        waiter.next = next;
    }
}
