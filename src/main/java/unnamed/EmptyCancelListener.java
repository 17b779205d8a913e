/*
 * Dialog cancel listener whose callback does nothing when invoked.
 */
package unnamed;

import android.content.DialogInterface;

public final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {}
}
