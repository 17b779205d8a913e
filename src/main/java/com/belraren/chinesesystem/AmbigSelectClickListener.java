/*
 * Handles the select button: it stores the current candidate index, or 65533 when the don't-ask
 * box is checked, in fragment.ambigResponse, dismisses the dialog and wakes the thread waiting on
 * fragment.uiHandler.
 */
package com.belraren.chinesesystem;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

public final class AmbigSelectClickListener implements View.OnClickListener
{
	public final CheckBox dontAskCheckBox;
	public final Dialog dialog;
	public final AmbigDialogTask task;

	public AmbigSelectClickListener(AmbigDialogTask task, CheckBox dontAskCheckBox, Dialog dialog)
	{
		this.dontAskCheckBox = dontAskCheckBox;
		this.dialog = dialog;
		this.task = task;
	}

	@Override
	public void onClick(View view)
	{
		if (dontAskCheckBox.isChecked())
			task.executeTask.fragment.ambigResponse = 65533;
		else
			task.executeTask.fragment.ambigResponse = (int) task.position;
		dialog.dismiss();
		// The response is written before notifyAll, so the woken thread reads the new value.
		synchronized (task.executeTask.fragment.uiHandler)
		{
			task.executeTask.fragment.uiHandler.notifyAll();
		}
	}
}
