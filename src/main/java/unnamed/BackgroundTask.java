/*
 * Runs one of three kinds of work off the main thread. The kind byte, fixed at construction, picks
 * the work, target holds the object that work uses, and flag changes its behaviour. Kind 0 passes
 * a document Uri and the fragment's activity to DocumentBookmarks. Kind 1 makes sure a handwriting
 * model directory exists under the app's files directory by copying it from assets. Any other kind
 * posts device details to an update-check URL and returns the response body. onPostExecute then
 * runs on the main thread: kind 1 updates the app object, kind 2 shows an update dialog, and other
 * kinds fall back to AsyncTask.
 */
package unnamed;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.BookmarkStorage;
import com.belraren.chinesesystem.DocumentBookmarks;
import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;

import java.io.File;
import java.util.concurrent.Executor;

public final class BackgroundTask extends AsyncTask {

    /**
     * Selects the branch in both doInBackground and onPostExecute. The target must be of the type
     * that branch casts to, or a ClassCastException follows.
     */
    public final byte kind;
    /**
     * For kind 1 a true flag forces the model to be copied again. For kind 2 it makes an empty
     * update response still show a dialog.
     */
    public boolean flag;
    public final Object target;

    public BackgroundTask(byte kind, Object aux, boolean z) {
        super();
        this.kind = kind;
        this.target = aux;
        this.flag = z;
    }

    /**
     * Builds a kind 0 task. flag is left false, so DocumentBookmarks.getDocument always receives
     * false from this constructor.
     */
    public BackgroundTask(BelrarenDocumentReaderFragment activity) {
        super();
        this.kind = 0;
        this.target = activity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        boolean success = false;
        Object result = null;
        int dialogCommand = this.kind;
        Object alertHandler = this.target;
        boolean ok = this.flag;
        switch(dialogCommand) {
            case 0: {
                // params must hold at least one Uri, and only the first one is used.
                Uri[] libraryDoc = (Uri[])params;
                BelrarenDocumentReaderFragment context = (BelrarenDocumentReaderFragment)alertHandler;
                BookmarkStorage library = context.documentManager;
                FragmentActivity activity2 = context.getActivity();
                Uri uri = libraryDoc[0];
                // When no bookmarks are loaded, the task does nothing and returns null.
                if(library.bookmarks != null) {
                    DocumentBookmarks.getDocument(library.bookmarks, activity2, context, uri, ok);
                }
                return null;
            }
            case 1: {
                Void[] app = (Void[])params;
                File model = new File(((BelrarenDroid)alertHandler).getFilesDir(), "mlkit_digital_ink_recognition");
                // With flag set, the installed model is deleted first, so the exists check below
                // fails and a fresh copy is made.
                if(ok) {
                    BelrarenDroid.deleteRecursively(model);
                }
                if(!model.exists()) {
                    BelrarenDroid app1 = (BelrarenDroid)alertHandler;
                    EngineHandle engine = BelrarenDroid.engineHandle;
                    // Copies go to a sibling .tmp directory and are renamed into place only after
                    // a complete copy, so the final path never holds a partial model. Leftovers
                    // from an earlier run are deleted first.
                    File tempModel = new File(model.getParentFile(), "mlkit_digital_ink_recognition.tmp");
                    BelrarenDroid.deleteRecursively(tempModel);
                    // These preference files are loaded from assets before any model files are
                    // copied.
                    app1.loadPrefsFromAssets("gms_icing_mdd_group_key_propertiesmlkit_digital_ink_recognition");
                    app1.loadPrefsFromAssets("gms_icing_mdd_groupsmlkit_digital_ink_recognition");
                    app1.loadPrefsFromAssets("gms_icing_mdd_manager_metadatamlkit_digital_ink_recognition");
                    app1.loadPrefsFromAssets("gms_icing_mdd_migrations");
                    app1.loadPrefsFromAssets("gms_icing_mdd_shared_file_manager_metadatamlkit_digital_ink_recognition");
                    app1.loadPrefsFromAssets("gms_icing_mdd_shared_filesmlkit_digital_ink_recognition");
                    if(!BelrarenDroid.copyAssetDirectory(app1.getAssets(), "ink/files/mlkit_digital_ink_recognition", tempModel.getAbsolutePath())) {
                        BelrarenDroid.deleteRecursively(tempModel);
                    }
                    else {
                        // Any model at the final path is removed before the rename. success
                        // reflects only the rename's result.
                        BelrarenDroid.deleteRecursively(model);
                        success = tempModel.renameTo(model);
                    }
                    // A failed copy and a failed rename both end here, with a warning and a null
                    // result.
                    if(!success) {
                        Log.w("Belraren HWR", "Could not copy the handwriting model");
                        return result;
                    }
                }
                // Building the ML Kit recogniser from the copied model is not in this build (see README).
                return result;
            }
            default: {
                Void[] profile = (Void[])params;
                DownloadManager app2 = (DownloadManager)alertHandler;
                // Without an attached activity no request is made, and the result stays null.
                if(app2.activity != null) {
                    RequestFactory factory = new RequestFactory();
                    try {
                        DeviceInfoMap request = factory.newRequest(app2.app.getResources().getString(R.string.update_check_url));
                        RegistrationSettingsFragment.collectDeviceInfo(app2.activity, request);
                        // Waits up to 10 seconds to connect and up to 30 seconds to read the
                        // response.
                        request.connectTimeout = 10000;
                        request.readTimeout = 30000;
                        request.usePost = true;
                        // A body that is not a String raises ClassCastException. The catch below
                        // absorbs it like any request error, leaving result null.
                        result = (String)request.execute().body;
                    }
                    catch(Exception ex) {
                        // A failed update check is treated as "no update"
                    }
                }
                return result;
            }
        }
    }

