/*
 * Mutable list of ranges that RangeSetFunction kind 0 reads and sorts.
 */
package unnamed;

import java.util.ArrayList;

public final class RangeHolder {
   public final ArrayList ranges = new ArrayList();
}
