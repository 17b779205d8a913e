/*
 * Implements the failable long consumer interface by passing each accepted value to that
 * interface's static b method.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongConsumer;

public final class LongConsumerAdapter implements FailableLongConsumer {
    @Override
    public final void accept(long value) {
        FailableLongConsumer.b(value);
    }
}
