/*
 * Holds a raw pointer value that finalization resets to zero under the instance lock.
 */
package unnamed;

public final class NativeHandle {
	public long pointer;
	
	@Override
	public final void finalize() {
		synchronized (this) {
			if (this.pointer != 0L) {
				this.pointer = 0L;
			}
		}
	}
}
