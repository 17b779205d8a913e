/*
 * Presents a stored failable two-argument function as a java.util.function.BiFunction, with kind
 * choosing how apply calls it. Kind 0 expects the lang3.function FailableBiFunction type and any
 * other kind the older Functions.FailableBiFunction; the cast runs on each apply, so a mismatch
 * surfaces there, not at construction.
 */
package unnamed;

import java.util.function.BiFunction;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBiFunction;

public final class FailableBiFunctionAdapter2 implements BiFunction {
    public final byte kind;
    public final Object function;

    public FailableBiFunctionAdapter2(Object function, byte kind) {
        this.kind = kind;
        this.function = function;
    }

    public final Object apply(Object first, Object second) {
        return switch (kind) {
            case 0 -> Failable.t((FailableBiFunction) this.function, first, second);
            default -> Functions.e((Functions.FailableBiFunction) this.function, first, second);
        };
    }
}
