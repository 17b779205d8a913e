package com.belraren.chinesesystem;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A TypefaceSpan with a loaded font file, and a text scale (1 = unchanged) for reduced hanzi.
 */
public final class CustomTypefaceSpan extends TypefaceSpan {
	public final Typeface typeface;
	public float textScale = 1.0F;

	public CustomTypefaceSpan(String family, Typeface typeface) {
		super(family);
		this.typeface = typeface;
	}

	@Override
	public final void updateDrawState(TextPaint paint) {
		apply(paint);
	}

	@Override
	public final void updateMeasureState(TextPaint paint) {
		apply(paint);
	}

	private void apply(Paint paint) {
		if (typeface != null) {
			// Styles the font cannot draw itself are faked, as TypefaceSpan does.
			Typeface old = paint.getTypeface();
			int missing = (old == null ? 0 : old.getStyle()) & ~typeface.getStyle();
			if ((missing & Typeface.BOLD) != 0) {
				paint.setFakeBoldText(true);
			}
			if ((missing & Typeface.ITALIC) != 0) {
				paint.setTextSkewX(-0.25F);
			}
			paint.setTypeface(typeface);
		}
		if (textScale != 1.0F) {
			paint.setTextSize(paint.getTextSize() * textScale);
		}
	}
}
