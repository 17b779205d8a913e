/*
 * Creates threads named with one of two fixed prefixes followed by a running count.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory2 implements ThreadFactory {
	public final AtomicInteger threadCount;
	public final boolean useWorkManagerPrefix;

	public NamedThreadFactory2(boolean useWorkManagerPrefix) {
		this.useWorkManagerPrefix = useWorkManagerPrefix;
		this.threadCount = new AtomicInteger(0);
	}

	@Override
	public Thread newThread(Runnable runnable) {
		// The count starts at 0 and incrementAndGet runs first, so the first thread is named
		// WM.task-1 or androidx.work-1. The atomic counter gives concurrent calls distinct
		// numbers.
		String prefix = useWorkManagerPrefix ? "WM.task-" : "androidx.work-";
		Thread thread = new Thread(runnable, prefix + this.threadCount.incrementAndGet());
		return thread;
	}
}
