/*
 * Adapts one of three static switch-form helpers from the unpack200 bytecode package to
 * IntUnaryOperator; each gets the stored OperandManager and the bytecode offset.
 */
package unnamed;

import java.util.function.IntUnaryOperator;

import org.apache.commons.compress.harmony.unpack200.bytecode.OperandManager;
import org.apache.commons.compress.harmony.unpack200.bytecode.forms.LookupSwitchForm;
import org.apache.commons.compress.harmony.unpack200.bytecode.forms.TableSwitchForm;

public final class SwitchOperand implements IntUnaryOperator {
    public final byte kind;
    public final OperandManager operandManager;

    public SwitchOperand(OperandManager manager,byte b) {
        this.kind=b;;
        this.operandManager=manager;
    }

    @Override
    public final int applyAsInt(int byteCodeOffset) {
        byte b=this.kind;
        OperandManager operandManager=this.operandManager;
        // Kind 0 and kind 1 go to the two LookupSwitchForm helpers, and every other kind,
        // including negative values, goes to TableSwitchForm.a.
        switch(b) {
            case 0:
                return LookupSwitchForm.a(operandManager,byteCodeOffset);
            case 1:
                return LookupSwitchForm.b(operandManager,byteCodeOffset);
            default:
                return TableSwitchForm.a(operandManager,byteCodeOffset);
        }
    }
}
