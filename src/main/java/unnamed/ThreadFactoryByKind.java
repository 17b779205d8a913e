/*
 * ThreadFactory whose byte kind, fixed at construction, selects which static helper builds each
 * thread. Kind 0 uses ReadAheadInputStream.h and every other value uses Tailer.Builder.b, each
 * given the runnable unchanged.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

import org.apache.commons.io.input.ReadAheadInputStream;
import org.apache.commons.io.input.Tailer;

public final class ThreadFactoryByKind implements ThreadFactory {
    public final byte kind;

    public ThreadFactoryByKind(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        byte kind = this.kind;
        switch (kind) {
            case 0: {
                return ReadAheadInputStream.h(runnable);
            }
            default: {
                return Tailer.Builder.b(runnable);
            }
        }
    }
}
