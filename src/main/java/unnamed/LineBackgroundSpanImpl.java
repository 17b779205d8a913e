/*
 * Line background span that draws one horizontal line through the vertical middle of each line it
 * covers, in a fixed color with a hairline stroke. When highlight is set, the line is inset 12dp
 * at both ends. The caller's Paint settings are saved first and restored after drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

import com.belraren.chinesesystem.BelrarenDroid;

public final class LineBackgroundSpanImpl implements LineBackgroundSpan {
    public final boolean highlight;

    public LineBackgroundSpanImpl(boolean z) {
        this.highlight = z;
    }

    @Override
    public final void drawBackground(Canvas canvas, Paint paint, int i, int i2, int i3, int i4, int i5, CharSequence charSequence, int i6, int i7, int i8) {
        // The arguments are left (i), right (i2), top (i3), baseline (i4) and bottom (i5); i3 is
        // overwritten with the midpoint, so top 10 and bottom 50 give y 30.
        i3 = (i3 + i5) / 2;
        // Saves the color, the stroke width (kept as raw float bits) and the anti-alias flag,
        // because the same Paint is reused by the caller after this returns.
        int firstLineEndX = paint.getColor();
        int originalTextEndX = Float.floatToIntBits(paint.getStrokeWidth());
        boolean np = paint.isAntiAlias();
        int newSelectionStartX = -4934476;
        paint.setColor(newSelectionStartX);
        // A stroke width of 0 draws a hairline of one pixel regardless of canvas scaling.
        paint.setStrokeWidth(0f);
        paint.setAntiAlias(false);
        boolean remainingSelectionEndX = this.highlight;
        // Both ends move inward by 12 * density. With density 2, left 0 and right 1000 become 24
        // and 976; int casts drop any fraction.
        if (remainingSelectionEndX) {
            float density = BelrarenDroid.density;
            float q2 = 12.0f;
            float leftIndentPx = (float)i2 - (density *= q2);
            i2 = (int)leftIndentPx;
            float rightIndentPx = density + (float)i;
            i = (int)rightIndentPx;
        }
        float f2 = i3;
        float f3 = i;
        float f4 = i2;
        canvas.drawLine(f3, f2, f4, f2, paint);
        // Restores the saved Paint state in full so later text drawing is unaffected.
        paint.setStrokeWidth(Float.intBitsToFloat(originalTextEndX));
        paint.setColor(firstLineEndX);
        paint.setAntiAlias(np);
    }
}
