/*
 * Dialog click handler that opens the file chooser. It passes on the activity, fragment, request
 * code, flags and starting path captured at construction. Every button gives the same launch,
 * since the which argument is ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.belraren.chinesesystem.filechooser.FileChooserActivity;

public final class FileChooserDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final androidx.fragment.app.Fragment fragment;
    public final int requestCode;
    public final int requestFlags;
    public final String initialPath;

    public FileChooserDialogListener(Activity activity, androidx.fragment.app.Fragment fragment, int requestCode, int requestFlags, String initialPath) {
        this.activity = activity;
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.initialPath = initialPath;
        this.requestFlags = requestFlags;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The stored request code is combined by bitwise OR with a flag constant from
        // FileChooserActivity. The flags and path pass through unchanged.
        FileChooserActivity.openFileChooser(this.activity, this.fragment, this.requestCode | FileChooserActivity.miuiBypassFlag, this.requestFlags, this.initialPath);
    }
}