    @Override
    public void onPostExecute(Object arg) {
        // Receives doInBackground's return value, and the same kind picks the branch.
        int dialogCommand = this.kind;
        Object alertHandler = this.target;
        boolean ok = this.flag;
        switch(dialogCommand) {
            case 1: {
                DataSource db = (DataSource)arg;
                BelrarenDroid context = (BelrarenDroid)alertHandler;
                // ankiEnabled is cleared whatever the result. dataSource is replaced only by a
                // non-null result, so a null result keeps the previous one.
                context.ankiEnabled = false;
                if(db != null) {
                    context.dataSource = db;
                    return;
                }
                break;
            }
            case 2: {
                String updateTextLower = (String)arg;
                DownloadManager activity0 = (DownloadManager)alertHandler;
                try {
                    // Null or empty text means no update. The notice appears only when flag is set
                    // and an activity is attached, so with flag false the user sees nothing.
                    if(updateTextLower == null || updateTextLower.length() <= 0) {
                        if(ok && activity0.activity != null) {
                            BelrarenDroid.showCharSequenceDialog(activity0.activity, "No Updates Available", "No updates are available to the Belraren app right now.");
                        }
                    }
                    else if(activity0.activity != null) {
                        AlertDialog.Builder ab = new AlertDialog.Builder(activity0.activity);
                        ab.setTitle("App Updated");
                        ab.setMessage("The Belraren app has been updated - would you like to download the latest version? (tap on the notification after it finishes downloading to install)");
                        // The Yes listener receives this task and the response text, with variant
                        // 10 selecting its action.
                        ab.setPositiveButton("Yes", new RegistrationIdConfirmListener(this, updateTextLower, ((byte)10)));
                        ab.setNegativeButton("", null);
                        ab.create().show();
                    }
                }
                catch(NumberFormatException unused_ex) {
                    return;
                }
                break;
            }
            // Kind 0 and unknown kinds use AsyncTask's default handling.
            default: {
                super.onPostExecute(arg);
            }
        }
    }
}
