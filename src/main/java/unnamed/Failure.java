/*
 * Holds a cancellation cause plus two shared sentinels: with BuildFlags.CAPTURE_CAUSES off, both
 * sentinels exist with a null cause; with it on, both stay null.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class Failure {
    public static Failure CANCELLED;
    public static Failure UNSET;

    public final Throwable cause;

    public Failure(CancellationException cause) {
        this.cause = cause;
    }

    static {
        if (!BuildFlags.CAPTURE_CAUSES)  {
            CANCELLED = new Failure(null);
            UNSET = new Failure(null);
        } else {
            CANCELLED = null;
            UNSET = null;
        }
    }
}
