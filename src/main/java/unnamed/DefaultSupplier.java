/*
 * Returns whatever FailableSupplier.a() yields on each call to get.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableSupplier;

public final class DefaultSupplier implements FailableSupplier {
    @Override
    public final Object get() {
        return FailableSupplier.a();
    }
}
