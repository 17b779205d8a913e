/*
 * Choreographer frame callback whose work depends on kind: kind 0 runs the wrapped PendingAction
 * on the frame, and kind 1 schedules a ContextTask for the wrapped context on the main looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class FrameCallbackTask implements Choreographer.FrameCallback {
   public final byte kind;

   public final Object target;

   public FrameCallbackTask(ProfileInstallerInitializer initializer, Context context) {
      this.kind = 1;
      this.target = context;
   }

   public FrameCallbackTask(PendingAction action) {
      this.kind = 0;
      this.target = action;
   }

   @Override
   public final void doFrame(long frameTimeNanos) {
      switch (this.kind) {
         case 0:
            ((PendingAction)this.target).run();
            return;
         default:
            final Context context = (Context)this.target;
            Handler handler = Handler.createAsync(Looper.getMainLooper());
            // Math.max(1000, 1) is 1000, so nextInt gives 0 to 999, and the task runs 5000 to 5999
            // ms after the frame.
            int delay = (new Random()).nextInt(Math.max(1000, 1));
            handler.postDelayed(new ContextTask(context, (byte)1), delay + 5000);
      }
   }
}
