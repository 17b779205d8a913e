/*
 * Returns, on each get call, the result of handing the stored Throwable to a factory chosen by
 * type: 0 calls BrokenInputStream.h, 1 calls BrokenReader.l, and any other value calls
 * BrokenWriter.h.
 */
package unnamed;

import java.util.function.Supplier;

import org.apache.commons.io.input.BrokenInputStream;
import org.apache.commons.io.input.BrokenReader;
import org.apache.commons.io.output.BrokenWriter;

public final class BrokenStreamSupplier implements Supplier<Object> {
    public final byte type;
    public final Throwable error;

    public BrokenStreamSupplier(Throwable error, byte type) {
        this.type = type;
        this.error = error;
    }

    public final Object get() {
        byte b = type;
        Throwable error = this.error;
        switch (b) {
            case 0: return BrokenInputStream.h(error);
            case 1: return BrokenReader.l(error);
            default: return BrokenWriter.h(error);
        }
    }
}
