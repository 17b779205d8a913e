package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** OK of BelrarenDroid.showAlertDialog: closes the alert, and the activity too when asked. */
public final class AlertOkListener implements DialogInterface.OnClickListener {
	public final Activity activity;
	public final boolean finishOnClose;

	public AlertOkListener(Activity activity, boolean finishOnClose) {
		this.activity = activity;
		this.finishOnClose = finishOnClose;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (finishOnClose) {
			activity.finish();
		}
	}
}
