/*
 * Combines an IOFunction with a plain Function into one IOFunction: apply hands both functions and
 * the argument to the static helper C when mode is 0, and to z for any other mode.
 */
package unnamed;

import java.util.function.Function;

import org.apache.commons.io.function.IOFunction;

public final class ComposedIOFunction implements IOFunction {
    public final byte mode;
    public final IOFunction first;
    public final Function second;

    public ComposedIOFunction(IOFunction first, Function second, byte mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object t) {
        switch (this.mode) {
            case 0:
                return IOFunction.C(this.first, this.second, t);
            default:
                return IOFunction.z(this.first, this.second, t);
        }
    }
}
