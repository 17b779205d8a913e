/*
 * An android.util.Property whose get and set branch on a propertyType code fixed at construction.
 * Each code expects its own target class and value type, and a mismatch throws ClassCastException.
 * Code 0 drives a FAB's colour alpha, and codes 1 to 5 drive view bounds. Code 6 sets an image
 * matrix, 7 and 8 drive a transform holder, and 9 to 12 and 18 to 20 drive progress animators.
 * Codes 13 to 17 cover a drawable's progress and view size and padding, 21 a SwitchCompat field,
 * 22 alpha, and any other code the clip bounds. The animator setters store the fraction, rebuild
 * their indicator segments from it, and request a redraw.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;

public final class MultiTypeProperty extends Property {
   public final byte propertyType;

   public MultiTypeProperty(Class valueType, String name, byte propertyType) {
      super(valueType, name);
      this.propertyType = propertyType;
   }

   @Override
   public final Object get(Object target) {
      switch(this.propertyType) {
      case 0: {
         ExtendedFloatingActionButton button = (ExtendedFloatingActionButton)target;
         // Returns the current text alpha divided by the alpha i0 gives for the current drawable
         // state. For example, text alpha 100 over colour alpha 200 gives 0.5, and a colour alpha
         // of 0 returns 0 instead of dividing.
         int colorAlpha = Color.alpha(button.i0.getColorForState(button.getDrawableState(), 0));
         int textAlpha = Color.alpha(button.getCurrentTextColor());
         return colorAlpha != 0 ? (float)textAlpha / colorAlpha : 0.0F;
      }
      case 1: {
         BoundsHolder bounds = (BoundsHolder)target;
         // For codes 1 to 8, get yields null, so only set carries meaning for them.
         return null;
      }
      case 2: {
         BoundsHolder bounds = (BoundsHolder)target;
         return null;
      }
      case 3: {
         View view = (View)target;
         return null;
      }
      case 4: {
         View view = (View)target;
         return null;
      }
      case 5: {
         View view = (View)target;
         return null;
      }
      case 6: {
         ImageView view = (ImageView)target;
         return null;
      }
      case 7: {
         TransformHolder holder = (TransformHolder)target;
         return null;
      }
      case 8: {
         TransformHolder holder = (TransformHolder)target;
         return null;
      }
      case 9:
         return ((CircularExpandAnimator)target).animationFraction;
      case 10:
         return ((CircularExpandAnimator)target).completeEndFraction;
      case 11:
         return ((CircularRetreatAnimator)target).animationFraction;
      case 12:
         return ((CircularRetreatAnimator)target).completeEndFraction;
      case 13:
         return ((FractionDrawable)target).getProgress();
      case 14:
         // Layout sizes are returned as floats, so MATCH_PARENT comes back as -1.0 and
         // WRAP_CONTENT as -2.0.
         return (float)((View)target).getLayoutParams().width;
      case 15:
         return (float)((View)target).getLayoutParams().height;
      case 16:
         return (float)((View)target).getPaddingStart();
      case 17:
         return (float)((View)target).getPaddingEnd();
      case 18:
         return ((LinearContiguousAnimator)target).animationFraction;
      case 19:
         return ((LinearDisjointAnimator)target).animationFraction;
      case 20:
         return ((SpinnerAnimator)target).fraction;
      case 21:
         return ((SwitchCompat)target).B;
      case 22: {
         View view = (View)target;
         return ViewUtil.impl.getAlpha(view);
      }
      // Any code not listed above, 23 included, reads the clip bounds, which are null when none
      // are set.
      default:
         return ((View)target).getClipBounds();
      }
   }

   @Override
   public final void set(Object target, Object value) {
      byte type = this.propertyType;
      float zero = 0.0F;
      switch(type) {
      case 0: {
         ExtendedFloatingActionButton button = (ExtendedFloatingActionButton)target;
         Float fraction = (Float)value;
         // A fraction of exactly 1 passes the original i0 list back to I. Any other fraction
         // passes a single-colour list built by m3.a and vh.e from the current state's colour, its
         // alpha and the fraction, so every state shows the same colour until the value reaches 1.
         if(fraction.floatValue() == 1.0F) {
            button.I(button.i0);
         } else {
            int color = button.i0.getColorForState(button.getDrawableState(), 0);
            button.I(ColorStateList.valueOf(vh.e(color, Math.round(m3.a(0.0F, Color.alpha(color), fraction.floatValue())))));
         }
         return;
      }
      case 1: {
         BoundsHolder bounds = (BoundsHolder)target;
         PointF point = (PointF)value;
         bounds.left = Math.round(point.x);
         int top = bounds.top = Math.round(point.y);
         // Codes 1 and 2 work as a pair on one BoundsHolder, and each counts its own calls. The
         // bounds are applied only when both counters match, and then both reset. So after a
         // top-left set (1, 0) nothing happens, and the next bottom-right set (1, 1) applies all
         // four edges.
         if(++bounds.topLeftCalls == bounds.bottomRightCalls) {
            ViewUtil.setBounds(bounds.view, bounds.left, top, bounds.right, bounds.bottom);
            bounds.topLeftCalls = 0;
            bounds.bottomRightCalls = 0;
         }
         return;
      }
      case 2: {
         BoundsHolder bounds = (BoundsHolder)target;
         PointF point = (PointF)value;
         bounds.right = Math.round(point.x);
         int bottom = bounds.bottom = Math.round(point.y);
         int bottomRightCalls = ++bounds.bottomRightCalls;
         if(bounds.topLeftCalls == bottomRightCalls) {
            ViewUtil.setBounds(bounds.view, bounds.left, bounds.top, bounds.right, bottom);
            bounds.topLeftCalls = 0;
            bounds.bottomRightCalls = 0;
         }
         return;
      }
      case 3: {
         View view = (View)target;
         PointF point = (PointF)value;
         // Code 3 moves the bottom-right corner and keeps the current left and top; code 4 moves
         // the top-left corner and keeps the current right and bottom.
         ViewUtil.setBounds(view, view.getLeft(), view.getTop(), Math.round(point.x), Math.round(point.y));
         return;
      }
      case 4: {
         View view = (View)target;
         PointF point = (PointF)value;
         ViewUtil.setBounds(view, Math.round(point.x), Math.round(point.y), view.getRight(), view.getBottom());
         return;
      }
      case 5: {
         View view = (View)target;
         PointF point = (PointF)value;
         int left = Math.round(point.x);
         int top = Math.round(point.y);
         // Code 5 moves the view and keeps its size. With width 100, height 50 and point (10.4,
         // 20.6), the bounds become (10, 21, 110, 71).
         ViewUtil.setBounds(view, left, top, view.getWidth() + left, view.getHeight() + top);
         return;
      }
      case 6:
         ImageMatrixUtil.setMatrix((ImageView)target, (Matrix)value);
         return;
      case 7: {
         TransformHolder holder = (TransformHolder)target;
         float[] values = (float[])value;
         // Copies only as many entries as the incoming array holds, so it must be no longer than
         // holder.values, or arraycopy throws IndexOutOfBoundsException.
         System.arraycopy(values, 0, holder.values, 0, values.length);
         holder.apply();
         return;
      }
      case 8: {
         TransformHolder holder = (TransformHolder)target;
         PointF point = (PointF)value;
         holder.translationX = point.x;
         holder.translationY = point.y;
         holder.apply();
         return;
      }
      case 9: {
         CircularExpandAnimator animator = (CircularExpandAnimator)target;
         animator.animationFraction = (Float)value;
         // The fraction is scaled to a play time in milliseconds out of 5400, and the arc's base
         // rotation is fraction × 1520 degrees. At fraction 0.5, playTime is 2700, the end sits at
         // 760 and the start at 740. Each of the four cycles then adds up to 250 degrees to the
         // end, timed by EXPAND_DELAYS, and to the start, timed by COLLAPSE_DELAYS, each with a
         // window of 667.
         int playTime = (int)(animator.animationFraction * 5400.0F);
         CurveInterpolator interpolator = animator.interpolator;
         ArrayList indicators = (ArrayList)animator.indicators;
         IndicatorSegment segment = (IndicatorSegment)indicators.get(0);
         float spin = animator.animationFraction * 1520.0F;
         segment.start = -20.0F + spin;
         segment.end = spin;
         for(int i = 0; i < 4; i++) {
            float expandFraction = AnimatorTiming.fraction(playTime, CircularExpandAnimator.EXPAND_DELAYS[i], 667);
            float end = segment.end;
            segment.end = interpolator.getInterpolation(expandFraction) * 250.0F + end;
            float collapseFraction = AnimatorTiming.fraction(playTime, CircularExpandAnimator.COLLAPSE_DELAYS[i], 667);
            float start = segment.start;
            segment.start = interpolator.getInterpolation(collapseFraction) * 250.0F + start;
         }
         float start = segment.start;
         float end = segment.end;
         // The segment is converted from degrees to fractions of a turn. completeEndFraction pulls
         // the start toward the end, so a value of 1 leaves a zero-length arc.
         segment.start = ((end - start) * animator.completeEndFraction + start) / 360.0F;
         segment.end = end / 360.0F;
         int i = 0;
         while(i < 4) {
            float fadeFraction = AnimatorTiming.fraction(playTime, CircularExpandAnimator.FADE_DELAYS[i], 333);
            // Only the first cycle whose fade fraction lies strictly between 0 and 1 sets a
            // blended colour. It blends from colour index (colorIndex + i) mod n to the next
            // index. With 3 colours, colorIndex 2 and i 1, it blends from index 0 to index 1. If
            // no cycle is in range, the colour is left unchanged.
            if(!(fadeFraction > 0.0F) || !(fadeFraction < 1.0F)) {
               i++;
               continue;
            }
            int colorOffset = i + animator.colorIndex;
            int[] colors = animator.spec.indicatorColors;
            int startIndex = colorOffset % colors.length;
            int endIndex = (startIndex + 1) % colors.length;
            int startColor = colors[startIndex];
            int endColor = colors[endIndex];
            float interpolation = interpolator.getInterpolation(fadeFraction);
            ((IndicatorSegment)indicators.get(0)).color = ColorBlend.evaluate(interpolation, startColor, endColor);
            break;
         }
         ((IndeterminateProgressDrawable)animator.drawable).invalidateSelf();
         return;
      }
      case 10:
         ((CircularExpandAnimator)target).completeEndFraction = (Float)value;
         return;
      case 11: {
         CircularRetreatAnimator animator = (CircularRetreatAnimator)target;
         animator.animationFraction = (Float)value;
         // Here the play time spans 6000, and the base rotation is fraction × 1080 degrees. Each
         // delay adds an interpolated step of up to 90 degrees over a window of 500.
         int playTime = (int)(animator.animationFraction * 6000.0F);
         TimeInterpolator interpolator = animator.interpolator;
         ArrayList indicators = (ArrayList)animator.indicators;
         IndicatorSegment segment = (IndicatorSegment)indicators.get(0);
         float spin = animator.animationFraction * 1080.0F;
         int[] delays = CircularRetreatAnimator.DELAYS;
         float extraRotation = 0.0F;
         for(int delay : delays) {
            extraRotation += interpolator.getInterpolation(AnimatorTiming.fraction(playTime, delay, 500)) * 90.0F;
         }
         segment.rotation = spin + extraRotation;
         // The size term rises over the first 3000 of play time and falls over the next 3000. It
         // sets the end between the two SIZE_RANGE values through GeometryUtils.lerp, while the
         // start stays at 0.
         float sizeFraction = interpolator.getInterpolation(AnimatorTiming.fraction(playTime, 0, 3000)) - interpolator.getInterpolation(AnimatorTiming.fraction(playTime, 3000, 3000));
         segment.start = 0.0F;
         float[] sizeRange = CircularRetreatAnimator.SIZE_RANGE;
         float end = segment.end = GeometryUtils.lerp(sizeRange[0], sizeRange[1], sizeFraction);
         float completeEnd = animator.completeEndFraction;
         // A positive completeEndFraction shrinks the end proportionally, so 0.25 keeps 75% of it.
         if(completeEnd > 0.0F) {
            segment.end = (1.0F - completeEnd) * end;
         }
         int i = 0;
         while(i < delays.length) {
            float fadeFraction = AnimatorTiming.fraction(playTime, delays[i], 100);
            // Unlike code 9, the fade window here is 100 long and includes both 0 and 1.
            if(!(fadeFraction >= 0.0F) || !(fadeFraction <= 1.0F)) {
               i++;
               continue;
            }
            int colorOffset = i + animator.colorIndex;
            int[] colors = animator.spec.indicatorColors;
            int startIndex = colorOffset % colors.length;
            int endIndex = (startIndex + 1) % colors.length;
            int startColor = colors[startIndex];
            int endColor = colors[endIndex];
            float interpolation = interpolator.getInterpolation(fadeFraction);
            ((IndicatorSegment)indicators.get(0)).color = ColorBlend.evaluate(interpolation, startColor, endColor);
            break;
         }
         ((IndeterminateProgressDrawable)animator.drawable).invalidateSelf();
         return;
      }
      case 12:
         ((CircularRetreatAnimator)target).completeEndFraction = (Float)value;
         return;
      case 13: {
         FractionDrawable drawable = (FractionDrawable)target;
         float progress = (Float)value;
         // The drawable is redrawn only when the progress actually changes.
         if(drawable.progress != progress) {
            drawable.progress = progress;
            drawable.invalidateSelf();
         }
         return;
      }
      case 14: {
         View view = (View)target;
         Float width = (Float)value;
         // The Float is truncated, so 12.9 becomes 12; requestLayout is needed for the new size to
         // take effect.
         view.getLayoutParams().width = width.intValue();
         view.requestLayout();
         return;
      }
      case 15: {
         View view = (View)target;
         Float height = (Float)value;
         view.getLayoutParams().height = height.intValue();
         view.requestLayout();
         return;
      }
      case 16: {
         View view = (View)target;
         // Codes 16 and 17 replace only the start or end padding and keep the other three sides.
         // Relative padding follows the layout direction.
         view.setPaddingRelative(((Float)value).intValue(), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
         return;
      }
      case 17: {
         View view = (View)target;
         Float paddingEnd = (Float)value;
         view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), paddingEnd.intValue(), view.getPaddingBottom());
         return;
      }
      case 18: {
         LinearContiguousAnimator animator = (LinearContiguousAnimator)target;
         animator.animationFraction = (Float)value;
         // The play time spans 333. Three segments tile the bar with shared edges: the first runs
         // from 0 to a, the second from a to b, and the third from b to 1. Here a is the
         // interpolated fraction and b is the interpolation at that fraction plus 0.49925038, so
         // no gap appears between segments.
         int playTime = (int)(animator.animationFraction * 333.0F);
         ArrayList indicators = (ArrayList)animator.indicators;
         ((IndicatorSegment)indicators.get(0)).start = 0.0F;
         float fraction = AnimatorTiming.fraction(playTime, 0, 667);
         IndicatorSegment first = (IndicatorSegment)indicators.get(0);
         IndicatorSegment second = (IndicatorSegment)indicators.get(1);
         CurveInterpolator interpolator = animator.interpolator;
         first.end = second.start = interpolator.getInterpolation(fraction);
         ((IndicatorSegment)indicators.get(1)).end = ((IndicatorSegment)indicators.get(2)).start = interpolator.getInterpolation(fraction + 0.49925038F);
         ((IndicatorSegment)indicators.get(2)).end = 1.0F;
         // A pending colour change shifts each segment's colour one place toward the end, and the
         // first segment takes the colour at colorIndex. This happens only once the middle segment
         // ends before 1, and clearing colorDirty limits it to once per change.
         if(animator.colorDirty && ((IndicatorSegment)indicators.get(1)).end < 1.0F) {
            ((IndicatorSegment)indicators.get(2)).color = ((IndicatorSegment)indicators.get(1)).color;
            ((IndicatorSegment)indicators.get(1)).color = ((IndicatorSegment)indicators.get(0)).color;
            ((IndicatorSegment)indicators.get(0)).color = animator.spec.indicatorColors[animator.colorIndex];
            animator.colorDirty = false;
         }
         ((IndeterminateProgressDrawable)animator.drawable).invalidateSelf();
         return;
      }
      case 19: {
         LinearDisjointAnimator animator = (LinearDisjointAnimator)target;
         animator.animationFraction = (Float)value;
         int playTime = (int)(animator.animationFraction * 1800.0F);
         Interpolator[] interpolators = animator.interpolators;
         ArrayList indicators = (ArrayList)animator.indicators;
         // The play time spans 1800. Segment i takes its start from entries 2i and its end from
         // entries 2i+1 of DELAYS, DURATIONS and interpolators, so segment 1 uses indices 2 and 3.
         // Both values are clamped to 0..1, and the arrays need at least twice as many entries as
         // there are segments.
         for(int i = 0; i < indicators.size(); i++) {
            IndicatorSegment segment = (IndicatorSegment)indicators.get(i);
            int[] delays = LinearDisjointAnimator.DELAYS;
            int startIndex = i * 2;
            int startDelay = delays[startIndex];
            int[] durations = LinearDisjointAnimator.DURATIONS;
            float startFraction = AnimatorTiming.fraction(playTime, startDelay, durations[startIndex]);
            segment.start = Clamps.clamp(interpolators[startIndex].getInterpolation(startFraction), 0.0F, 1.0F);
            int endIndex = startIndex + 1;
            float endFraction = AnimatorTiming.fraction(playTime, delays[endIndex], durations[endIndex]);
            segment.end = Clamps.clamp(interpolators[endIndex].getInterpolation(endFraction), 0.0F, 1.0F);
         }
         // A pending colour change gives every segment the colour at colorIndex at once, then
         // clears the flag.
         if(animator.colorDirty) {
            int size = indicators.size();
            int i = 0;
            while(i < size) {
               Object indicator = indicators.get(i);
               i++;
               ((IndicatorSegment)indicator).color = animator.spec.indicatorColors[animator.colorIndex];
            }
            animator.colorDirty = false;
         }
         ((IndeterminateProgressDrawable)animator.drawable).invalidateSelf();
         return;
      }
      case 20: {
         SpinnerAnimator animator = (SpinnerAnimator)target;
         animator.fraction = (Float)value;
         int playTime = (int)(animator.fraction * 650.0F);
         // The play time spans 650 and is truncated to an int before it is divided back, and a
         // full cycle of exactly 1 counts as 0. Rotation is (offset × 90 + cycle × 50 +
         // previousStep × 140) mod 360. With step 2, position 1.5 and fraction 0.5, that is 45 +
         // 25 + 140 = 210. A float remainder keeps the sign, so a negative sum stays negative.
         float previousStep = animator.step - 1;
         float offset = animator.position - previousStep;
         float cycleFraction = playTime / 650.0F;
         float adjustedFraction = cycleFraction != 1.0F ? cycleFraction : zero;
         animator.arc.rotation = (offset * 90.0F + (adjustedFraction * 50.0F + previousStep * 140.0F)) % 360.0F;
         Drawable drawable = animator.drawable;
         // The drawable may be null here, and then no redraw is requested.
         if(drawable != null) {
            drawable.invalidateSelf();
         }
         return;
      }
      case 21: {
         SwitchCompat switchCompat = (SwitchCompat)target;
         // Stores the value into the SwitchCompat's B field and invalidates it so the change is
         // drawn.
         switchCompat.B = (Float)value;
         switchCompat.invalidate();
         return;
      }
      case 22:
         ViewUtil.setAlpha((View)target, (Float)value);
         return;
      default:
         ((View)target).setClipBounds((Rect)value);
         return;
      }
   }
}
