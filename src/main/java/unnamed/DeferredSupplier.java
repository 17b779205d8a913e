/*
 * Holds two values and a mode and does its work only when get() is called, again on each call:
 * mode 0 passes arg as a Constructor and extra as a Class to ExtraFieldUtils.a, and any other mode
 * passes arg as a String and extra as an Object array to Validate.b.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.function.Supplier;

import org.apache.commons.compress.archivers.zip.ExtraFieldUtils;
import org.apache.commons.lang3.Validate;

public final class DeferredSupplier implements Supplier {
    public final Object arg;
    public final Serializable extra;
    public final byte mode;

    public DeferredSupplier(Object arg, Serializable extra, byte mode) {
        this.mode = mode;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                // A mismatch between the mode and the stored types fails with ClassCastException
                // at get(), not at construction.
                return ExtraFieldUtils.a((Constructor) arg, (Class) extra);
            default:
                return Validate.b((String) arg, (Object[]) extra);
        }
    }
}
