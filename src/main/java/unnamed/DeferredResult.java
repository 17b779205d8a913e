/*
 * Stores either an exception's message or a ResultValue in a Serializable payload tagged by kind,
 * and rethrowOrGet replays it: kind 0 rebuilds a FatalException, kind 1 a RetryableException, and
 * any other kind returns the value. Only the message string survives, not the exception object or
 * its stack trace.
 */
package unnamed;

import java.io.Serializable;

final public class DeferredResult {
    final public byte kind;
    final public Serializable payload;

    public DeferredResult(FatalException cardHandle) {
        this.kind = 0;
        payload = cardHandle.getMessage();
    }

    public DeferredResult(RetryableException cardInfoFragment) {
        this.kind = 1;
        payload = cardInfoFragment.getMessage();
    }

    public DeferredResult(ResultValue resultValue) {
        this.kind = 2;
        payload = resultValue;
    }


    public final ResultValue rethrowOrGet() {
        byte kind = this.kind;
        Serializable message = payload;
        switch (kind) {
            case 0:
                FatalException fatal = new FatalException((String) message);
                throw fatal;
            case 1:
                throw new RetryableException((String) message);
            default:
                return (ResultValue) message;
        }
    }
}
