package com.belraren.chinesesystem;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import unnamed.AmbigPromptRunnable;
import unnamed.ClickHandler2;
import unnamed.DispatchTask;
import unnamed.EngineHandle;
import unnamed.ImportOptions;
import unnamed.TaskRunnable;

/**
 * Background task that imports cards from a file through the native engine.
 *
 * The engine calls the handle*Prompt and handleProgress methods from the worker thread.
 * Each prompt posts a runnable to the UI thread and waits on the handler until it is
 * notified, then returns promptResult.
 */
public class ImportCardsTask extends AsyncTask {

    public String filePath;
    public ImportOptions importOptions;
    public Activity activity;
    public ProgressDialog progressDialog;
    public PowerManager.WakeLock wakeLock;
    public int[] progressCounts;
    // true: progress is reported as entries, false: as cards
    public boolean countEntries;
    /**
     * Starting at 0 means the first progress call always publishes.
     */
    public long lastProgressTime = 0L;
    public boolean started = false;
    // set while a prompt waits for an activity to be attached
    public boolean waitingForActivity = false;
    public boolean cancelled = false;
    /**
     * This handler is also the lock that every prompt wait and setActivity use. It posts to the
     * looper of the thread that constructs the task.
     */
    public final Handler handler = new Handler();
    public int promptResult;
    // the prompt whose answer a worker waits for; asked again when another activity is attached
    public Runnable pendingPrompt;
    public boolean deleteSourceFile = false;
    public boolean autoEncoding = false;
    /** Set by FlashcardSettingsFragment.startCardImport (false / null); nothing reads them. */
    public boolean updateCardIds;
    public Object xlationHandle;

