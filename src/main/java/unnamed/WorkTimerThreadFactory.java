/*
 * Makes threads with the platform default factory and names each with a counter, so the first
 * thread is WorkManager-WorkTimer-thread-0 and the next ends in 1.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class WorkTimerThreadFactory implements ThreadFactory {

    public int threadCount;

    @Override
    public final Thread newThread(Runnable r) {
        ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
        Thread thread = defaultThreadFactory.newThread(r);
        thread.setName("WorkManager-WorkTimer-thread-"+ threadCount);
        threadCount++;
        return thread;
    }
}
