package unnamed;

import java.util.concurrent.ExecutionException;

/** Stand-in for Play services' Tasks.await: blocks until the task is done; a failure comes out as ExecutionException. */
public final class TaskWaiter {
    public static Object await(PendingTask task) throws ExecutionException, InterruptedException {
        return task.get();
    }
}
