/*
 * Wraps an IBinder by handing it unchanged to the RemoteInterfaceBase constructor.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy extends RemoteInterfaceBase {

	public BinderProxy( final IBinder obj ) {
		super(obj);
	}

}
