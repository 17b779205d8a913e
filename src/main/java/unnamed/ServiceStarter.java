/*
 * Runnable that publishes share shortcuts with the stored context when kind is 0; any other kind
 * does nothing.
 */
package unnamed;

import android.content.Context;

public final class ServiceStarter implements Runnable {
	public final byte kind;
	public final Context context;

	public ServiceStarter(Context context, byte kind) {
		this.kind = kind;
		this.context = context;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0:
				ShareShortcuts.publishShareShortcuts(context);
				break;
		}
	}
}
