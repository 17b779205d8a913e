package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/** The text an annotation carries (with its number), over the characters it annotates. */
public final class AnnotationSpan extends MetricAffectingSpan {
	public final String text;
	public final int param;

	public AnnotationSpan(String text, int param) {
		this.text = text;
		this.param = param;
	}

	@Override
	public final void updateDrawState(TextPaint paint) {
	}

	@Override
	public final void updateMeasureState(TextPaint paint) {
	}
}
