/*
 * Text span that reserves a fixed horizontal width and draws nothing there, leaving a blank gap of
 * width pixels in the laid-out text.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class FixedWidthSpan extends ReplacementSpan {
    public final int width;

    public FixedWidthSpan(int width) {
        this.width = width;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                           int bottom, Paint paint) {
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return this.width;
    }
}
