package com.belraren.chinesesystem;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import java.util.Locale;
import unnamed.ActiveTab;
import unnamed.AddonManager;
import unnamed.AddonsUpdateReceiver;
import unnamed.DataSource;
import unnamed.DisplayMode;
import unnamed.EngineHandle;
import unnamed.EntryListHolder;
import unnamed.FontManager;
import unnamed.ListItemViews;
import unnamed.BelrarenEngineApi;
import unnamed.RecentEntryHolder;
import unnamed.StringHelper;
import unnamed.SyncWordCallback;

/**
 * Application subclass whose static fields hold shared display state: typefaces, colours, text
 * size, density and tags. The row builder below reads that state.
 */
public class BelrarenDroid extends Application{

    public static boolean pendingFlag;
    public static Drawable cardBackground;
    public static Drawable cardBorder;
    public static Typeface chineseBoldTypeface;
    public static EngineHandle engine;
    public static boolean compactMode;
    public static Typeface altTypeface;
    public static String currentLanguage;
    public static String currentDictionary;
    public static int highlightColor;
    public static int textSize;
    public static int defaultColor;
    public static boolean animationsEnabled;
    public static final String closeTag;
    public static final String openTagA;
    public static final String closeTagA;
    public static final String openTagB;
    public static final String closeTagB;
    public static float density;
    public static String currentKey;
    public static final int defaultIndices[];
    public static final byte flagBitTwo;
    public static final byte flagBitEight;
    public AddonManager addonManager;
    public TextToSpeech tts;
    public ActiveTab activeTab;
    public DataSource dataSource;
    public FontManager fontManager;
    public Context appContext;
    public Handler mainHandler;
    public boolean isMuted;
    public boolean hidden;
    public String importPath;
    public AddonsUpdateReceiver updateReceiver = null;
    public SWIGTYPE_p__BelrarenMiniView miniView = null;
    public boolean initialized = false;
    public boolean dirty = false;
    public SyncWordCallback syncCallback = null;
    public boolean active = false;
    public ImportCardsTask importTask = null;
    public boolean chineseVoiceReady = false;
    public boolean paused = false;
    public String pendingKey = null;
    public boolean dirty2 = false;
    public boolean resumed = false;

