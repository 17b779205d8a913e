/*
 * HandlerThread that passes its name and thread priority straight to the base constructor.
 */
package unnamed;

import android.os.HandlerThread;

public final class PriorityHandlerThread extends HandlerThread {
    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
