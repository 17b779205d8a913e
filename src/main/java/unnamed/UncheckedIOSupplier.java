/*
 * Exposes an IOSupplier as a plain Supplier: kind 0 hands the supplier to IOStream.m, and every
 * other kind calls getUnchecked, which rethrows an IOException from the supplier as
 * UncheckedIOException.
 */
package unnamed;

import java.util.function.Supplier;

import org.apache.commons.io.function.IOStream;
import org.apache.commons.io.function.IOSupplier;

public final class UncheckedIOSupplier
implements Supplier {
    public final byte kind;
    public final IOSupplier supplier;

    public UncheckedIOSupplier(IOSupplier supplier, byte kind) {
        this.kind = kind;
        this.supplier = supplier;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                return IOStream.m(this.supplier);
            }
            default: {
                return this.supplier.getUnchecked();
            }
        }
    }
}
