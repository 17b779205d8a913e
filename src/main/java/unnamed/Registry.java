package unnamed;

import java.util.List;

/** The index error ColorBackgroundView mode 2 throws. */
public final class Registry {
    public static IndexOutOfBoundsException indexOutOfBounds(int index, List list) {
        return new IndexOutOfBoundsException("Index: " + index + ", Size: " + list.size());
    }
}
