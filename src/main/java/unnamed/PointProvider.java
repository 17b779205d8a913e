package unnamed;

import android.graphics.PointF;

/**
 * An object that provides PointF coordinates for a location
 */
public interface PointProvider {
    PointF getPoint(int location);
}
