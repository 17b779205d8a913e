/*
 * Answers edge, size and padding questions about child views by reading a RecyclerView layout
 * manager and the children's layout params and margins. create picks the subclass for orientation
 * 0 or 1. The start and end methods add or subtract the params' b insets and margins. The
 * transformed methods fill the shared bounds rectangle through the manager's K and read one edge
 * of it.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutOrientationHelper {
    public final androidx.recyclerview.widget.k layoutManager;
    /**
     * Scratch rectangle overwritten by every transformed call, so a later call replaces an earlier
     * result and concurrent callers would share it.
     */
    public final Rect bounds;
    public int cachedOffset;

    public LayoutOrientationHelper(androidx.recyclerview.widget.k layoutManager) {
        this.cachedOffset = Integer.MIN_VALUE;
        this.bounds = new Rect();
        this.layoutManager = layoutManager;
    }

    /**
     * Orientation 0 returns e and 1 returns f. Any other value calls Checks.fail and returns null
     * if that call returns.
     */
    public static LayoutOrientationHelper create(androidx.recyclerview.widget.k layoutManager, int orientation) {
        switch (orientation) {
            case 0:
                return new androidx.recyclerview.widget.e(layoutManager);
            case 1:
                return new androidx.recyclerview.widget.f(layoutManager);
            default:
                Checks.fail("invalid orientation");
                return null;
        }
    }

    public int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The call's only effect is a NullPointerException when layoutManager is null.
        this.layoutManager.getClass();
        // Right edge plus inset plus margin; for example, right 300 with inset 8 and margin 4
        // gives 312.
        return view.getRight() + ((RecyclerView.LayoutParams) view.getLayoutParams()).b.right + params.rightMargin;
    }

    public int getDecoratedMeasurementWithMargin(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        this.layoutManager.getClass();
        return androidx.recyclerview.widget.k.A(view) + params.leftMargin + params.rightMargin;
    }

    public int getDecoratedMeasurementVerticalWithMargin(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        this.layoutManager.getClass();
        return androidx.recyclerview.widget.k.z(view) + params.topMargin + params.bottomMargin;
    }

    public int getDecoratedStart(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        this.layoutManager.getClass();
        // Left edge minus inset minus margin; for example, left 100 with inset 8 and margin 4
        // gives 88.
        return view.getLeft() - ((RecyclerView.LayoutParams) view.getLayoutParams()).b.left - params.leftMargin;
    }

    public int getEnd() { return layoutManager.n; }

    public int getEndAfterPadding() {
        return layoutManager.n - layoutManager.F();
    }

    public int getEndPadding() { return layoutManager.F(); }

    public int getTransformedEndWithDecoration(View view) {
        layoutManager.K(bounds, view);
        return bounds.right;
    }

    public int getTransformedStartWithDecoration(View view) {
        layoutManager.K(bounds, view);
        return bounds.left;
    }

    public void offsetChildren(int amount) { layoutManager.O(amount); }

    public int getPaddingLeft() { return layoutManager.l; }

    public int getPaddingTop() { return layoutManager.m; }

    public int getPaddingStart() { return layoutManager.E(); }

    public int getTotalSpaceWithoutPadding() {
        // Subtracts both E() and F() from n; for example, 1080 - 32 - 32 gives 1016.
        return layoutManager.n - layoutManager.E() - layoutManager.F();
    }
}
