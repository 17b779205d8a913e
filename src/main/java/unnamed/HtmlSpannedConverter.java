/*
 * Walks a SpannableStringBuilder in nested ranges and appends HTML for each range to one
 * StringBuilder. Paragraph ranges split where ParagraphStyle spans change, quote ranges inside
 * them split where QuoteSpan spans change, lines split at newline runs, and character ranges split
 * where CharacterStyle spans change. Each paragraph range may be wrapped in a div with align
 * attributes. Each quote range gets one blockquote per QuoteSpan. Each character range gets
 * opening and closing tags for its spans, with its escaped text between them. The droid argument
 * is only used to read display density for pixel font sizes.
 */
package unnamed;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.belraren.chinesesystem.BelrarenDroid;

import java.util.Locale;

/**
 * Converts styled text into HTML markup.
 */
public abstract class HtmlSpannedConverter {
    /**
     * Returns the whole markup as one string, and empty text yields no markup. The cursors start,
     * quoteStart, lineStart and spanStart are moved forward by the update clause of the loop one
     * level down, so each loop ends where its inner loop stopped.
     */
    public static String toHtml(BelrarenDroid droid, SpannableStringBuilder text) {
        StringBuilder html = new StringBuilder();
        int length = text.length();
        boolean hasAlignment = false;
        int start = 0;

        while (start < length) {
            // nextSpanTransition returns the first offset after start where a ParagraphStyle span
            // begins or ends, or length if there is none. So every span found in
            // start..paragraphEnd covers the whole range.
            int paragraphEnd = text.nextSpanTransition(start, length, ParagraphStyle.class);
            ParagraphStyle[] paragraphStyles = text.getSpans(start, paragraphEnd, ParagraphStyle.class);
            // Attributes are prepended, so with two AlignmentSpans the later one in the array
            // comes first. For example, center then right gives align="right" align="center"
            // followed by the trailing space.
            String alignAttributes = " ";

            for (int styleIndex = 0; styleIndex < paragraphStyles.length; ++styleIndex) {
                ParagraphStyle paragraphStyle = paragraphStyles[styleIndex];
                if (paragraphStyle instanceof AlignmentSpan) {
                    Layout.Alignment alignment = ((AlignmentSpan) paragraphStyle).getAlignment();
                    if (alignment == Layout.Alignment.ALIGN_CENTER) {
                        alignAttributes = "align=\"center\" " + alignAttributes;
                    } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                        alignAttributes = "align=\"right\" " + alignAttributes;
                    } else {
                        alignAttributes = "align=\"left\" " + alignAttributes;
                    }

                    // Only AlignmentSpan sets the flag; QuoteSpan, which is also a ParagraphStyle,
                    // is handled by the quote loop below.
                    hasAlignment = true;
                }
            }

            // The matching close tag is tested against the same flag after the quote loop.
            if (hasAlignment) {
                html.append("<div ").append(alignAttributes).append(">");
            }

            int quoteStart;
            for (quoteStart = start; quoteStart < paragraphEnd; start = quoteStart) {
                // Quote boundaries are searched only up to paragraphEnd, so a quote range never
                // crosses a paragraph range.
                int quoteEnd = text.nextSpanTransition(quoteStart, paragraphEnd, QuoteSpan.class);
                QuoteSpan[] quotes = text.getSpans(quoteStart, quoteEnd, QuoteSpan.class);

                for (QuoteSpan quote : quotes) {
                    // One blockquote per QuoteSpan covering the range, so nested quotes open
                    // nested blocks. The color is masked with 0xFFFFFF to drop alpha and padded to
                    // six hex digits, so 0xFF3366CC is written as 3366cc.
                    html.append(String.format(Locale.US, "<blockquote style=\"border-left: 2px solid #%06x; margin-left: 3px; padding-left: 1em; margin-top: 0px; margin-bottom: 0px;\">", quote.getColor() & 16777215));
                }

                html.append("");
                html.append("");
                html.append(">");

                int lineStart;
                for (lineStart = quoteStart; lineStart < quoteEnd; quoteStart = lineStart) {
                    // When no newline remains before quoteEnd, the line runs to quoteEnd and has
                    // no newlines.
                    int lineEnd = TextUtils.indexOf(text, '\n', lineStart, quoteEnd);
                    if (lineEnd < 0) {
                        lineEnd = quoteEnd;
                    }

                    int newlineCount;
                    // Extends lineEnd over the whole run of newlines and counts them. For
                    // "ab\n\ncd" from 0, indexOf gives 2, then the loop steps to 4 with
                    // newlineCount 2.
                    for (newlineCount = 0; lineEnd < quoteEnd && text.charAt(lineEnd) == '\n'; ++newlineCount) {
                        ++lineEnd;
                    }

                    // The text stops before the newline run, which is written after the span loop;
                    // in the example textEnd is 2.
                    int textEnd = lineEnd - newlineCount;

                    int spanStart;
                    for (spanStart = lineStart; spanStart < textEnd; lineStart = spanStart) {
                        // Splits the line's text wherever a CharacterStyle span starts or ends, so
                        // the same set of styles covers every character in spanStart..spanEnd.
                        int spanEnd = text.nextSpanTransition(spanStart, textEnd, CharacterStyle.class);
                        CharacterStyle[] styles = text.getSpans(spanStart, spanEnd, CharacterStyle.class);

                        int index;
                        CharacterStyle characterStyle;
                        // Opens tags in array order; the closing loop below walks the same array
                        // backwards so the tags nest.
                        for (index = 0; index < styles.length; ++index) {
                            characterStyle = styles[index];
                            if (characterStyle instanceof StyleSpan) {
                                int styleFlags = ((StyleSpan) characterStyle).getStyle();
                                // Flags are tested bit by bit, with bit 1 being Typeface.BOLD and
                                // bit 2 Typeface.ITALIC, so BOLD_ITALIC (3) opens both.
                                if ((styleFlags & 1) != 0) {
                                    html.append("");
                                }

                                if ((styleFlags & 2) != 0) {
                                    html.append("");
                                }
                            }

                            CharacterStyle currentStyle = styles[index];
                            String family;
                            // Only the monospace and sans-serif-medium families get markup; other
                            // families are passed over, and the closing loop applies the same two
                            // tests.
                            if (currentStyle instanceof TypefaceSpan) {
                                family = ((TypefaceSpan) currentStyle).getFamily();
                                if ("monospace".equals(family)) {
                                    html.append("");
                                } else if ("sans-serif-medium".equals(family)) {
                                    html.append("<span style=\"font-weight:600;\">");
                                }
                            }

                            if (styles[index] instanceof SuperscriptSpan) {
                                html.append("");
                            }

                            if (styles[index] instanceof SubscriptSpan) {
                                html.append("<sub>");
                            }

                            if (styles[index] instanceof UnderlineSpan) {
                                html.append("");
                            }

                            if (styles[index] instanceof StrikethroughSpan) {
                                html.append("<span style=\"text-decoration:line-through;\">");
                            }

                            if (styles[index] instanceof URLSpan) {
                                html.append("<a href=\"");
                                html.append(((URLSpan) styles[index]).getURL());
                                html.append("\">");
                            }

                            // an image replaces the text it covers
                            if (styles[index] instanceof ImageSpan) {
                                html.append("<img src=\"");
                                html.append(((ImageSpan) styles[index]).getSource());
                                html.append("\">");
                                // Moving spanStart to spanEnd makes the character loop below run
                                // zero times, so none of the covered text is written. The
                                // remaining styles of the range are still opened and closed.
                                spanStart = spanEnd;
                            }

                            characterStyle = styles[index];
                            if (characterStyle instanceof AbsoluteSizeSpan) {
                                AbsoluteSizeSpan sizeSpan = (AbsoluteSizeSpan) characterStyle;
                                float size = (float) sizeSpan.getSize();
                                // Sizes not marked as dip are pixels and are divided by density.
                                // For example, 48 px at density 3.0 becomes 16 and is written as
                                // font-size:16px; dip sizes are written unchanged.
                                if (!sizeSpan.getDip()) {
                                    size /= droid.getResources().getDisplayMetrics().density;
                                }

                                html.append(String.format(Locale.US, "<span style=\"font-size:%.0fpx\";>", size));
                            }

                            currentStyle = styles[index];
                            if (currentStyle instanceof RelativeSizeSpan) {
                                // Writes the size factor with two decimals, so 1.5 becomes 1.50em.
                                html.append(String.format(Locale.US, "<span style=\"font-size:%.2fem;\">", ((RelativeSizeSpan) currentStyle).getSizeChange()));
                            }

                            currentStyle = styles[index];
                            if (currentStyle instanceof ForegroundColorSpan) {
                                // Masked to 24 bits like the quote color, but written in
                                // upper-case hex, so 0x80FF0000 gives FF0000.
                                html.append(String.format(Locale.US, "<span style=\"color:#%06X;\">", ((ForegroundColorSpan) currentStyle).getForegroundColor() & 16777215));
                            }

                            currentStyle = styles[index];
                            if (currentStyle instanceof BackgroundColorSpan) {
                                html.append(String.format(Locale.US, "<span style=\"background-color:#%06X;\">", ((BackgroundColorSpan) currentStyle).getBackgroundColor() & 16777215));
                            }
                        }

                        // Writes the range's characters one at a time; index may jump ahead when a
                        // surrogate pair or a run of spaces is consumed.
                        for (index = spanStart; index < spanEnd; ++index) {
                            char ch = text.charAt(index);
                            int next;
                            if (ch == '<') {
                                html.append("");
                            } else if (ch == '>') {
                                html.append("");
                            } else if (ch == '&') {
                                html.append("");
                            } else if (ch >= '\ud800' && ch <= '\udfff') {
                                // Only a high surrogate followed, inside the range, by a low
                                // surrogate is written; a lone surrogate of either kind produces
                                // no output.
                                if (ch < '\udc00') {
                                    next = index + 1;
                                    if (next < spanEnd) {
                                        char low = text.charAt(next);
                                        if (low >= '\udc00' && low <= '\udfff') {
                                            html.append("&#");
                                            // Combines the pair into one number for a numeric
                                            // reference. For U+1F600, stored as D83D DE00, (0x3D
                                            // << 10) is 0xF400, OR 0x10000 gives 0x1F400, and OR
                                            // 0x200 gives 0x1F600, written as &#128512;.
                                            html.append(ch - 55296 << 10 | 0x10000 | low - 56320);
                                            html.append(";");
                                            // Skips the low surrogate that was just consumed,
                                            // since the loop's ++index then moves past it.
                                            index = next;
                                        }
                                    }
                                }
                            } else if (ch <= '~' && ch >= ' ') {
                                if (ch == ' ') {
                                    // For a run of n spaces, each space after the first gets its
                                    // own append and index moves onto it. Then one literal space
                                    // is appended, giving n-1 per-space appends plus one space.
                                    for (next = index + 1; next < spanEnd && text.charAt(next) == ' '; ++next) {
                                        html.append("");
                                        index = next;
                                    }

                                    html.append(' ');
                                } else {
                                    html.append(ch);
                                }
                            } else {
                                // Characters outside printable ASCII become decimal references, so
                                // é (0xE9) becomes &#233; and a tab becomes &#9;.
                                html.append("&#");
                                html.append((int) ch);
                                html.append(";");
                            }
                        }

                        // Closes in reverse array order, and within a style in the reverse of the
                        // opening order, so the innermost tag closes first.
                        for (index = styles.length - 1; index >= 0; --index) {
                            if (styles[index] instanceof BackgroundColorSpan) {
                                html.append("</span>");
                            }

                            if (styles[index] instanceof ForegroundColorSpan) {
                                html.append("</span>");
                            }

                            if (styles[index] instanceof RelativeSizeSpan) {
                                html.append("</span>");
                            }

                            if (styles[index] instanceof AbsoluteSizeSpan) {
                                html.append("</span>");
                            }

                            if (styles[index] instanceof URLSpan) {
                                html.append("");
                            }

                            if (styles[index] instanceof StrikethroughSpan) {
                                html.append("</span>");
                            }

                            if (styles[index] instanceof UnderlineSpan) {
                                html.append("");
                            }

                            if (styles[index] instanceof SubscriptSpan) {
                                html.append("</sub>");
                            }

                            if (styles[index] instanceof SuperscriptSpan) {
                                html.append("");
                            }

                            characterStyle = styles[index];
                            if (characterStyle instanceof TypefaceSpan) {
                                String family = ((TypefaceSpan) characterStyle).getFamily();
                                if ("monospace".equals(family)) {
                                    html.append("");
                                } else if ("sans-serif-medium".equals(family)) {
                                    html.append("</span>");
                                }
                            }

                            characterStyle = styles[index];
                            if (characterStyle instanceof StyleSpan) {
                                int closingFlags = ((StyleSpan) characterStyle).getStyle();
                                if ((closingFlags & 1) != 0) {
                                    html.append("");
                                }

                                if ((closingFlags & 2) != 0) {
                                    html.append("");
                                }
                            }
                        }
                        // Advances to the next character range; after an ImageSpan this value was
                        // already set.
                        spanStart = spanEnd;
                    }

                    // Writes the newline run after the text. A line with no newline has count 0
                    // and lineEnd equal to quoteEnd, so the else branch adds nothing.
                    if (newlineCount == 1) {
                        html.append("");
                    } else {
                        // spanStart is reused as a counter, appending once per newline beyond the
                        // second, so 4 newlines give 2 appends.
                        for (spanStart = 2; spanStart < newlineCount; ++spanStart) {
                            html.append("");
                        }

                        // The extra markup is added only when more text follows in this quote
                        // range.
                        if (lineEnd != quoteEnd) {
                            html.append("");
                            html.append("");
                            html.append("");
                            html.append(">");
                        }
                    }

                    // Resumes after the newline run; the loop update carries this to quoteStart,
                    // so the quote loop continues from quoteEnd.
                    lineStart = lineEnd;
                }

                html.append("");

                // Closes as many blockquotes as were opened for this quote range, each followed by
                // a newline.
                for (QuoteSpan quote : quotes) {
                    html.append("</blockquote>\n");
                }
            }

            if (hasAlignment) {
                html.append("</div>");
            }

            // quoteStart now equals paragraphEnd, so the next paragraph range starts there.
            start = quoteStart;
            // Cleared so the next paragraph range opens a div only if it has its own
            // AlignmentSpan.
            hasAlignment = false;
        }

        return html.toString();
    }
}
