/*
 * Replaces the covered text with itself plus a narrow column of small characters taken from the
 * span's own string, drawn to its right. Background and foreground colors come from spans on the
 * text. getSize reserves the width, chooseHeight adjusts line metrics and draw paints the
 * background, the covered text and then the column. Sizes come from the paint's metrics times
 * scaleFactor, which drops to 0.75 when BelrarenDroid reports no bold Hz font.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;
import android.text.style.ReplacementSpan;

import com.belraren.chinesesystem.BelrarenDroid;

public final class PinyinToneSpan extends ReplacementSpan implements LineHeightSpan.WithDensity {
    public final String text;
    /**
     * Bit 1 adds the column's 1.8-glyph width in getSize. Bit 2 draws the last character raised
     * beside the column and suppresses the top raise in chooseHeight.
     */
    public final int flags;
    public double scaleFactor = 1.0;

    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm, TextPaint paint) {
        // Text size divided by density gives dp, and at 20 dp or more the line gains one pixel
        // below. The six-argument overload passes a null paint, so only the length rule applies
        // there.
        if (paint != null && paint.getTextSize() / BelrarenDroid.density >= 20.0F) {
            ++fm.bottom;
            ++fm.descent;
        }

        // This is the case where draw starts the column one slot higher. For example, top -30 at
        // density 2.625 becomes (int) -37.875, which is -37.
        if (this.text.length() > 3 && (this.flags & 2) == 0) {
            fm.top = (int) (fm.top - BelrarenDroid.density * 3.0F);
        }

    }

    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        this.chooseHeight(text, start, end, spanstartv, lineHeight, fm, null);
    }

    public PinyinToneSpan(String text, int flags) {
        this.text = text;
        this.flags = flags;
        if (!BelrarenDroid.hasHzBoldFont()) {
            this.scaleFactor = 0.75D;
        }

    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        boolean useDefaultBold = false;
        int background = 0;
        int color = 0;
        // Only interfaces the runtime class declares directly are checked, so a class that is
        // Spanned only through a superclass gets no colors. When several spans overlap, the last
        // one returned wins.
        Class[] interfaces = text.getClass().getInterfaces();
        if (interfaces != null) {
            int index = 0;
            int count = interfaces.length;

            while (true) {
                if (index >= count) {
                    break;
                }

                Class iface = interfaces[index];
                if (iface == Spanned.class || iface == Spannable.class) {
                    Spanned spanned = (Spanned) text;
                    BackgroundColorSpan[] backgroundSpans = spanned.getSpans(start, end, BackgroundColorSpan.class);
                    if (backgroundSpans.length > 0) {
                        background = backgroundSpans[backgroundSpans.length - 1].getBackgroundColor();
                    }

                    ForegroundColorSpan[] foregroundSpans = spanned.getSpans(start, end, ForegroundColorSpan.class);
                    if (foregroundSpans.length > 0) {
                        color = foregroundSpans[foregroundSpans.length - 1].getForegroundColor();
                    }
                    break;
                }

                ++index;
            }
        }

        Paint.FontMetricsInt baseFm = paint.getFontMetricsInt();
        int scaledHeight = (int) ((double) (baseFm.descent - baseFm.ascent) * this.scaleFactor);
        int scaledAscent = (int) ((double) baseFm.ascent * this.scaleFactor);
        int blockTop = top == bottom && top == y ? y + baseFm.top / 2 : y + scaledAscent;
        float tx = x + (float) scaledHeight;
        // Column glyphs are a third of the scaled height. For example, ascent -30, descent 8 and
        // scale 0.75 give scaledHeight 28, scaledAscent -22, glyph size 9, and ty = y - 14, since
        // -44/3 truncates to -14.
        int lineHeight = scaledHeight / 3;
        float ty = (float) y;
        ty += (float) (scaledAscent * 2 / 3);
        int originalColor = paint.getColor();
        // A color of 0 counts as no span. With a background, any foreground color stays set
        // through the column and is reset at the end. Without one, the paint is reset after the
        // covered text, so the column uses the original color.
        if (background != 0) {
            paint.setColor(background);

            canvas.drawRect(new Rect((int) x, blockTop, (int) ((double) tx + (double) lineHeight * 1.8), bottom), paint);
            if (color == 0) {
                paint.setColor(originalColor);
            }
        }

        if (color != 0) {
            paint.setColor(color);
        }

        canvas.drawText(text, start, end, x, y, paint);
        if (background == 0) {
            paint.setColor(originalColor);
        }

        Typeface typeface = Typeface.DEFAULT_BOLD;
        // When neither flag is set, fallbackTypeface wins if customTypeface exists, customTypeface
        // is used if there is no fallback, and bracketTypeface is used when customTypeface is
        // null.
        if (BelrarenDroid.disableFontOverride || BelrarenDroid.debugEnabled) {
            useDefaultBold = true;
        }

        if (!useDefaultBold) {
            typeface = BelrarenDroid.customTypeface;
            if (typeface != null) {
                typeface = BelrarenDroid.fallbackTypeface;
                if (typeface == null) {
                    typeface = BelrarenDroid.customTypeface;
                }
            } else {
                typeface = BelrarenDroid.bracketTypeface;
            }
        }

        paint.setTypeface(typeface);
        int textHeight = lineHeight;
        paint.setTextSize((float) lineHeight);
        int len = this.text.length();
        boolean isBold = (this.flags & 2) != 0;
        int diff;

        // With flag 2 the last character is drawn separately, raised beside the column
        if (isBold) { diff = len - 1; }
        else { diff = len; }
        float curY = ty;
        int i;

        // Fewer than 3 characters are centered in three slots; for example, 1 character with slot
        // 12 starts 12 lower. More than 3 start one slot higher.
        if (diff < 3) {
            curY = ty + (float) ((3 - diff) * textHeight / 2);
        } else if (diff > 3) {
            curY -= (float) textHeight;
        }


        for(i = 0; i < diff; ++i) {
            canvas.drawText(this.text, i, i + 1, tx, curY, paint);
            curY += (float) textHeight;
        }

        if (isBold) {
            int xOffset = (int) ((double) textHeight * 0.8D);
            int yOffset = (int) ((double) textHeight * 1.4D);
            canvas.drawText(this.text, diff, diff + 1, tx + (float) xOffset, curY - (float) yOffset, paint);
        }

        if (background != 0) {
            paint.setColor(originalColor);
        }

    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int len = end - start;
        Paint.FontMetricsInt baseFm = paint.getFontMetricsInt();
        int scaledHeight = (int) ((double) (baseFm.descent - baseFm.ascent) * this.scaleFactor);
        int extraWidth = 0;
        // For example, scaledHeight 38 over 2 characters with flag 1 gives 38/3 × 1.8 = 22.8,
        // truncated to 22, for a total of 98.
        if ((this.flags & 1) != 0) {
            extraWidth = (int) ((double) ((float) scaledHeight / 3.0F) * 1.8D);
        }

        // Metrics are copied unscaled, so scaleFactor narrows the span without changing line
        // height.
        if (fm != null) {
            fm.top = baseFm.top;
            fm.bottom = baseFm.bottom;
            fm.ascent = baseFm.ascent;
            fm.descent = baseFm.descent;
        }

        return scaledHeight * len + extraWidth;
    }
}
