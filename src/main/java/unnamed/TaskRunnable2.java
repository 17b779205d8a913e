/*
 * Runs one of many small jobs, chosen by a byte task code and applied to a stored target object
 * that each branch casts to the type it expects. Most codes do one short action and return. Any
 * code without its own case runs a download worker loop instead. That loop waits on the manager's
 * pending queue until an item is active, holds a wake lock while it extracts or downloads the
 * item, and repeats while the manager's flag stays true. The target's runtime type must match the
 * code, or the cast throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.PowerManager;
import android.widget.ExpandableListView;

import com.belraren.chinesesystem.ClipMonitorService;
import com.belraren.chinesesystem.HoldRepeatImageButton;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.OcrCameraView;

public final class TaskRunnable2 implements Runnable {
    /**
     * Selects the switch branch in run; codes without a case fall to the download loop.
     */
    public final byte taskId;
    /**
     * Cast inside each branch to the type that code needs, so it must be set to a matching object.
     */
    public final Object target;

    public TaskRunnable2(Object target, byte taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    // Opens the camera (if available) and wakes the thread waiting on the task.
    private final void openCamera() {
        OcrCameraView cameraView = ((CameraOpener) this.target).cameraView;
        char[] cArray = OcrCameraView.KANGXI_RADICAL_MAP;
        try {
            // If opening throws, the exception is swallowed and the camera field keeps its earlier
            // value, but the waiter below is still woken.
            cameraView.camera = Camera.open();
        }
        catch (RuntimeException runtimeException) {}
        CameraOpener cameraOpenTask = (CameraOpener) this.target;
        // notify is only legal while holding the target's monitor, and it wakes one thread waiting
        // on it.
        synchronized (cameraOpenTask) {
            cameraOpenTask.notify();
        }
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            // Handles every code not listed below, and loops on this thread instead of returning
            // at once.
            default: {
                // Processes queued downloads until the manager stops running.
                DownloadManager addonManager = (DownloadManager) this.target;
                while (addonManager.purchaseEnabled) {
                    DownloadItem downloadItem;
                    boolean acquired;
                    // Holding the queue's monitor is required for wait, and it makes the check and
                    // the wait one step against a concurrent notify.
                    synchronized (addonManager.pendingDownloads) {
                        if (addonManager.findActiveItem() == null) {
                            try {
                                addonManager.pendingDownloads.wait();
                            }
                            catch (InterruptedException interruptedException) {
                                // An interrupt clears the running flag, so the loop ends after
                                // this pass, and releases a held wake lock.
                                addonManager.purchaseEnabled = false;
                                PowerManager.WakeLock wakeLock = addonManager.wakeLock;
                                if (wakeLock != null && wakeLock.isHeld()) {
                                    addonManager.wakeLock.release();
                                }
                            }
                        }
                        // Read again after waking, since the queue may have changed while this
                        // thread waited.
                        downloadItem = addonManager.findActiveItem();
                        acquired = false;
                    }
                    // The flag records whether acquire succeeded, so release at the end is only
                    // called for a lock this pass actually took.
                    try {
                        addonManager.wakeLock.acquire();
                        acquired = true;
                    }
                    catch (Exception exception) {}
                    try {
                        // An item with status 12 is unpacked; any other status is fetched.
                        if (downloadItem.status == 12) {
                            downloadItem.extractArchive();
                        } else {
                            downloadItem.download();
                        }
                    }
                    catch (Throwable throwable) {}
                    if (acquired) {
                        addonManager.wakeLock.release();
                    }
                }
                return;
            }
            case 28: {
                ((ExpandableListView) this.target).setSelectionAfterHeaderView();
                return;
            }
            case 27: {
                ((DetailsFragment) ((ScreenReaderLongClickListener) this.target).owner).refreshFlashState(true, false);
                return;
            }
            case 26: {
                ((DetailsFragment) ((ClickDispatcher) this.target).target).refreshFlashState(true, false);
                return;
            }
            case 25: {
                BelrarenDroid.showCharSequenceDialog(((SpeechPlaybackTask) this.target).context, "Demo Audio", "Sorry, the demo version of the Cantonese audio module can only play single-syllable words.");
                return;
            }
            case 24: {
                AcknowledgeCallback screenRef = (AcknowledgeCallback) this.target;
                if (screenRef != null) {
                    BelrarenSettingsFragment prefsScreen = (BelrarenSettingsFragment) screenRef.owner;
                    // Skips the refresh when the fragment has no activity, such as after it is
                    // detached.
                    if (prefsScreen.getActivity() != null) {
                        prefsScreen.populateAudioPrefs();
                    }
                }
                return;
            }
            case 23: {
                Activity activity = (Activity) this.target;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Download Google TTS");
                builder.setMessage("Would you like to download Google's official text-to-speech engine? This will enable free audio playback for example sentences and Cantonese words.");
                builder.setPositiveButton("Yes", new HskInstallDialogListener(activity, (byte) 0));
                builder.setNegativeButton("No", new DialogCloseListener((byte) 0));
                // Any Throwable from show is ignored, so a failed dialog leaves the task quietly
                // finished.
                try {
                    builder.show();
                    return;
                }
                catch (Throwable throwable) {
                    return;
                }
            }
            case 21: {
                ((DictBrowserFragment) this.target).refreshIfChanged();
                return;
            }
            case 19: {
                this.openCamera();
                return;
            }
            case 12: {
                HoldRepeatImageButton holdRepeatImageButton = (HoldRepeatImageButton) this.target;
                holdRepeatImageButton.performClick();
                // Each run clicks once and reposts the repeat task, so clicks keep coming every
                // repeatInterval milliseconds until that posting stops.
                holdRepeatImageButton.postDelayed(holdRepeatImageButton.repeatTask, holdRepeatImageButton.repeatInterval);
                return;
            }
            case 3: {
                ClipMonitorService clipMonitorService = (ClipMonitorService) this.target;
                int defaultFlag = ClipMonitorService.DEFAULT_FLAG;
                clipMonitorService.refreshLookup(false, true, false);
                return;
            }
        }
    }
}
