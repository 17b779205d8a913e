/*
 * Client subclass for the module install service. Its overrides supply the interface descriptor, a
 * start action, the feature list and a fixed number, and turn a bound IBinder into a
 * ModuleInstallServiceProxy.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

public final class ModuleInstallClient extends com.google.android.gms.common.internal.a {
    @Override // com.google.android.gms.common.internal.a
    public final int g() {
        return 17895000;
    }

    @Override // com.google.android.gms.common.internal.a
    public final IInterface l(IBinder iBinder) {
        // A null binder yields null; a local interface that is already a ModuleInstallServiceProxy
        // is reused, and any other binder is wrapped in a new proxy with the same descriptor.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
        return queryLocalInterface instanceof ModuleInstallServiceProxy ? (ModuleInstallServiceProxy) queryLocalInterface : new ModuleInstallServiceProxy(iBinder, "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService", (byte) 0);
    }

    @Override // com.google.android.gms.common.internal.a
    public final Feature[] n() {
        return ModuleInstallFeatures.FEATURES;
    }

    /**
     * Must stay equal to the descriptor used in l, so the lookup and the proxy agree with this
     * value.
     */
    @Override // com.google.android.gms.common.internal.a
    public final String q() {
        return "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService";
    }

    @Override // com.google.android.gms.common.internal.a
    public final String r() {
        return "com.google.android.gms.chimera.container.moduleinstall.ModuleInstallService.START";
    }

    @Override // com.google.android.gms.common.internal.a
    public final boolean s() {
        return true;
    }

    /**
     * All arguments go to the base constructor unchanged.
     */
    public ModuleInstallClient(Context context, Looper looper, int i, EventInternalBuilder eventInternalBuilder, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, i, eventInternalBuilder, connectionCallbacks, onConnectionFailedListener);
    }
}
