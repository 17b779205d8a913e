/*
 * Sets a text view's line height by adding the gap between the target and the paint's font line
 * height as extra spacing.
 */
package unnamed;

import android.graphics.Paint;
import android.widget.TextView;

public abstract class LineSpacingUtil {
	public static void setLineHeight(TextView textView, int targetHeight) {
		Preconditions2.checkNonNegative(targetHeight);
		Paint paint = textView.getPaint();
		int currentHeight = paint.getFontMetricsInt(null);
		// For example, a target of 24 with a font height of 19 adds 5; equal heights leave the
		// spacing unchanged.
		if (targetHeight != currentHeight) {
			textView.setLineSpacing((float) (targetHeight - currentHeight), 1.0F);
		}
	}
}
