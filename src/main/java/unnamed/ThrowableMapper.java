/*
 * Function from a message string to a value built with the stored throwable: kind 0 goes to
 * BrokenOutputStream.l, any other kind to ExceptionUtils.a.
 */
package unnamed;

import java.util.function.Function;

import org.apache.commons.io.output.BrokenOutputStream;
import org.apache.commons.lang3.exception.ExceptionUtils;

public final class ThrowableMapper implements Function {
    public final Throwable cause;
    public final byte kind;

    public ThrowableMapper(Throwable cause, byte b) {
        this.kind = b;
        this.cause = cause;
    }

    @Override
    public final Object apply(Object obj) {
        // Every kind but 0 takes the default branch; input that isn't a String fails the cast with
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return BrokenOutputStream.l((String) obj, this.cause);
            default:
                return ExceptionUtils.a((String) obj, this.cause);
        }
    }
}
