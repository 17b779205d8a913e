/*
 * Holds a native handle that finalization only zeroes, under the object's lock, without calling
 * any release.
 */
package unnamed;

public final class NativeHandleHolder {
    public long nativeHandle;

    public NativeHandleHolder() {
    }

    @Override
    public final void finalize() {
        synchronized (this) {
            if ((nativeHandle != 0L))  {
                nativeHandle = 0L;
            }
        }
    }
}
