/*
 * Holds a closed flag and a reference count as atomics for use across threads, plus a shared
 * default ObjectFactory.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class RefCounter {
    public static final ObjectFactory DEFAULT = new ObjectFactory((byte) 2);
    public final AtomicBoolean closed = new AtomicBoolean();
    public final AtomicInteger refCount = new AtomicInteger();
}
