/*
 * Binder stub whose version byte, fixed at construction, chooses how onTransact handles incoming
 * transactions. Version 0 decodes the sign-in callback codes in dispatchCallback. Version 1 hands
 * the request to the subclass's handleRequest. Version 2 goes to dispatchOther. Any other version
 * is left to Binder's own handling. The descriptor given to the constructor is attached as the
 * interface that callers must present.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class SignInCallbackStub extends Binder implements IInterface {
    public final byte version;

    public SignInCallbackStub(String descriptor, byte version) {
        this.version = version;
        attachInterface(this, descriptor);
    }

    public abstract boolean handleRequest(Parcel data, int code);

    @Override
    public IBinder asBinder() {
        byte version = this.version;
        return this;
    }

    /**
     * Codes 3, 4, 6, 7 and 9 only read their parcelables and the trailing header before replying
     * with no exception. Code 8 also acts on the response. Any other code returns false and writes
     * no reply.
     */
    public boolean dispatchCallback(int code, Parcel in, Parcel out) {
        switch (code) {
            case 3: {
                ConnectionResult result = (ConnectionResult) ParcelUtils.readParcelable(in, ConnectionResult.CREATOR);
                zaa resultData = (zaa) ParcelUtils.readParcelable(in, zaa.CREATOR);
                ParcelUtils.skipHeader(in);
                break;
            }
            case 6: {
                Status status = (Status) ParcelUtils.readParcelable(in, Status.CREATOR);
                ParcelUtils.skipHeader(in);
                break;
            }
            case 4: {
                Status status = (Status) ParcelUtils.readParcelable(in, Status.CREATOR);
                ParcelUtils.skipHeader(in);
                break;
            }
            case 7: {
                Status status = (Status) ParcelUtils.readParcelable(in, Status.CREATOR);
                GoogleSignInAccount account = (GoogleSignInAccount) ParcelUtils.readParcelable(in, GoogleSignInAccount.CREATOR);
                ParcelUtils.skipHeader(in);
                break;
            }
            case 9: {
                zag response = (zag) ParcelUtils.readParcelable(in, zag.CREATOR);
                ParcelUtils.skipHeader(in);
                break;
            }
            case 8: {
                zak signInResponse = (zak) ParcelUtils.readParcelable(in, zak.CREATOR);
                ParcelUtils.skipHeader(in);
                // Code 8 requires this object to be a SignInResponseBinder. The response is
                // handled on that binder's handler thread, not on the binder thread.
                SignInResponseBinder binder = (SignInResponseBinder) this;
                DispatchRunnable runnable = new DispatchRunnable(binder, signInResponse, (byte) 22, false);
                binder.handler.post(runnable);
                break;
            }
            default: {
                return false;
            }
        }
        // Writing no exception tells the caller the transaction succeeded.
        out.writeNoException();
        return true;
    }

    /**
     * The base implementation handles nothing; version 2 stubs rely on a subclass to override it.
     */
    public boolean dispatchOther(int code, Parcel in, Parcel out) {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (version) {
            case 0: {
                // 16777215 is IBinder.LAST_CALL_TRANSACTION. Higher, system codes go to Binder
                // first; for user codes, enforceInterface throws if the caller's interface token
                // does not match.
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                return dispatchCallback(code, data, reply);
            }
            case 1: {
                // Unlike versions 0 and 2, a user code never reaches super, so handled stays false
                // and handleRequest decides.
                boolean handled = false;
                if (code > 16777215) {
                    handled = super.onTransact(code, data, reply, flags);
                } else {
                    data.enforceInterface(this.getInterfaceDescriptor());
                }
                if (!handled) {
                    return handleRequest(data, code);
                }
                return true;
            }
            case 2: {
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(this.getInterfaceDescriptor());
                }
                return this.dispatchOther(code, data, reply);
            }
            default: {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
