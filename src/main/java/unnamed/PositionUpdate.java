/*
 * Mutable holder of a recycler helper plus from and to indexes, an item count and a start
 * position.
 */
package unnamed;

public final class PositionUpdate {
    public androidx.recyclerview.widget.o helper;
    public int fromIndex;
    public int toIndex;
    public int itemCount;
    public int positionStart;
}
