/*
 * Fits text to the view by picking the largest size between minTextSize and maxTextSize whose
 * wrapped height fits the padded area, and ellipsizes at the minimum size when even that
 * overflows. onSizeChanged and onTextChanged only set needsResize; the next onLayout does the work
 * and clears the flag. Leftover height becomes heightScale, which setLineSpacing multiplies into
 * the applied multiplier while spacingMultiplier and spacingAdd keep the unscaled values.
 * originalTextSize keeps the last size set from outside, and each text change restores it first.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

//	auto-resizing textview
public class BelrarenAutoResizingTextView extends BelrarenTextView {
	public boolean needsResize = false;
	public float maxTextSize = 128.0f;
	public float minTextSize = 26.0f;
	public float spacingMultiplier = 1.0f;
	public float spacingAdd = 0.0f;
	public float heightScale = 1.0f;
	public int stepGranularity;
	public boolean ellipsizeEnabled = true;
	/**
	 * Initialized after the superclass constructor has run, so it holds the size already applied
	 * from XML attributes.
	 */
	public float originalTextSize = getTextSize();
	
	public BelrarenAutoResizingTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BelrarenAutoResizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public int measureHeight(CharSequence text, TextPaint textPaint, int targetWidth, float textSize) {
		// Measures on a copy so the view's own paint size stays untouched during the search.
		TextPaint textPaintCopy = new TextPaint(textPaint);
		textPaintCopy.setTextSize(textSize);
		return new StaticLayout(text, textPaintCopy, targetWidth, Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, true).getHeight();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed || needsResize) {
			int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
			int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
			CharSequence text = getText();
			if (text != null && text.length() != 0 && heightLimit > 0 && widthLimit > 0 && originalTextSize != 0) {
				TextPaint textPaint = getPaint();
				float oldTextSize = textPaint.getTextSize();
				float lower = minTextSize;
				float upper = maxTextSize;
				float midpoint = (lower + upper) / 2;
				// binary search for the largest text size that fits the height
				int height = measureHeight(text, textPaint, widthLimit, midpoint);
				for (int iterations = 1; iterations < 30; iterations++) {
					// Stops once the range is within one pixel; e.g. from 26 and 128 the first
					// probe is 77, and if that is too tall the next is 51.5.
					if (upper - lower <= 1) break;
					if (height > heightLimit) {
						upper = midpoint;
					} else {
						lower = midpoint;
					}
					midpoint = (lower + upper) / 2;
					height = measureHeight(text, textPaint, widthLimit, midpoint);
				}
				// lower is the largest probed size that fitted, or minTextSize if none did; with
				// stepGranularity 4, 45.7 rounds down to 44.
				float textSize = (stepGranularity <= 0) ? lower : lower - (lower % stepGranularity);
				height = measureHeight(text, textPaint, widthLimit, textSize);
				if (heightLimit > height) {
					// For example a 300 px limit and 250 px of text give 1.2, stretching line
					// spacing to fill the gap.
					heightScale = ((float) heightLimit / height);
				} else {
					heightScale = 1.0f;
				}
				if (ellipsizeEnabled && textSize == minTextSize && height > heightLimit) {
					TextPaint textPaintCopy = new TextPaint(textPaint);
					textPaintCopy.setTextSize(textSize);
					StaticLayout layout = new StaticLayout(text, textPaintCopy, widthLimit, Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, false);
					if (layout.getLineCount() > 0) {
						// The line at y = heightLimit is only partly visible, so the one above it
						// is the last kept.
						int lastLine = layout.getLineForVertical(heightLimit) - 1;
						if (lastLine >= 0) {
							int start = layout.getLineStart(lastLine);
							int end = layout.getLineEnd(lastLine);
							float lineWidth = layout.getLineWidth(lastLine);
							float ellipsisWidth = textPaintCopy.measureText("...");
							// Drops characters from the end of that line until its width plus the
							// ellipsis fits the width limit.
							while (widthLimit < lineWidth+ellipsisWidth && end > start && end > 0) {
								end--;
								lineWidth = textPaintCopy.measureText(text.subSequence(start, end).toString());
							}
							if (end >= 0) {
								setText(text.subSequence(0, end) + "...");
							}
						} else {
							setText("");
						}
					}
				}
				// Runs after setText, whose onTextChanged call restores originalTextSize and sets
				// needsResize again, so the fitted size and the cleared flag here win;
				// super.setTextSize skips this class's override so originalTextSize is kept.
				super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				// Reapplies spacing so the new heightScale takes effect.
				setLineSpacing(spacingAdd, spacingMultiplier);
				needsResize = false;
			}
		}
		super.onLayout(changed, left, top, right, bottom);
	}
		
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) needsResize = true;
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		needsResize = true;
		if (originalTextSize > 0) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
		}
	}
	
	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult*heightScale);
		spacingMultiplier = mult;
		spacingAdd = add;
	}
	
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		originalTextSize = getTextSize();
	}
	
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		originalTextSize = getTextSize();
	}
}
