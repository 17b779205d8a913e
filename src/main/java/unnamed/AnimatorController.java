/*
 * Declares the calls that build show or hide animator sets, list targets, reset, cancel and set
 * state flags.
 */
package unnamed;

import android.animation.AnimatorSet;

import java.util.List;

public interface AnimatorController {
   void setActive(boolean active);

   AnimatorSet createAnimator(boolean show);

   void reset();

   List getTargets(boolean show);

   void cancel();

   void setRunning(boolean running);
}
