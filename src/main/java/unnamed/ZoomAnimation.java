/*
 * A Runnable that animates a TouchImageView from its current scale to a target scale over 500 ms
 * with accelerate-decelerate easing. The constructor records the start time, start scale and focus
 * point, and calls k(5). Each run computes this frame's scale and applies it around the recorded
 * focus. It then translates the matrix so the focus slides from its starting screen position to
 * endFocus, half of s and half of t. After that it refreshes any overlay and reposts itself until
 * the easing reaches 1, then calls k(1).
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ortiz.touch.TouchImageView;
import com.belraren.chinesesystem.OcrCameraView;

public final class ZoomAnimation implements Runnable {
   public final TouchImageView imageView;
   public final AccelerateDecelerateInterpolator interpolator;
   public final long startTimeMs;
   public final float startScale;
   public final float targetScale;
   public final boolean allowOverscroll;
   public final float startFocusX;
   public final float startFocusY;
   public final PointF startFocus;
   public final PointF endFocus;

   public ZoomAnimation(TouchImageView imageView, float targetScale, float focusX, float focusY, boolean allowOverscroll) {
      this.imageView = imageView;
      this.interpolator = new AccelerateDecelerateInterpolator();
      int flag = TouchImageView.J;
      imageView.k(5);
      this.startTimeMs = System.currentTimeMillis();
      this.startScale = imageView.c;
      this.targetScale = targetScale;
      this.allowOverscroll = allowOverscroll;
      // startFocusX and startFocusY are the touch point passed through p. startFocus is that
      // result passed back through o, which gives where the focus starts on screen.
      PointF focusPoint = imageView.p(focusX, focusY, false);
      this.startFocusX = focusPoint.x;
      this.startFocusY = focusPoint.y;
      this.startFocus = imageView.o(this.startFocusX, this.startFocusY);
      PointF center = new PointF((float)(imageView.s / 2), (float)(imageView.t / 2));
      this.endFocus = center;
   }

   @Override
   public final void run() {
      long now = System.currentTimeMillis();
      long startTime = this.startTimeMs;
      float elapsed = (float)(now - startTime);
      // Progress is capped at 1 once 500 ms have passed. After 250 ms it is 0.5, which the
      // accelerate-decelerate curve also maps to 0.5.
      float progress = Math.min(1.0F, elapsed / 500.0F);
      float fraction = this.interpolator.getInterpolation(progress);
      double scale = LerpMath.blend(this.targetScale, this.startScale, fraction, this.startScale);
      TouchImageView view = this.imageView;
      // j is given the ratio of this frame's desired scale to the current scale c, so frames don't
      // compound. For example, a current scale of 2 and a desired scale of 2.5 pass 1.25.
      double deltaScale = scale / (double)view.c;
      int flag = TouchImageView.J;
      view.j(deltaScale, this.startFocusX, this.startFocusY, this.allowOverscroll);
      float startX = this.startFocus.x;
      float currentX = LerpMath.blend(this.endFocus.x, startX, fraction, startX);
      float startY = this.startFocus.y;
      float currentY = LerpMath.blend(this.endFocus.y, startY, fraction, startY);
      PointF focus = view.o(this.startFocusX, this.startFocusY);
      // After scaling, o gives where the focus now lands. Translating by the difference from the
      // interpolated point keeps the focus on a straight path toward endFocus.
      view.f.postTranslate(currentX - focus.x, currentY - focus.y);
      view.b();
      view.setImageMatrix(view.f);
      OcrCameraView overlay = view.H;
      if(overlay != null) {
         overlay.refreshOverlay();
      }

      // Keeps reposting itself on the next animation frame until the eased fraction reaches 1;
      // only then does it call k(1).
      if(fraction < 1.0F) {
         view.postOnAnimation(this);
      } else {
         view.k(1);
      }

   }
}
