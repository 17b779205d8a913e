/*
 * Keeps the arguments of a file-saver request that the alert interrupted, so the alert's OK button
 * can repeat that request.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.belraren.chinesesystem.filechooser.FileChooserActivity;

/** "OK" of the MIUI file picker alert before saving: asks for the save location again, past the alert. */
public final class MiuiSaveRetryCallback implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final androidx.fragment.app.Fragment fragment;
    public final int flags;
    public final int requestCode;
    public final String mimeType;
    public final String defaultName;

    public MiuiSaveRetryCallback(Activity activity, androidx.fragment.app.Fragment fragment, int flags, int requestCode, String mimeType, String defaultName) {
        this.activity = activity;
        this.fragment = fragment;
        this.flags = flags;
        this.requestCode = requestCode;
        this.mimeType = mimeType;
        this.defaultName = defaultName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Same activity, fragment, request code, MIME type and default name, so the result returns
        // to the same requester under the same code; miuiBypassFlag is added by OR, which leaves
        // the caller's other flag bits as they were.
        FileChooserActivity.openFileSaver(activity, fragment, flags | FileChooserActivity.miuiBypassFlag, requestCode, mimeType, defaultName);
    }
}
