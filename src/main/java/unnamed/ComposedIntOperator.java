/*
 * Combines two FailableIntUnaryOperator instances into one operator, with a selector byte choosing
 * which of two static helpers on the interface applies them to the input.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

public final class ComposedIntOperator implements FailableIntUnaryOperator {
    public final byte switching_field;
    public final FailableIntUnaryOperator first;
    public final FailableIntUnaryOperator second;

    public ComposedIntOperator(FailableIntUnaryOperator failableIntUnaryOperator, FailableIntUnaryOperator failableIntUnaryOperator2, byte b) {
        this.switching_field = b;
        this.first = failableIntUnaryOperator;
        this.second = failableIntUnaryOperator2;
    }

    @Override // org.apache.commons.lang3.function.FailableIntUnaryOperator
    public final int applyAsInt(int i) {
        // Selector 0 uses helper d and any other value uses helper c; both receive first and
        // second in the order given to the constructor.
        switch (this.switching_field) {
            case 0:
                return FailableIntUnaryOperator.d(this.first, this.second, i);
            default:
                return FailableIntUnaryOperator.c(this.first, this.second, i);
        }
    }
}
