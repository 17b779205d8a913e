/*
 * Base for a local binder object: the constructor registers it under its interface descriptor, and
 * onTransact sends each incoming call either through Binder's own handling or to the subclass's
 * dispatchTransaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {

    public BinderStub(final String service) {
        // Attaching this object to the descriptor lets queryLocalInterface hand it straight to
        // callers in the same process.
        this.attachInterface(this, service);
    }

    public abstract boolean dispatchTransaction(final int callID, final Parcel dataParcel, final Parcel replyParcel) throws RemoteException;


    @Override
    public IBinder asBinder() {
        return this;
    }


    @Override
    public boolean onTransact(
            final int code,
            final Parcel dataParcel,
            final Parcel replyParcel,
            final int flags)
            throws RemoteException {
        // user transaction codes are checked against the interface descriptor
        if (code <= 16777215) {
            dataParcel.enforceInterface(this.getInterfaceDescriptor());
        } else if (super.onTransact(code, dataParcel, replyParcel, flags)) {
            return true;
        }

        // User codes arrive here after enforceInterface passed. Codes above 16777215
        // (IBinder.LAST_CALL_TRANSACTION) arrive here only when Binder.onTransact did not handle
        // them.
        return this.dispatchTransaction(code, dataParcel, replyParcel);
    }
}
