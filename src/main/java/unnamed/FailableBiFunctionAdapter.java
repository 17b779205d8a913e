/*
 * Implements FailableBiFunction by passing both arguments to the interface's static a method and
 * returning its result unchanged.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiFunction;

public final class FailableBiFunctionAdapter implements FailableBiFunction
{
    @Override
    public final Object apply(final Object first, final Object second) {
        return FailableBiFunction.a(first, second);
    }
}
