/*
 * Retries an Unsafe object compare-and-swap until it succeeds, returning false only once the field
 * holds something other than expect.
 */
package unnamed;

/**
 * Utility functions for Unsafe compare-and-swap.
 */
public abstract class UnsafeCasHelper {

    public static boolean compareAndSwapObjectLoop(
            sun.misc.Unsafe unsafe, CasTarget target, long fieldOffset, Object expect, Object update) {
        while (true) {
            if (unsafe.compareAndSwapObject(target, fieldOffset, expect, update)) {
                return true;
            }
            Object current = unsafe.getObject(target, fieldOffset);
            // Reference equality decides: an equal but distinct object counts as a real change and
            // ends the loop.
            if (current == expect) {
                // spurious failure.
                continue;
            }
            return false;
        }
    }
}
