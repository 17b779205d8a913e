/*
 * Implements many small callback, factory and mapper interfaces, mostly with empty or fixed
 * answers, plus a few real helpers: growing a list in place, looking up message info for generated
 * messages, starting a background cleaner thread, and choosing between remote and local module
 * versions. DEFAULT is built at class load; instance is created only when ensureInstance runs.
 */
package unnamed;

import android.content.Context;

import com.google.mlkit.vision.text.Text;

import java.lang.ref.ReferenceQueue;
import java.util.LinkedHashMap;
import java.util.Set;

public final class ServiceRegistry implements MessageInfoSource, SelectionCallback, EventListener, ScrollFeedbackListener, TypeAdapter, ResultMapper, ModuleVersionPolicy, MapFactory, Transformer {
   public static final ServiceRegistry DEFAULT = new ServiceRegistry();
   public static ServiceRegistry instance;

   /**
    * Reads the list stored under maxBytesLength in messageSetInstance; if it is not mutable,
    * replaces it with a mutable copy of doubled capacity, or 10 when empty (size 4 gives 8), and
    * writes it back so later calls reuse it.
    */
   public static final ItemList ensureMutableList(long maxBytesLength, Object messageSetInstance) {
      ItemList localSearchList = (ItemList)UnsafeAccess.getObject(maxBytesLength, messageSetInstance);
      if (!((ProtoList3)localSearchList).isMutable) {
         int size = localSearchList.size();
         if (size == 0) {
            size = 10;
         } else {
            size += size;
         }

         localSearchList = localSearchList.mutableCopyWithCapacity(size);
         UnsafeAccess.putObject(maxBytesLength, messageSetInstance, localSearchList);
      }

      return localSearchList;
   }

   /**
    * Synchronized, so concurrent first calls create only one instance.
    */
   public static synchronized void ensureInstance() {
      if (instance == null) {
         instance = new ServiceRegistry();
      }
   }

   @Override
   public Object createMap() {
      return new LinkedHashMap();
   }

   @Override
   public Object extractText(Object v) {
      // A null string on the line becomes an empty string, so callers never get null.
      String text = ((Text.Line)v).a;
      String result;
      if (text == null) {
         text = "";
         result = text;
      } else {
         result = text;
      }

      return result;
   }

   @Override
   public Object apply(Object value) {
      // The cast only checks for a byte array; anything else throws ClassCastException, and the
      // same reference is returned.
      return (byte[])value;
   }

   /**
    * This and the listener, scroll and menu callbacks below do nothing; isSelectable always
    * answers false.
    */
   @Override
   public void onComplete() {
   }

   @Override
   public void onEvent(int code, Object payload) {
   }

   @Override
   public void onScrollLimit(int i, int i1, int i2, boolean z) {
   }

   @Override
   public void onScrollProgress(int i, int i1, int i2, int i3) {
   }

   @Override
   public boolean isSelectable(MenuBuilder menu) {
      return false;
   }

   @Override
   public void onSelectionChanged(MenuBuilder menu, boolean selected) {
   }

   @Override
   public RawMessageInfo2 getMessageInfo(Class messageType) {
      if (GeneratedMessage.class.isAssignableFrom(messageType)) {
         try {
            // Takes the default instance of the generated type and calls its dynamic method with
            // code 3, casting the result; any exception is logged and null returned.
            RawMessageInfo2 info = (RawMessageInfo2)GeneratedMessage.defaultInstanceFor(messageType.asSubclass(GeneratedMessage.class)).dynamicMethod(3, null);
            return info;
         } catch (Exception lookupError) {
            Logger3.report("Unable to get message info for ".concat(messageType.getName()), lookupError);
            return null;
         }
      } else {
         // Non-generated types are rejected; null is returned only if fail returns.
         Preconditions4.fail("Unsupported message type: ".concat(messageType.getName()));
         return null;
      }
   }

   @Override
   public boolean supportsMessage(Class messageType) {
      return GeneratedMessage.class.isAssignableFrom(messageType);
   }

   @Override
   public Object map(DependencyContainer resultsToValueMapper) {
      // Adds a tracked reference for the cleaner to its own set, then runs a daemon thread over
      // the same queue and set, so that thread does not keep the process alive.
      ReferenceCleaner cleaner = new ReferenceCleaner();
      CleanupTask rgCleaner = new CleanupTask((byte)6);
      ReferenceQueue queue = cleaner.queue;
      Set references = cleaner.references;
      references.add(new TrackedReference(cleaner, queue, references, rgCleaner));
      TaskRunnable whatToRun2 = new TaskRunnable(queue, references, (byte)28);
      Thread cleanerThread = new Thread(whatToRun2, "MlKitCleaner");
      cleanerThread.setDaemon(true);
      cleanerThread.start();
      return cleaner;
   }

   @Override
   public IntTriple loadModule(Context context, String name, VersionSource loadSource) {
      // A nonzero remote version wins and sets third to 1; otherwise the local version goes into
      // first and sets third to -1 when nonzero. Remote 0 and local 5 give first 5, second 0,
      // third -1.
      IntTriple result = new IntTriple();
      result.second = loadSource.getRemoteVersion(context, name, true);
      if (result.second != 0) {
         result.third = 1;
      } else {
         int dynamiteVersion = loadSource.getLocalVersion(context, name);
         result.first = dynamiteVersion;
         if (dynamiteVersion != 0) {
            result.third = -1;
         }
      }

      return result;
   }
}
