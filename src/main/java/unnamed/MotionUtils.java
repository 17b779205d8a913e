/*
 * Holds shared interpolator instances and helpers that map a fraction between two values. lerp
 * passes end, start, fraction and start to ErrorFactory.scaleOffset.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class MotionUtils {
   public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
   public static final EmphasizedInterpolator emphasizedDecelerateInterpolator = new EmphasizedInterpolator((byte)1);
   public static final EmphasizedInterpolator emphasizedAccelerateInterpolator = new EmphasizedInterpolator((byte)0);
   public static final EmphasizedInterpolator standardInterpolator = new EmphasizedInterpolator(EmphasizedInterpolator.DEFAULT_PATH);
   public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

   public static float lerp(float start, float end, float fraction) {
      return ErrorFactory.scaleOffset(end, start, fraction, start);
   }

   public static float clampedLerp(float start, float end, float startFraction, float endFraction, float fraction) {
      // Holds start up to startFraction and end from endFraction on. In between it rescales the
      // fraction, so with the range 0.2 to 0.6, a fraction of 0.4 becomes 0.5.
      return fraction <= startFraction ? start : (fraction >= endFraction ? end : lerp(start, end, (fraction - startFraction) / (endFraction - startFraction)));
   }

   /**
    * The argument order is start, fraction, end. For start 10, end 20 and fraction 0.25,
    * round(2.5) gives 3, so the result is 13.
    */
   public static int lerpInt(int start, float fraction, int end) {
      return Math.round(fraction * (float)(end - start)) + start;
   }
}
