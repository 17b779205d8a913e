/*
 * Computes scrollbar extent, offset and range for a list from two boundary child views. Each
 * method returns 0 when v() is 0, the item count is 0, or either child is null. Without smooth
 * scrolling the results count items using the H values of the two children. With smooth scrolling
 * they use pixel edges from the orientation helper, scaled by the average size of the items
 * between the two children.
 */
package unnamed;

import android.view.View;

public abstract class RecyclerLayoutUtils {
    public static int computeScrollExtent(RecyclerState state, LayoutOrientationHelper orientationHelper, View startChild, View endChild, androidx.recyclerview.widget.k layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.v() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            // With H values 3 and 7 the extent is |3 - 7| + 1 = 5 items.
            return Math.abs(androidx.recyclerview.widget.k.H(startChild) - androidx.recyclerview.widget.k.H(endChild)) + 1;
        }
        // The pixel span from the start child's start edge to the end child's end edge is capped
        // at the helper's total space, so it never exceeds the space without padding.
        return Math.min(orientationHelper.getTotalSpaceWithoutPadding(), orientationHelper.getDecoratedEndWithMargin(endChild) - orientationHelper.getDecoratedStartWithMargin(startChild));
    }

    public static int computeScrollOffset(RecyclerState state, LayoutOrientationHelper orientationHelper, View startChild, View endChild, androidx.recyclerview.widget.k layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if (layoutManager.v() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        int min = Math.min(androidx.recyclerview.widget.k.H(startChild), androidx.recyclerview.widget.k.H(endChild));
        int max = Math.max(androidx.recyclerview.widget.k.H(startChild), androidx.recyclerview.widget.k.H(endChild));
        // With H values 3 and 7 among 20 items, the offset is 3 normally and 20 - 7 - 1 = 12 in
        // reverse; Math.max keeps it at 0 or more.
        int max2 = reverseLayout ? Math.max(0, (state.getItemCount() - max) - 1) : Math.max(0, min);
        if (!smoothScrollbarEnabled) {
            return max2;
        }
        // The item offset is scaled by average pixels per item, then adjusted by how far the start
        // child sits from the padding start. A 500-pixel span over 5 items gives 100 per item, so
        // offset 3 with the start edge at -40 and padding 0 gives 300 + 40 = 340.
        return Math.round(max2 * ((float) Math.abs(orientationHelper.getDecoratedEndWithMargin(endChild) - orientationHelper.getDecoratedStartWithMargin(startChild)) / (Math.abs(androidx.recyclerview.widget.k.H(startChild) - androidx.recyclerview.widget.k.H(endChild)) + 1)) + (orientationHelper.getPaddingStart() - orientationHelper.getDecoratedStartWithMargin(startChild)));
    }

    public static int computeScrollRange(RecyclerState state, LayoutOrientationHelper orientationHelper, View startChild, View endChild, androidx.recyclerview.widget.k layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.v() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return state.getItemCount();
        }
        // Average pixels per item times the item count: a 500-pixel span over 5 items with 20
        // items gives 2000.
        return (int) ((float) (orientationHelper.getDecoratedEndWithMargin(endChild) - orientationHelper.getDecoratedStartWithMargin(startChild)) / (Math.abs(androidx.recyclerview.widget.k.H(startChild) - androidx.recyclerview.widget.k.H(endChild)) + 1) * state.getItemCount());
    }
}
