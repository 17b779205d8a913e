/*
 * On dismissal, the target is cast to a card dialog whatever the kind byte holds.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissDispatcher implements DialogInterface.OnDismissListener {
	public final byte kind;
	public final Object target;

	public DismissDispatcher(Object target, byte kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		switch (kind) {
			default:
				AnkiCardDialog cardDialog = (AnkiCardDialog) target;
				if (cardDialog.onDone != null) {
					cardDialog.onDone.run();
					// Clearing onDone after running it means later dismissals do nothing.
					cardDialog.onDone = null;
				}
		}
	}
}
