/*
 * Lets the dialog be dismissed by cancelling, and finishes the given activity afterwards only when
 * finishOnClose was set at construction.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** Cancel of BelrarenDroid.showAlertDialog: closes the activity too when asked. */
public final class AlertCancelListener implements DialogInterface.OnCancelListener {
	public final Activity activity;
	public final boolean finishOnClose;

	public AlertCancelListener(Activity activity, boolean finishOnClose) {
		this.activity = activity;
		this.finishOnClose = finishOnClose;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling never touches the dialog here; the flag alone decides whether the activity
		// closes.
		if (finishOnClose) {
			activity.finish();
		}
	}
}
