/*
 * Pairs a FutureSync with a weakly held ResultCompleter. get, isDone, listeners and toString pass
 * through to the sync, and setException completes it with a Failure. A successful cancel also
 * resets the owner; holding the owner weakly lets it be collected while the future is still held.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// Future handed out to callers; delegates to an internal future and releases the owner on cancel.
public final class ListenableFutureAdapter implements AsyncResult {
    // The delegated future.
    public final FutureSync sync = new FutureSync(this);
    // The owner.
    public final WeakReference ownerRef;

    public ListenableFutureAdapter(ResultCompleter owner) {
        this.ownerRef = new WeakReference(owner);
    }

    public final void addListener(Runnable listener, Executor executor) {
        sync.addListener(listener, executor);
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Clear the owner's references and complete its cancellation signal.
        ResultCompleter completer = (ResultCompleter) this.ownerRef.get();
        boolean done;
        // The owner is touched only when the sync's cancel returns true and the owner has not been
        // collected.
        done = sync.cancel(mayInterruptIfRunning);
        if(done && completer != null) {
            completer.first = null;
            completer.second = null;
            completer.third.setResult(null);
            done = true;
        }
        return done;
    }

    public final void setException(Throwable exception) {
        Failure failure = new Failure(exception);
        AtomicHelper atom = BaseFuture.ATOMIC_HELPER;
        FutureSync future = this.sync;
        // The first completion wins: the Failure is stored only if value is still null, so a call
        // after a result or cancel does nothing.
        if(atom.casValue(future, null, failure)) {
            BaseFuture.complete(future);
        }
    }

    public final Object get() throws InterruptedException {
        return sync.get();
    }

    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return sync.get(timeout, unit);
    }

    public final boolean isCancelled() {
        // True only for a stored Cancellation; a Failure or a normal result gives false.
        return sync.value instanceof Cancellation;
    }

    public final boolean isDone() {
        return sync.isDone();
    }

    public final String toString() {
        return sync.toString();
    }
}
