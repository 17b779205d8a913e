/*
 * Returns whatever binder was last stored in the public field, or null until one is set.
 */
package unnamed;

import android.os.IBinder;

public final class BinderHolder implements BinderProvider {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
