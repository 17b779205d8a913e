package com.belraren.chinesesystem;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TabStopSpan;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;
import android.util.SparseIntArray;
import com.google.gson.JsonObject;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import java.util.ArrayList;
import java.util.Arrays;
import unnamed.ActiveTab;
import unnamed.AddonsCardHolder;
import unnamed.AddonsDownloadManager;
import unnamed.AnchorSpan;
import unnamed.AnnotationSpan;
import unnamed.ApiCallback;
import unnamed.AudioCallback;
import unnamed.CharStyle;
import unnamed.DataSource;
import unnamed.DictionaryHelper;
import unnamed.DividerSpan;
import unnamed.EngineHandle;
import unnamed.FixedWidthSpan;
import unnamed.GlyphReplacementSpan;
import unnamed.GroupMarkerSpan;
import unnamed.GroupSpan;
import unnamed.HorizontalScaleSpan;
import unnamed.IndexedSpan;
import unnamed.LinkSpan;
import unnamed.NamedRequest;
import unnamed.NumberedSpan;
import unnamed.BelrarenEngineApi;
import unnamed.ScaleSpan;

public class BelrarenDroid extends Application {
    public static int baseTextSize;
    public static boolean disableFontOverride;
    public static Typeface defaultBoldFont;
    public static Typeface bracketTypeface;
    public static Typeface hanziTypeface;
    public static Typeface emojiTypeface;
    public static Typeface pinyinTypeface;
    public static Typeface zhuyinTypeface;
    public static Typeface latinTypeface;
    public static EngineHandle engine;
    public static Typeface symbolTypeface;
    public static int accentColor;
    /**
     * Scratch array reused across calls. buildSpannedLines reads and writes it under the
     * pendingCallbacks lock.
     */
    public static char[] digitBuffer;
    public static int secondaryColor;
    public static boolean stripCombiningMarks;
    public static float density;
    public static String cachedString;
    /**
     * Spans collected by buildSpannedLines, index-aligned with spanStarts and spanEnds. The method
     * also locks on this list.
     */
    public static final ArrayList pendingCallbacks;
    public static int[] spanStarts;
    public static int[] spanEnds;
    public static final boolean flagSplitBlocks;
    public static final byte flagPlain;
    public static final byte flagBopomofoStyle;
    public static final byte flagNoColor;
    public static final byte flagSimpleSpans;
    public static final byte flagHangingSpace;
    public static final byte flagNoSpacing;
    public static final short flagNoIndent;
    public static final short flagShortNumbers;
    public static final short flagExtraStyle;
    public AudioCallback audioCallback;
    public TextToSpeech tts;
    public DataSource dataSource;
    public AddonsDownloadManager downloadManager;
    public DictionaryHelper dictionaryHelper;
    public Context appContext;
    public boolean dirty2;
    public ActiveTab activeTab = null;
    public SWIGTYPE_p__BelrarenMiniView miniView = null;
    public boolean initialized2 = false;
    public boolean dirty = false;
    public AddonsCardHolder cardHolder = null;
    public boolean active = false;
    public String importPath = null;
    public JsonObject configJson = null;

    /**
     * Its own type, so search highlights can be told apart from the plain BackgroundColorSpan used
     * for inverted text.
     */
    public static class BelrarenFullTextHighlightSpan extends BackgroundColorSpan {
        public BelrarenFullTextHighlightSpan(int bgColor) {
            super(bgColor);
        }
    }

    /**
     * Used for hanging text before a tab when simple spans are off, so it can be told apart by
     * type from the plain margin spans.
     */
    public static class BelrarenLeadingMarginSpan extends LeadingMarginSpan.Standard {
        public BelrarenLeadingMarginSpan(int first, int rest) {
            super(first, rest);
        }
    }

