/*
 * Long-to-long operator that combines two other FailableLongUnaryOperator instances. The byte mode
 * fixed at construction picks which static combinator on the interface gets both operators and the
 * argument: b for mode 0, a for any other value.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public final class ComposedLongOperator implements FailableLongUnaryOperator {
    public final byte mode;
    public final FailableLongUnaryOperator first;
    public final FailableLongUnaryOperator second;

    /**
     * The mode is the last constructor parameter, although it is the first field.
     */
    public ComposedLongOperator(FailableLongUnaryOperator appendFirst, FailableLongUnaryOperator appendSecond, byte appendMode) {
        this.mode = appendMode;
        this.first = appendFirst;
        this.second = appendSecond;
    }

    @Override
    public final long applyAsLong(long arg1) {
        switch (this.mode) {
            case 0: {
                return FailableLongUnaryOperator.b(this.first, this.second, arg1);
            }
            default: {
                return FailableLongUnaryOperator.a(this.first, this.second, arg1);
            }
        }
    }
}
