/*
 * Wraps one long; valueOf reads it and returns 0 for a null holder.
 */
package unnamed;

public final class OptionalLong {
    public final long value;

    public OptionalLong(long value) {
        this.value = value;
    }

    public static long valueOf(OptionalLong optionalLong) {
        return optionalLong == null ? 0 : optionalLong.value;
    }
}
