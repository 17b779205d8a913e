/*
 * Predicate that compares each tested value with a fixed reference Comparable, choosing the
 * comparison by a byte code set at construction.
 */
package unnamed;

import java.util.function.Predicate;

import org.apache.commons.lang3.compare.ComparableUtils;

public final class ComparablePredicate implements Predicate {
    public final byte comparisonType;
    public final Comparable reference;

    public ComparablePredicate(Comparable comparable, byte b) {
        this.comparisonType = b;
        this.reference = comparable;
    }

    @Override
    public final boolean test(Object sourceValue) {
        // Codes 0, 1 and 2 select ComparableUtils a, d and e, and every other code falls through
        // to f. The tested value must be Comparable or the cast throws.
        switch (comparisonType) {
            case 0:
                return ComparableUtils.a(this.reference, (Comparable) sourceValue);
            case 1:
                return ComparableUtils.d(this.reference, (Comparable) sourceValue);
            case 2:
                return ComparableUtils.e(this.reference, (Comparable) sourceValue);
        }
        return ComparableUtils.f(this.reference, (Comparable) sourceValue);
    }
}
