/*
 * Pairs a PointF with a ShapeSpec hint; the one-argument constructor fills the hint with
 * ShapeSpec.DEFAULT.
 */
package unnamed;

import android.graphics.PointF;

public final class PointAnchor {
   public final PointF point;
   public final ShapeSpec hint;

   public PointAnchor(PointF point) {
      this(point, ShapeSpec.DEFAULT);
   }

   public PointAnchor(PointF point, ShapeSpec hint) {
      this.point = point;
      this.hint = hint;
   }
}
