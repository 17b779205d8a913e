/*
 * Geometric matching helpers. centerDistance scores two bounds by the squared distance between the
 * midpoints of their first and last points, and matchPoints uses it to give each source item a
 * distinct target. The first source takes the nearest of all targets; each later source searches
 * forward from the previous match, wrapping around but stopping before the first match, so the
 * matches keep cyclic order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class MatchUtils {
   // Squared distance between the centres of two bounds; bounds of different kinds never match
   public static final float centerDistance(Bounds first, Bounds second) {
      List firstPoints = first.points;
      List secondPoints = second.points;
      if (first instanceof TypedBounds && second instanceof TypedBounds && ((TypedBounds)first).kind != ((TypedBounds)second).kind) {
         return Float.MAX_VALUE;
      }

      // Points between the first and last are ignored. For example, (0,0)..(4,2) has centre (2,1),
      // and against (2,1)..(6,5) with centre (4,3) the result is 4 + 4 = 8.
      float firstX = ((Vector2)ListUtils.first(firstPoints)).coords[0];
      float centerX1 = (((Vector2)ListUtils.last(firstPoints)).getX() + firstX) / 2.0F;
      float firstY = ((Vector2)ListUtils.first(firstPoints)).coords[1];
      float centerY1 = (((Vector2)ListUtils.last(firstPoints)).getY() + firstY) / 2.0F;
      float secondX = ((Vector2)ListUtils.first(secondPoints)).coords[0];
      float centerX2 = (((Vector2)ListUtils.last(secondPoints)).getX() + secondX) / 2.0F;
      float secondY = ((Vector2)ListUtils.first(secondPoints)).coords[1];
      float centerY2 = (((Vector2)ListUtils.last(secondPoints)).getY() + secondY) / 2.0F;
      float dx = centerX1 - centerX2;
      float dy = centerY1 - centerY2;
      return dy * dy + dx * dx;
   }

   // Pairs each source item with its nearest target, walking the targets forward in cyclic order
   public static final ArrayList matchPoints(ObservableList source, ObservableList targets) {
      // An empty target list leaves the iterator empty and ends in failEmpty and null. Ties keep
      // the earlier index because only a strictly smaller distance replaces best.
      IntRangeIterator iterator = (IntRangeIterator)new IntRange(0, targets.count() - 1, 1).iterator();
      if (iterator.hasMore) {
         int best = iterator.nextInt();
         if (iterator.hasMore) {
            float bestDistance = centerDistance(((Point2)source.get(0)).bounds, ((Point2)targets.get(best)).bounds);
            do {
               int candidate = iterator.nextInt();
               float distance = centerDistance(((Point2)source.get(0)).bounds, ((Point2)targets.get(candidate)).bounds);
               if (Float.compare(bestDistance, distance) > 0) {
                  best = candidate;
                  bestDistance = distance;
               }
            } while (iterator.hasMore);
         }

         int sourceCount = source.count();
         int targetCount = targets.count();
         ArrayList matches = ArrayLists.arrayListOf(new Point2[]{(Point2)targets.get(best)});
         int index = best;

         for (int i = 1; i < sourceCount; i++) {
            // The window starts just after the last match and ends at best minus the count of
            // sources still to place, lifted by targetCount when needed; indices are taken modulo
            // targetCount. With 5 targets, 3 sources and best 2, source 1 scans 3..5 (5 is target
            // 0), and if it takes 3, source 2 scans 4, 0, 1.
            int end = best - (sourceCount - i);
            if (end <= index) {
               end += targetCount;
            }

            IntRangeIterator range = (IntRangeIterator)new IntRange(++index, end, 1).iterator();
            // An empty window means the targets ran out. For example, 2 targets and 3 sources fail
            // here and return null.
            if (!range.hasMore) {
               Preconditions4.failEmpty();
               return null;
            }

            index = range.nextInt();
            if (range.hasMore) {
               float bestDistance = centerDistance(((Point2)source.get(i)).bounds, ((Point2)targets.get(index % targetCount)).bounds);
               do {
                  int candidate = range.nextInt();
                  float distance = centerDistance(((Point2)source.get(i)).bounds, ((Point2)targets.get(candidate % targetCount)).bounds);
                  if (Float.compare(bestDistance, distance) > 0) {
                     index = candidate;
                     bestDistance = distance;
                  }
               } while (range.hasMore);
            }

            matches.add(targets.get(index % targetCount));
         }

         return matches;
      }

      Preconditions4.failEmpty();
      return null;
   }
}
