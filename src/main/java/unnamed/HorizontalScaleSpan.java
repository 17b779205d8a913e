/*
 * Text span that widens measured text by a horizontal scale of 1/0.9, about 1.11, and leaves draw
 * state untouched.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class HorizontalScaleSpan extends MetricAffectingSpan {

    @Override
    public final void updateDrawState(TextPaint tp) {
        // no-op
    }

    @Override
    public final void updateMeasureState(TextPaint p) {
        p.setTextScaleX(1 / 0.9f);
    }
}
