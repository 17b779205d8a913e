/*
 * Static helpers that create and finish ObservableList buffers and copy varargs into an ArrayList.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ListUtils {

  /**
   * The list passed in is always compacted and frozen. If it ends up empty, the shared EMPTY list
   * is returned instead.
   */
  public static ObservableList freezeOrEmpty(ObservableList list) {
    list.compact();
    list.frozen = true;

    if (list.size > 0) {
      return list;
    } else {
      return ObservableList.EMPTY;
    }
  }

  public static ObservableList createBuffer() {
    return new ObservableList(10);
  }

  public static ArrayList asArrayList(Object... elements) {
    int size = elements.length;

    if (size == 0) {
      return new ArrayList();
    } else {
      return new ArrayList(new ArrayCollectionView(elements, (byte) 0));
    }
  }
}
