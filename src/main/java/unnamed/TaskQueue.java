package unnamed;

import java.util.LinkedList;

/**
 * One worker thread that runs queued tasks one at a time, the most recently added first (the loop
 * is DeferredAction kind 10). start() starts it if it isn't running; adds wake it.
 */
public final class TaskQueue {
    public final LinkedList tasks = new LinkedList();
    public volatile boolean running;
    public Runnable current;

    public final void start() {
        synchronized (tasks) {
            if (running) {
                return;
            }
            running = true;
        }
        new Thread(new DeferredAction(this, (byte) 10)).start();
    }

    public final void add(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
            tasks.notify();
        }
    }

    /** Drops the tasks that have not started. */
    public final void clear() {
        synchronized (tasks) {
            tasks.clear();
        }
    }

    /**
     * Ends the worker: it stops the running task (if it can be stopped) and leaves its loop at the
     * next task; callers then add one task to wake it.
     */
    public final void stop() {
        synchronized (tasks) {
            running = false;
            if (current instanceof StoppableTask) {
                ((StoppableTask) current).stop();
            }
        }
    }

    /** The worker was interrupted while waiting: it ends; start() begins a new one. */
    public final void handleInterrupt() {
        running = false;
    }
}
