/*
 * Executor wrapper that lets at most two tasks run in the delegate at once; any further tasks wait
 * in a FIFO queue guarded by lock. activeCount counts occupied slots, and runNext hands a slot to
 * the oldest waiting task or frees it when the queue is empty.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class ThrottlingExecutor implements Executor {
    public final Object lock = new Object();
    public final Executor delegate;
    public final ArrayDeque pendingTasks = new ArrayDeque<>();
    public int activeCount = 0;

    public ThrottlingExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        // Throws NullPointerException for a null command before any slot is taken.
        command.getClass();
        boolean shouldRun = false;
        synchronized (this.lock) {
            if (this.activeCount < 2) {
                shouldRun = true;
                this.activeCount++;
            } else {
                this.pendingTasks.add(command);
            }
        }
        if (shouldRun) {
            try {
                this.delegate.execute(new ThrottledRunnable(this, command, (byte) 0));
            } catch (Throwable t) {
                synchronized (this.lock) {
                    this.activeCount--;
                }
                throw t;
            }
        }
    }

    public void runNext() {
        Runnable task;
        synchronized (this.lock) {
            task = (Runnable) this.pendingTasks.poll();
            if (task == null) {
                this.activeCount--;
                return;
            }
        }
        try {
            this.delegate.execute(new ThrottledRunnable(this, task, (byte) 0));
        } catch (RejectedExecutionException e) {
            Log.e("ThrottlingExecutor", String.format("Task submission failed: %s", task), e);
            synchronized (this.lock) {
                this.activeCount--;
            }
        }
    }
}
