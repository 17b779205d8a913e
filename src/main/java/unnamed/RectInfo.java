/*
 * Plain mutable holder pairing a position and a text with Rect bounds; it has no behaviour of its
 * own.
 */
package unnamed;

import android.graphics.Rect;

public final class RectInfo {
    public int position;
    public String text;
    public Rect bounds;
}
