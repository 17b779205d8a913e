/*
 * Handles the skip button: it stores 65532 in fragment.ambigResponse when the don't-ask box is
 * checked and 65534 otherwise, dismisses the dialog and calls notifyAll on fragment.uiHandler to
 * release the waiting thread.
 */
package com.belraren.chinesesystem;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

public final class AmbigSkipClickListener implements View.OnClickListener
{
	public final CheckBox checkBox;
	public final Dialog dialog;
	public final AmbigDialogTask task;

	public AmbigSkipClickListener(AmbigDialogTask task, CheckBox checkBox, Dialog dialog)
	{
		this.checkBox = checkBox;
		this.dialog = dialog;
		this.task = task;
	}

	@Override
	public void onClick(View view)
	{
		if (checkBox.isChecked())
			task.executeTask.fragment.ambigResponse = 65532;
		else
			task.executeTask.fragment.ambigResponse = 65534;
		dialog.dismiss();
		synchronized (task.executeTask.fragment.uiHandler)
		{
			task.executeTask.fragment.uiHandler.notifyAll();
		}
	}
}
