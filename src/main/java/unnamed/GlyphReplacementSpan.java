/*
 * A text span that draws every character of its range itself, choosing per code point between
 * engine bitmaps, a flashcard status icon, a supplementary typeface, a bold typeface, engine
 * outlines or plain text. getSize and draw must agree on width. getSize counts one line height per
 * character and replaces a surrogate pair that has a bitmap with the bitmap's scaled width.
 * Bitmaps and their invert flags are decoded once per code point by loadBitmap and kept in two
 * maps that gain a key together.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.HashMap;

public final class GlyphReplacementSpan extends ReplacementSpan
{
	public final BelrarenDroid belraren;
	/**
	 * Keyed by boxed code point. Only successful decodes are stored, so a code point with no
	 * bitmap is asked of the engine again on every call.
	 */
	public final HashMap bitmapCache = new HashMap();
	/**
	 * Holds, for each cached bitmap, whether the first data byte was positive. draw skips tinting
	 * and the background fill for such bitmaps.
	 */
	public final HashMap invertFlags = new HashMap();
	/**
	 * Colon-separated text that is read only when the range contains the status-icon code point.
	 */
	public String payload;
	public DefinitionInfo rangeInfo;

	public final Bitmap loadBitmap(final int codePoint)
	{
		if (bitmapCache.containsKey(Integer.valueOf(codePoint)))
		{
			return (Bitmap)bitmapCache.get(Integer.valueOf(codePoint));
		}
		Bitmap result = null;
		// The returned array holds two flag bytes followed by encoded image data, or is null when
		// there is no glyph.
		byte[] glyphData = plecoengineJNI.Dan(EngineHandle.getCPtr(BelrarenDroid.engineHandle), codePoint, 65535);
		if (glyphData != null)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at half width and half height.
			options.inSampleSize = 2;
			result = BitmapFactory.decodeByteArray(glyphData, 2, glyphData.length - 2, options);
			if (result != null)
			{
				// A positive second byte redraws the decoded image onto a new ARGB bitmap at alpha
				// 128, which makes the glyph half transparent.
				if ((int)glyphData[1] > 0)
				{
					int height = result.getHeight();
					Bitmap bitmap = Bitmap.createBitmap(result.getWidth(), height, Bitmap.Config.ARGB_8888);
					new Canvas(bitmap).drawBitmap(result, 0, 0, new Paint()
					{
						{
							setAlpha(128);
						}
					});
					result = bitmap;
				}
				bitmapCache.put(Integer.valueOf(codePoint), result);
				invertFlags.put(Integer.valueOf(codePoint), (int)glyphData[0] > 0);
			}
		}
		return result;
	}

	public GlyphReplacementSpan(BelrarenDroid belraren)
	{
		this.belraren = belraren;
	}

	public GlyphReplacementSpan(BelrarenDroid belraren, String payload)
	{
		this.belraren = belraren;
		this.payload = payload;
	}

	@Override
	public final void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int baseline, int bottom, Paint paint)
	{
		int length = charSequence.length();
		int descent = paint.getFontMetricsInt().descent;
		int ascent = paint.getFontMetricsInt().ascent;
		int lineHeight = descent - ascent;
		// Ascent is negative, so baseline plus ascent is the top of the text box: baseline 100
		// with ascent -30 gives 70. When top, baseline and bottom coincide, half of the font's top
		// metric is used instead.
		int adjustedBaseline = ((top == baseline && top == bottom) ? (baseline + paint.getFontMetricsInt().top / 2) : (baseline + ascent));
		int backgroundColor = 0;
		if (paint.getClass().isAssignableFrom(TextPaint.class))
		{
			backgroundColor = ((TextPaint)paint).bgColor;
		}
		int color = 0;
		// Only the interfaces that the text's class declares directly are checked. When Spanned or
		// Spannable is among them, the last background and foreground color spans over the range
		// override the paint's colors.
		Class[] clazz = charSequence.getClass().getInterfaces();
		if (clazz != null)
		{
			for (int i = 0; i < clazz.length; i++)
			{
				final Class interfaceClass = clazz[i];
				if (interfaceClass == Spanned.class || interfaceClass == Spannable.class)
				{
					Object[] spans = ((Spanned)charSequence).getSpans(start, end, BackgroundColorSpan.class);
					if (spans.length > 0)
					{
						backgroundColor = ((BackgroundColorSpan)spans[spans.length - 1]).getBackgroundColor();
					}
					spans = ((Spanned)charSequence).getSpans(start, end, ForegroundColorSpan.class);
					if (spans.length > 0)
					{
						color = ((ForegroundColorSpan)spans[spans.length - 1]).getForegroundColor();
					}
					break;
				}
			}
		}
		if (color != 0)
		{
			paint.setColor(color);
		}
		for (int k = start; k < end; k++)
		{
			int letter = charSequence.charAt(k);
			if (k > 0 && k == start && letter >= '\udc00' && letter <= '\udfff' && Character.isSurrogatePair(charSequence.charAt(k - 1), (char)letter))
			{
				letter = Character.toCodePoint(charSequence.charAt(k - 1), (char)letter);
			}
			else if (k < length - 1 && letter >= '\ud800' && letter <= '\udbff' && Character.isSurrogatePair((char)letter, charSequence.charAt(k + 1)))
			{
				letter = Character.toCodePoint((char)letter, charSequence.charAt(k + 1));
				k++;
			}
			// Code points in these ranges are drawn from bitmaps supplied by the engine
			if (letter >= 1048576 && letter <= 1110000 || letter >= 262144 && letter <= 917488)
			{
				Bitmap loadBitmap = loadBitmap(letter);
				if (loadBitmap != null)
				{
					boolean booleanValue = (boolean)invertFlags.get(Integer.valueOf(letter));
					float aspectRatio = (float)loadBitmap.getWidth() / loadBitmap.getHeight();
					int height = bottom - adjustedBaseline;
					int right = (int)(height * aspectRatio);
					// Each bitmap is scaled to the height of the line box and capped at 70% of the
					// smaller screen side. When the cap applies, the height shrinks to keep the
					// aspect ratio and the image is centred vertically. Example: height 50 and
					// ratio 4 give width 200; with maxWidth 140 the height becomes 35 and the
					// offset 7.
					float maxWidth = BelrarenDroid.minScreenSize * 0.7f;
					int verticalOffset = 0;
					if (right > maxWidth)
					{
						right = (int)maxWidth;
						int scaledHeight = (int)(right / aspectRatio);
						verticalOffset = (height - scaledHeight) / 2;
						height = scaledHeight;
					}
					float nextX = x + right;
					Rect dst = new Rect((int)x, adjustedBaseline + verticalOffset, (int)nextX, bottom - verticalOffset);
					// Bitmaps are inset by an eighth of their width and height on each side. The
					// exception is odd code points from 786432 to 917488, which fill the whole
					// box.
					if (letter < 786432 || letter > 917488 || (letter & 0x1) != 0x1)
					{
						dst.inset(right / 8, height / 8);
					}
					if (!booleanValue)
					{
						int tint = color != 0 ? color : paint.getColor();
						// The SRC_ATOP filter recolours the glyph's opaque pixels to the text
						// colour. The filter is set on the shared paint, so it is cleared after
						// drawing to keep it off later characters.
						paint.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP));
						if (backgroundColor != 0)
						{
							Paint backgroundPaint = new Paint();
							backgroundPaint.setColor(backgroundColor);
							canvas.drawRect(dst, backgroundPaint);
						}
					}
					final Rect rect = dst;
					dst = new Rect(0, 0, loadBitmap.getWidth(), loadBitmap.getHeight());
					canvas.drawBitmap(loadBitmap, dst, rect, paint);
					if (!booleanValue)
					{
						paint.setColorFilter(null);
					}
					x = nextX;
				}
				continue;
			}
			// Status icon described by the payload "?:value:value:type"
			if (letter == 1110015 && payload != null)
			{
				CardHandle database = BelrarenEngineApi.createCardHandleFromEngine(BelrarenDroid.engineHandle);
				if (database != null)
				{
					// Fields one to three of the payload must parse as integers. Any parse failure
					// skips this character without drawing it.
					String[] parts = payload.split(":");
					if (parts.length >= 4)
					{
						int primaryValue;
						int secondaryValue;
						int statusType;
						try
						{
							primaryValue = Integer.valueOf(parts[1]);
							secondaryValue = Integer.valueOf(parts[2]);
							statusType = Integer.valueOf(parts[3]);
						}
						catch (Exception e)
						{
							continue;
						}
						DefinitionInfo info = new DefinitionInfo();
						info.setDictId(primaryValue);
						info.setEntryId(secondaryValue);
						long setting = BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 83L);
						int status;
						// With a support license, the status comes from lookupWithVoice, or is 0
						// when there is no BelrarenDroid. Otherwise it comes from
						// plecoengineJNI.bas with the engine value read for key 83. Status 1 and 2
						// pick the two flashcard icons; any other value picks the add icon.
						if (BelrarenDroid.hasSupportLicense())
						{
							if (belraren == null)
							{
								status = 0;
							}
							else
							{
								status = belraren.lookupWithVoice(belraren, BelrarenDroid.engineHandle, info, statusType, rangeInfo, null);
							}
						}
						else
						{
							status = plecoengineJNI.bas(CardHandle.getCPtr(database), info.swigCPtr, info, statusType, (int)setting);
						}
						Drawable drawable;
						if (status == 1)
						{
							drawable = BelrarenDroid.addedFlashcardIcon;
						}
						else if (status == 2)
						{
							drawable = BelrarenDroid.noCategoryFlashcardIcon;
						}
						else
						{
							drawable = BelrarenDroid.addFlashIcon;
						}
						// The icon fills a square one line height wide, inset by an eighth of that
						// height on each side.
						int padding = lineHeight / 8;
						if (backgroundColor != 0)
						{
							int previousColor = paint.getColor();
							paint.setColor(backgroundColor);
							canvas.drawRect(new Rect((int)x, adjustedBaseline, (int)(lineHeight + x), bottom), paint);
							paint.setColor(previousColor);
						}
						int left = (int)x;
						drawable.setBounds(left + padding, adjustedBaseline + padding, left + lineHeight - padding, adjustedBaseline + lineHeight - padding);
						drawable.draw(canvas);
					}
				}
				continue;
			}
			Typeface typeface = BelrarenDroid.supplementaryTypeface;
			if (typeface != null && letter >= 131072 && letter <= 196607)
			{
				// Characters in this range use the supplementary typeface and advance by a fixed
				// line height, which matches what getSize counts.
				paint.setTypeface(typeface);
				char[] chars = Character.toChars(letter);
				canvas.drawText(chars, 0, chars.length, x, baseline, paint);
				x += lineHeight;
				continue;
			}
			if (letter >= 127280 && letter <= 127305)
			{
				paint.setTypeface(BelrarenDroid.getBoldTypeface());
				char[] emptyCharArray = new char[]{};
				canvas.drawText(emptyCharArray, 0, 3, x, baseline, paint);
				x += lineHeight;
				continue;
			}
			if (!BelrarenDroid.nightMode2)
			{
				continue;
			}
			// Draw the glyph from outlines supplied by the engine when available
			if (plecoengineJNI.uf(EngineHandle.getCPtr(BelrarenDroid.engineHandle), letter, lineHeight, lineHeight, 1) == 0)
			{
				final int contourCount = plecoengineJNI.ua(EngineHandle.getCPtr(BelrarenDroid.engineHandle));
				Path path = new Path();
				for (int contour = 0; contour < contourCount; contour++)
				{
					float[] points = plecoengineJNI.Ag(EngineHandle.getCPtr(BelrarenDroid.engineHandle), contour, 0);
					if (points == null || points.length == 0)
					{
						break;
					}
					int pointCount = points.length / 2;
					for (int p = 0; p < pointCount; p++)
					{
						points[p * 2] = x + points[p * 2];
						points[p * 2 + 1] = adjustedBaseline + points[p * 2 + 1];
					}
					path.moveTo(points[0], points[1]);
					// After the start point, each group of four points adds one cubic through its
					// second, third and fourth points. For example, 8 points give 2 curves using
					// floats 2 to 7 and 10 to 15.
					int curveCount = pointCount / 4;
					for (int c = 0; c < curveCount; c++)
					{
						path.cubicTo(points[c * 8 + 2], points[c * 8 + 3], points[c * 8 + 4], points[c * 8 + 5], points[c * 8 + 6], points[c * 8 + 7]);
					}
					path.close();
				}

				if (backgroundColor != 0)
				{
					int previousColor = paint.getColor();
					paint.setColor(backgroundColor);
					canvas.drawRect(new Rect((int)x, adjustedBaseline, (int)(lineHeight + x), bottom), paint);
					paint.setColor(previousColor);
				}
				canvas.drawPath(path, paint);
				x += lineHeight;
				continue;
			}
			else
			{
				// Otherwise the single char at k is drawn as text, and x advances by one line
				// height.
				canvas.drawText(charSequence, k, k + 1, x, baseline, paint);
				x += lineHeight;
			}
		}
	}

	@Override
	public final int getSize(Paint paint, CharSequence charSequence, int start, int charOffset, Paint.FontMetricsInt fontMetricsInt)
	{
		// Starts from one line height per char. A surrogate pair with a bitmap removes both chars
		// and adds the bitmap's width scaled to the line height. A pair without a bitmap removes
		// one char, so the pair counts once. Example: three chars at height 40, made of one pair
		// with a 200x100 bitmap and one other char, give charLength 1, bitmap width 80 and size
		// 120.
		int charLength = charOffset - start;
		final int descent = paint.getFontMetricsInt().descent;
		final int ascent = paint.getFontMetricsInt().ascent;
		final int charHeight = descent - ascent;
		int totalWidth = 0;
		for (int i = start; i < charOffset; i++)
		{
			char charC = charSequence.charAt(i);
			if (i < charOffset - 1 && charC >= '\ud800' && charC <= '\udfff' && Character.isSurrogatePair(charC, charSequence.charAt(i + 1)))
			{
				Bitmap loadBitmap = loadBitmap(Character.toCodePoint(charC, charSequence.charAt(i + 1)));
				if (loadBitmap != null)
				{
					totalWidth += (int)((float)loadBitmap.getWidth() / loadBitmap.getHeight() * charHeight);
					charLength -= 2;
				}
				else
				{
					charLength--;
				}
			}
		}
		// The cap applies to the summed bitmap width, using the same 70% limit that draw applies
		// to each bitmap.
		if (totalWidth > BelrarenDroid.minScreenSize * 0.7f)
		{
			totalWidth = (int)(BelrarenDroid.minScreenSize * 0.7f);
		}
		// Copies the paint's metrics so that the span keeps the line's normal height.
		if (fontMetricsInt != null)
		{
			fontMetricsInt.top = paint.getFontMetricsInt().top;
			fontMetricsInt.bottom = paint.getFontMetricsInt().bottom;
			fontMetricsInt.ascent = paint.getFontMetricsInt().ascent;
			fontMetricsInt.descent = paint.getFontMetricsInt().descent;
		}
		return (int)((charLength * charHeight + totalWidth) * 1.0f);
	}
}
