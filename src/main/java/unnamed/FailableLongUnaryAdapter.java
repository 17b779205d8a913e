/*
 * Adapter in which the index byte selects the static long operator that applyAsLong forwards to.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public final class FailableLongUnaryAdapter implements FailableLongUnaryOperator {

    public final byte index;

    public FailableLongUnaryAdapter(byte index) {
        this.index = index;
    }

    @Override
    public long applyAsLong(long value) {
        // Index 0 calls d, and every other value calls c.
        switch (this.index) {
            case 0 -> {
                return FailableLongUnaryOperator.d(value);
            }
            default -> {
                return FailableLongUnaryOperator.c(value);
            }
        }
    }
}
