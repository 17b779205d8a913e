package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/** Stand-in for Play services' Task: the pending result of an ML Kit call, completed on the recogniser's worker. */
public final class PendingTask extends FutureTask<Object> {
    public PendingTask(Callable<Object> work) {
        super(work);
    }

    private Executor successExecutor;
    private SuccessListener successListener;
    private boolean notified;

    /** Play services' addOnSuccessListener: the listener is told the result on the executor once the task succeeds. */
    public synchronized PendingTask addSuccessListener(Executor executor, SuccessListener listener) {
        successExecutor = executor;
        successListener = listener;
        if (isDone()) {
            notifySuccess();
        }
        return this;
    }

    @Override
    protected synchronized void done() {
        if (successListener != null) {
            notifySuccess();
        }
    }

    private void notifySuccess() {
        if (notified) {
            return;
        }
        notified = true;
        final Object result;
        try {
            result = get();
        } catch (Exception failed) {
            return;
        }
        final SuccessListener listener = successListener;
        successExecutor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }
}
