/*
 * Growable array builder for AbstractSafeParcelable items that produces ParcelableArray results
 * built on its backing array. build marks that array shared. The next add then regrows it or
 * clones it first, so the builder does not write into an array it has already handed out.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Arrays;

public final class ParcelableArrayBuilder {
    public boolean shared;
    public Object[] items;
    public int size;

    public ParcelableArrayBuilder() {
        this.items = new Object[4];
        this.size = 0;
    }

    public final void add(AbstractSafeParcelable p) {
        int newSize = this.size + 1;
        Object[] current = this.items;
        int oldCap = current.length;
        if (oldCap < newSize) {
            // Capacity grows to about 1.5 times plus one: 4 becomes 4 + 2 + 1 = 7, then 7 + 3 + 1
            // = 11.
            int grown = oldCap + (oldCap >> 1) + 1;
            if (grown < newSize) {
                int h = Integer.highestOneBit(this.size);
                grown = h + h;
            }
            // A negative value means the int addition overflowed, so the capacity is clamped to
            // Integer.MAX_VALUE.
            if (grown < 0) {
                grown = Integer.MAX_VALUE;
            }
            this.items = Arrays.copyOf(current, grown);
            this.shared = false;
        } else if (this.shared) {
            this.items = (Object[]) current.clone();
            this.shared = false;
        }
        Object[] storage = this.items;
        int idx = this.size++;
        storage[idx] = p;
    }

    public final ParcelableArray build() {
        this.shared = true;
        Object[] src = this.items;
        int count = this.size;
        ListHelper helper = ListHelperHost.INSTANCE;
        // An empty builder returns the shared EMPTY constant instead of wrapping its array. shared
        // is still set true above.
        if (count == 0) {
            return ParcelableArray.EMPTY;
        }
        return new ParcelableArray(src, count);
    }
}