    /**
     * Turns engine markup text into styled blocks. Markup chars in 0xEA00–0xEAFF open and close
     * ranges, and some carry packed numbers after them. Returns one builder per block, and always
     * a single block unless splitBlocks is set. A null string gives an empty array. fontScale
     * multiplies paragraph indents.
     */
    public static final SpannableStringBuilder[] buildSpannedLines(BelrarenDroid app, String string, int[] spanArray,
            int searchIndex, int foundColor, ApiCallback callback, String docId, int fontScale, long flags) {
        if (string == null) {
            return new SpannableStringBuilder[0];
        }
        // flagSplitBlocks acts as a mask of 1 when true and 0 when false, so only bit 0 of flags
        // can enable splitting.
        boolean splitBlocks = (flags & (long) (flagSplitBlocks ? 1 : 0)) != 0L;
        boolean isPlain = (flags & flagPlain) != 0L;
        boolean useBopomofoStyle = (flags & flagBopomofoStyle) != 0L;
        boolean noColor = (flags & flagNoColor) != 0L;
        boolean simpleSpans = (flags & flagSimpleSpans) != 0L;
        boolean hangingSpace = (flags & flagHangingSpace) != 0L;
        boolean noSpacing = (flags & flagNoSpacing) != 0L;
        boolean noIndent = (flags & flagNoIndent) != 0L;
        boolean shortNumbers = (flags & flagShortNumbers) != 0L;
        // 0x20 is then part of every typeface span's flags.
        int styleFlags = (flags & flagExtraStyle) != 0L ? 32 : 0;
        // packed numbers in the markup take 2 or 4 chars
        int numberLength = shortNumbers ? 2 : 4;
        SpannableStringBuilder[] builders;
        // The lock covers all shared scratch state: digitBuffer, the span list pendingCallbacks,
        // and its bounds in spanStarts and spanEnds. Everything from clearing the list to copying
        // spans into the builders stays inside it, because another call would clear the list and
        // overwrite the buffer.
        synchronized (pendingCallbacks) {
            pendingCallbacks.clear();
            int length = string.length();
            int tenth = length / 10;
            // Output is written back into the array the input is read from: buf and digitBuffer
            // are one array, read at pos and written at glyphOffset. Markup chars and their packed
            // numbers consume input without writing anything, which usually keeps glyphOffset
            // behind pos. Inserted spacers, newlines and the two-char emoji expansion write extra
            // chars, and the slack (a tenth of the length, at least 4) gives them room at the end
            // of the array. For example, 20 input chars give a 24-char buffer and 200 give 220.
            int bufSize = (tenth < 4 ? 4 : tenth) + length;
            char[] buf = digitBuffer;
            if (buf == null || buf.length < bufSize) {
                buf = new char[bufSize];
                digitBuffer = buf;
            }
            string.getChars(0, length, buf, 0);
            buf = digitBuffer;
            CharStyle[] styleStack;
            if (!isPlain) {
                styleStack = new CharStyle[4];
                for (int i = 0; i < 4; i++) {
                    styleStack[i] = new CharStyle();
                }
            } else {
                styleStack = null;
            }
            int[] fontSizeStartStack = new int[4];
            int[] fontSizeStack = new int[4];
            boolean[] fontSizeAltStyle = new boolean[4];
            boolean[] fontSizeTypeface = new boolean[4];
            int[] colorStartStack = new int[4];
            int[] colorStack = new int[4];
            SparseIntArray relSizeSpanIndex = new SparseIntArray();
            SparseIntArray lineBgFlags = new SparseIntArray();
            int spanCount;
            if (spanArray != null) {
                spanCount = spanArray.length / 2;
            } else {
                spanCount = 0;
            }
            float pendingSpacing = 0.0F;
            int glyphStart = -1;
            String href = null;
            int foundSpanIndex = 0;
            int glyphOffset = 0;
            int hanziStart = -1;
            int highlightIndex = -1;
            boolean boldVariant = false;
            boolean hideText = false;
            boolean directLink = false;
            int linkParam = 65535;
            int colorDepth = 0;
            boolean useNamedRequest = false;
            int paragraphDepth = 0;
            int fontSizeDepth = 0;
            int boldStart = -1;
            int italicStart = -1;
            int underlineStart = -1;
            int linkStart = -1;
            int invertStart = -1;
            int smallStart = -1;
            int indexedStart = -1;
            int numberedStart = -1;
            int spanCounter = -1;
            int groupStart = -1;
            int annotationStart = -1;
            int annotationParam = 0;
            String annotationText = null;
            for (int pos = 0; pos < length; pos++) {
                int c = digitBuffer[pos];
                // full-text search highlight ranges
                if (foundSpanIndex < spanCount) {
                    // spanArray holds start and end pairs, shifted by searchIndex into input
                    // offsets. Only the current pair is checked, so pairs must be ascending and
                    // must not overlap. A boundary that lands on a position skipped by a markup
                    // jump (anchor name, packed number) is never matched. A missed start stalls
                    // every later pair. A missed end lets the highlight run to the end of the
                    // text.
                    int pairIndex = foundSpanIndex * 2;
                    if (pos == spanArray[pairIndex] + searchIndex) {
                        highlightIndex = glyphOffset;
                    } else if (highlightIndex >= 0) {
                        pairIndex++;
                        if (pos == spanArray[pairIndex] + searchIndex) {
                            addSpanRange(highlightIndex, glyphOffset, new BelrarenFullTextHighlightSpan(foundColor));
                            foundSpanIndex++;
                            highlightIndex = -1;
                        }
                    }
                }
                // Non-ASCII chars outside 12288–55295 and 65280–65535, other than 9749 and the
                // four listed code points, take the markup and special-glyph path. Everything else
                // takes the text path.
                if (c >= 128 && c != 9749 && ((c < 12288 || c >= 55296) && (c < 65280 || c > 65535)
                        && c != 714 && c != 711 && c != 715 && c != 729)) {
                    if (c != 8729 && c != 9451 && c != 9755 && c != 10687) {
                        // The anchor name runs to the 0xEADF char, which is consumed with it. The
                        // span covers the next char written. Without a terminator, pos reaches the
                        // end and the rest of the input is dropped.
                        if (c == 60126) {
                            pos++;
                            int end;
                            for (end = pos; end < length && digitBuffer[end] != '\ueadf'; end++) {}
                            if (end < length) {
                                String name = String.valueOf(digitBuffer, pos, end - pos);
                                AnchorSpan anchor = new AnchorSpan();
                                anchor.name = name;
                                addSpanRange(glyphOffset, glyphOffset + 1, anchor);
                            }
                            pos = end;
                            continue;
                        }
                        if (c == 60128) {
                            // A packed number is read only when all numberLength chars after the
                            // marker exist. pos then lands on its last char, and the loop's
                            // increment moves past it. linkParam stays in effect for every later
                            // link in this call, starting from 65535.
                            if (pos < length - numberLength) {
                                linkParam = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                pos += numberLength;
                            }
                            continue;
                        }
                        // These ranges skip the switch and go to bullet substitution, like the
                        // four chars tested above.
                        boolean isBulletMark = c >= 9455 && c <= 9463 || c >= 10102 && c <= 10111;
                        if (!isBulletMark) {
                            switch (c) {
                                case 60081:
                                    if (!isPlain) {
                                        if (pendingSpacing > 0.0F) {
                                            if (!noSpacing) {
                                                insertLineBreakSpan(buf, glyphOffset, pendingSpacing, relSizeSpanIndex);
                                                glyphOffset++;
                                            }
                                            pendingSpacing = 0.0F;
                                        }
                                        if (hanziStart >= 0) {
                                            int runFlags = styleFlags | 0x10;
                                            // Bold Chinese flags apply only when boldStart > 0.
                                            // boldStart then moves to the run end, so the bold
                                            // span doesn't repeat the run.
                                            if (boldStart > 0) {
                                                runFlags = styleFlags | 0x11;
                                            }
                                            addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(runFlags, simpleSpans), hanziStart);
                                            if (useBopomofoStyle) {
                                                enlargeBopomofo(buf, hanziStart, glyphOffset);
                                            }
                                            if (boldStart >= 0) {
                                                boldStart = glyphOffset;
                                            }
                                            hanziStart = -1;
                                        }
                                        buf[glyphOffset] = '\n';
                                        glyphOffset++;
                                    }
                                    continue;
                                case 60082:
                                    // Opening bold closes the Chinese run so far with a plain run
                                    // span and restarts it here, so bold and the run begin
                                    // together. A second open is ignored.
                                    if (boldStart < 0) {
                                        if (hanziStart >= 0) {
                                            addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(styleFlags | 0x10, simpleSpans), hanziStart);
                                            if (useBopomofoStyle) {
                                                enlargeBopomofo(buf, hanziStart, glyphOffset);
                                            }
                                            hanziStart = glyphOffset;
                                        }
                                        boldStart = glyphOffset;
                                        boldVariant = false;
                                    }
                                    continue;
                                case 60083:
                                    // Closing bold emits one typeface span and leaves nothing
                                    // overlapping. Inside a Chinese run, the run so far gets flags
                                    // 0x11 and a new run starts here. With italic open, a
                                    // bold-italic span covers from italicStart and italic restarts
                                    // here. Otherwise a bold span covers from boldStart.
                                    // hanziStart is borrowed to hold the span start and is
                                    // restored afterwards.
                                    if (boldStart >= 0) {
                                        ParcelableSpan span;
                                        int nextHanziStart;
                                        if (hanziStart >= 0) {
                                            if (useBopomofoStyle) {
                                                enlargeBopomofo(buf, hanziStart, glyphOffset);
                                            }
                                            span = createTypefaceSpan(styleFlags | 0x11, simpleSpans);
                                            nextHanziStart = glyphOffset;
                                        } else if (italicStart >= 0) {
                                            span = boldVariant ? createTypefaceSpan(styleFlags | 6, simpleSpans)
                                                    : createTypefaceSpan(styleFlags | 5, simpleSpans);
                                            nextHanziStart = hanziStart;
                                            hanziStart = italicStart;
                                            italicStart = glyphOffset;
                                        } else {
                                            span = boldVariant ? createTypefaceSpan(styleFlags | 2, simpleSpans)
                                                    : createTypefaceSpan(styleFlags | 1, simpleSpans);
                                            nextHanziStart = hanziStart;
                                            hanziStart = boldStart;
                                        }
                                        addSpan(glyphOffset, (MetricAffectingSpan) span, hanziStart);
                                        hanziStart = nextHanziStart;
                                        boldStart = -1;
                                    }
                                    continue;
                                case 60084:
                                    // Opening italic ends a Chinese run without reopening it,
                                    // unlike bold.
                                    if (italicStart < 0) {
                                        if (hanziStart >= 0) {
                                            addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(styleFlags | 0x10, simpleSpans), hanziStart);
                                            if (useBopomofoStyle) {
                                                enlargeBopomofo(buf, hanziStart, glyphOffset);
                                            }
                                            hanziStart = -1;
                                        }
                                        italicStart = glyphOffset;
                                    }
                                    continue;
                                case 60085:
                                    // With bold also open, the overlap gets one bold-italic span
                                    // from boldStart, and bold restarts here so it isn't applied
                                    // twice. Otherwise an italic span covers from italicStart.
                                    if (italicStart >= 0) {
                                        ParcelableSpan span;
                                        if (boldStart >= 0) {
                                            span = boldVariant ? createTypefaceSpan(styleFlags | 6, simpleSpans)
                                                    : createTypefaceSpan(styleFlags | 5, simpleSpans);
                                            italicStart = boldStart;
                                            boldStart = glyphOffset;
                                        } else {
                                            span = createTypefaceSpan(styleFlags | 4, simpleSpans);
                                        }
                                        addSpan(glyphOffset, (MetricAffectingSpan) span, italicStart);
                                        italicStart = -1;
                                    }
                                    continue;
                                case 60086:
                                    if (underlineStart < 0) {
                                        underlineStart = glyphOffset;
                                    }
                                    continue;
                                case 60087:
                                    if (underlineStart >= 0) {
                                        addSpanRange(underlineStart, glyphOffset, new UnderlineSpan());
                                        underlineStart = -1;
                                    }
                                    continue;
                                case 60088:
                                case 60089:
                                    // pos is not moved past the target, so its chars are also
                                    // output as the visible link text, up to the 0xEABB (60091)
                                    // char that closes the link. Without that terminator, the
                                    // whole rest of the input is the target. An opener while a
                                    // link is already open is ignored.
                                    if (linkStart < 0) {
                                        int end;
                                        for (end = pos; end < length && digitBuffer[end] != '\ueabb'; end++) {}
                                        int textStart = pos + 1;
                                        if (end > textStart) {
                                            href = String.valueOf(digitBuffer, textStart, end - textStart);
                                        } else {
                                            href = null;
                                        }
                                        linkStart = glyphOffset;
                                        directLink = false;
                                        useNamedRequest = false;
                                    }
                                    continue;
                                case 60090:
                                    // A numeric target is stored as its decimal string and makes
                                    // the link direct.
                                    if (linkStart < 0 && pos < length - numberLength) {
                                        int number = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                        pos += numberLength;
                                        href = String.valueOf(number);
                                        linkStart = glyphOffset;
                                        directLink = true;
                                        useNamedRequest = false;
                                    }
                                    continue;
                                case 60091:
                                case 60114:
                                    // end of a link
                                    if (linkStart >= 0) {
                                        if (href != null) {
                                            if (callback != null) {
                                                String target;
                                                if (!href.startsWith("dictabbr:") && !href.startsWith("dictnote:")
                                                        && !href.startsWith("plecosentflash")
                                                        && !href.startsWith("plecobuy:")
                                                        && !href.startsWith("plecodoclink")
                                                        && (!href.startsWith("plecocharinfo:")
                                                        && !href.startsWith("plecotts:")
                                                        && !href.startsWith("belraren-entry-audio-mandarin")
                                                        && !href.startsWith("belraren-entry-audio-cantonese")
                                                        && !href.startsWith("belraren-entry-audio-english")
                                                        && !href.startsWith("plecoyytts")
                                                        && !href.startsWith("plecoentts")
                                                        && !href.startsWith("plecodocinternallink")
                                                        && !href.startsWith("plecodocnote"))) {
                                                    target = "plecoxref:" + href;
                                                } else {
                                                    target = href;
                                                }
                                                addSpanRange(linkStart, glyphOffset,
                                                        useNamedRequest ? new NamedRequest(target, docId, callback, directLink, linkParam)
                                                        : new LinkSpan(target, docId, callback, directLink, linkParam));
                                            }
                                            if (c == 60114) {
                                                hideText = false;
                                            }
                                        }
                                        directLink = false;
                                        linkStart = -1;
                                    }
                                    continue;
                                case 60092:
                                    if (invertStart < 0) {
                                        invertStart = glyphOffset;
                                    }
                                    continue;
                                case 60093:
                                    if (invertStart >= 0) {
                                        // Inverted text: opaque grey background 0xFF7F7F7F with
                                        // white text (-1 is 0xFFFFFFFF).
                                        addSpanRange(invertStart, glyphOffset, new BackgroundColorSpan(-8421505));
                                        addSpanRange(invertStart, glyphOffset, new ForegroundColorSpan(-1));
                                        invertStart = -1;
                                    }
                                    continue;
                                case 60094:
                                    // Opening small text drops an open bold range without emitting
                                    // its span.
                                    if (boldStart >= 0) {
                                        boldStart = -1;
                                    }
                                    if (smallStart < 0) {
                                        smallStart = glyphOffset;
                                    }
                                    continue;
                                case 60095:
                                    if (smallStart >= 0) {
                                        addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(styleFlags | 8, simpleSpans), smallStart);
                                        // Simple spans also shrink small text to 0.8×.
                                        if (simpleSpans) {
                                            addSpanRange(smallStart, glyphOffset, new RelativeSizeSpan(0.8F));
                                        }
                                        smallStart = -1;
                                    }
                                    continue;
                                // Same as the other bold opener, but boldVariant selects flags 2
                                // or 6 instead of 1 or 5 at the close.
                                case 60096:
                                    if (boldStart < 0) {
                                        if (hanziStart >= 0) {
                                            addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(styleFlags | 0x10, simpleSpans), hanziStart);
                                            if (useBopomofoStyle) {
                                                enlargeBopomofo(buf, hanziStart, glyphOffset);
                                            }
                                            hanziStart = glyphOffset;
                                        }
                                        boldStart = glyphOffset;
                                        boldVariant = true;
                                    }
                                    continue;
                                case 60097:
                                    // push a text color
                                    if (!noColor && (colorDepth < 3 && pos < length - numberLength)) {
                                        // Nested colors never overlap: the current top color's
                                        // span ends at this offset before the new one starts.
                                        // Depth stops at 3. A push beyond that, or with noColor
                                        // set, still skips its number so the digits are never
                                        // shown.
                                        if (colorDepth > 0) {
                                            int top = colorDepth - 1;
                                            if (glyphOffset > colorStartStack[top] && colorStack[top] != 0) {
                                                ForegroundColorSpan span = new ForegroundColorSpan(colorStack[top]);
                                                addSpanRange(colorStartStack[top], glyphOffset, span);
                                            }
                                        }
                                        int color = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                        pos += numberLength;
                                        colorStartStack[colorDepth] = glyphOffset;
                                        int argb;
                                        // An entry of 0 means no span, so color pushed inside a
                                        // link makes no color span over the link text.
                                        if (linkStart >= 0) {
                                            argb = 0;
                                        } else {
                                            // Palette codes: 0x20000001 is accentColor and
                                            // 0x20000002 is secondaryColor. 0x20000004 becomes
                                            // 0xFF6666 when engine value 360 is non-zero, and
                                            // 0xFF0000 otherwise.
                                            if ((0x20000000 & color) != 0) {
                                                if (color == 536870913) {
                                                    color = accentColor;
                                                } else if (color == 536870914) {
                                                    color = secondaryColor;
                                                } else if (color == 536870916) {
                                                    if (BelrarenEngineApi.getLong(engine, 360L) != 0L) {
                                                        color = 16737894;
                                                    } else {
                                                        color = 16711680;
                                                    }
                                                }
                                            }
                                            // Alpha is forced opaque, e.g. 0x336699 becomes
                                            // 0xFF336699.
                                            argb = 0xff000000 | color;
                                        }
                                        colorStack[colorDepth] = argb;
                                        colorDepth++;
                                        continue;
                                    }
                                    pos += numberLength;
                                    continue;
                                case 60098:
                                    if (colorDepth > 0) {
                                        int top = colorDepth - 1;
                                        if (glyphOffset > colorStartStack[top] && colorStack[top] != 0) {
                                            ForegroundColorSpan span = new ForegroundColorSpan(colorStack[top]);
                                            addSpanRange(colorStartStack[top], glyphOffset, span);
                                        }
                                        // Example with depth 2: the span for entry 1 ends here,
                                        // entry 0's start moves here so the outer color resumes
                                        // without covering the inner range, and depth becomes 1.
                                        // colorDepth -= 2 is only the index of the new top.
                                        int newDepth = colorDepth - 1;
                                        if (newDepth > 0) {
                                            colorDepth -= 2;
                                            colorStartStack[colorDepth] = glyphOffset;
                                        }
                                        colorDepth = newDepth;
                                    }
                                    continue;
                                case 60099:
                                    // paragraph start
                                    if (!isPlain) {
                                        if (hanziStart >= 0) {
                                            int runFlags = styleFlags | 0x10;
                                            if (boldStart > 0) {
                                                runFlags = styleFlags | 0x11;
                                            }
                                            addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(runFlags, simpleSpans), hanziStart);
                                            if (useBopomofoStyle) {
                                                enlargeBopomofo(buf, hanziStart, glyphOffset);
                                            }
                                            if (boldStart >= 0) {
                                                boldStart = glyphOffset;
                                            }
                                            hanziStart = -1;
                                        }
                                        if (glyphOffset > 0) {
                                            char prev = buf[glyphOffset - 1];
                                            if (prev != '\n' && prev != '\t') {
                                                buf[glyphOffset] = '\n';
                                                glyphOffset++;
                                            }
                                        }
                                        // Spacing is not summed: the larger of the pending space
                                        // after and this paragraph's space before wins. For
                                        // example, 0.5 after and 1.0 before give one 1.0 spacer.
                                        // Nesting stops at 4, and a deeper start only skips its
                                        // number.
                                        if (pos < length - numberLength) {
                                            if (paragraphDepth < 4) {
                                                int style = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                                pos += numberLength;
                                                setParagraphStyle(styleStack[paragraphDepth], style);
                                                float spaceBefore = styleStack[paragraphDepth].spaceBefore;
                                                if (spaceBefore > pendingSpacing) {
                                                    pendingSpacing = spaceBefore;
                                                }
                                                if (pendingSpacing > 0.0F) {
                                                    if (!noSpacing) {
                                                        insertLineBreakSpan(buf, glyphOffset, pendingSpacing, relSizeSpanIndex);
                                                        glyphOffset++;
                                                    }
                                                    pendingSpacing = 0.0F;
                                                }
                                                CharStyle paragraph = styleStack[paragraphDepth];
                                                paragraph.start = glyphOffset;
                                                // This placeholder space is the char a
                                                // FixedWidthSpan covers at paragraph end when a tab
                                                // follows.
                                                if (paragraph.hangingBullet && !simpleSpans && hangingSpace) {
                                                    buf[glyphOffset] = ' ';
                                                    glyphOffset++;
                                                }
                                                paragraphDepth++;
                                                continue;
                                            }
                                            pos += numberLength;
                                        }
                                    } else {
                                        // In plain mode a paragraph becomes a single separating
                                        // space, and its number is skipped.
                                        pos += numberLength;
                                        if (glyphOffset > 0 && buf[glyphOffset - 1] != '\n') {
                                            buf[glyphOffset] = ' ';
                                            glyphOffset++;
                                        }
                                    }
                                    continue;
                                case 60100:
                                    // paragraph end
                                    if (isPlain) {
                                        buf[glyphOffset] = ' ';
                                        glyphOffset++;
                                        continue;
                                    }
                                    // Indents of the enclosing paragraphs are combined: relative
                                    // indents add, and absolute ones take the maximum. An absolute
                                    // indent here is reduced by that outer amount, never below 0,
                                    // because Android also applies the enclosing paragraphs'
                                    // leading margins to these lines. Example: outer relative 10
                                    // then absolute 16 give 16, and an absolute 24 here becomes 8.
                                    if (paragraphDepth > 0) {
                                        float outerIndent = 0.0F;
                                        int top = paragraphDepth - 1;
                                        for (int level = 0; level < top; level++) {
                                            CharStyle outer = styleStack[level];
                                            if (outer.absoluteIndent) {
                                                if (outerIndent < outer.indent) {
                                                    outerIndent = outer.indent;
                                                }
                                            } else {
                                                outerIndent += outer.indent;
                                            }
                                        }
                                        CharStyle paragraph = styleStack[top];
                                        float indent = paragraph.indent;
                                        if (paragraph.absoluteIndent) {
                                            indent = Math.max(indent - outerIndent, 0.0F);
                                        }
                                        float scaledIndent = indent * density;
                                        if (paragraph.quoted && !paragraph.quoteSuppressed) {
                                            if (!simpleSpans) {
                                                BelrarenQuoteSpan span = new BelrarenQuoteSpan(accentColor);
                                                addSpanRange(paragraph.start, glyphOffset, span);
                                            } else {
                                                QuoteSpan span = new QuoteSpan(accentColor);
                                                addSpanRange(paragraph.start, glyphOffset, span);
                                            }
                                        }
                                        if (paragraph.alignment != Layout.Alignment.ALIGN_NORMAL) {
                                            AlignmentSpan.Standard alignmentSpan = new AlignmentSpan.Standard(paragraph.alignment);
                                            addSpanRange(paragraph.start, glyphOffset, alignmentSpan);
                                        }
                                        // margin is indent × density × fontScale, truncated, e.g.
                                        // 8 × 2.0 × 1 = 16 px. A first-line indent applies only
                                        // when no tab was seen. It may be negative, and the
                                        // first-line margin is clamped at 0: margin 16 with
                                        // first-line -10 gives -4, which becomes 0.
                                        if (!noIndent) {
                                            float scale = fontScale;
                                            int margin = (int) (scaledIndent * scale);
                                            float firstLineIndent = paragraph.firstLineIndent;
                                            LeadingMarginSpan.Standard marginSpan;
                                            if (firstLineIndent != 0.0F && paragraph.tabPosition < 0) {
                                                int firstMargin = (int) (firstLineIndent * scale * density) + margin;
                                                if (firstMargin < 0) {
                                                    firstMargin = 0;
                                                }
                                                marginSpan = new LeadingMarginSpan.Standard(firstMargin, margin);
                                            } else {
                                                marginSpan = new LeadingMarginSpan.Standard(margin);
                                            }
                                            addSpanRange(paragraph.start, glyphOffset, marginSpan);
                                            if (paragraph.horizontalScale > 0.0F) {
                                                HorizontalScaleSpan scaleSpan = new HorizontalScaleSpan();
                                                addSpanRange(paragraph.start, glyphOffset, scaleSpan);
                                            }
                                            // With a tab, the text before it gets a margin of
                                            // -margin, and a tab stop at margin covers the
                                            // paragraph. tabPosition is the offset just after the
                                            // tab char. In hanging-space mode, only the
                                            // placeholder space at the paragraph start gets the
                                            // width, and the tab stop starts after it.
                                            if (paragraph.tabPosition >= 0) {
                                                int tabStart = paragraph.start;
                                                if (simpleSpans) {
                                                    LeadingMarginSpan.Standard hangSpan = new LeadingMarginSpan.Standard(-margin, 0);
                                                    addSpanRange(paragraph.start, paragraph.tabPosition, hangSpan);
                                                } else if (paragraph.hangingBullet && hangingSpace) {
                                                    FixedWidthSpan widthSpan = new FixedWidthSpan(-margin);
                                                    addSpanRange(paragraph.start, paragraph.start + 1, widthSpan);
                                                    tabStart++;
                                                } else {
                                                    BelrarenLeadingMarginSpan hangSpan = new BelrarenLeadingMarginSpan(-margin, 0);
                                                    addSpanRange(paragraph.start, paragraph.tabPosition, hangSpan);
                                                }
                                                addSpanRange(tabStart, glyphOffset, new TabStopSpan.Standard(margin));
                                            }
                                        }
                                        // Space after a paragraph is deferred into pendingSpacing.
                                        // It is written only before later visible text, so spacing
                                        // at the very end never appears.
                                        float spaceAfter = paragraph.spaceAfter;
                                        if (spaceAfter > pendingSpacing) {
                                            pendingSpacing = spaceAfter;
                                        }
                                        paragraphDepth--;
                                    }
                                    // Paragraph end always leaves one newline, even when no
                                    // paragraph was open.
                                    if (glyphOffset == 0 || buf[glyphOffset - 1] != '\n') {
                                        buf[glyphOffset] = '\n';
                                        glyphOffset++;
                                    }
                                    continue;
                                case 60101:
                                    // push a font size
                                    if (fontSizeDepth < 3 && pos < length - numberLength) {
                                        // As with colors, the enclosing size's span ends here so
                                        // nested sizes never overlap.
                                        if (fontSizeDepth > 0) {
                                            int top = fontSizeDepth - 1;
                                            if (glyphOffset > fontSizeStartStack[top]) {
                                                int size = fontSizeStack[top];
                                                if (size < 0) {
                                                    addSpan(glyphOffset, new RelativeSizeSpan(-size / 64.0F), fontSizeStartStack[top]);
                                                } else {
                                                    addSpan(glyphOffset, new AbsoluteSizeSpan(fontSizeStack[top], true), fontSizeStartStack[top]);
                                                }
                                            }
                                        }
                                        int sizeSpec = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                        pos += numberLength;
                                        fontSizeStartStack[fontSizeDepth] = glyphOffset;
                                        int size = sizeSpec & 0xfff;
                                        if ((sizeSpec & 0x1000) != 0) {
                                            fontSizeStack[fontSizeDepth] = -size;
                                        } else {
                                            fontSizeStack[fontSizeDepth] = size;
                                        }
                                        int newFlags;
                                        if ((0x800000 & sizeSpec) != 0) {
                                            fontSizeAltStyle[fontSizeDepth] = true;
                                            newFlags = styleFlags | 0x80;
                                        } else {
                                            fontSizeAltStyle[fontSizeDepth] = false;
                                            newFlags = styleFlags & ~0x80;
                                        }
                                        if ((0x200000 & sizeSpec) != 0 && (sizeSpec & 0x400000) != 0) {
                                            fontSizeTypeface[fontSizeDepth] = true;
                                            styleFlags = newFlags | 0x40;
                                        } else {
                                            fontSizeTypeface[fontSizeDepth] = false;
                                            styleFlags = newFlags & ~0x40;
                                        }
                                        fontSizeDepth++;
                                        continue;
                                    }
                                    pos += numberLength;
                                    continue;
                                case 60102:
                                    if (fontSizeDepth > 0) {
                                        int top = fontSizeDepth - 1;
                                        // A typeface span with the current flags is emitted only
                                        // for ranges that set 0x40. After the pop, styleFlags gets
                                        // back the 0x40 and 0x80 bits of the restored level, and
                                        // at depth 0 both are cleared.
                                        if (glyphOffset > fontSizeStartStack[top]) {
                                            if (fontSizeTypeface[top]) {
                                                ParcelableSpan span = createTypefaceSpan(styleFlags, simpleSpans);
                                                int start = fontSizeStartStack[top];
                                                addSpan(glyphOffset, (MetricAffectingSpan) span, start);
                                            }
                                            int size = fontSizeStack[top];
                                            if (size < 0) {
                                                addSpan(glyphOffset, new RelativeSizeSpan(-size / 64.0F), fontSizeStartStack[top]);
                                            } else {
                                                addSpan(glyphOffset, new AbsoluteSizeSpan(fontSizeStack[top], true), fontSizeStartStack[top]);
                                            }
                                        }
                                        int newDepth = fontSizeDepth - 1;
                                        if (newDepth > 0) {
                                            fontSizeDepth -= 2;
                                            fontSizeStartStack[fontSizeDepth] = glyphOffset;
                                            int newFlags;
                                            if (fontSizeTypeface[fontSizeDepth]) {
                                                newFlags = styleFlags | 0x40;
                                            } else {
                                                newFlags = styleFlags & ~0x40;
                                            }
                                            if (fontSizeAltStyle[fontSizeDepth]) {
                                                styleFlags = newFlags | 0x80;
                                            } else {
                                                styleFlags = newFlags & ~0x80;
                                            }
                                        } else {
                                            styleFlags &= ~0xc0;
                                        }
                                        fontSizeDepth = newDepth;
                                    }
                                    continue;
                                case 60103:
                                    {
                                        int next;
                                        if (isPlain) {
                                            pos += numberLength;
                                            next = glyphOffset + 1;
                                            buf[glyphOffset] = ' ';
                                        } else {
                                            // In rich mode the divider is its own newline carrying
                                            // a DividerSpan, preceded by a newline unless the line
                                            // already ended. lineBgFlags marks its offset so block
                                            // trimming stops there. Bit 0x100000 of the number is
                                            // passed to the span. Simple spans give a bare
                                            // newline, and plain text gives a space.
                                            if (pos >= length - numberLength) {
                                                continue;
                                            }
                                            if (!simpleSpans) {
                                                if (glyphOffset > 0) {
                                                    char prev = buf[glyphOffset - 1];
                                                    if (prev != '\n' && prev != '\t') {
                                                        buf[glyphOffset] = '\n';
                                                        glyphOffset++;
                                                    }
                                                }
                                                lineBgFlags.append(glyphOffset, 1);
                                                int end = glyphOffset + 1;
                                                buf[glyphOffset] = '\n';
                                                int divider = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                                pos += numberLength;
                                                addSpanRange(glyphOffset, end, new DividerSpan((divider & 0x100000) != 0));
                                                glyphOffset = end;
                                                continue;
                                            }
                                            next = glyphOffset + 1;
                                            buf[glyphOffset] = '\n';
                                            pos += numberLength;
                                        }
                                        glyphOffset = next;
                                        continue;
                                    }
                                case 60105:
                                    continue;
                                case 60106:
                                    if (groupStart < 0) {
                                        groupStart = glyphOffset;
                                    }
                                    continue;
                                case 60107:
                                    if (groupStart >= 0) {
                                        addSpanRange(groupStart, glyphOffset, new GroupSpan());
                                        groupStart = -1;
                                    }
                                    continue;
                                case 60110:
                                    if (indexedStart < 0) {
                                        indexedStart = glyphOffset;
                                    }
                                    continue;
                                case 60111:
                                    // spanCounter starts at -1, so the first counted item gets 0.
                                    // Indexed spans are omitted with simple spans.
                                    if (indexedStart >= 0) {
                                        if (!simpleSpans) {
                                            addSpanRange(indexedStart, glyphOffset, new IndexedSpan(spanCounter));
                                        }
                                        indexedStart = -1;
                                    }
                                    continue;
                                case 60112:
                                    // Ends hidden text and makes the current href count as a
                                    // direct link.
                                    hideText = false;
                                    directLink = true;
                                    continue;
                                case 60113:
                                case 60116:
                                    // start of a link whose target precedes the shown text
                                    if (linkStart < 0) {
                                        useNamedRequest = c == 60116;
                                        int end;
                                        for (end = pos; end < length; end++) {
                                            char ch = digitBuffer[end];
                                            if (ch == '\uead0') {
                                                break;
                                            }
                                            if (ch == '\ueabb' || ch == '\uead2') {
                                                end = -1;
                                                break;
                                            }
                                        }
                                        int textStart = pos + 1;
                                        href = end > textStart
                                                ? String.valueOf(digitBuffer, textStart,
                                                end - textStart) : null;
                                        linkStart = glyphOffset;
                                        hideText = true;
                                        directLink = false;
                                    }
                                    continue;
                                case 60115:
                                    if (isPlain) {
                                        buf[glyphOffset] = ' ';
                                        glyphOffset++;
                                        continue;
                                    }
                                    // A tab is kept only inside a paragraph. tabPosition records
                                    // the offset after it, for use at paragraph end.
                                    if (paragraphDepth > 0) {
                                        int tabEnd = glyphOffset + 1;
                                        buf[glyphOffset] = '\t';
                                        styleStack[paragraphDepth - 1].tabPosition = tabEnd;
                                        glyphOffset = tabEnd;
                                    }
                                    continue;
                                case 60117:
                                    if (isPlain) {
                                        pos += numberLength;
                                    } else {
                                        // This updates the innermost open paragraph. It is ignored
                                        // outside a paragraph, or when the number would run past
                                        // the end.
                                        if (paragraphDepth <= 0 || pos >= length - numberLength) {
                                            continue;
                                        }
                                        int style = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                        pos += numberLength;
                                        updateParagraphStyle(styleStack[paragraphDepth - 1], style);
                                    }
                                    continue;
                                case 60134:
                                    if (numberedStart < 0) {
                                        numberedStart = glyphOffset;
                                    }
                                    continue;
                                case 60135:
                                    if (numberedStart >= 0) {
                                        // Numbered spans are made only when engine value 965 is
                                        // non-zero.
                                        if (BelrarenEngineApi.getLong(engine, 965L) != 0L) {
                                            addSpanRange(numberedStart, glyphOffset, new NumberedSpan(spanCounter));
                                        }
                                        numberedStart = -1;
                                    }
                                    continue;
                                case 60136:
                                case 60137:
                                    spanCounter++;
                                    continue;
                                case 60140:
                                    // A marker runs from the group start to here without closing
                                    // the group, so repeated markers give ranges with the same
                                    // start.
                                    if (groupStart >= 0) {
                                        addSpanRange(groupStart, glyphOffset, new GroupMarkerSpan());
                                    }
                                    continue;
                                case 60141:
                                    {
                                        int param;
                                        if (pos < length - numberLength) {
                                            param = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                            pos += numberLength;
                                        } else {
                                            param = 0;
                                        }
                                        // The parameter is read first, and the text runs from
                                        // after it to the 0xEAEE (60142) char, which also ends the
                                        // hiding. If 0xEAEF (60143) comes first, there is no text
                                        // and the close makes no span. While an annotation is
                                        // open, a later opener only skips its number.
                                        if (annotationStart < 0) {
                                            int end;
                                            for (end = pos; end < length; end++) {
                                                char ch = digitBuffer[end];
                                                if (ch == '\ueaee') {
                                                    break;
                                                }
                                                if (ch == '\ueaef') {
                                                    end = -1;
                                                    break;
                                                }
                                            }
                                            int textStart = pos + 1;
                                            if (end > textStart) {
                                                annotationText = String.valueOf(digitBuffer, textStart,
                                                        end - textStart);
                                                annotationParam = param;
                                            }
                                            annotationStart = glyphOffset;
                                            hideText = true;
                                        }
                                        continue;
                                    }
                                case 60142:
                                    hideText = false;
                                    continue;
                                case 60143:
                                    if (annotationStart >= 0) {
                                        if (annotationText != null) {
                                            addSpan(glyphOffset, new AnnotationSpan(annotationText, annotationParam), annotationStart);
                                            annotationText = null;
                                        }
                                        annotationStart = -1;
                                    }
                                    continue;
                                default:
                                    // Chars in 11904–12031, surrogates, 57344–59903 and 60160 and
                                    // up are glyph-replacement text. Codes 59904–60159 without a
                                    // case above are dropped. While hideText is set, every char
                                    // reaching here is dropped.
                                    if (c >= 11904
                                            && (c < 12032 || c >= 55296)
                                            || hideText) {
                                        if (!hideText && (c >= 11904 && c < 12032
                                                || c >= 55296 && c <= 57343
                                                || c >= 57344 && c <= 59903
                                                || c >= 60160)) {
                                            char ch = (char) c;
                                            if (Character.isHighSurrogate(ch)
                                                    && pos < length - 1) {
                                                int next = pos + 1;
                                                char low = digitBuffer[next];
                                                if (Character.isLowSurrogate(low)) {
                                                    int codePoint = Character.toCodePoint(ch, low);
                                                    // While directLink is set and href is non-null, code
                                                    // point 1110015 becomes a two-char glyph span built
                                                    // from href.
                                                    if (href != null && directLink) {
                                                        if (codePoint == 1110015) {
                                                            buf[glyphOffset] = ch;
                                                            int end = glyphOffset + 2;
                                                            buf[glyphOffset + 1] = low;
                                                            addSpanRange(glyphOffset, end, new GlyphReplacementSpan(app, href));
                                                            glyphOffset = end;
                                                            pos = next;
                                                            continue;
                                                        }
                                                    } else if (codePoint >= 786432
                                                            && codePoint < 917488
                                                            && (codePoint & 1) == 1) {
                                                        // inline image glyph, sized to the text
                                                        buf[glyphOffset] = ch;
                                                        int end = glyphOffset + 2;
                                                        buf[glyphOffset + 1] = low;
                                                        Bitmap bitmap = new GlyphReplacementSpan(app, null)
                                                                .getBitmap(codePoint);
                                                        if (bitmap != null) {
                                                            float aspect = (float) bitmap.getWidth()
                                                                    / bitmap.getHeight();
                                                            float size = baseTextSize * 0.7F;
                                                            if (aspect > 1.0F) {
                                                                size /= aspect;
                                                            }
                                                            addSpanRange(glyphOffset, end,
                                                                    new AbsoluteSizeSpan((int) size, false));
                                                            addSpanRange(glyphOffset, end, new GlyphReplacementSpan(app, null));
                                                        }
                                                        glyphOffset = end;
                                                        pos = next;
                                                        continue;
                                                    }
                                                }
                                            }
                                            // Consecutive glyph chars share one span. The run
                                            // always ends right after a low surrogate, so a
                                            // surrogate pair is never split across spans.
                                            if (glyphStart < 0) {
                                                glyphStart = glyphOffset;
                                            }
                                            int end = glyphOffset + 1;
                                            buf[glyphOffset] = ch;
                                            if (glyphStart >= 0 && Character.isLowSurrogate(ch)) {
                                                addSpan(end, new GlyphReplacementSpan(app), glyphStart);
                                                glyphOffset = end;
                                                glyphStart = -1;
                                                continue;
                                            }
                                            glyphOffset = end;
                                        }
                                    } else if (!stripCombiningMarks || c < 768 || c > 879) {
                                        if (glyphStart >= 0) {
                                            addSpan(glyphOffset, new GlyphReplacementSpan(app), glyphStart);
                                            glyphStart = -1;
                                        }
                                        if (hanziStart >= 0) {
                                            int runFlags = styleFlags | 0x10;
                                            if (boldStart > 0) {
                                                runFlags = styleFlags | 0x11;
                                            }
                                            addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(runFlags, simpleSpans), hanziStart);
                                            if (useBopomofoStyle) {
                                                enlargeBopomofo(buf, hanziStart, glyphOffset);
                                            }
                                            if (boldStart >= 0) {
                                                boldStart = glyphOffset;
                                            }
                                            hanziStart = -1;
                                        }
                                        if (pendingSpacing > 0.0F) {
                                            if (!noSpacing) {
                                                insertLineBreakSpan(buf, glyphOffset, pendingSpacing, relSizeSpanIndex);
                                                glyphOffset++;
                                            }
                                            pendingSpacing = 0.0F;
                                        }
                                        buf[glyphOffset] = (char) c;
                                        glyphOffset++;
                                    }
                                    continue;
                            }
                        }
                    }
                    // bullets and circled numbers
                    if (glyphStart >= 0) {
                        addSpan(glyphOffset, new GlyphReplacementSpan(app), glyphStart);
                        glyphStart = -1;
                    }
                    if (hanziStart >= 0) {
                        int runFlags = styleFlags | 0x10;
                        if (boldStart > 0) {
                            runFlags = styleFlags | 0x11;
                        }
                        addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(runFlags, simpleSpans), hanziStart);
                        if (useBopomofoStyle) {
                            enlargeBopomofo(buf, hanziStart, glyphOffset);
                        }
                        if (boldStart >= 0) {
                            boldStart = glyphOffset;
                        }
                        hanziStart = -1;
                    }
                    if (pendingSpacing > 0.0F) {
                        if (!noSpacing) {
                            insertLineBreakSpan(buf, glyphOffset, pendingSpacing, relSizeSpanIndex);
                            glyphOffset++;
                        }
                        pendingSpacing = 0.0F;
                    }
                    // 10102–10111 shift down by 790 (10102 becomes 9312), and 9451 and 9455–9463
                    // shift down by 129 (9451 becomes 9322). A hidden bullet writes nothing.
                    if (!hideText) {
                        int next;
                        if (c == 8729) {
                            next = glyphOffset + 1;
                            buf[glyphOffset] = '\u00b7';
                        } else if (c == 10687) {
                            next = glyphOffset + 1;
                            buf[glyphOffset] = '\u25c9';
                        } else if (c == 9755) {
                            next = glyphOffset + 1;
                            buf[glyphOffset] = '\u261e';
                        } else if (c >= 10102 && c <= 10111) {
                            next = glyphOffset + 1;
                            c -= 790;
                            buf[glyphOffset] = (char) c;
                        } else {
                            if (c < 9451 || c > 9463) {
                                continue;
                            }
                            next = glyphOffset + 1;
                            c -= 129;
                            buf[glyphOffset] = (char) c;
                        }
                        glyphOffset = next;
                    }
                } else {
                    if (glyphStart >= 0) {
                        addSpan(glyphOffset, new GlyphReplacementSpan(app), glyphStart);
                        glyphStart = -1;
                    }
                    if (pendingSpacing > 0.0F) {
                        if (!noSpacing) {
                            insertLineBreakSpan(buf, glyphOffset, pendingSpacing, relSizeSpanIndex);
                            glyphOffset++;
                        }
                        pendingSpacing = 0.0F;
                    }
                    boolean openerBeforeHanzi;
                    boolean bracketGlyph;
                    // The two bracket chars get a one-char Chinese-run span of their own, but only
                    // when hasHzBoldFont() is true and bracketTypeface is set.
                    if (hasHzBoldFont() && (c == 12308 || c == 12309) && bracketTypeface != null) {
                        bracketGlyph = true;
                        openerBeforeHanzi = false;
                    } else {
                        char next;
                        // An ASCII opener or 183 right before a char in 0x3000–0x9FFF is treated
                        // as Chinese, so it joins the run that follows.
                        if ((c == 60 || c == 40 || c == 91 || c == 123 || c == 183) && pos < length - 1
                                && (next = digitBuffer[pos + 1]) >= '\u3000' && next <= '\u9fff') {
                            bracketGlyph = false;
                            openerBeforeHanzi = true;
                        } else {
                            bracketGlyph = false;
                            openerBeforeHanzi = false;
                        }
                    }
                    closeRun: {
                        if (!openerBeforeHanzi && (c < 12288 || c > 40959) && c < 65280 || bracketGlyph) {
                            if (hanziStart >= 0) {
                                // plain punctuation does not end a run of Chinese text
                                if (c < 127 && (c < 48 || c > 57) && (c < 65 || c > 90)
                                        && (c < 97 || c > 122) && c != 714 && c != 711 && c != 715
                                        && c != 729) {
                                    if (c != 60 && c != 40 && c != 91 && c != 123 && c != 183
                                            || pos >= length - 1) {
                                        break closeRun;
                                    }
                                    char next = digitBuffer[pos + 1];
                                    if ((next < 'a' || next > 'z') && (next < 'A' || next > 'Z')) {
                                        break closeRun;
                                    }
                                }
                                // The run gets bold Chinese flags 0x11 only when boldStart > 0.
                                // boldStart then moves here, so the bold span emitted later
                                // doesn't cover the run a second time.
                                int runFlags = styleFlags | 0x10;
                                if (boldStart > 0) {
                                    runFlags = styleFlags | 0x11;
                                }
                                addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(runFlags, simpleSpans), hanziStart);
                                if (useBopomofoStyle) {
                                    enlargeBopomofo(buf, hanziStart, glyphOffset);
                                }
                                if (boldStart >= 0) {
                                    boldStart = glyphOffset;
                                }
                                hanziStart = -1;
                            }
                        } else if (hanziStart < 0 && !hideText) {
                            if (boldStart >= 0) {
                                ParcelableSpan span;
                                if (italicStart >= 0) {
                                    span = boldVariant ? createTypefaceSpan(styleFlags | 6, simpleSpans)
                                            : createTypefaceSpan(styleFlags | 5, simpleSpans);
                                    boldStart = italicStart;
                                    italicStart = glyphOffset;
                                } else {
                                    span = boldVariant ? createTypefaceSpan(styleFlags | 2, simpleSpans)
                                            : createTypefaceSpan(styleFlags | 1, simpleSpans);
                                }
                                addSpan(glyphOffset, (MetricAffectingSpan) span, boldStart);
                                hanziStart = glyphOffset;
                                boldStart = hanziStart;
                            } else {
                                hanziStart = glyphOffset;
                            }
                        }
                    }
                    if (!hideText) {
                        boolean emoji;
                        // With an emoji typeface and font override enabled, 9749 is written as the
                        // surrogate pair of code point 128265. This grows the output by one char,
                        // and the pair gets a span with the current flags.
                        if (emojiTypeface != null && !disableFontOverride && c == 9749) {
                            int lowIndex = glyphOffset + 1;
                            buf[glyphOffset] = Character.highSurrogate(128265);
                            glyphOffset += 2;
                            buf[lowIndex] = Character.lowSurrogate(128265);
                            emoji = true;
                        } else {
                            buf[glyphOffset] = (char) c;
                            glyphOffset++;
                            emoji = false;
                        }
                        if (bracketGlyph) {
                            ParcelableSpan span = createTypefaceSpan(styleFlags | 0x10, simpleSpans);
                            int start = glyphOffset - 1;
                            addSpan(glyphOffset, (MetricAffectingSpan) span, start);
                            if (useBopomofoStyle) {
                                enlargeBopomofo(buf, start, glyphOffset);
                            }
                        } else if (emoji) {
                            addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(styleFlags, simpleSpans), glyphOffset - 2);
                        }
                    }
                }
            }
            // Trailing newlines are dropped before open runs are closed, so the final spans end at
            // the last visible char. Other ranges still open here (bold, italic, underline, links,
            // colors, sizes, paragraphs) are discarded.
            for (; glyphOffset > 0 && buf[glyphOffset - 1] == '\n'; glyphOffset--) {}
            if (highlightIndex >= 0) {
                addSpanRange(highlightIndex, glyphOffset, new BelrarenFullTextHighlightSpan(foundColor));
            }
            if (hanziStart >= 0) {
                addSpanRange(hanziStart, glyphOffset, createTypefaceSpan(boldStart > 0 ? styleFlags | 0x11 : styleFlags | 0x10, simpleSpans));
                if (useBopomofoStyle) {
                    enlargeBopomofo(buf, hanziStart, glyphOffset);
                }
            }
            if (glyphStart >= 0) {
                addSpanRange(glyphStart, glyphOffset, new GlyphReplacementSpan(app));
            }
            SparseArray<Boolean> blockStarts = new SparseArray<>();
            Object[] spans = pendingCallbacks.toArray();
            int spanTotal = pendingCallbacks.size();
            // Offset 0 always starts a block, so at least one builder is returned, even when no
            // text was written.
            blockStarts.append(0, Boolean.TRUE);
            if (splitBlocks) {
                // split at line breaks that no span crosses
                SparseArray<ArrayList<Integer>> transitions = new SparseArray<>();
                // Spans are clipped to the output end. Spans that start at or past it, or end up
                // empty, play no part in splitting.
                for (int index = 0; index < spanTotal; index++) {
                    int start = spanStarts[index];
                    if (start < glyphOffset) {
                        int end = spanEnds[index];
                        if (end > glyphOffset) {
                            end = glyphOffset;
                        }
                        if (end != start) {
                            ArrayList<Integer> startList = transitions.get(start);
                            if (startList == null) {
                                startList = new ArrayList<>();
                                transitions.append(start, startList);
                            }
                            startList.add(Integer.valueOf(index));
                            ArrayList<Integer> endList = transitions.get(end);
                            if (endList == null) {
                                endList = new ArrayList<>();
                                transitions.append(end, endList);
                            }
                            // ends are stored as -index - 1
                            endList.add(Integer.valueOf(index * -1 - 1));
                        }
                    }
                }
                SparseArray<Boolean> openSpans = new SparseArray<>();
                int transitionCount = transitions.size();
                int scanned = 0;
                for (int t = 0; t < transitionCount; t++) {
                    // SparseArray keeps its keys sorted, so offsets are visited in ascending
                    // order. At each offset, ends are removed before starts are added, and isEmpty
                    // is taken between the two steps. So two spans that only touch still leave a
                    // gap where a block may start.
                    boolean wasEmpty = openSpans.size() == 0;
                    int location = transitions.keyAt(t);
                    ArrayList<Integer> changes = transitions.valueAt(t);
                    int changeCount = changes.size();
                    int n = 0;
                    while (n < changeCount) {
                        Integer change = changes.get(n);
                        n++;
                        if (change.intValue() < 0) {
                            openSpans.remove((change.intValue() + 1) * -1);
                        }
                    }
                    boolean isEmpty = openSpans.size() == 0;
                    int addCount = changes.size();
                    int m = 0;
                    while (m < addCount) {
                        Integer change = changes.get(m);
                        m++;
                        if (change.intValue() >= 0) {
                            openSpans.append(change, Boolean.TRUE);
                        }
                    }
                    // Only an offset where every span has closed can start a block. If some span
                    // was open just before, this offset qualifies only when the char before it is
                    // a newline.
                    if (isEmpty) {
                        if (!wasEmpty) {
                            if (location > 0) {
                                int prev = location - 1;
                                if (buf[prev] == '\n') {
                                    if (blockStarts.get(prev) != null) {
                                        blockStarts.remove(prev);
                                    }
                                    blockStarts.append(location, Boolean.TRUE);
                                }
                            }
                        } else {
                            // If nothing was open since the last gap, every newline up to here
                            // becomes a boundary, with the block starting after it. A newline
                            // directly after another moves the boundary past itself, so a run of
                            // newlines stays at the end of one block and is trimmed there.
                            for (; scanned < location; scanned++) {
                                if (buf[scanned] == '\n') {
                                    if (blockStarts.get(scanned) != null) {
                                        blockStarts.remove(scanned);
                                    }
                                    blockStarts.append(scanned + 1, Boolean.TRUE);
                                }
                            }
                        }
                        // scanned advances only at gaps, so newlines inside spans are never
                        // treated as boundaries. Newlines after the last span boundary are never
                        // scanned either, so text past the last span end stays in one block.
                        scanned = location;
                    }
                }
            }
            int blockCount = blockStarts.size();
            builders = new SpannableStringBuilder[blockCount];
            // span start in the high half, span index in the low half
            long[] sortedSpans = new long[spanTotal];
            for (int index = 0; index < spanTotal; index++) {
                // Sorting the packed values orders spans by start offset, and by creation index
                // among equal starts. The index needs no mask because it is non-negative.
                sortedSpans[index] = (long) spanStarts[index] << 32 | index;
            }
            Arrays.sort(sortedSpans);
            int nextSpan = 0;
            for (int block = 0; block < blockCount; block++) {
                int blockStart = blockStarts.keyAt(block);
                int blockEnd;
                if (block < blockCount - 1) {
                    blockEnd = blockStarts.keyAt(block + 1);
                } else {
                    blockEnd = glyphOffset;
                }
                int textEnd;
                float trailingSize;
                if (splitBlocks) {
                    textEnd = blockEnd;
                    trailingSize = 0.0F;
                    // This trims trailing newlines from a split block but keeps at least its first
                    // char. The relative sizes of removed spacer newlines are summed: spacers of
                    // 0.5 and 1.0 give trailingSize 1.5, which is set on the whole block as a
                    // ScaleSpan. A divider newline stops trimming and sets -1 instead.
                    for (; textEnd > blockStart + 1; textEnd--) {
                        int last = textEnd - 1;
                        if (buf[last] != '\n') {
                            break;
                        }
                        if (lineBgFlags.get(last) > 0) {
                            trailingSize = -1.0F;
                            break;
                        }
                        // relSizeSpanIndex maps a spacer newline's offset to the index of its
                        // RelativeSizeSpan in spans.
                        int spanIndex = relSizeSpanIndex.get(last, -1);
                        if (spanIndex >= 0) {
                            trailingSize += ((RelativeSizeSpan) spans[spanIndex]).getSizeChange();
                        }
                    }
                } else {
                    textEnd = blockEnd;
                    trailingSize = 0.0F;
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(buf, blockStart, textEnd - blockStart));
                builders[block] = builder;
                // Each span goes to the block its start falls in. nextSpan only moves forward, so
                // blocks must be filled in ascending order.
                while (nextSpan < spanTotal) {
                    long entry = sortedSpans[nextSpan];
                    int entryStart = (int) (entry >> 32);
                    if (entryStart >= blockEnd) {
                        break;
                    }
                    int index = (int) entry;
                    nextSpan++;
                    // Spans starting inside trimmed trailing newlines are dropped. Others are
                    // clipped to textEnd and shifted to block-relative offsets, and a span left
                    // with zero length is not set.
                    if (entryStart < textEnd) {
                        Object span = spans[index];
                        int spanStart = spanStarts[index];
                        int spanEnd = spanEnds[index];
                        if (span != null && spanStart < textEnd) {
                            if (spanStart < blockStart) {
                                spanStart = blockStart;
                            }
                            if (spanEnd > textEnd) {
                                spanEnd = textEnd;
                            }
                            if (spanStart < spanEnd) {
                                builder.setSpan(span, spanStart - blockStart, spanEnd - blockStart, 0);
                            }
                        }
                    }
                }
                // A ScaleSpan is set only when trimming removed a sized spacer or reached a
                // divider, so unsplit blocks never get one.
                if (trailingSize != 0.0F) {
                    builder.setSpan(new ScaleSpan(trailingSize), 0, builder.length(), 0);
                }
            }
        }
        return builders;
    }
}
