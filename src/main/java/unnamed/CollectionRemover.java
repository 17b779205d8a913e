/*
 * Removes every element of a given collection from a FilteredAbstractSet and reports whether the
 * set changed. The strategy depends on the targets. If the targets are a Set with more elements
 * than the receiving set, the code walks the receiving set and drops each element the targets
 * contain. Otherwise it walks the targets and removes each one by value.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class CollectionRemover {
    public static boolean removeAllFrom(FilteredAbstractSet collection, Collection targets) {
        boolean changed = false;
        // Calling getClass makes a null targets argument fail at once with a NullPointerException,
        // before any element is touched.
        targets.getClass();
        if (targets instanceof Set) {
            int removeCount = targets.size();
            int inputSize = collection.size();
            // Example: removing a 100-element Set from a 10-element set takes ten contains checks
            // here rather than a hundred remove calls below.
            if (removeCount > inputSize) {
                Iterator it = collection.iterator();
                do {
                    boolean hasNext = it.hasNext();
                    // The first strategy returns from here, so the per-target loop below never
                    // runs after it.
                    if (!hasNext) return changed;
                    Object next = it.next();
                    boolean contains = targets.contains(next);
                    if (contains) {
                        it.remove();
                        changed = true;
                    }
                } while (true);
            }
        }
        // This loop runs for targets that are not a Set, and for a Set no larger than the
        // receiving set.
        Iterator iterator = targets.iterator();
        do {
            boolean hasNext = iterator.hasNext();
            if (!hasNext) break;
            Object element = iterator.next();
            boolean removed = collection.remove(element);
            // The OR keeps changed true once any single removal succeeded.
            changed |= removed;
        } while (true);
        return changed;
    }
}
