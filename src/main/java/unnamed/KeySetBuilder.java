/*
 * fromKeys places each Identifier of a set into one of two maps on a fresh KeySet that uses
 * DEFAULT_CONFIG.
 */
package unnamed;

import java.util.Set;

/**
 * Builds a key set that records each key as a single or a repeating key.
 */
public abstract class KeySetBuilder {

    public static final KeySetConfig DEFAULT_CONFIG = new KeySetConfig((byte) 1);


    public static KeySet fromKeys(Set keys) {
        KeySet builder = new KeySet();
        builder.config = DEFAULT_CONFIG;
        // Removing the key from the other map first means no key sits in both maps. Elements that
        // are not Identifier fail the cast with ClassCastException.
        for (Identifier it : (Set<Identifier>) keys) {
            if (!it.repeating) {
                builder.repeatingKeys.remove(it);
                builder.singleKeys.put(it, KeySet.SINGLE);
            } else {
                if (!it.repeating) {
                    Preconditions.fail("key must be repeating");
                    return null;
                }

                builder.singleKeys.remove(it);
                builder.repeatingKeys.put(it, KeySet.REPEATING);
            }
        }


        return builder;
    }

}
