/*
 * Stores the IBinder given at construction and returns that same reference from asBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class RemoteInterfaceBase implements IInterface {
   public final IBinder binder;

   public RemoteInterfaceBase(IBinder binder) {
      this.binder = binder;
   }

   @Override
   public final IBinder asBinder() {
      return this.binder;
   }
}
