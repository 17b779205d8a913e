/*
 * Redirect action that, when launched, starts its stored intent from the given GoogleApiActivity
 * with request code 2, so the activity later receives the outcome as an activity result.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class ActivityResultStarter extends RedirectAction {
    public final GoogleApiActivity activity;
    public final Intent intent;

    public ActivityResultStarter(Intent intent, GoogleApiActivity activity) {
        this.intent = intent;
        this.activity = activity;
    }

    @Override // unnamed.RedirectAction
    public final void launchIntent() {
        Intent intent = this.intent;
        // A null intent makes launching a no-op: nothing starts and no result arrives.
        if (intent != null) {
            this.activity.startActivityForResult(intent, 2);
        }
    }
}
