/*
 * On any broadcast it receives, tells the system picker that this app's document roots changed, so
 * it queries queryRoots again; failures are ignored.
 */
package com.belraren.chinesesystem.localstorage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.DocumentsContract;

import com.belraren.chinesesystem.R;

public class MediaAvailabilityBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			context.getContentResolver().notifyChange(DocumentsContract.buildRootsUri(context.getString(R.string.authority)), null);
		}
		catch (Throwable t) { }
	}
}
