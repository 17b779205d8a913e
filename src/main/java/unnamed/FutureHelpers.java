/*
 * Static helpers that build futures: immediate successes and failures, and derived futures that
 * register themselves as listeners on a source future. catchingAsync, transform and transformAsync
 * each create the derived future, add it as a listener through Listeners.listenerOn with the given
 * executor, and return it, so its work runs when the source completes. getDone reads a result that
 * must already be available.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class FutureHelpers {
    public static CatchingFuture catchingAsync(ListenableFuture future, Class cls, FallbackFunction fallbackFunction, Executor executor) {
        int flags = CatchingFutureBase.flags;
        CatchingFuture catchingFuture = new CatchingFuture(future, cls, fallbackFunction);
        future.addListener(catchingFuture, Listeners.listenerOn(executor, catchingFuture));
        return catchingFuture;
    }

    public static FailedFuture immediateFailedFuture(Throwable th) {
        // A null throwable fails here, before any future is made.
        Objects.requireNonNull(th);
        FailedFuture failedFuture = new FailedFuture();
        failedFuture.setException(th);
        return failedFuture;
    }

    public static ImmediateValue immediateFuture(Object newValue) {
        if (newValue == null) {
            // Every null value maps to the one shared ImmediateValue.NULL instance.
            return ImmediateValue.NULL;
        }
        return new ImmediateValue(newValue);
    }

    public static ListenableFuture nonCancellationPropagating(ListenableFuture future) {
        if (future.isDone()) {
            // A future that is already done is returned as it is, without a wrapper.
            return future;
        }
        DelegatingFuture delegatingFuture = new DelegatingFuture();
        delegatingFuture.delegate = future;
        // The wrapper keeps the source in delegate and is registered as its listener via
        // DirectExecutor.INSTANCE.
        future.addListener(delegatingFuture, DirectExecutor.INSTANCE);
        return delegatingFuture;
    }

    public static ExecuteAsyncTask executeAsync(CombinedFuture combinedFuture, Executor executor) {
        ExecuteAsyncTask executeAsyncTask = new ExecuteAsyncTask(combinedFuture);
        // The task is handed to the executor before it is returned, so it may already be running
        // when the caller gets it.
        executor.execute(executeAsyncTask);
        return executeAsyncTask;
    }

    public static TransformFuture transform(ListenableFuture future, Transformer transformer, Executor executor) {
        int flags = TransformFutureBase.flags;
        TransformFuture transformFuture = new TransformFuture(future, transformer);
        future.addListener(transformFuture, Listeners.listenerOn(executor, transformFuture));
        return transformFuture;
    }

    public static AsyncTransformFuture transformAsync(ListenableFuture future, ThrowingFunction throwingFunction, Executor executor) {
        int flags = TransformFutureBase.flags;
        AsyncTransformFuture asyncTransformFuture = new AsyncTransformFuture(future, throwingFunction);
        future.addListener(asyncTransformFuture, Listeners.listenerOn(executor, asyncTransformFuture));
        return asyncTransformFuture;
    }

    // Gets the result of a completed future without giving up on interrupts; the interrupt flag is restored afterwards.
    public static Object getDone(Future future) throws ExecutionException {
        if (future.isDone()) {
            boolean interrupted = false;
            try {
                while (true) {
                    try {
                        return future.get();
                    } catch (InterruptedException e) {
                        // An interrupt is noted and get is retried; since the future is done, the
                        // retry does not block.
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Reached only for an unfinished future; null is returned only if checkFailed returns
        // normally.
        Preconditions4.checkFailed(MessageFormatter.format("Future was expected to be done: %s", future));
        return null;
    }
}
