/*
 * A FailableIntUnaryOperator that forwards its input to one of two static helpers.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

public final class IntOperatorAdapter implements FailableIntUnaryOperator {

    public final byte opKind;

    public IntOperatorAdapter(byte opKind1) {
        opKind = opKind1;
    }

    @Override
    public final int applyAsInt(int input) {
        // opKind 0 selects b. Every other value selects a.
        switch (opKind) {
            case 0:
                return FailableIntUnaryOperator.b(input);
            default:
                return FailableIntUnaryOperator.a(input);
        }
    }

}
