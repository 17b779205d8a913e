/*
 * Passes a binder, service id and mode unchanged to BinderProxyBase, exposing the result as a
 * RemoteInterface.
 */
package unnamed;

import android.os.IBinder;

public final class BinderSession extends BinderProxyBase implements RemoteInterface {
	public BinderSession(IBinder binder, String serviceId, byte mode) {
		super(binder, serviceId, mode);
	}
}