    /**
     * Attaches or detaches the activity: dismisses the current dialog, asks a prompt that waits
     * for an answer again, wakes a prompt that waits for an activity and shows the progress
     * dialog again if needed.
     */
    public final void setActivity(Activity activity) {
        synchronized (this.handler) {
            Dialog dialog = this.progressDialog;
            if (dialog != null) {
                try {
                    if (dialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
                this.progressDialog = null;
                // A prompt's dialog went with the old activity: it is posted again (once), and runs
                // after the new activity is set below.
                if (this.pendingPrompt != null) {
                    this.handler.removeCallbacks(this.pendingPrompt);
                    this.handler.post(this.pendingPrompt);
                }
            }
            this.activity = activity;
            // The flag is only cleared when a real activity arrives. Detaching with null leaves a
            // waiting prompt blocked.
            if (this.waitingForActivity && activity != null && this.handler != null) {
                this.waitingForActivity = false;
                this.handler.notifyAll();
            }
        }
        // This runs outside the lock and recreates the dialog for the new activity. It does
        // nothing before onPreExecute or after a stop.
        showProgressDialog();
    }

    /**
     * Shows the progress dialog once the task has started, if an activity is attached,
     * no dialog is shown yet and the import was not stopped.
     */
    public final void showProgressDialog() {
        // The started check keeps the dialog from appearing before onPreExecute. The cancelled
        // check keeps it from coming back after Stop.
        if (this.started && this.activity != null && this.progressDialog == null && !this.cancelled) {
            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setTitle("Importing...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.setButton(-1, "Stop", new ClickHandler2(this, (byte) 3));
            this.progressDialog.show();
        }
    }

    // Returns the engine's result code; 1 when there is no engine, the URI can't be parsed
    // or reading fails, 3 when the file can't be opened.
    @Override
    public final Object doInBackground(Object[] params) {
        // This runs on the worker thread, and activity must be non-null when the task starts.
        EngineHandle engine = ((BelrarenDroid) this.activity.getApplicationContext()).getEngine(null);
        if (engine == null) {
            return 1;
        }
        Uri uri = Uri.parse(filePath);
        if (uri == null) {
            return 1;
        }
        try {
            ParcelFileDescriptor openFileDescriptor = this.activity.getContentResolver().openFileDescriptor(uri, "r");
            int fd = openFileDescriptor.getFd();
            // When there are no import options, 0 is passed to the engine.
            long j = 0;
            ImportOptions nova = this.importOptions;
            if (nova != null) {
                j = nova.swigCPtr;
            }
            // The engine calls handle*Prompt and handleProgress on this thread before it returns.
            // It also receives progressCounts.
            int Db2 = plecoengineJNI.Dm(engine.swigCPtr, fd, j, this, this.progressCounts);
            openFileDescriptor.close();
            // Only file: URIs are deleted. Content URIs are left in place.
            if (this.deleteSourceFile && uri.getScheme() != null && uri.getScheme().equals("file")) {
                new File(uri.getPath()).delete();
            }
            return Db2;
        } catch (FileNotFoundException e) {
            return 3;
        } catch (SecurityException e2) {
            return 3;
        } catch (IOException e3) {
            return 1;
        }
    }

    /**
     * Asks the user how to resolve an ambiguous reading; blocks until answered.
     */
    public int handleAmbigPrompt(String str, long careForm, long codeForm) {
        // The runnable is built before taking the lock, so the lock is held only for posting and
        // waiting.
        AmbigPromptRunnable ambigPromptRunnable = new AmbigPromptRunnable(this, codeForm, careForm, str);
        synchronized (this.handler) {
            // This blocks until setActivity attaches a non-null activity.
            if (this.activity == null) {
                this.waitingForActivity = true;
                try {
                    this.handler.wait();
                } catch (InterruptedException e) {
                }
            }
            // If the import was stopped while waiting, nothing is posted. The previous
            // promptResult is returned.
            if (!this.cancelled) {
                this.pendingPrompt = ambigPromptRunnable;
                this.handler.post(ambigPromptRunnable);
                try {
                    this.handler.wait();
                } catch (InterruptedException e2) {
                }
                this.pendingPrompt = null;
            }
        }
        return this.promptResult;
    }

    /**
     * Asks the user what to do with a duplicate; blocks until answered.
     */
    public int handleDupePrompt(String str, String str2) {
        DispatchTask dispatchTask = new DispatchTask(this, str, str2, (byte) 1, false);
        synchronized (this.handler) {
            if (this.activity == null) {
                this.waitingForActivity = true;
                try {
                    this.handler.wait();
                } catch (InterruptedException e) {
                }
            }
            if (!this.cancelled) {
                this.pendingPrompt = dispatchTask;
                this.handler.post(dispatchTask);
                try {
                    this.handler.wait();
                } catch (InterruptedException e2) {
                }
                this.pendingPrompt = null;
            }
        }
        return this.promptResult;
    }

    /**
     * Asks the user which encoding to use; returns 0 without asking when autoEncoding is set.
     */
    public int handleEncodingPrompt(String str) {
        // Encoding 0 is chosen without asking the user.
        if (this.autoEncoding) {
            return 0;
        }
        TaskRunnable taskRunnable = new TaskRunnable(this, str, (byte) 7, false);
        synchronized (this.handler) {
            if (this.activity == null) {
                this.waitingForActivity = true;
                try {
                    this.handler.wait();
                } catch (InterruptedException e) {
                }
            }
            if (!this.cancelled) {
                this.pendingPrompt = taskRunnable;
                this.handler.post(taskRunnable);
                try {
                    this.handler.wait();
                } catch (InterruptedException e2) {
                }
                this.pendingPrompt = null;
            }
        }
        return this.promptResult;
    }

    /**
     * Publishes progress at most every 20 ms; returns true when the import should stop.
     */
    public boolean handleProgress(int[] intArray) {
        // Once stopped, every call returns true so the engine can end the import.
        if (this.cancelled) {
            return true;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // For example, calls at 0, 5 and 25 ms after the last publish send updates only at 0 and
        // 25. intArray needs at least two elements.
        if (currentTimeMillis - this.lastProgressTime >= 20) {
            publishProgress(new Integer[]{intArray[0], intArray[1]});
            this.lastProgressTime = currentTimeMillis;
            return false;
        }
        return false;
    }

    // Releases the wake lock, clears the application's import task and dismisses the dialog.
    @Override
    public final void onCancelled() {
        if (this.wakeLock != null) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
        // The application's task is only cleared while it still points at this task, so a newer
        // import stays registered.
        if (((BelrarenDroid) this.activity.getApplicationContext()).importTask == this) {
            ((BelrarenDroid) this.activity.getApplicationContext()).importTask = null;
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    // Cleans up like onCancelled, then reports the result unless the import was stopped.
    @Override
    public final void onPostExecute(Object o) {
        Integer result = (Integer) o;
        if (this.wakeLock != null) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
        if (((BelrarenDroid) this.activity.getApplicationContext()).importTask == this) {
            ((BelrarenDroid) this.activity.getApplicationContext()).importTask = null;
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
        if (this.activity != null) {
            String str = null;
            String str2 = null;
            // Any nonzero code counts as a failure, including 1 and 3 from doInBackground.
            if (result.intValue() == 0) {
                str = "Import Finished";
                str2 = "The import has completed successfully.";
            } else if (!this.cancelled) {
                str = "Import Failed";
                str2 = "The import did not complete successfully.";
            }
            if (str != null && str2 != null) {
                BelrarenDroid.showCharSequenceDialog(this.activity, str, str2);
            }
            // This is only counted when an activity is attached.
            BelrarenDroid.cardEventCount++;
        }
    }

    // Shows the progress dialog and keeps the CPU awake during the import.
    @Override
    public final void onPreExecute() {
        // This must be set before showProgressDialog, which checks it.
        this.started = true;
        showProgressDialog();
        if (this.activity != null) {
            PowerManager powerManager = (PowerManager) this.activity.getSystemService("power");
            try {
                // The wake lock is only taken when an activity is attached at start. A failure
                // leaves it null, and both cleanup paths check for that.
                this.wakeLock = powerManager.newWakeLock(1 | 536870912, "BelrarenImportWakeLock");
                this.wakeLock.acquire();
            } catch (Exception e) {
                this.wakeLock = null;
            }
        }
    }

    // Shows the imported count as entries or cards, depending on countEntries.
    @Override
    public final void onProgressUpdate(Object[] values) {
        Integer[] numArr = (Integer[]) values;
        if (this.progressDialog != null && this.activity != null) {
            if (this.countEntries) {
                // Locale.US keeps the number's digits the same whatever the device locale is. Only
                // the first count is shown.
                this.progressDialog.setMessage(String.format(Locale.US, "%d entries imported", numArr[0]));
            } else {
                this.progressDialog.setMessage(String.format(Locale.US, "%d cards imported", numArr[0]));
            }
        }
    }
}
