/*
 * Keeps the application context and, for each result callback, starts a load task on a one-thread
 * executor. The executor's thread factory is given the name EmojiCompatInitializer. The executor,
 * this loader and the callback are all handed to an EmojiLoadRunnable.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EmojiCompatLoader implements ResultCallback {

    public final Context appContext;

    /**
     * Mode 1 checks through Preconditions3 that context is non-null before using it. Every other
     * mode calls getApplicationContext directly, so a null context fails there with
     * NullPointerException.
     */
    public EmojiCompatLoader(final Context context, byte mode) {
        switch (mode) {
            case 1:
                new ConcurrentHashMap<>();
                Preconditions3.checkArgument(context != null, "Context cannot be null");
                this.appContext = context.getApplicationContext();
                return;
            default:
                this.appContext = context.getApplicationContext();
                return;
        }
    }

    @Override
    public void onResult(final EmojiLoadCallback emojiLoadCallback) {
        // Core size 0, maximum 1 and an unbounded deque mean queued tasks run one at a time on at
        // most one thread. That thread may be dropped after 15 idle seconds.
        ThreadPoolExecutor base = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory("EmojiCompatInitializer"));
        // Lets the thread end after the 15-second idle timeout.
        base.allowCoreThreadTimeOut(true);
        base.execute(new EmojiLoadRunnable(this, emojiLoadCallback, base));
    }
}
