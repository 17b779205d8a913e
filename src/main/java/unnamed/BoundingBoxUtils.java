/*
 * Computes integer geometry for rotated text boxes. corners turns a text block's corner, two side
 * lengths and an angle into four Points, and boundingRect folds any such point list into the
 * smallest enclosing Rect.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_text_common.zzf;

import java.util.Arrays;
import java.util.List;

public abstract class BoundingBoxUtils {
    /**
     * Mins start at Integer.MAX_VALUE and maxes at Integer.MIN_VALUE, so the first point sets all
     * four. For example, points (3,8) and (5,2) give Rect(3,2,5,8). An empty list leaves left at
     * MAX_VALUE and right at MIN_VALUE.
     */
    public static Rect boundingRect(List points) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (Point p : (List<Point>) points) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        return new Rect(minX, minY, maxX, maxY);
    }

    /**
     * The walk starts at (c,d), goes e along the axis turned by g degrees, then f along the
     * perpendicular, and each int cast truncates toward zero. For example, c=10, d=20, e=100,
     * f=30, g=0 gives (10,20), (110,20), (110,50), (10,50).
     */
    public static List corners(zzf textBlock) {
        Point[] points = new Point[4];
        double cos = Math.cos(Math.toRadians(textBlock.g));
        double sin = Math.sin(Math.toRadians(textBlock.g));
        points[0] = new Point(textBlock.c, textBlock.d);
        points[1] = new Point((int) (textBlock.c + textBlock.e * cos), (int) (textBlock.d + textBlock.e * sin));
        points[2] = new Point((int) (points[1].x - textBlock.f * sin), (int) (points[1].y + textBlock.f * cos));
        // The last corner is p0 + p2 - p1, so it closes the shape using the already truncated p1
        // and p2.
        points[3] = new Point(points[0].x + points[2].x - points[1].x, points[0].y + points[2].y - points[1].y);
        return Arrays.asList(points);
    }
}
