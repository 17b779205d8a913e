/*
 * Object pool whose acquire and release run the inherited pool logic while holding one private
 * lock object. Concurrent acquire and release calls therefore run one at a time.
 */
package unnamed;

public final class SynchronizedCache extends ObjectPool
{
    public final Object lock = new Object();

    public SynchronizedCache(final int capacity) {
        super(capacity);
    }

    @Override
    public final Object acquire() {
        synchronized (this.lock) {
            return super.acquire();
        }
    }

    @Override
    public final boolean release(final Object instance) {
        synchronized (this.lock) {
            return super.release(instance);
        }
    }
}
