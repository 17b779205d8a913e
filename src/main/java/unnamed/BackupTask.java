/*
 * Writes a UTF-8 string to a content Uri on a background thread. It then shows a success or error
 * dialog on the owner fragment's activity, built from the what and verb words passed as the fourth
 * and fifth arguments.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.belraren.chinesesystem.BelrarenDroid;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes a settings/history backup (the engine's joined text) to the file the user chose, then reports it. Kind 2: the
 * settings screen's backups; execute(context, text, uri, what ("settings", "history"...), verb ("were"/"was")).
 */
public final class BackupTask extends AsyncTask<Object, Void, Boolean> {
    public final BelrarenSettingsFragment owner;
    public final byte kind;
    public String what;
    public String verb;

    public BackupTask(BelrarenSettingsFragment owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected Boolean doInBackground(Object... args) {
        // Both words are stored before the write is tried, so onPostExecute can name the backup on
        // either outcome.
        what = (String) args[3];
        verb = (String) args[4];
        try (OutputStream out = ((Context) args[0]).getContentResolver().openOutputStream((Uri) args[2])) {
            // A content resolver that cannot open the Uri returns null, which is reported as a
            // failed backup.
            if (out == null) return false;
            out.write(((String) args[1]).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // If the fragment is no longer attached, no dialog is shown.
        if (owner.getActivity() == null) return;
        if (success) {
            BelrarenDroid.showCharSequenceDialog(owner.getActivity(), "Backup Successful", "Your " + what + " " + verb + " backed up successfully.");
        } else {
            BelrarenDroid.showCharSequenceDialog(owner.getActivity(), "Error", "Sorry, your " + what + " could not be backed up.");
        }
    }
}
