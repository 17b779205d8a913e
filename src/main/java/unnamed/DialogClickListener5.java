/*
 * Handles clicks for a ScorefileOptionsFragment, choosing its action from a mode byte fixed at
 * construction. Mode 0 pushes a category picker through the host's navigator, with the host as
 * callback target. Any other mode opens a dialog listing scorefile labels taken from the host's
 * card set.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

public final class DialogClickListener5 implements View.OnClickListener {
    public final byte mode;
    public final ScorefileOptionsFragment host;

    public DialogClickListener5(ScorefileOptionsFragment host, byte b) {
        this.mode = b;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: {
                // The labels and values come from the same card handle with the same flag, so a
                // tapped label's position indexes its value in the second array.
                CardHandle cardHandle = BelrarenEngineApi.toCardHandle(this.host.cardSet);
                CharSequence[] arrcharSequence = OptionEntry.getLabels(cardHandle, false);
                CharSequence[] arrcharSequence2 = OptionEntry.getValues(cardHandle, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.host.requireActivity());
                builder.setTitle("Choose a scorefile");
                // The listener gets the values array and this click listener, so a chosen row can
                // be mapped back to its value through the host.
                builder.setItems(arrcharSequence, new RegistrationIdConfirmListener(this, arrcharSequence2, (byte)12));
                builder.create().show();
                return;
            }
            // Mode 0 leaves the switch empty and falls through to the picker code below; every
            // other mode has already returned from the default branch.
            case 0: 
        }
        CategoryPickerFragment categoryPickerFragment = new CategoryPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("categorySkipUncategorized", true);
        categoryPickerFragment.setArguments(bundle);
        // The callback target must be set before the push, so the picker already knows where to
        // send its result when it is shown.
        categoryPickerFragment.setCallbackTarget(this.host);
        this.host.navigator.pushFragment(categoryPickerFragment);
    }
}
