/*
 * One Consumer class stands in for several captured calls. Each constructor stores up to three
 * arguments and a kind code, and accept passes them with the consumed element to a static helper
 * in commons codec, compress or lang chosen by kind. Which field holds which argument differs per
 * constructor, so first, second and third only make sense together with kind.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.apache.commons.codec.language.bm.NameType;
import org.apache.commons.codec.language.bm.PhoneticEngine;
import org.apache.commons.codec.language.bm.Rule;
import org.apache.commons.codec.language.bm.RuleType;
import org.apache.commons.compress.harmony.pack200.CPMethodOrField;
import org.apache.commons.compress.harmony.pack200.CpBands;
import org.apache.commons.lang3.Validate;

public final class DispatchConsumer implements Consumer {
    // Selects which captured call accept performs.
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * For kind 2 the map goes into first, while the name and rule types go into second and third,
     * the order Rule.c receives them in accept.
     */
    public DispatchConsumer(NameType nameType, RuleType ruleType, HashMap hashMap) {
        kind = 2;
        second = nameType;
        third = ruleType;
        first = hashMap;
    }

    /**
     * For kind 0 the second map is kept in second and the tracker in third, matching the argument
     * order of CpBands.d.
     */
    public DispatchConsumer(HashMap hashMap, BandIndexTracker tracker, HashMap hashMap2) {
        kind = 0;
        first = hashMap;
        third = tracker;
        second = hashMap2;
    }

    /**
     * The serializable argument is stored in third, so it must fit the cast that accept applies to
     * third for the chosen kind: TreeMap for kind 1, AtomicInteger for kinds other than 0, 1 and
     * 2.
     */
    public DispatchConsumer(byte b, Serializable serializable, Object obj, Object obj2) {
        kind = b;
        first = obj;
        second = obj2;
        third = serializable;
    }

    @Override
    public final void accept(Object obj) {
        // A switch matches by value, not source order, so every kind except 0, 1 and 2 runs
        // Validate.a. A field of the wrong type only surfaces as ClassCastException when accept
        // runs.
        switch (kind) {
            case 0:
                CpBands.d((HashMap) first, (BandIndexTracker) third, (HashMap) second, (CPMethodOrField) obj);
                return;
            default:
                Validate.a((String) first, (Object[]) second, (AtomicInteger) third, obj);
                return;
            case 1:
                PhoneticEngine.d((PhoneticEngine) first, (Map) second, (TreeMap) third, (Rule.Phoneme) obj);
                return;
            case 2:
                Rule.c((NameType) second, (RuleType) third, (HashMap) first, (String) obj);
                return;
        }
    }
}
