/*
 * Makes an inclusive a40 ending at endExclusive - 1 with step 1; Integer.MIN_VALUE, where
 * subtracting one would wrap, yields a40.f.
 */
package unnamed;

public abstract class IntRanges {

    public static a40 until(int startInclusive, int endExclusive) {
        return endExclusive <= Integer.MIN_VALUE ? a40.f : new a40(startInclusive, endExclusive - 1, 1);
    }
}
