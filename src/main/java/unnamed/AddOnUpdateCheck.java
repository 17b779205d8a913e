/*
 * Acts as a one-shot listener that a DownloadManager calls back after loading its catalog. When a
 * refresh finds an add-on update newer than the stored timestamp, it asks the user whether to
 * download the updates. After a failed load, and after every refresh, it puts the manager's
 * earlier listener back in place. The callback casts only work for objects made with the
 * four-argument constructor; the no-argument constructor fills two fields with empty ArrayMaps
 * instead.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.ArrayMap;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class AddOnUpdateCheck implements LinkListener {
    /**
     * Holds the DownloadManager whose listener slot this check occupies.
     */
    public Object controller;
    /**
     * Reference time: the manager's latest update time must be strictly greater than this for the
     * prompt to appear.
     */
    public long timestamp;
    /**
     * Holds the listener to restore on the manager once the check is done.
     */
    public final Object activity;
    /**
     * Holds the main activity that the dialog is built on.
     */
    public final Object bitmapSource;

    public AddOnUpdateCheck(DownloadManager manager, LinkListener previousListener, BelrarenDroidMainActivity mainActivity, long timestamp) {
        this.controller = manager;
        this.activity = previousListener;
        this.bitmapSource = mainActivity;
        this.timestamp = timestamp;
    }

    public AddOnUpdateCheck() {
        this.activity = new ArrayMap<>();
        this.bitmapSource = new ArrayMap<>();
    }

    @Override
    public void onCatalogLoadFailed() {
        // Sets engine pair 931 the same way refreshData does, then hands the listener slot back.
        BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 931L, plecoengineJNI.dj());
        ((DownloadManager)this.controller).listener = (LinkListener)this.activity;
    }

    @Override
    public void showPendingDownloads() {
    }

    @Override
    public void refreshData(boolean success) {
        LinkListener previousListener = (LinkListener)this.activity;
        DownloadManager manager = (DownloadManager)this.controller;
        BelrarenDroidMainActivity mainActivity = (BelrarenDroidMainActivity)this.bitmapSource;
        // A finishing or destroyed activity gets no dialog, so the check only restores the earlier
        // listener.
        if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
            manager.listener = previousListener;
            return;
        }

        BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 931L, plecoengineJNI.dj());
        long latestUpdate = manager.getLatestUpdateTime();
        // With a timestamp of 100, a latest time of 150 shows the prompt, while 100 or 0 does not.
        if (latestUpdate > 0L && latestUpdate > this.timestamp) {
            AlertDialog dialog = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle("Add-ons Updated");
            builder.setMessage("Some of your add-ons have been updated - would you like to download the updated versions now?");
            // Yes goes to a listener bound to the manager and activity, View List goes to an
            // activity listener, and the negative button goes to a close listener.
            AlertDialog.Builder chained = builder.setPositiveButton("Yes", new AddonUpdateClickListener(manager, mainActivity, (byte)1));
            DialogInterface.OnClickListener viewListListener = new MainActivityDialogListener(mainActivity, (byte)0);
            chained.setNeutralButton("View List", viewListListener);
            DialogInterface.OnClickListener cancelListener = new DialogCloseListener((byte) 0);
            chained.setNegativeButton("", cancelListener);
            dialog = builder.create();
            dialog.show();
        }

        // Restored as soon as the dialog is shown, not when it is answered.
        manager.listener = previousListener;
    }

    @Override
    public void onItemUpdated(DownloadItem progress) {
    }
}
