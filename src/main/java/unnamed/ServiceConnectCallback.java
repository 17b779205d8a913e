/*
 * Handles the outcome of a service connection for a client object. On success it reads the
 * binder's interface descriptor and checks it against client.q(). A mismatch logs a warning and
 * yields false; a match passes the binder to client.l and, if either t check succeeds, clears
 * client.s, calls onConnected on the registered callbacks and yields true. On failure the
 * ConnectionResult is forwarded to the failure listener if one is set.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

public final class ServiceConnectCallback extends GmsCallbackProxy {
    public final com.google.android.gms.common.internal.a client;
    public final IBinder service;

    public ServiceConnectCallback(com.google.android.gms.common.internal.a client,int statusCode,IBinder binder,Bundle bundle) {
        super(client,statusCode,bundle);
        this.client=client;
        this.service=binder;
    }

    @Override
    public final boolean handleSuccess() {
        boolean result=false;
        try {
            IBinder binder=this.service;
            Preconditions5.checkNotNull(binder);
            String descriptor = binder.getInterfaceDescriptor();
            com.google.android.gms.common.internal.a client=this.client;
            if(!client.q().equals(descriptor)) {
                String q=client.q();
                StringBuilder mismatch;
                // The capacity covers both strings plus the fixed prefix; String.valueOf prints a
                // null descriptor as "null" rather than throwing.
                mismatch=new StringBuilder(q.length()+34+String.valueOf(descriptor).length());
                mismatch.append("service descriptor mismatch: ");
                mismatch.append(q);
                mismatch.append("");
                mismatch.append(descriptor);
                Log.w("GmsClient", mismatch.toString());
            } else {
                IInterface iInterface=client.l(binder);
                if(iInterface!=null) {
                    // The connection counts as made if either t check returns true; if both fail,
                    // or l returns null, the method returns false.
                    if(!client.t(2,4,iInterface)&&!client.t(3,4,iInterface)) {

                    } else {
                        client.s=null;
                        ConnectionCallbacksHolder helper=client.n;
                        if(helper!=null) {
                            ((ConnectedCallback)helper.callbacks).onConnected();
                        }
                        result=true;
                        return result;
                    }
                }
                return result;
            }
        } catch(RemoteException e) {
            // A RemoteException from reading the descriptor leaves result false.
            Log.w("GmsClient", "service probably died");
        }
        return result;
    }

    @Override
    public final void handleFailure(ConnectionResult result) {
        // The failure listener is optional; when it is null the result is simply dropped.
        FailureListenerHolder failedListener = this.client.o;
        if (failedListener != null) {
            ((FailureCallback) failedListener.target).onConnectionFailed(result);
        }
        System.currentTimeMillis();
    }
}
