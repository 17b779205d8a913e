/*
 * Runnable that either shows or hides a LoadingView, chosen by mode. Mode 0 sets the view VISIBLE,
 * and any other value calls hide().
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

public final class VisibilityRunnable implements Runnable {

	public final byte mode;
	public final LoadingView view;

	public VisibilityRunnable(final LoadingView view, final byte mode) {
		this.mode = mode;
		this.view = view;
	}

	@Override // Runnable
	public final void run() {
		switch (this.mode) {
		case 0: {
			if (this.view.showDelay > 0) {
				SystemClock.uptimeMillis();
			}
			this.view.setVisibility(View.VISIBLE);
			break;
		}
		default: {
			this.view.hide();
			break;
		}
		}
	}
}
