/*
 * A key-set view over a map and a key list. Membership asks the map, iteration and array filling
 * go to the key list, and the size is read from the map's f field.
 */
package unnamed;

import java.util.Iterator;

public final class ImmutableMapKeySet extends o62 {
   public final transient qa2 map;
   public final transient y92 keyList;

   public ImmutableMapKeySet(qa2 map, y92 keyList) {
      super((byte)1);

      this.map = map;
      this.keyList = keyList;
   }

   @Override
   public final boolean contains(Object o) {
      boolean present;
      // A key that maps to null counts as absent.
      if(map.get(o) != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   @Override
   public final int g(Object[] array) {
      return this.keyList.g(array);
   }

   @Override
   public final Iterator iterator() {
      return this.keyList.listIterator(0);
   }

   @Override
   public final int size() {
      return this.map.f;
   }
}
