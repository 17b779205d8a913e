package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one content or file URI to another in the background: execute(context, fromUri, toUri).
 * The callback learns on the UI thread whether the copy succeeded.
 */
public final class DictionaryCopyTask extends AsyncTask<Object, Void, Boolean> {
    public CopyCallback callback;

    @Override
    protected Boolean doInBackground(Object... args) {
        ContentResolver resolver = ((Context) args[0]).getContentResolver();
        try (InputStream in = resolver.openInputStream((Uri) args[1]);
             OutputStream out = resolver.openOutputStream((Uri) args[2])) {
            if (in == null || out == null) {
                return false;
            }
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            callback.onRestoreResult(success);
        }
    }
}
