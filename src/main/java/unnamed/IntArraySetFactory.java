/*
 * Hands out a set typed for int arrays from ArraySets.newSet.
 */
package unnamed;

import java.util.Set;

public abstract class IntArraySetFactory {

    public static Set<int[]> create() {
        return ArraySets.newSet();
    }
}
