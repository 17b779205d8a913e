/*
 * Immutable pair of ints in 0..32766 whose equality and hash both use the two parts.
 */
package unnamed;

public final class CompactCoordinate {
    public final int high;
    public final int low;

    public CompactCoordinate(final int high, final int low) {
        // Out-of-range values are reported first, and then throw null raises a
        // NullPointerException.
        if (high >= 32767 || high < 0 || low >= 32767 || low < 0) {
            IconLogger.reportInvalid();
            throw null;
        }
        this.high = high;
        this.low = low;
    }

    @Override
    public final boolean equals(final Object o) {
        return o instanceof CompactCoordinate && this.high == ((CompactCoordinate) o).high && this.low == ((CompactCoordinate) o).low;
    }

    @Override
    public final int hashCode() {
        // High goes into the upper 16 bits, so high 1 and low 2 give 65538.
        return (int) (this.low | this.high << 16);
    }

    @Override
    public final String toString() {
        return this.high + "" + this.low;
    }
}