    /**
     * Builds a list row, or fills in a recycled one, for a single entry. texts holds the headword,
     * pronunciation, definition and an optional extra line, in that order. indices are highlight
     * positions within the definition, and indices[0] also drives trimming. flags is a bitmask
     * choosing layout, mode and decorations. label goes into the dictionary icon view when the
     * layout has one. Returns the view to display.
     */
    public final View getEntryListView(String texts[], int indices[],
    		LayoutInflater layoutInflater, int flags, View view, String label) {

        // Bit 1 clear means the abbreviated layout. fullLayout starts as its opposite, though some
        // modes override it below.
        boolean abbreviated = (flags & 1) == 0;
        boolean highlight = (flags & 2) != 0;
        boolean fullLayout = !abbreviated;
        boolean usePinyinFirst = (flags & 32) != 0;
        boolean flashCardItem = (flags & 0x400) != 0;

        /***
         * Display mode and line limits
         */
        DisplayMode mode;
        boolean showExtra;
        int extraMaxLines;
        int maxLines;
        // Flag precedence: 0x100, then 0x200, then 0x1000. Only when 0x2000 is clear does the mode
        // come from engine settings. When 0x2000 is set, a fixed ten-line layout is used.
        if((flags & 0x100) != 0){
            mode = DisplayMode.HEADWORD;
            maxLines = 0;
            // Forcing fullLayout off only changes the colours picked at 182. Line assignment still
            // follows abbreviated, which remains as the flags set it.
            fullLayout = false;
            showExtra = true;
            extraMaxLines = 1;
        }else if((flags & 0x200) != 0){
            mode = DisplayMode.HEADWORD_PRON_OVER_DEF;
            showExtra = false;
            fullLayout = false;
            extraMaxLines = 0;
            maxLines = 1;
        }else if((flags & 0x1000) != 0){
            maxLines = 7;
            mode = DisplayMode.HEADWORD_OVER_PRON_OVER_DEF;
            showExtra = false;
            extraMaxLines = 0;
        }else if((flags & 0x2000) == 0){
            if(flashCardItem){
                try{
                    // Engine values that DisplayMode.fromValue rejects fall back to
                    // HEADWORD_PRON_OVER_DEF. The same fallback applies to every engine-read mode
                    // below.
                    mode = DisplayMode.fromValue((int)BelrarenEngineApi.getLongValue(engine, 581L));
                }catch(IllegalArgumentException iae){
                    mode = DisplayMode.HEADWORD_PRON_OVER_DEF;
                }
                maxLines = (int)BelrarenEngineApi.getLongValue(engine, 586L);
                if(BelrarenEngineApi.getLongValue(engine, 587L) == 0L){
                    showExtra = false;
                }else{
                    // Any non-zero engine value shows the extra line on flashcard rows.
                    showExtra = true;
                }
            }else if(usePinyinFirst){
                long lines;
                if(!abbreviated){
                    try{
                        mode = DisplayMode.fromValue((int)BelrarenEngineApi.getLongValue(engine, 459L));
                    }catch(IllegalArgumentException iae){
                        mode = DisplayMode.HEADWORD_PRON_OVER_DEF;
                    }
                    lines = BelrarenEngineApi.getLongValue(engine, 476L);
                }else{
                    try{
                        mode = DisplayMode.fromValue((int)BelrarenEngineApi.getLongValue(engine, 279L));
                    }catch(IllegalArgumentException iae){
                        mode = DisplayMode.HEADWORD_PRON_OVER_DEF;
                    }
                    lines = BelrarenEngineApi.getLongValue(engine, 286L);
                }
                maxLines = (int)lines;
                // The extra line follows the 0x10000 flag. The same flag selects the
                // recent_entry_item layout, which is the layout that holds the extra text view.
                if((flags & 0x10000) == 0){
                    showExtra = false;
                }else{
                    showExtra = true;
                }
            }else{
                long lines;
                if(!abbreviated){
                    try{
                        mode = DisplayMode.fromValue((int)BelrarenEngineApi.getLongValue(engine, 458L));
                    }catch(IllegalArgumentException iae){
                        mode = DisplayMode.HEADWORD_PRON_OVER_DEF;
                    }
                    lines = BelrarenEngineApi.getLongValue(engine, 475L);
                }else{
                    try{
                        mode = DisplayMode.fromValue((int)BelrarenEngineApi.getLongValue(engine, 278L));
                    }catch(IllegalArgumentException iae){
                        mode = DisplayMode.HEADWORD_PRON_OVER_DEF;
                    }
                    lines = BelrarenEngineApi.getLongValue(engine, 285L);
                }
                maxLines = (int)lines;
                if((flags & 0x10000) == 0){
                    showExtra = false;
                }else{
                    showExtra = true;
                }
            }
            // When shown, the extra line is held to a single line.
            extraMaxLines = showExtra ? 1 : 0;
        }else{
            maxLines = 10;
            mode = DisplayMode.HEADWORD_OVER_PRON_OVER_DEF;
            showExtra = false;
            extraMaxLines = 0;
        }

        // Index 0 is the headword colour, 1 the pronunciation colour and 2 the definition colour.
        int entryColors[] = BelrarenLayoutMetrics(fullLayout, (flags & 0x10) != 0);
        int headwordColor = entryColors[0];
        int pronunciationColor = entryColors[1];
        int definitionColor = entryColors[2];

        /***
         * Which parts go on which line
         */
        boolean showHeadword = false;
        boolean headwordOnPronunciationLine = false;
        boolean pronunciationOnHeadwordLine = false;
        boolean definitionOnHeadwordLine = false;
        boolean showPronunciation = false;
        boolean definitionOwnLine = false;
        boolean definitionOnPronunciationLine = false;
        boolean pronunciationFirst = false;
        // In the non-abbreviated layout the mode only decides whether the definition goes on its
        // own line or after the headword. The headword is always shown, and showPronunciation and
        // pronunciationOnHeadwordLine stay false. That means texts[1] never reaches the cell here.
        if(!abbreviated){
            if(mode == DisplayMode.HEADWORD_PRON_OVER_DEF || mode == DisplayMode.HEADWORD_OVER_PRON_OVER_DEF
                    || mode == DisplayMode.PRON_HEADWORD_OVER_DEF || mode == DisplayMode.PRON_OVER_HEADWORD_OVER_DEF
                    || mode == DisplayMode.HEADWORD_OVER_PRON_DEF || mode == DisplayMode.PRON_OVER_HEADWORD_DEF
                    || mode == DisplayMode.HEADWORD_OVER_DEF || mode == DisplayMode.PRON_OVER_DEF){
                showHeadword = true;
                definitionOwnLine = true;
            }else if(mode == DisplayMode.HEADWORD_DEF || mode == DisplayMode.HEADWORD_PRON_DEF
                    || mode == DisplayMode.PRON_DEF || mode == DisplayMode.PRON_HEADWORD_DEF){
                showHeadword = true;
                definitionOnHeadwordLine = true;
            }else{
                showHeadword = true;
            }
        }else if(mode == DisplayMode.HEADWORD){
            showHeadword = true;
        }else if(mode == DisplayMode.HEADWORD_PRON){
            showHeadword = true;
            pronunciationOnHeadwordLine = true;
        }else if(mode == DisplayMode.HEADWORD_OVER_PRON){
            showHeadword = true;
            showPronunciation = true;
        }else if(mode == DisplayMode.HEADWORD_OVER_DEF){
            showHeadword = true;
            definitionOwnLine = true;
        }else if(mode == DisplayMode.HEADWORD_PRON_OVER_DEF){
            showHeadword = true;
            pronunciationOnHeadwordLine = true;
            definitionOwnLine = true;
        }else if(mode == DisplayMode.HEADWORD_OVER_PRON_DEF){
            showHeadword = true;
            showPronunciation = true;
            definitionOnPronunciationLine = true;
        }else if(mode == DisplayMode.HEADWORD_OVER_PRON_OVER_DEF){
            showHeadword = true;
            showPronunciation = true;
            definitionOwnLine = true;
        }else if(mode == DisplayMode.HEADWORD_DEF){
            showHeadword = true;
            definitionOnHeadwordLine = true;
        }else if(mode == DisplayMode.HEADWORD_PRON_DEF){
            showHeadword = true;
            pronunciationOnHeadwordLine = true;
            definitionOnHeadwordLine = true;
        }else if(mode == DisplayMode.PRON){
            showPronunciation = true;
        }else if(mode == DisplayMode.PRON_HEADWORD){
            headwordOnPronunciationLine = true;
            showPronunciation = true;
        }else if(mode == DisplayMode.PRON_OVER_HEADWORD){
            showHeadword = true;
            showPronunciation = true;
            pronunciationFirst = true;
        }else if(mode == DisplayMode.PRON_OVER_DEF){
            showPronunciation = true;
            definitionOwnLine = true;
        }else if(mode == DisplayMode.PRON_HEADWORD_OVER_DEF){
            headwordOnPronunciationLine = true;
            showPronunciation = true;
            definitionOwnLine = true;
        }else if(mode == DisplayMode.PRON_OVER_HEADWORD_DEF){
            showHeadword = true;
            definitionOnHeadwordLine = true;
            showPronunciation = true;
            pronunciationFirst = true;
        }else if(mode == DisplayMode.PRON_OVER_HEADWORD_OVER_DEF){
            showHeadword = true;
            showPronunciation = true;
            definitionOwnLine = true;
            pronunciationFirst = true;
        }else if(mode == DisplayMode.PRON_DEF){
            showPronunciation = true;
            definitionOnPronunciationLine = true;
        }else if(mode == DisplayMode.PRON_HEADWORD_DEF){
            headwordOnPronunciationLine = true;
            showPronunciation = true;
            definitionOnPronunciationLine = true;
        }

        TypedValue colorReader = new TypedValue();
        layoutInflater.getContext().getTheme().resolveAttribute(com.belraren.chinesesystem.R.attr.belrarenUITextColor, colorReader, true);
        int menuTextColor = colorReader.data;
        layoutInflater.getContext().getTheme().resolveAttribute(com.belraren.chinesesystem.R.attr.belrarenBasicBackground, colorReader, true);

        boolean selected = false;
        // -1 is opaque white as an ARGB int. Selected rows also add flagBitEight to the renderer
        // flags.
        if((flags & 0x1000000) != 0){
            menuTextColor = -1;
            selected = true;
        }

        /***
         * View Holders
         */
        TextView listText = null;
        TextView dictIconView = null;
        View moveHandle = null;
        TextView extraText = null;
        View topBorder = null;
        ImageView flashIcon = null;
        // The expected tag type follows the same order of flag tests used when tagging at 363. A
        // recycled row built under a different flag set therefore fails the cast, or has a null
        // tag, and is rebuilt below.
        if(view != null){
            try {
                if ((flags & 0x20000) != 0) {
                    listText = (TextView) view.getTag();
                } else if ((flags & 0x800) != 0) {
                    EntryListHolder reorderHolder = (EntryListHolder) view.getTag();
                    listText = reorderHolder.text;
                    moveHandle = reorderHolder.moveHandle;
                } else if (!flashCardItem && (flags & 0x10000) == 0) {
                    ListItemViews itemHolder = (ListItemViews) view.getTag();
                    listText = itemHolder.title;
                    dictIconView = itemHolder.subtitle;
                    flashIcon = itemHolder.icon;
                    topBorder = itemHolder.divider;
                } else {
                    RecentEntryHolder extraHolder = (RecentEntryHolder) view.getTag();
                    listText = extraHolder.text;
                    extraText = extraHolder.extra;
                }
                if ((flags & 0x800) != 0) {
                    view.setDrawingCacheEnabled(false);
                }
            } catch(ClassCastException | NullPointerException e) {
                // Not a recyclable view of this kind: build a new one
                listText = null;
                dictIconView = null;
                moveHandle = null;
                extraText = null;
                topBorder = null;
                flashIcon = null;
                view = null;
            }
        }
        // A holder that yields no text view cannot be filled in, so a fresh view is inflated.
        if(listText == null){
            view = null;
        }

        /***
         * Create view if needed.
         */
        if(view == null){
            if((flags & 0x800) != 0){
                view = layoutInflater.inflate(com.belraren.chinesesystem.R.layout.flash_card_reorder_item, null);
                view.findViewById(com.belraren.chinesesystem.R.id.CheckContainer)
                        .setBackgroundDrawable(makeSelectorDrawable(layoutInflater.getContext()));
            } else if(flashCardItem){
                view = layoutInflater.inflate(com.belraren.chinesesystem.R.layout.flash_card_item, null);
            } else if((flags & 0x10000) != 0) {
                view = layoutInflater.inflate(com.belraren.chinesesystem.R.layout.recent_entry_item, null);
            } else if((flags & 0x20000) != 0) {
                view = layoutInflater.inflate(com.belraren.chinesesystem.R.layout.browse_entry_edit_item, null);
                view.setBackgroundDrawable(makeSelectorDrawable(layoutInflater.getContext()));
            } else if((flags & 4) != 0){
                view = layoutInflater.inflate(com.belraren.chinesesystem.R.layout.entry_list_item_noabbr, null);
            } else if((flags & 0x2000000) != 0){
                view = layoutInflater.inflate(com.belraren.chinesesystem.R.layout.entry_list_item_topborder, null);
            } else{
                view = layoutInflater.inflate(com.belraren.chinesesystem.R.layout.entry_list_item, null);
            }

            listText = (TextView)view.findViewById(com.belraren.chinesesystem.R.id.BelrarenEntryListText);
            listText.setTypeface(getRegularTypeface());
            if(!animationsEnabled){
                // 0x80 is Paint.SUBPIXEL_TEXT_FLAG. It is set only when a view is first created,
                // so a recycled view keeps whatever it was built with.
                listText.setPaintFlags(listText.getPaintFlags() | 0x80);
            }

            if((flags & 0x20000) != 0){
                view.setTag(listText);
            } else if((flags & 0x800) != 0){
                moveHandle = view.findViewById(com.belraren.chinesesystem.R.id.BelrarenMoveHandle);
                EntryListHolder reorderHolder = new EntryListHolder();
                reorderHolder.text = listText;
                reorderHolder.moveHandle = moveHandle;
                view.setTag(reorderHolder);
            } else if(!flashCardItem && (flags & 0x10000) == 0){
                dictIconView = (TextView)view.findViewById(com.belraren.chinesesystem.R.id.BelrarenEntryListDictIcon);
                // Not every entry layout has the dictionary icon view, so it may be null.
                if(dictIconView != null){
                    dictIconView.setTypeface(getDefaultTypeface2());
                    if(!animationsEnabled){
                        dictIconView.setPaintFlags(dictIconView.getPaintFlags() | 0x80);
                    }
                }
                flashIcon = (ImageView)view.findViewById(com.belraren.chinesesystem.R.id.BelrarenEntryListFlashIcon);
                topBorder = view.findViewById(com.belraren.chinesesystem.R.id.BelrarenEntryListCellTopBorder);
                ListItemViews itemHolder = new ListItemViews();
                itemHolder.title = listText;
                itemHolder.subtitle = dictIconView;
                itemHolder.icon = flashIcon;
                itemHolder.divider = topBorder;
                view.setTag(itemHolder);
            } else{
                extraText = (TextView)view.findViewById(com.belraren.chinesesystem.R.id.BelrarenEntryListExtra);
                extraText.setTypeface(getRegularTypeface());
                if(!animationsEnabled){
                    extraText.setPaintFlags(extraText.getPaintFlags() | 0x80);
                }
                RecentEntryHolder extraHolder = new RecentEntryHolder();
                extraHolder.text = listText;
                extraHolder.extra = extraText;
                view.setTag(extraHolder);
            }
        }

        // The move handle is shown unless 0x4000 is set, and is set either way so a recycled row
        // does not keep a stale state.
        if((flags & 0x800) != 0 && moveHandle != null){
            if((flags & 0x4000) != 0){
                moveHandle.setVisibility(View.GONE);
            } else{
                moveHandle.setVisibility(View.VISIBLE);
            }
        }

        // 16dp horizontal and 4dp vertical padding. At density 2.0 that is 32px and 8px.
        if((0x8000000 & flags) != 0 && listText != null){
            float scale = density;
            int padding = (int)(scale * 16.0F);
            int m_padding = (int)(scale * 8.0F / 2.0F);
            listText.setPadding(padding, m_padding, padding, m_padding);
        }
        // The else branch resets padding, because a recycled view may still carry the 8dp padding
        // from an earlier use.
        if((0x10000000 & flags) != 0){
            int dp8 = (int)(density * 8.0F);
            view.setPadding(dp8, 0, dp8, 0);
        } else{
            view.setPadding(0, 0, 0, 0);
        }

        /***
         * Cell Content
         */
        String szCombined = "";
        String definitionLine;
        String extraLine;
        String pronunciationLine;
        String headwordLine;
        int cellEdgePadding;
        if(texts != null){
            int numbers = texts.length;
            String headwordText;
            // Only a non-empty texts[0] is used, wrapped in its colour prefix and closeTag. The
            // extra openTagA/closeTagA wrap applies only in the non-abbreviated layout.
            if(numbers >= 1 && (showHeadword || headwordOnPronunciationLine) && (headwordText = texts[0]) != null && headwordText.length() > 0){
                headwordLine = StringHelper.append(new StringBuilder(toInt(headwordColor)), texts[0], closeTag);
                if(!abbreviated){
                    headwordLine = openTagA + headwordLine + closeTagA;
                }
            } else{
                headwordLine = null;
            }
            String pronunciationText;
            // A null or empty texts[1] leaves no pronunciation line.
            if(texts.length >= 2 && (showPronunciation || pronunciationOnHeadwordLine) && (pronunciationText = texts[1]) != null && pronunciationText.length() > 0){
                pronunciationLine = StringHelper.append(new StringBuilder(toInt(pronunciationColor)).append(openTagB).append(texts[1]), closeTagB, closeTag);
            } else{
                pronunciationLine = null;
            }
            String definitionText;
            if(texts.length >= 3 && (definitionOwnLine || definitionOnHeadwordLine || definitionOnPronunciationLine) && (definitionText = texts[2]) != null && definitionText.length() > 0){
                String definition = texts[2];
                trimmed: {
                    // Drop everything up to the marker before the highlight start, and the spaces after it
                    if(indices != null && indices.length > 1){
                        int limit = indices[0];
                        int length = definition.length();
                        if(limit > length){
                            limit = length;
                        }
                        for(int j = limit - 1; j >= 0; j--){
                            if(definition.charAt(j) == '\ueac9'){
                                int start;
                                for(start = j + 1; start < limit && definition.charAt(start) == ' '; start++){}
                                definition = definition.substring(start);
                                cellEdgePadding = 0 - start;
                                break trimmed;
                            }
                        }
                    }
                    cellEdgePadding = 0;
                }
                if(currentLanguage == null){
                    StringBuilder sb = new StringBuilder("\ueac5");
                    for(int nz = 0; nz < 4; nz++){
                        sb.append(".");
                    }
                    currentLanguage = sb.toString();
                }
                if(currentDictionary == null){
                    currentDictionary = String.format(Locale.US, "%c", Character.valueOf('\ueac6'));
                }
                String strKey = definition.replaceAll(currentLanguage, "").replaceAll(currentDictionary, "");
                // Newlines become spaces, so the only line breaks in the cell are the ones the
                // joins below insert.
                definitionLine = new StringBuilder(toInt(definitionColor)).append(strKey.replace("\n", " ")).append(closeTag).toString();
                cellEdgePadding += 5;
            } else{
                definitionLine = null;
                cellEdgePadding = 0;
            }
            if(texts.length >= 4 && showExtra){
                extraLine = StringHelper.append(new StringBuilder(toInt(definitionColor)), texts[3], closeTag);
            } else{
                extraLine = null;
            }
        } else{
            pronunciationLine = null;
            extraLine = null;
            definitionLine = null;
            headwordLine = null;
            cellEdgePadding = 0;
        }

        /***
         * Organize Cell Content
         */
        boolean definitionAppended;
        // A line is built whenever any of its pieces exists. An empty base lets the pronunciation
        // or definition be joined even when there is no headword.
        if(showHeadword && (headwordLine != null || pronunciationOnHeadwordLine && pronunciationLine != null || definitionOnHeadwordLine && definitionLine != null)){
            if(headwordLine == null){
                headwordLine = "";
            }
            if(pronunciationOnHeadwordLine && pronunciationLine != null){
                headwordLine = StringHelper.join(headwordLine, " ", pronunciationLine);
            }
            if(definitionOnHeadwordLine && definitionLine != null){
                cellEdgePadding = StringHelper.addLength(1, cellEdgePadding, headwordLine);
                headwordLine = StringHelper.join(headwordLine, " ", definitionLine);
                definitionAppended = true;
            } else{
                definitionAppended = false;
            }
        } else{
            definitionAppended = false;
        }
        // In the PRON_HEADWORD modes the headword is not shown separately. It only appears here,
        // after the pronunciation.
        if(showPronunciation && (pronunciationLine != null || headwordOnPronunciationLine && headwordLine != null || definitionOnPronunciationLine && definitionLine != null)){
            if(pronunciationLine == null){
                pronunciationLine = "";
            }
            if(headwordOnPronunciationLine && headwordLine != null){
                pronunciationLine = StringHelper.join(pronunciationLine, " ", headwordLine);
            }
            if(definitionOnPronunciationLine && definitionLine != null){
                cellEdgePadding = StringHelper.addLength(1, cellEdgePadding, pronunciationLine);
                pronunciationLine = StringHelper.join(pronunciationLine, " ", definitionLine);
                definitionAppended = true;
            }
        }
        // With both lines present, pronunciationFirst decides which one comes first, joined by a
        // newline.
        if(showHeadword && showPronunciation && headwordLine != null && pronunciationLine != null){
            if(pronunciationFirst){
                szCombined = StringHelper.join(pronunciationLine, "\n", headwordLine);
            } else{
                szCombined = StringHelper.join(headwordLine, "\n", pronunciationLine);
            }
            if(definitionOnHeadwordLine && definitionLine != null){
                cellEdgePadding = StringHelper.addLength(1, cellEdgePadding, pronunciationLine);
            } else if(definitionOnPronunciationLine && definitionLine != null){
                cellEdgePadding = StringHelper.addLength(1, cellEdgePadding, headwordLine);
            }
        } else if(showHeadword && headwordLine != null){
            szCombined = headwordLine;
        } else if(showPronunciation && pronunciationLine != null){
            szCombined = pronunciationLine;
        }
        boolean keepIndices;
        // The definition gets its own line, preceded by a newline only when something is shown
        // above it.
        if(definitionOwnLine){
            if(showHeadword || showPronunciation){
                szCombined = szCombined.concat("\n");
            }
            // The offset grows by everything placed before the definition, including the
            // separating newline. For example, "AB\n" before it adds 3.
            cellEdgePadding += szCombined.length();
            if(definitionLine != null){
                szCombined = szCombined.concat(definitionLine);
            }
            keepIndices = true;
        } else{
            keepIndices = definitionAppended;
        }
        // Highlight indices are passed on only when the definition sits on its own line or was
        // appended to another line. Otherwise null is passed.
        int highlightIndices[] = keepIndices ? indices : null;
        long rendererFlags = flagBitTwo;
        long rendererFlagsSelected = selected ? rendererFlags | flagBitEight : rendererFlags;

        // Sony devices get at most 256 characters
        String displayText = Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("sony") && szCombined.length() > 256
                ? szCombined.substring(0, 256) : szCombined;

        // The border is set explicitly in both cases so a recycled row does not keep a stale
        // state.
        if(topBorder != null){
            if((flags & 0x4000000) != 0){
                topBorder.setVisibility(View.VISIBLE);
            } else {
                topBorder.setVisibility(View.GONE);
            }
        }

        // Only the first element of the returned array is used.
        SpannableStringBuilder styledText = buildSpannedLines(this, displayText, highlightIndices,
                cellEdgePadding, textSize, null, null, definitionColor, rendererFlagsSelected)[0];
        listText.setTextColor(menuTextColor);
        listText.setMaxLines(maxLines);
        listText.setText(styledText);

        if(dictIconView != null){
            dictIconView.setText(label);
            if(highlight){
                dictIconView.setTextColor(highlightColor);
            } else{
                dictIconView.setTextColor(defaultColor);
            }
        }

        if(flashIcon != null){
            // 0x100000 takes precedence over 0x200000. Without either, the icon is hidden, which
            // also clears it on recycled rows.
            if((flags & 0x100000) != 0){
                flashIcon.setImageDrawable(cardBackground);
                flashIcon.setVisibility(View.VISIBLE);
                flashIcon.setColorFilter(highlight ? highlightColor : defaultColor);
            } else if((flags & 0x200000) != 0) {
                flashIcon.setImageDrawable(cardBorder);
                flashIcon.setVisibility(View.VISIBLE);
                flashIcon.setColorFilter(highlight ? highlightColor : defaultColor);
            } else{
                flashIcon.setVisibility(View.GONE);
            }
        }

        // Hidden when not shown, so a recycled row does not keep an earlier extra line.
        if(showExtra && extraLine != null && extraText != null){
            SpannableStringBuilder styledCardString = buildStyledText(this, extraLine, 0);
            extraText.setVisibility(View.VISIBLE);
            extraText.setTextColor(menuTextColor);
            extraText.setMaxLines(extraMaxLines);
            extraText.setText(styledCardString);
        } else if(extraText != null){
            extraText.setVisibility(View.GONE);
        }

        return view;

    }

}
