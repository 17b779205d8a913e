/*
 * Draws an indeterminate progress indicator whose segments come from a shared animator delegate.
 * The constructor points the delegate back at this drawable. Each frame, when a callback is set,
 * the animator duration scale is 0 and a static drawable exists, that drawable is drawn instead,
 * tinted with the first color. Otherwise the drawing delegate prepares the canvas using the show
 * and hide animator states. Track pieces are drawn around the indicator segments, and each segment
 * is drawn on top. setVisibleInternal resets the delegate when it is not running and starts it
 * when the drawable becomes visible with animation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.android.material.progressindicator.CircularProgressIndicatorSpec;
import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

import java.util.ArrayList;

public final class IndeterminateProgressDrawable extends ProgressDrawableBase {
   public final AnimatorDelegate animatorDelegate;
   public final IndicatorSpecBase drawingDelegate;
   public Defaults staticDrawable;

   public IndeterminateProgressDrawable(Context context, ProgressSpec spec, IndicatorSpecBase drawingDelegate, AnimatorDelegate animatorDelegate) {
      super(context, spec);
      this.drawingDelegate = drawingDelegate;
      this.animatorDelegate = animatorDelegate;
      animatorDelegate.drawable = this;
   }

   @Override
   public final void draw(Canvas canvas) {
      // Nothing is drawn when the bounds are empty, the drawable is hidden or the canvas clip is
      // empty.
      if (!this.getBounds().isEmpty() && this.isVisible() && canvas.getClipBounds(this.clipBounds)) {
         if (this.callback != null) {
            float scale = ProfileInstallerCallback.getAnimatorDurationScale(this.context.getContentResolver());
            if (scale == 0.0F && this.staticDrawable != null) {
               this.staticDrawable.setBounds(this.getBounds());
               this.staticDrawable.setTint(this.spec.colors[0]);
               this.staticDrawable.draw(canvas);
               return;
            }
         }

         // Paired with the restore at the end, so transforms from prepareCanvas do not leak to
         // later drawing.
         canvas.save();
         Rect bounds = this.getBounds();
         float fraction = this.getFraction();
         ValueAnimator animator = this.showAnimator;
         boolean showing;
         if (animator != null && animator.isRunning()) {
            showing = true;
         } else {
            showing = false;
         }

         animator = this.hideAnimator;
         boolean hiding;
         if (animator != null && animator.isRunning()) {
            hiding = true;
         } else {
            hiding = false;
         }

         this.drawingDelegate.spec.validate();
         this.drawingDelegate.prepareCanvas(canvas, bounds, fraction, showing, hiding);
         int gapSize = this.spec.gapSize;
         int drawingSize = this.drawingSize;
         boolean trackGapEnabled = false;
         // Gaps apply to linear specs, and to circular specs only when u is set. With gaps
         // disabled, no track is drawn here at all.
         if ((this.spec instanceof LinearProgressIndicatorSpec)
            || this.spec instanceof CircularProgressIndicatorSpec
               && ((CircularProgressIndicatorSpec)this.spec).u) {
            trackGapEnabled = true;
         }

         // without a gap the whole track is drawn in one pass
         boolean drawFullTrack = false;
         if (trackGapEnabled) {
            if (gapSize == 0) {
               if (!this.spec.hasFeature(false)) {
                  drawFullTrack = true;
               }
            }
         }

         AnimatorDelegate animatorDelegate = this.animatorDelegate;
         Paint paint = this.paint;
         if (drawFullTrack) {
            int trackColor = this.spec.trackColor;
            // The single pass spans 0 to 1 and uses gap 0.
            this.drawingDelegate.drawTrack(canvas, paint, 0.0F, 1.0F, trackColor, drawingSize, 0);
         } else if (trackGapEnabled) {
            // Precondition: the indicators list must not be empty, because get(0) throws on an
            // empty list.
            ViewTransform2 first = (ViewTransform2)((ArrayList)animatorDelegate.indicators).get(0);
            ViewTransform2 last = (ViewTransform2)ErrorFactory.fromEnd(1, (ArrayList)animatorDelegate.indicators);
            IndicatorSpecBase delegate = this.drawingDelegate;
            if (delegate instanceof LinearIndicatorDelegate) {
               // Linear track covers the two outer pieces. With the first start at 0.2 and the
               // last end at 0.7, it draws 0 to 0.2 and 0.7 to 1.
               delegate.drawTrack(canvas, paint, 0.0F, first.startFraction, this.spec.trackColor, drawingSize, gapSize);
               float endFraction = last.endFraction;
               int trackColor = this.spec.trackColor;
               this.drawingDelegate.drawTrack(canvas, paint, endFraction, 1.0F, trackColor, drawingSize, gapSize);
            } else {
               // Circular track is one arc from the last end, wrapping past a full turn to the
               // first start. With 0.7 and 0.2 the arc runs from 0.7 to 1.2, drawn after rotating
               // by the last segment's rotationDegrees.
               canvas.save();
               canvas.rotate(last.rotationDegrees);
               float endFraction = last.endFraction;
               float startFraction = first.startFraction;
               int trackColor = this.spec.trackColor;
               delegate.drawTrack(canvas, paint, endFraction, startFraction + 1.0F, trackColor, drawingSize, gapSize);
               canvas.restore();
            }
         }

         for (int index = 0; index < ((ArrayList)animatorDelegate.indicators).size(); ++index) {
            ViewTransform2 indicator = (ViewTransform2)((ArrayList)animatorDelegate.indicators).get(index);
            // Each segment takes the drawable's current rotation before it is drawn.
            indicator.rotation = this.getRotation();
            this.drawingDelegate.drawIndicator(canvas, paint, indicator, this.drawingSize);
            // Fills the gap between neighbours. If the previous segment ends at 0.3 and this one
            // starts at 0.45, track is drawn from 0.3 to 0.45.
            if (index > 0 && !drawFullTrack && trackGapEnabled) {
               float previousEnd = ((ViewTransform2)((ArrayList)animatorDelegate.indicators).get(index - 1)).endFraction;
               float startFraction = indicator.startFraction;
               int trackColor = this.spec.trackColor;
               this.drawingDelegate.drawTrack(canvas, paint, previousEnd, startFraction, trackColor, drawingSize, gapSize);
            }
         }

         canvas.restore();
      }
   }

   @Override
   public final int getIntrinsicHeight() {
      return this.drawingDelegate.getIndicatorSize();
   }

   @Override
   public final int getIntrinsicWidth() {
      return this.drawingDelegate.getIndicatorIndex();
   }

   @Override
   public final boolean setVisibleInternal(boolean visible, boolean restart, boolean animate) {
      // The base state is updated first, even when the static drawable answers the call instead.
      boolean changed = super.setVisibleInternal(visible, restart, animate);
      if (this.callback != null
         && ProfileInstallerCallback.getAnimatorDurationScale(this.context.getContentResolver()) == 0.0F
         && this.staticDrawable != null) {
         return this.staticDrawable.setVisible(visible, restart);
      } else {
         if (!this.isRunning()) {
            this.animatorDelegate.reset();
         }

         // Starts the animation only on becoming visible with animate set.
         if (visible && animate) {
            this.animatorDelegate.startAnimation();
         }

         return changed;
      }
   }
}
