/*
 * Float helpers for plane geometry: point distance, farthest rectangle corner and linear
 * interpolation.
 */
package unnamed;

public abstract class GeometryUtils {
   public static float distance(float x1, float y1, float x2, float y2) {
      return (float)Math.hypot((double)(x2 - x1), (double)(y2 - y1));
   }

   // Largest distance from (x, y) to a corner of the rectangle from (0, 0) to (width, height).
   public static float maxDistance(float x, float y, float width, float height) {
      float topLeft = distance(x, y, 0.0F, 0.0F);
      float topRight = distance(x, y, width, 0.0F);
      float bottomRight = distance(x, y, width, height);
      float bottomLeft = distance(x, y, 0.0F, height);
      // Ties fall through to later corners; at the center of a 100 by 100 rectangle all four
      // distances are about 70.71, and bottomLeft's value is returned.
      if (topLeft > topRight && topLeft > bottomRight && topLeft > bottomLeft) {
         return topLeft;
      } else if (topRight > bottomRight && topRight > bottomLeft) {
         return topRight;
      } else {
         return bottomRight > bottomLeft ? bottomRight : bottomLeft;
      }
   }

   public static float lerp(float start, float end, float fraction) {
      // Example: start 10, end 20 and fraction 0.25 give 12.5; fractions outside 0 to 1
      // extrapolate.
      return start * (1.0F - fraction) + end * fraction;
   }
}
