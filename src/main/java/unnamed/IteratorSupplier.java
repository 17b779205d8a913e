/*
 * Adapts one IOIterator to both IOSupplier and IOBooleanSupplier: get returns next and
 * getAsBoolean returns hasNext. Both move the same iterator, so callers test getAsBoolean before
 * each get.
 */
package unnamed;

import java.io.IOException;

import org.apache.commons.io.function.IOBooleanSupplier;
import org.apache.commons.io.function.IOIterator;
import org.apache.commons.io.function.IOSupplier;

public final class IteratorSupplier implements IOSupplier<Object>, IOBooleanSupplier {
    public final IOIterator<?> iterator;

    public IteratorSupplier(IOIterator<?> iterator) {
        this.iterator = iterator;
    }

    public Object get() throws IOException {
        return iterator.next();
    }

    public boolean getAsBoolean() throws IOException {
        return iterator.hasNext();
    }
}
