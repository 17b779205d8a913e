package unnamed;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.belraren.chinesesystem.BelrarenDroidMainActivity;

/** "Continue" on the camera permission explanation: asks for the camera with the caller's request code. */
public final class PermissionContinueListener implements DialogInterface.OnClickListener {
    public final BelrarenDroidMainActivity activity;
    public final int requestCode;

    public PermissionContinueListener(BelrarenDroidMainActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, requestCode);
    }
}
