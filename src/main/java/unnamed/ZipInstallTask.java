/*
 * Extracts a zip archive on a background thread into a directory under the host's cache directory,
 * then installs it through the host on the UI thread. onPreExecute can show a progress dialog.
 * doInBackground unpacks the archive entry by entry and publishes progress, and onProgressUpdate
 * rewrites the dialog text. onPostExecute dismisses the dialog and then either installs the files
 * or deletes them, based on the aborted and succeeded fields.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

public final class ZipInstallTask extends AsyncTask<Object, Integer, Void> {
    public final DownloadManager host;
    public int entriesDone;
    public int entryCount;
    public int bytesWritten;

    public boolean aborted = false;
    public boolean succeeded = false;
    public boolean showProgress;
    public boolean deleteSource;
    public int entrySize;
    public long cacheId;
    public String installDirName;
    public File installDir;
    public ProgressDialog progressDialog;

    public ZipInstallTask(final DownloadManager host) {
        this.showProgress = false;
        this.deleteSource = false;
        // Success is assumed until an exception or an incomplete entry count clears it.
        this.succeeded = true;
        this.host = host;
    }

    @Override
    public final Void doInBackground(Object[] params) {
        // Expected params, in order: the archive File, a Long cache id and an Integer type.
        File file = (File) params[0];
        this.cacheId = (long) params[1];
        int type = (int) params[2];

        // The directory is named by the id in hex, so id 255 with cacheDir /c gives /c/ff.
        this.installDirName = this.host.cacheDir.concat("/" + Long.toHexString(this.cacheId));
        this.installDir = new File(this.installDirName + "/");
        // Files left from an earlier run are removed so they can't mix with the new ones.
        BelrarenDroid.deleteRecursive(this.installDir, 0);
        this.installDir.mkdirs();

        try {
            this.entriesDone = 0;
            ZipFile zipFile = new ZipFile(file);

            // Count the entries first so progress can be reported against the total.
            Enumeration<ZipArchiveEntry> allEntries = zipFile.getEntries();
            this.entryCount = 0;
            while (allEntries.hasMoreElements()) {
                ZipArchiveEntry ze = allEntries.nextElement();
                entryCount++;
            }

            Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();

            while (!this.aborted && entries.hasMoreElements()) {
                ZipArchiveEntry ze = entries.nextElement();
                this.bytesWritten = 0;
                // getSize returns -1 when the archive does not record a size, and the int cast
                // truncates sizes above 2 GB.
                this.entrySize = (int) ze.getSize();

                final String name = ze.getName();

                File outFile = DownloadManager.resolveZipEntry(this.installDir, name);

                if (ze.isDirectory()) {
                    outFile.mkdirs();
                } else {
                    // Parent directories are created here because a file entry may come before its
                    // directory entry, or have none.
                    outFile.getParentFile().mkdirs();

                    try (InputStream in = zipFile.getInputStream(ze); FileOutputStream out = new FileOutputStream(outFile)) {
                        byte[] buffer = new byte[65536];
                        int i = 0;
                        int c;
                        while ((c = in.read(buffer)) != -1) {
                            if (this.aborted) {
                                break;
                            }
                            out.write(buffer, 0, c);
                            this.bytesWritten += c;
                            // i counts reads of up to 64 KiB, so progress is published on reads 0,
                            // 100, 200 and so on, not on every chunk.
                            if (i % 100 == 0) {
                                publishProgress(this.entriesDone, this.entryCount, this.bytesWritten, this.entrySize);
                            }

                            i++;
                        }
                    }
                }

                // The entry is counted even when an abort broke out of the copy, so the outcome
                // later depends on the aborted flag, not only on this count.
                ++this.entriesDone;
            }

            zipFile.close();
        } catch (Exception e) {
            // Any exception, including a bad archive, marks the install failed and skips the
            // remaining entries.
            this.succeeded = false;
        }

        // if we didn't do all the entries, then it failed
        if (this.entriesDone < this.entryCount) {
            this.succeeded = false;
        }

        // When deleteSource is set, the source archive is deleted whatever the outcome.
        if (this.deleteSource) {
            file.delete();
        }

        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        if (this.showProgress) {
            if (this.progressDialog != null) {
                if (this.progressDialog.isShowing()) {
                    try {
                        // dismiss can throw IllegalArgumentException when the dialog's window is
                        // no longer attached; that exception is ignored.
                        this.progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
        }

        if (this.succeeded && !this.aborted) {
            Log.d("ZipInstall", "Install Successful");
            // if we fail to install the package, then delete
            // the files.
            if (!this.host.installPackage(this.cacheId, -1L, false, false, null, this.installDirName)) {
                BelrarenDroid.deleteRecursive(this.installDir, 0);
            } else {
                Message msg = Message.obtain(this.host.billingStore, 124, this);
                this.host.billingStore.sendMessage(msg);
            }
        } else if (this.aborted) {
            Log.d("ZipInstall", "Install Aborted");
            BelrarenDroid.deleteRecursive(this.installDir, 0);
        } else {
            Log.d("ZipInstall", "Install Failed");
            BelrarenDroid.deleteRecursive(this.installDir, 0);
            BelrarenDroidMainActivity activity = this.host.activity;
            // The failure dialog appears only for installs that show progress and only while an
            // activity exists.
            if (activity != null && this.showProgress) {
                BelrarenDroid.showCharSequenceDialog(activity, "Install Failed", "Sorry, the file could not be installed.");
            }
        }
    }

    @Override
    public final void onPreExecute() {
        if (this.showProgress) {
            BelrarenDroidMainActivity activity = this.host.activity;
            if (activity != null) {
                // The dialog is indeterminate and cancelable, with a CancelListener bound to this
                // task.
                this.progressDialog = ProgressDialog.show(activity, "Installing", "Installing file...", true);
                this.progressDialog.setCancelable(true);
                this.progressDialog.setOnCancelListener(new CancelListener(this, (byte) 3));
            }
        }
    }

    @Override
    public final void onProgressUpdate(Integer[] values) {
        // Values arrive as entriesDone, entryCount, bytesWritten and entrySize; 32768 of 65536
        // bytes gives 50.0, and the entry number is passed one-based.
        float pctDone = (float) values[2] / values[3] * 100.0F;
        String formatted = String.format(Locale.getDefault(), "", values[0] + 1, values[1], pctDone);
        if (this.showProgress) {
            if (this.progressDialog != null) {
                String s = "File ".concat(formatted);
                this.progressDialog.setMessage(s);
            }
        } else if (this.host.listener != null) {
            String s = "Unpacking file ".concat(formatted);
            this.host.listener.getClass();
        }
    }
}
