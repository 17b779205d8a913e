/*
 * Linked node recording a thread. The no-argument constructor stores the current thread through
 * AsyncResult.ATOMIC_HELPER, while EMPTY records none.
 */
package unnamed;

public final class ThreadHolder {
    public static final ThreadHolder EMPTY;
    public volatile Thread thread;
    public volatile ThreadHolder next;

    static {
        EMPTY = new ThreadHolder(0);
    }

    public ThreadHolder() {
        AsyncResult.ATOMIC_HELPER.putThread(this, Thread.currentThread());
    }

    // Creates a holder without recording the current thread.
    public ThreadHolder(int ignored) {
    }

}
