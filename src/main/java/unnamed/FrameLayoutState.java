/*
 * Mutable record of a FrameLayout, its expansion flag, start point and position.
 */
package unnamed;

import android.widget.FrameLayout;

public final class FrameLayoutState {
    public boolean expanded;
    public FrameLayout frame;
    public float startX;
    public float startY;
    public int position;
}
