package unnamed;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThread {
   public static final Object LOCK = new Object();
   public static volatile Handler mainHandler;
   public static Thread mainThread;

   /**
    * Compares a thread with the main looper's thread, which is looked up once and cached.
    * Concurrent first calls all store the same thread.
    */
   public static boolean isMainThread(Thread thisThread) {   
      Thread threadObj = mainThread;
      if (threadObj == null) {
         threadObj = Looper.getMainLooper().getThread();
         mainThread = threadObj;
      }
      return thisThread == threadObj;
   }
}
