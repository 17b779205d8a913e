/*
 * Holds a native pointer as a long. getPtr maps a null handle to 0, and finalize zeroes the
 * pointer under the object's lock.
 */
package unnamed;

public final class NativeHandle2 {
   public long nativePtr;

   public NativeHandle2(long nativePtr) {
      this.nativePtr = nativePtr;
   }

   public static long getPtr(NativeHandle2 handle) {
      long ptr;
      if(handle == null) {
         ptr = 0L;
      } else {
         ptr = handle.nativePtr;
      }

      return ptr;
   }

   @Override
   public final void finalize() {
      synchronized(this) {
         if(this.nativePtr != 0L) {
            this.nativePtr = 0L;
         }
      }
   }
}
