/*
 * A FutureTask wrapping a PrioritizedJob, run with a null result, that orders itself for priority
 * queues by the job's priority and then its sequence.
 */
package unnamed;

import java.util.concurrent.FutureTask;

public final class PrioritizedFutureTask extends FutureTask implements Comparable {
    public final PrioritizedJob job;

    public PrioritizedFutureTask(PrioritizedJob job) {
        super(job, null);
        this.job = job;
    }

    /**
     * Different priorities put the higher ordinal first, so ordinals 1 and 2 give 2 - 1 = 1 and
     * this task sorts after the other; equal priorities put the lower sequence first.
     */
    @Override
    public final int compareTo(Object other) {
        PrioritizedFutureTask otherTask = (PrioritizedFutureTask) other;

        int currentPriority = this.job.priority;
        int otherPriority = otherTask.job.priority;

        int result;
        if (currentPriority == otherPriority) {
            result = this.job.sequence - otherTask.job.sequence;
        } else {
            result = ErrorFactory.ordinalOf(otherPriority) - ErrorFactory.ordinalOf(currentPriority);
        }
        return result;
    }
}
