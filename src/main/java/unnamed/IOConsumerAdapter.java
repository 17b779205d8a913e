/*
 * Adapts an IOConsumer to java.util.function.Consumer so it can be passed where a plain Consumer
 * is expected; each accept hands the wrapped consumer and the element to one static helper chosen
 * by kind.
 */
package unnamed;

import java.util.function.Consumer;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOStream;

public final class IOConsumerAdapter implements Consumer {
    public final byte kind;
    public final IOConsumer consumer;

    public IOConsumerAdapter(IOConsumer consumer, byte kind) {
        this.kind = kind;
        this.consumer = consumer;
    }

    @Override
    public final void accept(Object o) {
        final byte kind;
        // kind selects which wrapped call receives the element
        switch (kind = this.kind) {
            case 0: {
                Object param = o;
                IOConsumer consumer = this.consumer;
                IOConsumer.b(consumer, param);
                return;
            }
            case 1: {
                Object param = o;
                IOConsumer consumer = this.consumer;
                IOStream.g(consumer, param);
                return;
            }
            case 2: {
                Object param = o;
                IOConsumer consumer = this.consumer;
                IOStream.Z(consumer, param);
                return;
            }
            default: {
                Object param = o;
                IOConsumer consumer = this.consumer;
                IOStream.H(consumer, param);
                return;
            }
        }
    }
}
