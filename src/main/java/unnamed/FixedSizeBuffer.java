/*
 * An ArrayAccess built with the given capacity that adds no behaviour of its own.
 */
package unnamed;

public final class FixedSizeBuffer extends ArrayAccess {
   public FixedSizeBuffer(int capacity) {
      super(capacity);
   }
}
