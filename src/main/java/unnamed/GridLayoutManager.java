/*
 * Linear layout manager that scrolls to a position with a PerInchSmoothScroller and fills a
 * two-slot size array from owner's h0 view, using its width for orientation 0 and its height
 * otherwise.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridLayoutManager extends LinearLayoutManager {
    public final com.google.android.material.datepicker.k owner;
    public final int orientation;

    public GridLayoutManager(com.google.android.material.datepicker.k owner, int i, int orientation) {
        super(i);
        this.owner = owner;
        this.orientation = orientation;
    }

    @Override
    public final void B0(RecyclerView recyclerView, int i) {
        PerInchSmoothScroller scroller = new PerInchSmoothScroller(recyclerView.getContext());
        // The scroller is aimed at position i before it is handed to C0.
        scroller.targetPosition = i;
        C0(scroller);
    }

    @Override
    public final void E0(RecyclerState state, int[] sizes) {
        // Both slots get the same value, e.g. a 1080-pixel-wide view with orientation 0 gives
        // {1080, 1080}.
        if (orientation == 0) {
            View view = this.owner.h0;
            sizes[0] = view.getWidth();
            sizes[1] = this.owner.h0.getWidth();
            return;
        }
        View view2 = this.owner.h0;
        sizes[0] = view2.getHeight();
        sizes[1] = this.owner.h0.getHeight();
    }
}
