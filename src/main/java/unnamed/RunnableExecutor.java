/*
 * Immutable pairing of a Runnable with an Executor. The constructor takes the task first and only
 * stores both.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class RunnableExecutor {
    public final Executor executor;
    public final Runnable task;

    public RunnableExecutor(Runnable task, Executor executor) {
        this.executor = executor;
        this.task = task;
    }
}
