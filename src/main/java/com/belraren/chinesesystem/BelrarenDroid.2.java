package com.belraren.chinesesystem;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.text.ParcelableSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.StateSet;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;
import unnamed.ActiveTab;
import unnamed.AddCallback;
import unnamed.BaseFragment;
import unnamed.DataSource;
import unnamed.EngineHandle;
import unnamed.NavigationFragment;
import unnamed.PaintSpec;
import unnamed.BelrarenEngineApi;
import unnamed.PopupSource;
import unnamed.StorageUtils;

public class BelrarenDroid extends Application {
    public static boolean debugEnabled;
    public static boolean animationsEnabled;
    public static Paint labelTextPaint;
    public static Paint labelFramePaint;
    public static boolean disableFontOverride;
    public static boolean darkTheme;
    public static Handler backgroundHandler;
    public static Typeface defaultFont;
    public static Typeface defaultBoldFont;
    public static Typeface monoFont;
    public static Typeface chineseTypeface;
    public static Typeface italicFallbackTypeface;
    public static Typeface octonaryTypeface;
    public static Typeface boldItalicFallbackTypeface;
    public static Typeface denaryTypeface;
    public static Typeface bracketTypeface;
    public static Typeface hzBoldFallbackTypeface;
    public static Typeface typefaceBold;
    public static Typeface typefaceItalic;
    public static Typeface overrideTypeface;
    public static Typeface customTypeface;
    public static Typeface fallbackTypeface;
    public static Typeface cursiveTypeface;
    public static EngineHandle engineHandle;
    public static Typeface ebookRomanTypeface;
    public static Typeface ebookRomanBoldTypeface;
    public static Typeface ebookRomanItalicTypeface;
    public static Typeface ebookRomanBoldItalicTypeface;
    public static Typeface ebookHzTypeface;
    public static Typeface ebookRomanSansTypeface;
    public static String cachedString;
    public static Typeface ebookRomanSansBoldTypeface;
    public static Typeface ebookRomanSansItalicTypeface;
    public static Typeface ebookRomanSansBoldItalicTypeface;
    public static int accentColor;
    public static boolean fontPreloaded;
    public static int defaultColor;
    public static int labelColor;
    public static boolean disableSubpixelText;
    public static String lastLanguage;
    public static final PorterDuffXfermode cutoutXfermode;
    public static final RectF roundRectBounds;
    public static final PaintSpec[] bitmapCache;
    public static int bitmapCacheSize;
    public static float density;
    public static String currentLanguage;
    public DataSource dataSource;
    public ActiveTab activeTab = null;
    public SWIGTYPE_p__BelrarenMiniView miniView = null;
    public boolean initialized2 = false;
    public boolean dirty = false;
    public boolean hasAltVoice = false;
    public boolean pendingUpdate = false;
    public final ReentrantLock stateLock = new ReentrantLock();

