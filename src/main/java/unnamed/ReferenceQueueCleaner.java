/*
 * Runs a background thread that drains a ReferenceQueue and passes each ActionReference it takes
 * to a Handler. Each dequeued reference becomes a message with what = 3 carrying its action. The
 * thread stops when interrupted, or after posting any other exception to the handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.ReferenceQueue;

public final class ReferenceQueueCleaner extends Thread {
    public final ReferenceQueue refQueue;

    public final Handler handler;

    public ReferenceQueueCleaner(ReferenceQueue referenceQueue, Handler handler) {
        this.refQueue = referenceQueue;
        this.handler = handler;
        // As a daemon, the thread does not keep the process alive on its own.
        setDaemon(true);
        setName("Picasso-refQueue");
    }

    @Override
    public final void run() {
        Handler handler = this.handler;
        // Nice value 10 is higher than Android's default of 0, so this thread gets less CPU time
        // than default-priority threads.
        android.os.Process.setThreadPriority(10);
        while (true) {
            try {
                // Waits at most 1000 ms; a timeout returns null and the loop simply tries again.
                ActionReference reference = (ActionReference) this.refQueue.remove(1000L);
                Message obtainMessage = handler.obtainMessage();
                if (reference != null) {
                    obtainMessage.what = 3;
                    obtainMessage.obj = reference.action;
                    handler.sendMessage(obtainMessage);
                } else {
                    // The unused message goes back to the pool because it is never sent.
                    obtainMessage.recycle();
                }
            } catch (InterruptedException ignored) {
                // Interruption is the way to stop the loop, so the thread just ends.
                return;
            } catch (Exception e) {
                // Other failures are handed to the handler thread in a TaskRunnable2 tagged 20,
                // and this thread then stops.
                handler.post(new TaskRunnable2(e, (byte) 20));
                return;
            }
        }
    }
}
