/*
 * Keeps a view displaced from a recorded layout position: vertically by topAndBottomOffset from
 * layoutTop, and horizontally back to layoutLeft.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewOffsetHelper {

    public final View view;
    public int topAndBottomOffset;
    public int layoutLeft;
    public int layoutTop;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public final void applyOffsets() {
        int i = this.topAndBottomOffset;
        View view = this.view;
        int top = view.getTop();
        int offset = this.layoutTop;
        // Moves by the difference, not the whole offset: layoutTop 50, offset 20 and current top
        // 60 give a move of 10, ending at 70.
        int target = i - (top - offset);
        WeakHashMap viewMap = ViewRegistry.entries;
        view.offsetTopAndBottom(target);

        int leftOffset = 0;
        View view2 = this.view;
        int left = view2.getLeft();
        int offset2 = this.layoutLeft;
        view2.offsetLeftAndRight(leftOffset - (left - offset2));
    }

    public final boolean setTopAndBottomOffset(int i) {
        // Reapplies the offsets and returns true only when the value changes.
        if (this.topAndBottomOffset != i) {
            this.topAndBottomOffset = i;
            applyOffsets();
            return true;
        }
        return false;
    }

}
