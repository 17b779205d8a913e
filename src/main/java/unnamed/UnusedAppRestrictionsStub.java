/*
 * Binder stub that receives calls for an UnusedAppRestrictionsBackportService. It checks the
 * interface token and answers descriptor queries. For transaction 1 it reads a callback binder and
 * calls the service only when a callback is present.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.core.content.UnusedAppRestrictionsBackportService;

public final class UnusedAppRestrictionsStub extends Binder implements UnusedAppRestrictions
{
    public final UnusedAppRestrictionsBackportService service;

    public UnusedAppRestrictionsStub(UnusedAppRestrictionsBackportService service)
    {
        this.service = service;
        // Registering under DESCRIPTOR lets queryLocalInterface in the same process return this
        // object itself.
        attachInterface(this, DESCRIPTOR);
    }

    public final IBinder asBinder()
    {
        return this;
    }

    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        String s = DESCRIPTOR;
        // Codes 1 through 0xffffff are user transactions, and enforceInterface throws unless they
        // carry the matching interface token.
        if(code >= 1 && code <= 0xffffff)
            data.enforceInterface(s);
        // This is the Binder.INTERFACE_TRANSACTION code, answered with the descriptor.
        if(code == 0x5f4e5446)
        {
            reply.writeString(s);
            return true;
        }
        switch(code)
        {
        default:
            return super.onTransact(code, data, reply, flags);

        case 1:
            IBinder b = data.readStrongBinder();
            UnusedAppCallback callback;
            if (b == null)
            {
                callback = null;
            } else
            {
                String s1 = UnusedAppCallback.DESCRIPTOR;
                IInterface localInterface = b.queryLocalInterface(s1);
                // A remote binder, or one whose local interface has another type, is wrapped in a
                // BinderHolder.
                if (localInterface == null || !(localInterface instanceof UnusedAppCallback))
                {
                    BinderHolder holder = new BinderHolder();
                    holder.binder = b;
                    callback = holder;
                } else
                {
                    callback = (UnusedAppCallback)localInterface;
                }
            }
            // A null binder ends the call with true and no service call.
            if(callback == null)
                return true;

            service.a();
            return true;
        }
    }
}
