/*
 * Dialog button handler that starts the fragment's BatchExecuteTask with the stored preference as
 * its only argument, then dismisses the dialog.
 */
package com.belraren.chinesesystem;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.preference.Preference;

public final class BatchExecuteClickListener implements DialogInterface.OnClickListener {
    public final Preference preference;
    public final BatchCardsFragment fragment;

    public BatchExecuteClickListener(BatchCardsFragment fragment, Preference preference) {
        this.preference = preference;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks, so it does not wait its
        // turn on the serial executor; the button index is not checked.
        fragment.new BatchExecuteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Preference[]{preference});
        dialog.dismiss();
    }

}
