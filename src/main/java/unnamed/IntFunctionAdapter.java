/*
 * Forwards each int to one of two static helpers, chosen by kind. Kind 0 passes first as a List
 * and second as an int array. Any other kind passes first as ClassBands and second as an
 * AttributeLayout array.
 */
package unnamed;

import java.util.List;
import java.util.function.IntUnaryOperator;

import org.apache.commons.compress.harmony.unpack200.AttributeLayout;
import org.apache.commons.compress.harmony.unpack200.ClassBands;
import org.apache.commons.compress.harmony.unpack200.bytecode.BCIRenumberedAttribute;

public final class IntFunctionAdapter implements IntUnaryOperator {
    public final byte kind;
    /**
     * Untyped, so a value of the wrong type fails with ClassCastException only when applyAsInt
     * runs.
     */
    public final Object first;
    public final Object second;

    public IntFunctionAdapter(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final int applyAsInt(int i) {
        switch(this.kind){
            case 0: {
                return BCIRenumberedAttribute.a((List)this.first, (int[])this.second, i);
            }
            default:  {
                return ClassBands.n((ClassBands)this.first, (AttributeLayout[])this.second, i);
            }
        }
    }
}
