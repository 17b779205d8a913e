/*
 * FailableConsumer adapter. A type byte fixed at construction picks how the wrapped object is cast
 * and called with each accepted value.
 */
package unnamed;

import java.time.Instant;
import java.util.function.Function;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.lang3.function.FailableRunnable;
import org.apache.commons.lang3.time.DurationUtils;

public final class TypedConsumerWrapper implements FailableConsumer {

    public final byte type;
    public final Object consumer;

    public TypedConsumerWrapper(Object consumer, byte type) {
        this.type = type;
        this.consumer = consumer;
    }

    // The type selects how the wrapped object is invoked with the value.
    @Override
    public final void accept(final Object i) throws Throwable {
        // Type 0 passes the object as a FailableRunnable and the value as an Instant to
        // DurationUtils.a. Type 1 calls a FailableConsumer with an Instant. Type 2 applies a
        // Function and discards the result. Any other byte feeds a Throwable to a
        // Functions.FailableConsumer. A mismatched object or value throws ClassCastException.
        switch (type) {
            case 0:
                DurationUtils.a((FailableRunnable) consumer, (Instant) i);
                return;
            case 1:
                ((FailableConsumer) consumer).accept((Instant) i);
                return;
            case 2:
                ((Function) consumer).apply(i);
                return;
            default:
                ((Functions.FailableConsumer) consumer).accept((Throwable) i);
        }
    }
}
