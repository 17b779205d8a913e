/*
 * Handles the stop button by storing 65535 in fragment.ambigResponse, dismissing the dialog and
 * waking the thread waiting on fragment.uiHandler.
 */
package com.belraren.chinesesystem;

import android.app.Dialog;
import android.view.View;

public final class AmbigStopClickListener implements View.OnClickListener
{
	public final Dialog dialog;
	public final AmbigDialogTask task;

	public AmbigStopClickListener(AmbigDialogTask task, Dialog dialog)
	{
		this.dialog = dialog;
		this.task = task;
	}

	@Override
	public void onClick(View view)
	{
		task.executeTask.fragment.ambigResponse = 65535;
		dialog.dismiss();
		synchronized (task.executeTask.fragment.uiHandler)
		{
			task.executeTask.fragment.uiHandler.notifyAll();
		}
	}
}
