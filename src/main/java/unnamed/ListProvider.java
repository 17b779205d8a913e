/*
 * Supplies a raw, untyped list of items from any implementing source.
 */
package unnamed;

import java.util.List;

public interface ListProvider {
	
    List getItems();
}
