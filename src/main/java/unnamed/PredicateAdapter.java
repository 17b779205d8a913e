/*
 * Lets either of two commons-lang failable bi-predicate types be used as a
 * java.util.function.BiPredicate; kind decides how the stored delegate is cast and tested.
 */
package unnamed;

import java.util.function.BiPredicate;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBiPredicate;

public final class PredicateAdapter implements BiPredicate {

    public final byte kind;
    public final Object delegate;

    public PredicateAdapter(Object delegate, byte b) {
        this.kind = b;
        this.delegate = delegate;
    }

    @Override
    public final boolean test(Object obj, Object obj2) {
        // Kind 0 expects the function-package FailableBiPredicate, and any other kind expects the
        // one nested in Functions. A mismatched delegate throws ClassCastException, and both test
        // helpers rethrow a checked exception from the delegate as an unchecked one.
        switch (this.kind) {
            case 0:
                FailableBiPredicate failableBiPredicate = (FailableBiPredicate) this.delegate;
                return Failable.test(failableBiPredicate, obj, obj2);
            default:
                Functions.FailableBiPredicate failableBiPredicate2 = (Functions.FailableBiPredicate) this.delegate;
                return Functions.test(failableBiPredicate2, obj, obj2);
        }
    }
}
