/*
 * Value-style wrapper over a HashSet. Two ItemSets are equal only when they have exactly the same
 * class and equal contents, and hashCode reuses the set's hash to stay consistent with equals.
 */
package unnamed;

import java.util.HashSet;

public final class ItemSet {
	public final HashSet items;
	
	public ItemSet() {
		items = new HashSet();
	}
	
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other != null && this.getClass() == other.getClass()) {
			ItemSet otherSet = (ItemSet) other;
			return this.items.equals(otherSet.items);
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		return items.hashCode();
	}
}
