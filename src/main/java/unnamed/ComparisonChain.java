/*
 * Maps the sign of Cut.compareTo onto the shared LESS, GREATER or EQUAL instances, which callers
 * can chain with further compare calls; the base result() returns 0.
 */
package unnamed;

public abstract class ComparisonChain {
  public static final EqualResult EQUAL = new EqualResult();

  public static final SignedResult LESS = new SignedResult(-1);
  public static final SignedResult GREATER = new SignedResult(1);

  public int result() {
    return 0;
  }

  public ComparisonChain compare(Cut left, Cut right) {
    int comparison = left.compareTo(right);
    return comparison < 0
           ? LESS
           : (comparison > 0 ? GREATER : EQUAL);
  }
}
