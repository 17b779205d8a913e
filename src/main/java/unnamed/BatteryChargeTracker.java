/*
 * Adds a log tag to BaseTracker and passes the context and future map unchanged to its
 * constructor.
 */
package unnamed;

import android.content.Context;

public final class BatteryChargeTracker extends BaseTracker
{
	public BatteryChargeTracker( Context context
	, DownloadFutureMap downloadFutureMap
	)
	{
		super(context, downloadFutureMap);
	}

	public static final String TAG = Logger2.makeLogTag("BatteryChrgTracker");
}
