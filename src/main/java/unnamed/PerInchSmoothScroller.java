/*
 * Subclass of androidx.recyclerview.widget.d whose h returns 100 divided by densityDpi, e.g. 0.625
 * at 160 dpi.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public final class PerInchSmoothScroller extends androidx.recyclerview.widget.d {
	@Override
	public final float h(DisplayMetrics metrics) {
		return 100.0F / (float) metrics.densityDpi;
	}

	public PerInchSmoothScroller(Context context) {
		super(context);
	}
}
