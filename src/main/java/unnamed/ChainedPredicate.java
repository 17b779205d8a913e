/*
 * Adapts two static predicate helpers to a single FailableBiPredicate, choosing between them by
 * the mode byte fixed at construction.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiPredicate;

public final class ChainedPredicate implements FailableBiPredicate<Object, Object, Throwable> {
    public final byte mode;

    public ChainedPredicate(byte mode) {
        this.mode = mode;
    }

    @Override
    public final boolean test(Object t, Object u) {
        // Mode 0 selects a; every other value, including negative bytes, selects b.
        switch (mode) {
            case 0:
                return FailableBiPredicate.a(t, u);
            default:
                return FailableBiPredicate.b(t, u);
        }
    }
}
