package unnamed;

/** A task of a TaskQueue that the queue can stop while it runs. */
public abstract class StoppableTask implements Runnable {
    public abstract void stop();
}
