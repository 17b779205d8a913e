/*
 * A serializable ordering whose variant byte chooses how compare works. Variant 0 uses the natural
 * Comparable order. Any other variant treats both arguments as RangeValue and compares them
 * through a ComparisonChain, lower bounds first and then upper bounds.
 */
package unnamed;

import java.io.Serializable;

public final class OrderingVariant extends OrderingBase implements Serializable {
    public static final OrderingVariant NATURAL = new OrderingVariant((byte) 0);
    public static final OrderingVariant BY_FIELDS = new OrderingVariant((byte) 1);

    public final byte variant;

    public OrderingVariant(byte variant) {
        super(0);
        this.variant = variant;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.variant) {
            case 0:
                Comparable leftComparable = (Comparable) left;
                Comparable rightComparable = (Comparable) right;
                // getClass() makes a null operand fail with NullPointerException before compareTo
                // is called.
                leftComparable.getClass();
                rightComparable.getClass();
                return leftComparable.compareTo(rightComparable);
            default:
                RangeValue range = (RangeValue) left;
                RangeValue other = (RangeValue) right;

                Cut cut1 = range.lowerBound;
                Cut cut2 = other.lowerBound;
                // Starts from EQUAL, compares the lower bounds, then calls compare with the upper
                // bounds on the chain that comes back and returns that chain's result().
                int result = ComparisonChain.EQUAL.compare(cut1, cut2).compare(range.upperBound, other.upperBound).result();
                return result;
        }

    }

    @Override
    public String toString() {
        switch (this.variant){
            case 0: return "Ordering.natural()";
            default: return super.toString();
        }
    }
}