    /**
     * Returns "" when uri is null or no name can be found, so callers always get a non-null
     * string.
     */
    public static String displayName(Context context, Uri uri) {
        if (uri != null) {
            if (uri.getScheme() != null && uri.getScheme().equals("content")) {
                try {
                    Cursor cur = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME}, null, null, null);
                    // A null or empty cursor falls through to the path-based lookup below, but a
                    // row without a DISPLAY_NAME column returns "" immediately.
                    if (cur != null && cur.moveToFirst()) {
                        int j = cur.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                        if (j >= 0)
                            return cur.getString(j);
                        return "";
                    }
                } catch (SecurityException e) {
                    return "(file name not readable)";
                }
            }
            // A failure in StorageUtils is swallowed so the last path segment can still serve as
            // the name.
            String a = null;
            if (context != null) {
                try {
                    a = StorageUtils.getFileName(context, uri);
                } catch (Exception e) {
                    a = null;
                }
            }
            if (a == null)
                a = uri.getLastPathSegment();
            if (a != null) {
                // keep only the part after the last ':' and then after the last '/'
                if (a.contains(":")) {
                    int b = a.lastIndexOf(":");
                    // The cut happens only when at least two characters follow the separator, e.g.
                    // "primary:Download/a.txt" gives "Download/a.txt" and then "a.txt", while
                    // "x:a" is kept whole.
                    if (b < a.length() - 2)
                        a = a.substring(b + 1);
                }
                if (a.contains("/")) {
                    int c = a.lastIndexOf("/");
                    if (c < a.length() - 2)
                        a = a.substring(c + 1);
                }
                return a;
            }
        }
        return "";
    }

    /**
     * Both checks are false in the dark theme or when the font override is disabled, whatever
     * fonts are loaded.
     */
    public static boolean hasHzBoldOverride() {
        return fallbackTypeface != null && !disableFontOverride && !darkTheme;
    }

    public static boolean hasHzBoldFont() {
        return customTypeface != null && !disableFontOverride && !darkTheme;
    }

    /**
     * Renders a text label into a bitmap, optionally framed. Flags: 1 white, 2 black,
     * 4 framed, 8 outlined frame. The last ten labels are cached, most recent first.
     */
    public static Bitmap createLabelBitmap(int flags, String text) {
        boolean white = (flags & 1) != 0;
        boolean black = (flags & 2) != 0;
        boolean framed = (flags & 4) != 0;
        boolean outlined = (flags & 8) != 0;
        String label = text == null ? "?" : text;
        int length = label.length();
        // A cache hit is moved to slot 0, so the least recently used entry always sits at the end.
        for (int i = 0; i < bitmapCacheSize; i++) {
            PaintSpec entry = bitmapCache[i];
            if (((String) entry.text).contentEquals(label) && entry.flags == flags) {
                for (int j = i; j > 0; j--) {
                    bitmapCache[j] = bitmapCache[j - 1];
                }
                bitmapCache[0] = entry;
                return (Bitmap) bitmapCache[0].bitmap;
            }
        }
        // The text starts at 22dp; at density 2 that is 44px, shrinking by 4px per pass against a
        // 96px width limit.
        int textSize = (int) (density * 22.0f);
        // These paints are shared across calls, so color, xfermode and style are set again on
        // every call rather than only at creation.
        if (labelTextPaint == null) {
            labelTextPaint = new Paint();
            labelTextPaint.setTextAlign(Paint.Align.CENTER);
            labelTextPaint.setStyle(Paint.Style.FILL);
            labelTextPaint.setAntiAlias(true);
            labelTextPaint.setTypeface(getSemiboldTypeface());
            if (!disableSubpixelText) {
                labelTextPaint.setSubpixelText(true);
            }
            labelTextPaint.setHinting(Paint.HINTING_ON);
        }
        if (white) {
            labelTextPaint.setColor(Color.WHITE);
        } else if (black) {
            labelTextPaint.setColor(Color.BLACK);
        } else {
            labelTextPaint.setColor(labelColor);
        }
        Paint framePaint = null;
        int inset;
        int padding;
        boolean hasFrame;
        if (!framed) {
            labelTextPaint.setXfermode(null);
            inset = 0;
            padding = 0;
            hasFrame = false;
        } else {
            if (labelFramePaint == null) {
                labelFramePaint = new Paint();
                labelFramePaint.setAntiAlias(true);
                labelFramePaint.setStrokeWidth(density * 2.0f);
            }
            if (white) {
                labelFramePaint.setColor(Color.WHITE);
            } else if (black) {
                labelFramePaint.setColor(Color.BLACK);
            } else {
                labelFramePaint.setColor(labelColor);
            }
            if (outlined) {
                labelFramePaint.setStyle(Paint.Style.STROKE);
                labelTextPaint.setXfermode(null);
                // The stroke is 2dp wide and centred on the edge, so insetting by ceil(density)
                // keeps its outer half inside the bitmap.
                inset = (int) Math.ceil(density);
            } else {
                // a filled frame: the text is cut out of it
                labelFramePaint.setStyle(Paint.Style.FILL);
                labelTextPaint.setXfermode(cutoutXfermode);
                inset = 0;
            }
            padding = (int) (density * 4.0f);
            framePaint = labelFramePaint;
            hasFrame = true;
        }
        int bottom;
        int textWidth;
        int width;
        int height;
        // shrink the text until the label is no wider than 48dp
        do {
            float size = textSize;
            labelTextPaint.setTextSize(size);
            Paint.FontMetricsInt metrics = labelTextPaint.getFontMetricsInt();
            int ascent = metrics.ascent * -1;
            bottom = metrics.bottom;
            height = ascent + padding;
            textWidth = (int) Math.floor(labelTextPaint.measureText(label, 0, length) + 0.5f);
            width = textWidth + padding;
            textSize = (int) (size - density * 2.0f);
        } while (width > density * 48.0f && textSize > 0);
        // A framed label is never narrower than it is tall, so short text gets a square frame.
        if (hasFrame && width < height) {
            width = height;
        }
        // Matching the parity of width and textWidth makes the margin on each side a whole pixel;
        // at density 0.75 the padding is 3, so a 30px text gives 33 and is widened to 34.
        if (width % 2 != textWidth % 2) {
            width++;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (framePaint != null) {
            float offset = inset;
            RectF bounds = roundRectBounds;
            bounds.set(offset, offset, width - inset, height - inset);
            // Integer division: a 40px-high label gets a corner radius of 6.
            float radius = height / 6;
            canvas.drawRoundRect(bounds, radius, radius, framePaint);
        }
        // With centre alignment, x is the horizontal middle; the baseline sits half the padding
        // and half the font's bottom above the lower edge.
        canvas.drawText(label, 0, length, width / 2 - 1, height - padding / 2 - bottom / 2, labelTextPaint);
        int size = bitmapCacheSize;
        // The cache grows to at most ten entries; the array must hold at least ten slots.
        if (size < 10) {
            bitmapCacheSize = size + 1;
            bitmapCache[size] = new PaintSpec();
            size = size + 1;
        }
        // This is the new slot while the cache is growing, otherwise the least recently used
        // entry, which is reused and overwritten.
        PaintSpec entry = bitmapCache[size - 1];
        for (int i = size - 1; i > 0; i--) {
            bitmapCache[i] = bitmapCache[i - 1];
        }
        entry.bitmap = bitmap;
        entry.text = label;
        entry.flags = flags;
        bitmapCache[0] = entry;
        return bitmap;
    }

    public static boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // A finishing activity counts as destroyed, so work for it can be skipped before it is
            // torn down.
            if (activity.isFinishing() || activity.isDestroyed())
                return true;
        }
        return false;
    }

    /**
     * Without an engine this only reports whether a language was ever recorded.
     */
    public static boolean isDictionaryLoaded() {
        EngineHandle engine = engineHandle;
        if (engine != null)
            return plecoengineJNI.aay(EngineHandle.getCPtr(engine)) && BelrarenEngineApi.isDictionaryReady(engineHandle);
        return lastLanguage != null;
    }

    public static final boolean isCjkIdeograph(int codePoint) {
        // Covers CJK Extension A and the main unified block, plus all of Unicode plane 2;
        // compatibility ideographs near U+F900 are not counted.
        return codePoint >= 0x3400 && codePoint <= 0x9FAF || codePoint >= 0x20000 && codePoint <= 0x2FFFF;
    }

    /**
     * Synchronized so only one worker thread is ever started; the thread is never quit and lives
     * as long as the process.
     */
    public static synchronized Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            final HandlerThread workerThread = new HandlerThread("BDOCR");
            workerThread.start();
            backgroundHandler = new Handler(workerThread.getLooper());
        }
        return backgroundHandler;
    }

    public static boolean isLanguageSupported(TextToSpeech tts, Locale lang) {
        // Any of the three "available" levels counts; missing data and unsupported languages
        // return false.
        int result = tts.isLanguageAvailable(lang);
        return result == TextToSpeech.LANG_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_AVAILABLE
                || result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE;
    }

    public static void dismissDictSearch(BaseFragment context) {
        if (context.getNavigationFragment() != null) {
            // In drawer mode only the drawer is closed; the section stays registered.
            if (context.getNavigationFragment().isInDrawer()) {
                context.getNavigationFragment().setDrawerOpen(false);
                return;
            }
            try {
                final BelrarenDroidMainActivity a = (BelrarenDroidMainActivity) context.getHostActivity();
                final NavigationFragment f = context.getNavigationFragment();
                // Removes only the first map entry whose value is this fragment.
                a.sectionFragments.values().remove(f);
                // Switching away only when the closed section was showing, so another open section
                // is left in place.
                if (a.currentFragment == f)
                    a.openSectionByName("dictSearch");
            } catch (NullPointerException e) {
                // the activity is already gone; nothing left to update
            }
        }
    }

    public static StateListDrawable createCheckDrawable(Context context) {
        Drawable drawableOn = loadDrawable(context, R.drawable.listback_check_on, accentColor, true, false);
        Drawable drawableOff = loadDrawable(context, R.drawable.listback_check_off, defaultColor, true, false);
        StateListDrawable states = new StateListDrawable();
        // The checked state must be added before the wildcard, because StateListDrawable uses the
        // first state that matches.
        states.addState(new int[] {android.R.attr.state_checked }, drawableOn);
        states.addState(StateSet.WILD_CARD, drawableOff);
        return states;
    }

    public static void deleteRecursive(File fileOrDirectory, int depthLimit) {
        if (fileOrDirectory == null)
            return;
        // Starting from 0, at most eleven levels are visited; anything deeper is left, so its
        // ancestors stay non-empty and their delete calls fail.
        if (depthLimit > 10)
            return;
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            // When listing fails, deleting the directory is still attempted.
            if (children != null)
                for (File child : children)
                    deleteRecursive(child, depthLimit + 1);
        }
        fileOrDirectory.delete();
    }

    /**
     * Flags: 0x01 bold, 0x02 semibold, 0x04 italic, 0x08 small caps, 0x10 hanzi,
     * 0x20 serif (ebook), 0x40 sans, 0x80 reduced hanzi size.
     */
    public static ParcelableSpan createTypefaceSpan(int flags, boolean isEnglishTranslation) {
        boolean bold = (flags & 0x01) != 0;
        boolean semibold = (flags & 0x02) != 0;
        boolean italic = (flags & 0x04) != 0;
        final boolean smallCaps = (flags & 0x08) != 0;
        final boolean hz = (flags & 0x10) != 0;
        boolean serif = (flags & 0x20) != 0;
        final boolean sans = (flags & 0x40) != 0;
        final boolean reduced = (flags & 0x80) != 0;
        boolean serifFallback = false;
        // serif together with sans selects the ebook sans faces
        if (serif && sans) {
            serif = false;
            serifFallback = true;
        }
        // Hanzi in the dark theme, or any text with the override disabled, uses the platform
        // styles below instead of bundled fonts.
        final boolean forceSans = hz && darkTheme ? true : disableFontOverride;

        if (isEnglishTranslation || forceSans) {
            // In this branch small caps render as plain bold.
            if (smallCaps) {
                return new StyleSpan(Typeface.BOLD);
            } else if (bold || semibold && hz) {
                return italic ? new StyleSpan(Typeface.BOLD_ITALIC) : new StyleSpan(Typeface.BOLD);
            } else if (semibold) {
                return italic ? new StyleSpan(Typeface.BOLD_ITALIC) : new TypefaceSpan("sans-serif-medium");
            } else {
                return italic ? new StyleSpan(Typeface.ITALIC) : new StyleSpan(Typeface.NORMAL);
            }
        } else {

            if (hz) {
                final CustomTypefaceSpan span;
                // Serif and sans together fall through to the bold or regular hanzi faces, because
                // serif was cleared above.
                if (serif && ebookHzTypeface != null) {
                    final String fontName = "ebookHZ";
                    span = new CustomTypefaceSpan(fontName, ebookHzTypeface);
                } else if (sans && bracketTypeface != null) {
                    final String fontName = "hzregular";
                    span = new CustomTypefaceSpan(fontName, bracketTypeface);
                } else if (bold) {
                    final String fontName = "hzbold";
                    final Typeface typeface;
                    if (disableFontOverride || darkTheme) {
                        typeface = Typeface.DEFAULT_BOLD;
                    } else if (customTypeface != null) {
                        // fallbackTypeface wins over customTypeface when both are loaded.
                        typeface = fallbackTypeface != null ? fallbackTypeface : customTypeface;
                    } else {
                        typeface = hzBoldFallbackTypeface;
                    }
                    span = new CustomTypefaceSpan(fontName, typeface);
                } else {
                    final Typeface typeface2 = getActiveTypeface();
                    final String fontName = "hzregular";
                    span = new CustomTypefaceSpan(fontName, typeface2);
                }
                // Only hanzi spans are scaled down; the flag has no effect on other spans.
                if (reduced)
                    span.textScale = 0.85f;
                return span;
            } else if (smallCaps) {
                final Typeface typeface2;
                if (disableFontOverride)
                    typeface2 = Typeface.DEFAULT;
                else
                    typeface2 = overrideTypeface != null ? overrideTypeface : denaryTypeface;
                final String fontName = "smallcaps";
                return new CustomTypefaceSpan(fontName, typeface2);
            }

            if (bold) {
                if (italic) {
                    if (serif && ebookRomanBoldItalicTypeface != null) {
                        return new CustomTypefaceSpan("ebookRomanBoldItalic", ebookRomanBoldItalicTypeface);
                    } else if (serifFallback && ebookRomanSansBoldItalicTypeface != null) {
                        return new CustomTypefaceSpan("ebookRomanSansBoldItalic", ebookRomanSansBoldItalicTypeface);
                    } else {
                        final Typeface typeface2;
                        if (disableFontOverride)
                            typeface2 = Typeface.DEFAULT_BOLD;
                        else
                            typeface2 = overrideTypeface != null ? overrideTypeface : boldItalicFallbackTypeface;
                        return new CustomTypefaceSpan("bold_italic", typeface2);
                    }
                } else if (serif && ebookRomanBoldTypeface != null) {
                    return new CustomTypefaceSpan("ebookRomanBold", ebookRomanBoldTypeface);
                } else if (serifFallback && ebookRomanSansBoldTypeface != null) {
                    return new CustomTypefaceSpan("ebookRomanSansBold", ebookRomanSansBoldTypeface);
                } else {
                    Typeface typeface2 = getBoldTypeface();
                    return new CustomTypefaceSpan("bold", typeface2);
                }
            } else if (semibold && !(serif || serifFallback)) {
                if (italic) {
                    final Typeface typeface;
                    if (disableFontOverride)
                        typeface = Typeface.DEFAULT_BOLD;
                    else
                        typeface = overrideTypeface != null ? overrideTypeface : octonaryTypeface;
                    return new CustomTypefaceSpan("semibold_italic", typeface);
                } else {
                    Typeface typeface = getSemiboldTypeface();
                    return new CustomTypefaceSpan("semibold", typeface);
                }
            } else if (italic) {
                if (serif && ebookRomanItalicTypeface != null) {
                    return new CustomTypefaceSpan("ebookRomanItalic", ebookRomanItalicTypeface);
                } else if (serifFallback && ebookRomanSansItalicTypeface != null) {
                    return new CustomTypefaceSpan("ebookRomanSansItalic", ebookRomanSansItalicTypeface);
                } else {
                    final Typeface typeface2;
                    if (disableFontOverride)
                        typeface2 = Typeface.DEFAULT;
                    else
                        typeface2 = typefaceItalic != null ? typefaceItalic : italicFallbackTypeface;
                    return new CustomTypefaceSpan("italic", typeface2);
                }
            } else {
                if (serif && ebookRomanTypeface != null) {
                    return new CustomTypefaceSpan("ebookRoman", ebookRomanTypeface);
                } else if (serifFallback && ebookRomanSansTypeface != null) {
                    return new CustomTypefaceSpan("ebookRomanSans", ebookRomanSansTypeface);
                } else {
                    Typeface typeface2 = getRegularTypeface();
                    return new CustomTypefaceSpan("regular", typeface2);
                }
            }
        }
    }

    public static void showMiniView(final Context appContext, PopupSource source,
            final int windowRole, final int charset, final SWIGTYPE_p__BelrarenMiniView mv, final AddCallback callBack) {
        // The value from the engine is passed on unchanged as the result argument of
        // showCardResult.
        final int rx = plecoengineJNI.akh(SWIGTYPE_p__BelrarenMiniView.getCPtr(mv));
        showCardResult(appContext, source, null, windowRole, charset, rx, null, mv, null, callBack);
    }
}
