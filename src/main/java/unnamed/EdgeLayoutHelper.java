/*
 * Base for edge layout helpers: subclasses supply offset limits and child layout. Shared methods
 * build a RectF, trim or shift RectF bounds against content bounds, and move a child vertically.
 * The start, end and start-scroll offsets default to 0.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public abstract class EdgeLayoutHelper 
{

    public final boolean reversed;

    public EdgeLayoutHelper(int reversed) {
        this.reversed = reversed != 0;
    }

    public abstract int getMaximumOffset();

    public abstract int getMinimumOffset();

    public int getStartOffset() {
        return 0;
    }

    public int getEndOffset() {
        return 0;
    }

    public abstract void layoutChild(View view, int width, int height);

    /**
     * Example: createRect(100, 50, 10, 0) gives left 0, top 10, right 50, bottom 90.
     */
    public RectF createRect(float width, float height, float left, float right) {
        return new RectF(0.0f, left, height, width - left);
    }

    public void adjustLayoutBounds(RectF bounds, RectF frame, RectF contentBounds) {
        // A frame ending above the content top pulls bounds.bottom to one below its floor, so 20.4
        // becomes 19, and top is kept no greater than bottom.
        if (frame.bottom <= contentBounds.top) {
            bounds.bottom = (float) Math.floor((double) bounds.bottom) - 1.0f;
            bounds.top = Math.min(bounds.top, bounds.bottom);
        }
        if (frame.top >= contentBounds.bottom) {
            bounds.top = (float) Math.ceil((double) bounds.top) + 1.0f;
            bounds.bottom = Math.max(bounds.top, bounds.bottom);
        }
    }

    public void clampVerticalOverlap(RectF bounds, RectF frame, RectF contentBounds) {
        // Only a frame straddling an edge is trimmed. At the top, bounds.top and contentBounds.top
        // shift together; at the bottom, bounds and frame shrink but never below their tops.
        if (frame.top < contentBounds.top && frame.bottom > contentBounds.top) {
            float delta = contentBounds.top - frame.top;
            bounds.top += delta;
            contentBounds.top += delta;
        }
        if (frame.bottom > contentBounds.bottom && frame.top < contentBounds.bottom) {
            float delta2 = frame.bottom - contentBounds.bottom;
            bounds.bottom = Math.max(bounds.bottom - delta2, bounds.top);
            frame.bottom = Math.max(frame.bottom - delta2, frame.top);
        }
    }

    public void offsetChildVertically(View child, Rect parentFrame, float startY, float endY) {
        // Example: parentFrame.top 100, startY 20 and endY 150 move the child down 30; the float
        // is truncated toward zero.
        int scrollOffset = (int) (endY - (((float) parentFrame.top) + startY));
        child.offsetTopAndBottom(scrollOffset);
    }

    public int getStartScrollOffset() {
        return 0;
    }
}
