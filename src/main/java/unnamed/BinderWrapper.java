/*
 * Final subclass that hands a binder, name and mode unchanged to BinderConnection.
 */
package unnamed;

import android.os.IBinder;

public final class BinderWrapper extends BinderConnection
{
	public BinderWrapper(final IBinder binder, final String name, final byte mode)
	{
		super(binder, name, mode);
	}
}
