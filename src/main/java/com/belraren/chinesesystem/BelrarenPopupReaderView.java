/*
 * Shows a dictionary entry for a selected stretch of text in a speech-bubble popup, with one
 * toolbar of action buttons along the top edge and one along the bottom. Every constructor calls
 * initViews, which reads engine settings and builds all child views, rects and paths. onLayout
 * positions the bubble above, below or beside the host's selection rectangles and places the
 * buttons, then onDraw paints the bubble outline and its two filled halves. Clicks either act
 * directly (copy, audio, flashcards, search, open in dictionary, speech) or send a navigation
 * action to the native engine for currentCard and post a callback that refreshes the popup.
 * setDocument must supply currentCard before any click, refresh or speech call does native work,
 * and the host set by attachHost supplies the context, selected text, rectangles and dismissal.
 */
package com.belraren.chinesesystem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__EditEntryInfo;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.text.BreakIterator;
import java.util.Locale;

import unnamed.ApiCallback;
import unnamed.CardHandle;
import unnamed.CardRef;
import unnamed.ClickHandler;
import unnamed.ClickHandler2;
import unnamed.DefinitionInfo;
import unnamed.DialogCloseListener;
import unnamed.DictLinkWebViewClient;
import unnamed.DetailsFragment;
import unnamed.EditEntryFragment;
import unnamed.EngineHandle;
import unnamed.ErrorKind;
import unnamed.MultiRoleDelegate;
import unnamed.MultiViewDelegate;
import unnamed.NativeBuffer;
import unnamed.OcrResultCallbacks;
import unnamed.BelrarenEngineApi;
import unnamed.PopupCallback;
import unnamed.RegistrationIdConfirmListener;
import unnamed.StringUtils2;
import unnamed.TaskRunnable;
import unnamed.ToolbarHost;
import unnamed.WebReaderNavAction;

/**
 * Also implements ApiCallback: refreshContent passes this view to buildSpannedLines, and putValue
 * handles link URIs with three known prefixes while hasKey reports no keys.
 */
public class BelrarenPopupReaderView
extends ViewGroup
implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener, ApiCallback {
    public static final int DEFAULT_FLAGS;

    public ImageButton altAudioButton;
    public ImageButton addFlashButton;
    public ImageButton searchButton;
    public ImageButton dictButton;
    public ImageButton ttsButton;
    public View bottomSpacer;
    public View topSpacer;
    public Drawable buttonBackground;
    public InsetDrawable insetBackground;
    /**
     * insetLeft, insetRight and insetBottom hold the last padding passed to setDictButtonPadding,
     * so the InsetDrawable is rebuilt only when one of them changes.
     */
    public int insetLeft;
    public int insetRight;
    public int insetBottom;
    /**
     * The native card whose entry is shown. Its pointer is passed to almost every native call
     * here, so it must be set through setDocument before clicks, flashcard actions or speech run.
     */
    public CardRef currentCard;
    /**
     * True while playback started by startSpeech is running. The speech button and stopSpeech
     * clear it; it picks the speech button icon and, together with speechBubbleVisible, makes
     * refreshContent hide the bubble.
     */
    public boolean speechActive;
    /**
     * Text read from the card by showCategoryPicker before a category is chosen. showAddFlashcard
     * uses it only when the card gives no text and an explicit category was passed; it is cleared
     * at the end of that method.
     */
    public String pendingText;
    /**
     * Set by stopSpeech. Stopping through the speech button leaves it unchanged.
     */
    public boolean speechPaused;
    /**
     * Becomes true after the first playback from startSpeech; from then on startSpeech passes mode
     * 1 instead of 0.
     */
    public boolean hasSpoken;
    public float arrowWidth;
    public float arrowHeight;
    public float arcSize;
    public float borderWidth;
    public float scrollArrowWidth;
    public float textPadding;
    public float toolbarOverlap;
    public ImageView topShadowView;
    public ImageView bottomShadowView;
    public EngineHandle settings;
    public int topShadowHeight;
    public int bottomShadowHeight;
    /**
     * Bubble body bounds in this view's coordinates, without the arrow. onLayout computes it and
     * onDraw builds every path from it.
     */
    public RectF bubbleRect;
    /**
     * Host end rectangle, stretched vertically by onLayout so it also spans visibleRect; its
     * horizontal centre sets the arrow x.
     */
    public RectF contentRect;
    /**
     * Host start rectangle; the arrow points at its top or bottom edge. onLayout replaces it with
     * contentRect when there is too little vertical room.
     */
    public RectF visibleRect;
    /**
     * hasSideInset, sideInset and insetOnLeft are set together by setSideInset; onLayout moves the
     * bubble's left or right edge inward by sideInset.
     */
    public boolean hasSideInset;
    public int sideInset;
    public boolean insetOnLeft;
    /**
     * Set when a touch-down lands in a system gesture area outside the bubble; later events of
     * that gesture are consumed until UP or CANCEL.
     */
    public boolean touchInProgress;
    /**
     * Point the arrow aims at, computed in onLayout; onDraw compares its y with bubbleRect to
     * decide whether the arrow is above or below.
     */
    public PointF arrowTip;
    /**
     * Set in onLayout when the bubble is too short to stack three scroll buttons. The scroll
     * column then takes two widths and the dictionary switch button sits beside the next-entry
     * button.
     */
    public boolean narrowMode;
    /**
     * Set by refreshContent while speech plays with speechBubbleVisible; onDraw then draws nothing
     * and the bubble's children are made invisible.
     */
    public boolean hidden;
    public boolean darkTheme;
    /**
     * Read from an engine setting in initViews. When true, refreshContent hides the bubble during
     * speech, and the speech menu labels its first item to match.
     */
    public boolean speechBubbleVisible;
    public OcrResultCallbacks host;
    /**
     * When true, onLayout pins the bubble to the bottom of the view above the toolbar, regardless
     * of how much room there is above the selection.
     */
    public boolean anchorBelow;
    public int toolbarHeight;
    /**
     * When true, the bubble outline starts on the bubble edge instead of the arrow tip, and onDraw
     * builds no arrow fill pieces.
     */
    public boolean arrowAttached;
    /**
     * In this mode dialogs get the application overlay window type, search and dictionary actions
     * go through intents, and custom flashcards are refused.
     */
    public boolean miniMode;
    /**
     * Adds a sixth-or-later slot to the main toolbar, where the text-to-speech button is laid out
     * and faded with the others.
     */
    public boolean extraButtonSpace;
    /**
     * When true, copy, audio, flashcard, search, dictionary and speech buttons only show a dialog,
     * and navigation does not request automatic audio.
     */
    public boolean demoMode;
    /**
     * Stops onLayout from extending the navigation buttons upward when the navigation toolbar is
     * at the bottom.
     */
    public boolean noBottomPadding;
    public ScrollView scrollView;
    public boolean hasAudioMode;
    public LinearLayout contentLayout;
    public boolean cantoneseAudio;
    public TextView textView;
    /**
     * Scroll view bounds: bubbleRect minus the text padding on the left, one or two scroll-column
     * widths on the right, and a trimmed bottom.
     */
    public RectF textRect;
    public ImageButton prevEntryButton;
    /**
     * Scratch rectangle that onLayout moves down the scroll column to place the previous-entry,
     * next-entry and dictionary switch buttons one after another.
     */
    public RectF scrollArrowRect;
    public ImageButton nextEntryButton;
    /**
     * The four corner rects are squares of side arcSize at the bubble corners, used as arc bounds
     * for the outline and the two filled halves.
     */
    public RectF topLeftCorner;
    public ImageButton dictSwitchButton;
    public RectF topRightCorner;
    public ImageButton shrinkButton;
    public RectF bottomLeftCorner;
    public ImageButton expandButton;
    public RectF bottomRightCorner;
    public ImageButton prevWordButton;
    /**
     * Closed outline of bubble plus arrow, drawn with the stroke paint.
     */
    public Path bubblePath;
    public ImageButton nextWordButton;
    /**
     * shadowPathA is the text area left of the split and shadowPathB the scroll column right of
     * it; each is filled with its own colour and casts the shadow.
     */
    public Path shadowPathA;
    public ImageButton copyButton;
    public Path shadowPathB;
    public ImageButton audioButton;
    /**
     * Arrow fill pieces appended to the matching half path in onDraw, so the arrow takes the
     * colour of the half it sits over.
     */
    public Path arrowPathA;
    public Path arrowPathB;
    /**
     * Copied into the details page arguments when a definition is opened from this popup.
     */
    public boolean detailsFromMain = false;
    /**
     * Both paints are created on the first draw and reused afterwards; bubblePaint keeps the text
     * colour it was created with.
     */
    public Paint bubblePaint = null;
    public Paint shadowPaint = null;
    /**
     * Read from an engine setting. When true, attachHost and refreshContent start card audio once
     * per entry.
     */
    public boolean hasSpeech = false;
    /**
     * Read only when hasSpeech is set. When true, word and selection navigation buttons ask for
     * the next audio start to play automatically.
     */
    public boolean autoScroll = false;
    /**
     * Marks that card audio was already started for the current entry, so attachHost and
     * refreshContent start it only once until navigation clears it.
     */
    public boolean speechStarted = false;
    /**
     * Passed as the autoPlay flag on the next audio start, then cleared.
     */
    public boolean autoPlayRequested = false;
    public int textColor;
    /**
     * Passed to buildSpannedLines in refreshContent; updateTextColor sets it either to
     * Integer.MAX_VALUE or to the application-wide value.
     */
    public int maxTextWidth;
    public boolean forceDark = false;
    /**
     * Buffer that startSpeech hands to the card, which fills it with a range; element 0 is used as
     * the start offset of the spoken text.
     */
    public final int[] scratchLocation = new int[2];
    public final int[] spareRange = new int[2];
    /**
     * Set true each time startSpeech starts playback.
     */
    public boolean startedNow = false;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Returns the theme's action bar size converted to pixels with the current display metrics; a
     * theme that does not define the attribute falls back to the dimension resource.
     */
    public static int getToolbarHeight(Context context) {
        int toolbarHeight;
        TypedValue typedValue = new TypedValue();
        boolean resolveAttribute = context.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
        if (resolveAttribute) {
            toolbarHeight = TypedValue.complexToDimensionPixelSize(
                    typedValue.data,
                    context.getResources().getDisplayMetrics());
        } else {
            toolbarHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_toolbar_height);
        }
        return toolbarHeight;
    }

    /**
     * Builds the whole popup in one pass. It runs before any host is attached, so it uses
     * getContext for all views. If the application returns no engine, it returns before any child
     * view, rect or path is created.
     */
    public final void initViews() {
        toolbarHeight = getToolbarHeight(getContext());
        setOnTouchListener(this);
        setWillNotDraw(false);
        // Runs before darkTheme is read and before textView exists. At this point miniMode and
        // forceDark are still false, so this takes the last branch and copies the application's
        // text colour and size, which never touches settings.
        updateTextColor();
        EngineHandle engineHandle = ((BelrarenDroid) getContext().getApplicationContext()).getEngine(null);
        settings = engineHandle;
        if (engineHandle == null)
            return;
        // This setting is tested with greater-than-zero, while the others here test for non-zero.
        speechBubbleVisible = BelrarenEngineApi.getEngineLongValue(engineHandle, 547L) > 0L;
        hasSpeech = BelrarenEngineApi.getEngineLongValue(settings, 938L) != 0L;

        if (hasSpeech) {
            // Read only when speech is enabled, so autoScroll keeps its false default otherwise.
            autoScroll = BelrarenEngineApi.getEngineLongValue(settings, 944L) != 0L;
        }
        darkTheme = BelrarenEngineApi.getEngineLongValue(settings, 360L) != 0L;

        hasAudioMode = BelrarenEngineApi.getEngineLongValue(settings, 634L) != 0L;
        if (hasAudioMode) {
            // Read only in audio mode; it picks which language the main and the extra audio
            // buttons stand for.
            cantoneseAudio = BelrarenEngineApi.getEngineLongValue(settings, 987L) != 0L;
        }

        // The hierarchy is scrollView, then a vertical LinearLayout, then textView. fillViewport
        // lets short entries still fill the bubble height.
        scrollView = new ScrollView(getContext());
        scrollView.setFillViewport(true);
        addView(scrollView);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentLayout);
        textView = new TextView(getContext());
        textView.setTextColor(textColor);
        textView.setTypeface(BelrarenDroid.getRegularTypeface());
        textView.setMovementMethod(new LinkMovementMethod());
        // The engine setting is used directly as a size in dip; refreshContent reads the same
        // setting again when it builds the spans.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                BelrarenEngineApi.getEngineLongValue(settings, 296L));
        int framePadding = getResources().getDimensionPixelSize(R.dimen.popup_reader_text_padding);
        textView.setPadding(framePadding, framePadding, framePadding, framePadding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        if (!BelrarenDroid.animationsEnabled) {
            // 128 = Paint.SUBPIXEL_TEXT_FLAG
            textView.setPaintFlags(textView.getPaintFlags() | 128);
        }
        contentLayout.addView(textView);
        // The shadow strips are placed in onLayout just inside the two toolbars and brought to the
        // front there, so they are drawn over the bubble's children.
        topShadowView = new ImageView(getContext());
        topShadowView.setImageResource(R.drawable.shadow_bottom_double);
        topShadowView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(topShadowView);
        bottomShadowView = new ImageView(getContext());
        bottomShadowView.setImageResource(R.drawable.shadow_top_double);
        bottomShadowView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(bottomShadowView);
        topShadowHeight = getResources().getDimensionPixelSize(R.dimen.bottom_double_shadow_size);
        bottomShadowHeight = getResources().getDimensionPixelSize(R.dimen.top_double_shadow_size);
        // The previous and next entry buttons live in the scroll column on the right of the
        // bubble; refreshContent shows each one only when the card reports an entry in that
        // direction.
        prevEntryButton = new ImageButton(getContext());
        prevEntryButton.setImageResource(R.drawable.up_whiteopaque);
        prevEntryButton.setBackgroundResource(R.drawable.btn_centerbar);
        prevEntryButton.setOnClickListener(this);
        prevEntryButton.setContentDescription("Previous Entry");
        addView(prevEntryButton);
        nextEntryButton = new ImageButton(getContext());
        nextEntryButton.setImageResource(R.drawable.down_whiteopaque);
        nextEntryButton.setBackgroundResource(R.drawable.btn_centerbar);
        nextEntryButton.setOnClickListener(this);
        nextEntryButton.setContentDescription("Next Entry");
        addView(nextEntryButton);
        prevEntryButton.setColorFilter(-855638017); // 0xCCFFFFFF
        nextEntryButton.setColorFilter(-855638017); // 0xCCFFFFFF
        // No image or background here: refreshContent gives it a bitmap label, and
        // setDictButtonPadding in onLayout gives it an inset background.
        dictSwitchButton = new ImageButton(getContext());
        dictSwitchButton.setOnClickListener(this);
        dictSwitchButton.setLongClickable(true);
        dictSwitchButton.setOnLongClickListener(this);
        dictSwitchButton.setContentDescription("Switch Dictionary");
        addView(dictSwitchButton);
        // Kept so setDictButtonPadding can wrap it in an InsetDrawable with different insets on
        // each layout.
        buttonBackground = getResources().getDrawable(R.drawable.btn_centerbar);
        // Black strip behind the main toolbar buttons. onLayout places it and switches its colour
        // when the selection runs under it.
        topSpacer = new View(getContext());
        topSpacer.setBackgroundColor(Color.BLACK);
        addView(topSpacer);
        copyButton = new ImageButton(getContext());
        copyButton.setImageResource(R.drawable.ic_content_copy_white_24dp);
        copyButton.setBackgroundResource(R.drawable.btn_centerbar);
        copyButton.setOnClickListener(this);
        copyButton.setContentDescription("Copy");
        addView(copyButton);
        audioButton = new ImageButton(getContext());
        audioButton.setBackgroundResource(R.drawable.btn_centerbar);
        audioButton.setOnClickListener(this);
        // The main audio button shows the language chosen by the cantoneseAudio setting and the
        // extra button shows the other one. onClick tells them apart through the alternateAudio
        // flag of launchCardEditor.
        if (hasAudioMode) {
            if (cantoneseAudio) {
                audioButton.setImageResource(R.drawable.audio_canto_white);
                audioButton.setContentDescription("Cantonese Audio");
            } else {
                audioButton.setImageResource(R.drawable.audio_mand_white);
                audioButton.setContentDescription("Mandarin Audio");
            }
        } else {
            audioButton.setImageResource(R.drawable.audio_whiteopaque);
            audioButton.setContentDescription("Audio");
        }
        addView(audioButton);
        if (hasAudioMode) {
            // This button exists only in audio mode. onLayout and its alpha handling check it for
            // null, so the toolbar gets one more slot only when it exists.
            altAudioButton = new ImageButton(getContext());
            altAudioButton.setBackgroundResource(R.drawable.btn_centerbar);
            altAudioButton.setOnClickListener(this);
            if (!cantoneseAudio) {
                altAudioButton.setImageResource(R.drawable.audio_canto_white);
                altAudioButton.setContentDescription("Cantonese Audio");
            } else {
                altAudioButton.setImageResource(R.drawable.audio_mand_white);
                altAudioButton.setContentDescription("Mandarin Audio");
            }
            addView(altAudioButton);
        }
        addFlashButton = new ImageButton(getContext());
        addFlashButton.setImageResource(R.drawable.addflash_whiteopaque);
        addFlashButton.setBackgroundResource(R.drawable.btn_centerbar);
        addFlashButton.setOnClickListener(this);
        addFlashButton.setLongClickable(true);
        addFlashButton.setOnLongClickListener(this);
        addFlashButton.setContentDescription("Add to Flashcards");
        addView(addFlashButton);

        searchButton = new ImageButton(getContext());
        searchButton.setImageResource(R.drawable.ic_action_search_whiteopaque);
        searchButton.setBackgroundResource(R.drawable.btn_centerbar);
        searchButton.setOnClickListener(this);
        searchButton.setContentDescription("Search");
        addView(searchButton);
        dictButton = new ImageButton(getContext());
        dictButton.setImageResource(R.drawable.ic_launch_white_24dp);
        dictButton.setBackgroundResource(R.drawable.btn_centerbar);
        dictButton.setOnClickListener(this);
        dictButton.setContentDescription("View in Dictionary");
        addView(dictButton);
        // Always created and listening for clicks and long clicks, but onLayout lays it out only
        // when extraButtonSpace is set.
        ttsButton = new ImageButton(getContext());
        ttsButton.setImageResource(R.drawable.bullhorn_whiteopaque); // speaker
        ttsButton.setBackgroundResource(R.drawable.btn_centerbar); // background of button
        ttsButton.setOnClickListener(this);
        ttsButton.setOnLongClickListener(this);
        ttsButton.setContentDescription("Text-to-Speech");
        addView(ttsButton);
        // Strip behind the navigation toolbar, laid out and recoloured by onLayout like topSpacer.
        bottomSpacer = new View(getContext());
        bottomSpacer.setBackgroundColor(Color.BLACK);
        addView(bottomSpacer);
        shrinkButton = new ImageButton(getContext());
        shrinkButton.setImageResource(R.drawable.contract_whiteopaque);
        shrinkButton.setBackgroundResource(R.drawable.btn_centerbar);
        shrinkButton.setOnClickListener(this);
        shrinkButton.setContentDescription("Shrink Selection");
        addView(shrinkButton);
        expandButton = new ImageButton(getContext());
        expandButton.setImageResource(R.drawable.expand_whiteopaque);
        expandButton.setBackgroundResource(R.drawable.btn_centerbar);
        expandButton.setOnClickListener(this);
        expandButton.setLongClickable(true);
        expandButton.setOnLongClickListener(this);
        expandButton.setContentDescription("Expand Selection");
        addView(expandButton);
        prevWordButton = new ImageButton(getContext());
        prevWordButton.setImageResource(R.drawable.ic_action_back_whiteopaque);
        prevWordButton.setBackgroundResource(R.drawable.btn_centerbar);
        prevWordButton.setOnClickListener(this);
        prevWordButton.setContentDescription("Previous Word");
        addView(prevWordButton);
        nextWordButton = new ImageButton(getContext());
        nextWordButton.setImageResource(R.drawable.ic_action_forward_whiteopaque);
        nextWordButton.setBackgroundResource(R.drawable.btn_centerbar);
        nextWordButton.setOnClickListener(this);
        nextWordButton.setContentDescription("Next Word");
        addView(nextWordButton);
        // Moves the dictionary switch button to the end of the child list, so it is drawn over
        // later-added siblings and gets touches first where its enlarged background overlaps them.
        dictSwitchButton.bringToFront();
        // These rects and paths are allocated once and changed in place on every layout and draw,
        // so onLayout and onDraw allocate nothing for them.
        contentRect = new RectF();
        visibleRect = new RectF();
        bubbleRect = new RectF();
        arrowTip = new PointF();
        textRect = new RectF();
        scrollArrowRect = new RectF();
        topLeftCorner = new RectF();
        topRightCorner = new RectF();
        bottomLeftCorner = new RectF();
        bottomRightCorner = new RectF();
        bubblePath = new Path();
        shadowPathA = new Path();
        shadowPathB = new Path();
        arrowPathA = new Path();
        arrowPathB = new Path();
        Resources resources = getResources();
        // Dimensions come from resources as whole pixels and are kept as floats for the geometry
        // in onLayout and onDraw.
        arrowWidth = (float) resources.getDimensionPixelSize(R.dimen.popup_reader_arrow_width);
        arrowHeight = (float) resources.getDimensionPixelSize(R.dimen.popup_reader_arrow_height);
        arcSize = (float) resources.getDimensionPixelSize(R.dimen.popup_reader_rect_arc_size);
        borderWidth = (float) resources.getDimensionPixelSize(R.dimen.popup_reader_border_width);
        scrollArrowWidth = (float) resources.getDimensionPixelSize(R.dimen.popup_reader_scroll_arrow_width);
        textPadding = (float) resources.getDimensionPixelSize(R.dimen.popup_reader_text_padding);
        toolbarOverlap = (float) resources.getDimensionPixelSize(R.dimen.popup_reader_permitted_toolbar_overlap);
    }

    /**
     * Dialogs and intents use the host's context when a host is attached, and this view's own
     * context before that.
     */
    public final Context getHostContext() {
        if (host != null)
            return host.getContext();
        else
            return this.getContext();
    }

    public BelrarenPopupReaderView(Context context) {
        super(context);
        initViews();
    }

    public BelrarenPopupReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BelrarenPopupReaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Sets the same values as both view padding and drawable inset, so the visible background and
     * icon stay within the original area while the touch area grows. In narrow mode onLayout
     * passes (0, extraWidth, extraHeight), which grows it to the right and down; otherwise it
     * passes (extraWidth, 0, extraHeight), which grows it to the left and down.
     */
    public final void setDictButtonPadding(int left, int right, int bottom) {
        if (insetBackground == null || left != insetLeft || right != insetRight || bottom != insetBottom) {
            dictSwitchButton.setPadding(left, 0, right, bottom);
            insetBackground = new InsetDrawable(buttonBackground, left, 0, right, bottom);
            dictSwitchButton.setBackgroundDrawable(insetBackground);
            insetLeft = left;
            insetRight = right;
            insetBottom = bottom;
        }
    }

    /**
     * With a support license, the status comes from the application's openEntry for the card's
     * definition; without one, it comes from a native check against the category held in setting
     * 83. A status of 1 picks the added icon, 2 the no-category icon, and anything else the plain
     * add icon.
     */
    public final void updateFlashIcon() {
        int flashStatus;

        if (addFlashButton == null) {
        } else {
            if (BelrarenDroid.hasSupportLicense()) {
                DefinitionInfo definitionInfo =
                        new DefinitionInfo(
                                plecoengineJNI.aph(CardRef.getCPtr(currentCard)));
                flashStatus = ((BelrarenDroid) getContext().getApplicationContext()).openEntry(
                        getHostContext(),
                        settings,
                        definitionInfo);
            } else {
                int categoryId = (int) BelrarenEngineApi.getEngineLongValue(settings, 83L);
                flashStatus = plecoengineJNI.anw(
                        CardRef.getCPtr(currentCard),
                        categoryId);
            }
            // The status is compared only with 1 and 2, so any other value, including errors,
            // shows the plain add icon.
            if (flashStatus == 1) { // card already added
                addFlashButton.setImageResource(R.drawable.addflashadded_whiteopaque);
            } else {
                if (flashStatus == 2) {
                    addFlashButton.setImageResource(R.drawable.addflashnocat_whiteopaque);
                } else {
                    addFlashButton.setImageResource(R.drawable.addflash_whiteopaque);
                }
            }
        }
    }

    /**
     * Shows pause while speech is active and the speaker otherwise. It is a no-op before initViews
     * has created the button.
     */
    public final void updateSpeechIcon() {
        if (ttsButton == null) {
        } else {
            if (speechActive) {
                ttsButton.setImageResource(R.drawable.ic_action_pause_whiteopaque);
            } else {
                ttsButton.setImageResource(R.drawable.bullhorn_whiteopaque);
            }
        }
    }

    /**
     * Rebuilds every path from the geometry set by the last onLayout and paints them. While hidden
     * is set it returns at once, so nothing is drawn during speech.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (this.hidden)
            return;
        // y at which the arrow meets the bubble edge
        float edgeY = this.bubbleRect.top;
        // edgeY is the bubble edge that faces the arrow tip: the top edge when the tip is above
        // the bubble, otherwise the bottom edge.
        boolean arrowAbove;
        if (this.arrowTip.y < edgeY) {
            arrowAbove = true;
        } else {
            edgeY = this.bubbleRect.bottom;
            arrowAbove = false;
        }
        this.bubblePath.reset();
        // Each corner square has side arcSize, so each corner arc has radius arcSize / 2.
        this.topLeftCorner.set(
                this.bubbleRect.left,
                this.bubbleRect.top,
                this.bubbleRect.left + this.arcSize,
                this.arcSize + this.bubbleRect.top);
        this.topRightCorner.set(
                this.bubbleRect.right - this.arcSize,
                this.bubbleRect.top,
                this.bubbleRect.right,
                this.arcSize + this.bubbleRect.top);
        this.bottomLeftCorner.set(
                this.bubbleRect.left,
                this.bubbleRect.bottom - this.arcSize,
                this.arcSize + this.bubbleRect.left,
                this.bubbleRect.bottom);
        this.bottomRightCorner.set(
                this.bubbleRect.right - this.arcSize,
                this.bubbleRect.bottom - this.arcSize,
                this.bubbleRect.right,
                this.bubbleRect.bottom);
        // With an attached arrow the path starts on the edge under the tip, so the outline has no
        // point; otherwise it starts at the tip itself.
        if (this.arrowAttached) {
            this.bubblePath.moveTo(this.arrowTip.x, edgeY);
        } else {
            this.bubblePath.moveTo(this.arrowTip.x, this.arrowTip.y);
        }
        // The outline goes from the start point to the right end of the arrow base, then around
        // all four corners, then to the left end of the base, and close() returns it to the start.
        // With the arrow above, the arcs run clockwise from the top right at 270 degrees. With the
        // arrow below, they run counter-clockwise from the bottom right using negative sweeps, so
        // the path leaves the base along the bottom edge.
        this.bubblePath.lineTo(this.arrowWidth / 2.0f + this.arrowTip.x, edgeY);
        if (arrowAbove) {
            this.bubblePath.arcTo(this.topRightCorner, 270.0f, 90.0f);
            this.bubblePath.arcTo(this.bottomRightCorner, 0.0f, 90.0f);
            this.bubblePath.arcTo(this.bottomLeftCorner, 90.0f, 90.0f);
            this.bubblePath.arcTo(this.topLeftCorner, 180.0f, 90.0f);
        } else {
            this.bubblePath.arcTo(this.bottomRightCorner, 90.0f, -90.0f);
            this.bubblePath.arcTo(this.topRightCorner, 0.0f, -90.0f);
            this.bubblePath.arcTo(this.topLeftCorner, 270.0f, -90.0f);
            this.bubblePath.arcTo(this.bottomLeftCorner, 180.0f, -90.0f);
        }
        this.bubblePath.lineTo(this.arrowTip.x - this.arrowWidth / 2.0f, edgeY);
        this.bubblePath.close();
        // offset from the bubble's left edge where the text area ends and the scroll column begins
        float splitOffset = this.narrowMode ?
                this.bubbleRect.right - this.bubbleRect.left - this.scrollArrowWidth * 2.0f :
                this.bubbleRect.right - this.bubbleRect.left - this.scrollArrowWidth;
        // Both halves are reset before being rebuilt, because the arrow pieces are appended to
        // them further down and would otherwise pile up across draws.
        this.shadowPathA.reset();
        this.shadowPathB.reset();
        // Half A runs down the split line and round the two left corners; half B runs round the
        // two right corners and back up the split line.
        this.shadowPathA.moveTo(this.bubbleRect.left + splitOffset, this.bubbleRect.top);
        this.shadowPathA.lineTo(this.bubbleRect.left + splitOffset, this.bubbleRect.bottom);
        this.shadowPathA.arcTo(this.bottomLeftCorner, 90.0f, 90.0f);
        this.shadowPathA.arcTo(this.topLeftCorner, 180.0f, 90.0f);
        this.shadowPathA.close();
        this.shadowPathB.moveTo(this.bubbleRect.left + splitOffset, this.bubbleRect.top);
        this.shadowPathB.arcTo(this.topRightCorner, 270.0f, 90.0f);
        this.shadowPathB.arcTo(this.bottomRightCorner, 0.0f, 90.0f);
        this.shadowPathB.lineTo(this.bubbleRect.left + splitOffset, this.bubbleRect.bottom);
        this.shadowPathB.close();
        if (!this.arrowAttached) {
            float tipX = this.arrowTip.x;
            float halfArrow = this.arrowWidth / 2.0f;
            float arrowLeft = tipX - halfArrow;
            float splitX = this.bubbleRect.left + splitOffset;
            float arrowRight;
            // The arrow base crosses the split line, so it is cut into a left piece and a right
            // piece. Example: tip x 300, half-width 20 and split at 310 give base 280 to 320. The
            // split is right of the tip, so fraction is (320 - 310) / 20 = 0.5, and the cut point
            // sits half the arrow height beyond the edge, on the right slanted side; the tip
            // belongs to the left piece.
            if (arrowLeft < splitX && (arrowRight = halfArrow + tipX) > splitX) {
                // the arrow straddles the split: each part gets its own piece
                boolean tipInLeftPart = false;
                float fraction;
                // When the split is right of the tip, fraction is measured along the left slanted
                // side; otherwise it is measured along the right one and the tip stays with the
                // left piece.
                if (splitX < tipX) {
                    fraction = (splitX - arrowLeft) / halfArrow;
                } else {
                    fraction = (arrowRight - splitX) / halfArrow;
                    tipInLeftPart = true;
                }
                float splitY;
                if (arrowAbove) {
                    splitY = this.bubbleRect.top - fraction * this.arrowHeight;
                } else {
                    splitY = this.bubbleRect.bottom + fraction * this.arrowHeight;
                }
                this.arrowPathA.reset();
                this.arrowPathB.reset();
                // Each piece runs from its base corner along the edge to the split, out along the
                // split line to the cut point, and for the piece that holds the tip, on to the
                // tip.
                this.arrowPathA.moveTo(this.arrowTip.x - this.arrowWidth / 2.0f, edgeY);
                this.arrowPathA.lineTo(this.bubbleRect.left + splitOffset, edgeY);
                this.arrowPathA.lineTo(this.bubbleRect.left + splitOffset, splitY);
                if (tipInLeftPart) {
                    this.arrowPathA.lineTo(this.arrowTip.x, this.arrowTip.y);
                }
                this.arrowPathA.close();

                this.arrowPathB.moveTo(this.arrowWidth / 2.0f + this.arrowTip.x, edgeY);
                this.arrowPathB.lineTo(this.bubbleRect.left + splitOffset, edgeY);
                this.arrowPathB.lineTo(this.bubbleRect.left + splitOffset, splitY);
                if (!tipInLeftPart) {
                    this.arrowPathB.lineTo(this.arrowTip.x, this.arrowTip.y);
                }
                this.arrowPathB.close();
            } else {
                // The arrow lies wholly on one side, so the whole triangle goes into the piece for
                // that side and the other piece is emptied.
                Path edgePath;
                if (tipX < splitX) {
                    edgePath = this.arrowPathA;
                    this.arrowPathB.reset();
                } else {
                    edgePath = this.arrowPathB;
                    this.arrowPathA.reset();
                }
                edgePath.reset();
                edgePath.moveTo(this.arrowTip.x, this.arrowTip.y);
                edgePath.lineTo(this.arrowTip.x - this.arrowWidth / 2.0f, edgeY);
                edgePath.lineTo(this.arrowWidth / 2.0f + this.arrowTip.x, edgeY);
                edgePath.close();
            }
        }

        if (this.bubblePaint == null) {
            this.bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.bubblePaint.setStrokeWidth(this.borderWidth);
            this.bubblePaint.setColor(this.textColor);
            this.bubblePaint.setStyle(Paint.Style.STROKE);
        }
        if (this.shadowPaint == null) {
            this.shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.shadowPaint.setStyle(Paint.Style.FILL);
            float density = BelrarenDroid.density;
            // Shadow blur of 3 dp, offset 4 dp down, scaled by the application's density value.
            this.shadowPaint.setShadowLayer(3.0f * density, 0.0f, density * 4.0f, 1493172224);
        }

        // The outline is stroked first and the halves are filled over it, so the fills cover the
        // inner half of the border stroke.
        canvas.drawPath(this.bubblePath, this.bubblePaint);
        // Appending each arrow piece to its half means the piece is filled with that half's colour
        // and shares its shadow.
        if (this.arrowPathB != null)
            this.shadowPathB.addPath(this.arrowPathB);
        if (this.arrowPathA == null) {
        } else {
            this.shadowPathA.addPath(this.arrowPathA);
        }

        // scroll column is always black; the text area follows the theme
        this.shadowPaint.setColor(Color.BLACK);
        canvas.drawPath(this.shadowPathB, this.shadowPaint);
        // darkTheme is read on every draw, so switchToDarkTheme turns the text area black on the
        // next redraw.
        this.shadowPaint.setColor(!this.darkTheme ? Color.WHITE : Color.BLACK);
        canvas.drawPath(this.shadowPathA, this.shadowPaint);
    }

    /**
     * Each button falls into one of two groups. Action buttons do their work, leave navAction at
     * NONE and return before the native call; navigation and dictionary-cycling buttons pick a
     * WebReaderNavAction, which is sent to the engine for currentCard. The selection is then
     * cleared and a refresh is posted. In demo mode every action button except the entry and word
     * navigation buttons shows a dialog and returns.
     */
    @Override
    public final void onClick(View view) {
        WebReaderNavAction none = WebReaderNavAction.NONE;
        WebReaderNavAction navAction;

        if (view == this.copyButton) {
            if (this.demoMode) {
                BelrarenDroid.showCharSequenceDialog(this.getContext(), "Demo Version",
                        "Sorry, this function is not available in the demo version of this add-on.");
                return;
            }
            if (this.host != null) {
                // Nothing is copied when there is no host or the host has no selected text; the
                // toast appears only after the clip is set.
                String copiedText = this.host.getSelectedText();
                if (copiedText != null) {
                    ClipboardManager clipboard = (ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Belraren Reader Text", copiedText);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
                }
            }
            navAction = none;
        } else if (view == this.audioButton
                || view == this.altAudioButton) {
            if (this.demoMode) {
                BelrarenDroid.showCharSequenceDialog(this.getContext(), "Demo Version",
                        "Sorry, this function is not available in the demo version of this add-on.");
                return;
            }
            this.launchCardEditor(false, view == this.altAudioButton);
            navAction = none;
        } else if (view == this.addFlashButton) {
            if (this.demoMode) {
                BelrarenDroid.showCharSequenceDialog(this.getContext(), "Demo Version",
                        "Sorry, this function is not available in the demo version of this add-on.");
                return;
            }
            // When this engine setting is non-zero, the user picks a category first; otherwise the
            // card is added with -1, which showAddFlashcard treats as the default category.
            if (BelrarenEngineApi.getEngineLongValue(this.settings, 610L) != 0L) {
                this.showCategoryPicker();
            } else {
                this.showAddFlashcard(-1);
            }
            navAction = none;
        } else if (view == this.searchButton) {
            if (this.demoMode) {
                BelrarenDroid.showCharSequenceDialog(this.getContext(), "Demo Version",
                        "Sorry, this function is not available in the demo version of this add-on.");
                return;
            }
            if (this.host != null) {
                String selectedText = this.host.getSelectedText();
                if (selectedText != null) {
                    // In miniMode the search goes through an intent to the main activity.
                    // Otherwise it only runs if the host context is BelrarenDroidMainActivity.
                    if (this.miniMode) {
                        Intent searchIntent = new Intent();
                        searchIntent.setClass(this.getHostContext().getApplicationContext(), BelrarenDroidMainActivity.class);
                        searchIntent.setFlags(339738628);
                        searchIntent.putExtra("launch_section", "dictSearch");
                        searchIntent.putExtra("replacesearchtext", selectedText);
                        searchIntent.putExtra("skip_clipboard", true);
                        this.host.launchIntent(searchIntent);
                    } else {
                        Context context = this.getHostContext();
                        if (context instanceof BelrarenDroidMainActivity) {
                            ((BelrarenDroidMainActivity) context).searchDictionaryWithText(selectedText, false);
                        }
                    }
                }
            }
            navAction = none;
        } else if (view == this.dictButton) {
            if (this.demoMode) {
                BelrarenDroid.showCharSequenceDialog(this.getContext(), "Demo Version",
                        "Sorry, this function is not available in the demo version of this add-on.");
                return;
            }
            if (this.host != null) {
                if (this.miniMode) {
                    Intent viewDictIntent = new Intent();
                    viewDictIntent.setClass(this.getHostContext().getApplicationContext(), BelrarenDroidMainActivity.class);
                    viewDictIntent.setFlags(339738628);
                    // A zero handle from the card becomes a null extra rather than a wrapper
                    // around a zero pointer.
                    long miniViewHandle = plecoengineJNI.aol(CardRef.getCPtr(this.currentCard));
                    SWIGTYPE_p__BelrarenMiniView miniView = (miniViewHandle != 0L) ?
                            new SWIGTYPE_p__BelrarenMiniView(miniViewHandle) :
                            null;
                    viewDictIntent.putExtra("launch_section", "dictForceDefn");
                    viewDictIntent.putExtra("com.belraren.chinesesystem.parcel.miniview", miniView);
                    viewDictIntent.putExtra("com.belraren.chinesesystem.internallaunchtoken", BelrarenDroid.sessionToken);
                    viewDictIntent.putExtra("fill_in_on_scroll", true);
                    viewDictIntent.putExtra("skip_clipboard", true);
                    this.host.launchIntent(viewDictIntent);
                } else {
                    // Without a toolbar host no details page is shown, but the popup is still
                    // dismissed unless the host is a document reader fragment.
                    ToolbarHost toolbarHost = this.host.getToolbarHost();
                    if (toolbarHost != null) {
                        long miniViewHandle = plecoengineJNI.aol(CardRef.getCPtr(this.currentCard));
                        SWIGTYPE_p__BelrarenMiniView miniView =
                                miniViewHandle != 0L ?
                                    new SWIGTYPE_p__BelrarenMiniView(miniViewHandle) :
                                        null;
                        DetailsFragment detailsFragment = new DetailsFragment();
                        Bundle args = new Bundle();
                        args.putParcelable("com.belraren.chinesesystem.parcel.miniview", miniView);
                        args.putBoolean("details_spawned_from_main", this.detailsFromMain);
                        args.putBoolean("fill_in_on_scroll", true);
                        detailsFragment.setArguments(args);
                        toolbarHost.getNavigator().showPageWhenReady(detailsFragment);
                    }
                    // The popup stays open when its host is BelrarenDocumentReaderFragment.
                    if (!(this.host instanceof BelrarenDocumentReaderFragment)) {
                        this.host.dismissPopup();
                    }
                }
            }
            navAction = none;
        } else if (view == this.shrinkButton) {
            navAction = WebReaderNavAction.CONTRACT;
            // Clearing speechStarted and setting autoPlayRequested make the next refreshContent
            // start card audio with autoplay for the entry the selection moves to. Entry and
            // dictionary navigation below do not touch these flags.
            if (this.autoScroll && !this.demoMode) {
                this.speechStarted = false;
                this.autoPlayRequested = true;
            }
        } else if (view == this.expandButton) {
            navAction = WebReaderNavAction.EXPAND;
            if (this.autoScroll && !this.demoMode) {
                this.speechStarted = false;
                this.autoPlayRequested = true;
            }
        } else if (view == this.prevWordButton) {
            navAction = WebReaderNavAction.LEFT;
            if (this.autoScroll && !this.demoMode) {
                this.speechStarted = false;
                this.autoPlayRequested = true;
            }
        } else if (view == this.nextWordButton) {
            navAction = WebReaderNavAction.RIGHT;
            if (this.autoScroll && !this.demoMode) {
                this.speechStarted = false;
                this.autoPlayRequested = true;
            }
        } else if (view == this.prevEntryButton) {
            navAction = WebReaderNavAction.PREV_ENTRY;
        } else if (view == this.nextEntryButton) {
            navAction = WebReaderNavAction.NEXT_ENTRY;
        } else if (view == this.dictSwitchButton) {
            navAction = WebReaderNavAction.CYCLE_DICTS;
        } else {
            if (view == this.ttsButton) {
                if (this.demoMode) {
                    BelrarenDroid.showCharSequenceDialog(this.getContext(), "Demo Version",
                            "Sorry, this function is not available in the demo version of this add-on.");
                    return;
                }
                // Stopping through this button clears speechActive but, unlike stopSpeech, leaves
                // speechPaused alone. In bubble-hiding mode the refresh then hides or shows the
                // bubble to match the new state.
                if (this.speechActive) {
                    this.speechActive = false;
                    ((BelrarenDroid) this.getContext().getApplicationContext()).stopTts();
                } else {
                    startSpeech(false);
                }
                updateSpeechIcon();
                if (speechBubbleVisible) {
                    invalidate();
                    refreshContent();
                }
            }
            navAction = none;
        }
        // Every action-button branch leaves navAction as NONE, so only navigation reaches the
        // native call.
        if (navAction == none)
            return;

        // The action is passed by its ordinal, with 0 and -1 as the other arguments; onLongClick
        // uses the same form for EXPAND_PHRASE and showAddFlashcard uses it with a category for
        // ADD_TO_FLASH.
        plecoengineJNI.any(
                CardRef.getCPtr(this.currentCard),
                0L,
                navAction.ordinal,
                -1);

        if (this.host == null)
            return;
        else {
            this.host.clearSelection();
            // The refresh is posted rather than run at once, so it happens after this click
            // handler has returned.
            this.post(new PopupCallback(this, (byte) 1));
        }
    }

    @Override
    public final void putValue(String uri, int offset, String contextStr, boolean preformatted) {
        if (uri.startsWith("plecoxref:")) {
            // Drops the ten-character prefix; an empty remainder does nothing.
            String msgBody = uri.substring(10);
            if (msgBody.length() > 0) {
                String formattedText = plecoengineJNI.Bw(msgBody);
                // Preformatted text is used as the first conversion returns it; otherwise it goes
                // through a second native conversion first.
                String text =
                        preformatted ?
                                formattedText :
                                plecoengineJNI.Bx(formattedText, true);
                // The definition info is filled from the current card so that headerEnd can be
                // read from it and passed along with the text into a fresh mini view.
                DefinitionInfo definitionInfo = new DefinitionInfo();
                plecoengineJNI.aod(
                        CardRef.getCPtr(this.currentCard),
                        definitionInfo.swigCPtr,
                        definitionInfo);
                int headerEnd = (int) plecoengineJNI.gx(
                        definitionInfo.swigCPtr,
                        definitionInfo);
                SWIGTYPE_p__BelrarenMiniView miniView = BelrarenEngineApi.createMiniView(this.settings, null);
                BelrarenEngineApi.miniViewSendText(miniView, text, 1L, headerEnd);
                DetailsFragment detailsFragment = new DetailsFragment();
                Bundle args = new Bundle();
                args.putParcelable("com.belraren.chinesesystem.parcel.miniview", miniView);
                args.putBoolean("details_spawned_from_main", this.detailsFromMain);
                detailsFragment.setArguments(args);
                // If the host, its toolbar host or the navigator is null, the resulting
                // NullPointerException is caught and no page is shown.
                try {
                    this.host.getToolbarHost().getNavigator().showPageWhenReady(detailsFragment);
                } catch (NullPointerException e) {
                }
            }
        }

        else if (uri.startsWith("dictabbr:") || uri.startsWith("dictnote:")) {
            try {
                // Example: "dictnote:3:17" splits into ["3", "17"], giving dictIndex 3, entryIndex
                // 17 and isNote true. Slots after the second are ignored, fewer than two do
                // nothing, and non-numeric slots throw NumberFormatException, which is caught and
                // printed.
                String[] slots = uri.substring(uri.indexOf(":") + 1).split(":");
                if (slots.length >= 2) {
                    int dictIndex = Integer.valueOf(slots[0]);
                    int entryIndex = Integer.valueOf(slots[1]);
                    boolean isNote = uri.startsWith("dictnote:");
                    // The last argument, computed natively from the same indices, chooses between
                    // the HTML dialog and the plain-text dialog in showDictionaryEntry.
                    this.showDictionaryEntry(dictIndex, entryIndex, isNote,
                            plecoengineJNI.rz(
                                    EngineHandle.getCPtr(this.settings),
                                    dictIndex,
                                    entryIndex,
                                    isNote));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean hasKey(String uri) {
        // No key is ever reported.
        return false;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (view == this.dictSwitchButton && this.host != null) {
            // The engine gives the number of dictionaries for the CYCLE_DICTS action, then one
            // name per index. ClickHandler2 receives the chosen index.
            int dictCount = (int) plecoengineJNI.aof(
                    CardRef.getCPtr(this.currentCard),
                    WebReaderNavAction.CYCLE_DICTS.ordinal);
            CharSequence[] names = new CharSequence[dictCount];
            for (int dictNum = 0; dictNum < dictCount; ++dictNum) {
                names[dictNum] = plecoengineJNI.Bq(
                        CardRef.getCPtr(this.currentCard),
                        WebReaderNavAction.CYCLE_DICTS.ordinal,
                        dictNum);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getHostContext());
            builder.setTitle("Choose a dictionary");
            builder.setItems(names, new ClickHandler2(this, (byte) 19));
            Dialog dialog = builder.create();
            // In mini mode the dialog must be an application overlay window; exceptions from
            // show() are swallowed, so a failed show is silent.
            if (this.miniMode) {
                Window window = dialog.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            try {
                dialog.show();
            } catch (Exception e) {
            }
            return true;
        }
        // A long press on the add button always opens the category picker, whatever the engine
        // setting that onClick checks.
        if (view == this.addFlashButton && this.host != null) {
            this.showCategoryPicker();
            return true;
        }
        if (view == this.expandButton) {
            // Expands to a phrase through the same native call and posted refresh that onClick
            // uses for navigation; this runs even without a host, in which case the refresh is
            // skipped.
            plecoengineJNI.any(
                    CardRef.getCPtr(this.currentCard),
                    0L,
                    WebReaderNavAction.EXPAND_PHRASE.ordinal,
                    -1);
            if (this.host != null) {
                this.host.clearSelection();
                this.post(new PopupCallback(this, (byte) 1));
            }
            return true;
        }
        if (view == this.ttsButton && this.host != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getHostContext());
            builder.setTitle("Text-to-speech");
            String[] ttsEntries = this.getResources().getStringArray(R.array.pref_ttsspeed_entries);
            String[] ttsValues = this.getResources().getStringArray(R.array.pref_ttsspeed_entry_values);
            // Item 0 toggles bubble hiding and items 1 onward are speeds, so listener indices are
            // one ahead of the ttsValues array. Example: values ["0","1","2"] with current speed 1
            // make item 2 read "Current Speed " plus the second entry.
            String[] names = new String[ttsEntries.length + 1];
            // The label offers the opposite of the current behaviour: when speechBubbleVisible is
            // true, refreshContent hides the bubble during speech, so the item offers to show it.
            if (this.speechBubbleVisible) {
                names[0] = "Show bubble while playing";
            } else {
                names[0] = "Hide bubble while playing";
            }
            int speed = (int) BelrarenEngineApi.getEngineLongValue(this.settings, 937L);
            for (int index = 0; index < ttsEntries.length; ++index) {
                // Each value string is parsed as an integer, so a non-numeric value in the
                // resource array would throw here.
                String label = Integer.valueOf(ttsValues[index]).intValue() == speed ?
                        "Current Speed " :
                        "Speed ";
                names[index + 1] = label + ttsEntries[index];
            }
            builder.setItems(names, new RegistrationIdConfirmListener(this, ttsValues, (byte) 13));
            Dialog dialog = builder.create();
            if (this.miniMode) {
                Window window = dialog.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            dialog.show();
            return true;
        }
        return false;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (host != null) {
            Rect endRect = host.getEndRect();
            if (endRect != null)
                contentRect.set(endRect);
            Rect startRect = host.getStartRect();
            if (startRect != null)
                visibleRect.set(startRect);
            // contentRect is widened vertically to also span visibleRect, so the fallback at 80 px
            // and the arrow's x both cover the whole selection.
            if (visibleRect.top < contentRect.top)
                contentRect.top = visibleRect.top;
            if (visibleRect.bottom > contentRect.bottom)
                contentRect.bottom = visibleRect.bottom;
        }
        float margin = (float) getResources().getDimensionPixelSize(R.dimen.popup_toolbar_side_margin);
        float scrollArrowHeight = (float) getResources().getDimensionPixelSize(R.dimen.popup_reader_scroll_arrow_height);
        float scrollArrowPadding = (float) getResources().getDimensionPixelSize(R.dimen.popup_reader_scroll_arrow_bottom_padding);
        float extraWidth = (float) getResources().getDimensionPixelSize(R.dimen.popup_button_extra_width);
        float extraHeight = (float) getResources().getDimensionPixelSize(R.dimen.popup_button_extra_height);
        float desiredBubbleHeight = (float) getResources().getDimensionPixelSize(R.dimen.popup_bubble_height);
        float toolbarSize = (float) this.toolbarHeight;
        float shadowSpace = (float) (getResources().getDimensionPixelSize(R.dimen.bottom_shadow_size) * 2);
        int popupHeight = (int) (visibleRect.bottom - visibleRect.top);
        float viewHeight = (float) (bottom - top);
        // Half of the height left after two toolbars, two arrows and the selection. Example: view
        // 1800, toolbar 112, arrow 20 and selection 200 give (1800 - 224 - 40 - 200) / 2 = 668. A
        // value between 80 and the wanted bubble height shrinks the bubble to it; below 80,
        // visibleRect becomes contentRect. Exactly 80 changes nothing.
        float desiredSpace = (viewHeight - toolbarSize * 2.0f - this.arrowHeight * 2.0f - (float) popupHeight) / 2.0f;
        if (desiredSpace < desiredBubbleHeight && desiredSpace > 80.0f) {
            desiredBubbleHeight = desiredSpace;
        } else if (desiredSpace < 80.0f) {
            visibleRect.set(contentRect);
        }
        float arrowSize = this.arrowHeight;
        // Room a bubble needs on one side of the selection: arrow, bubble, one toolbar and two
        // shadow sizes.
        float desiredHeight = arrowSize + desiredBubbleHeight + toolbarSize + shadowSpace;
        // Smallest distance kept between the arrow tip and either bubble side, so the arrow base
        // clears the side margin and the corner arc.
        float arrowCheckSpace = this.arrowWidth / 2.0f + margin + this.arcSize;
        float scrollArrowSpace = scrollArrowPadding * 2.0f;
        // Narrow mode starts when three stacked scroll buttons plus top and bottom padding do not
        // fit. Example: 48 px buttons and 8 px padding give a threshold of 160 px.
        if (desiredBubbleHeight < scrollArrowHeight * 3.0f + scrollArrowSpace) {
            this.narrowMode = true;
        } else {
            this.narrowMode = false;
        }
        // For now bubbleRect.bottom holds the bubble height; the vertical branch below sets top,
        // and bottom becomes a coordinate at the step that adds top to it.
        this.bubbleRect.left = margin;
        this.bubbleRect.top = 0.0f;
        int width = right - left;
        float bubbleRight = this.bubbleRect.right = (float) width - margin;
        this.bubbleRect.bottom = desiredBubbleHeight;
        float bubbleLeft;
        // A side inset moves only one edge inward by sideInset, and bubbleLeft and bubbleRight
        // copy the edges so the arrow clamp uses the narrowed bubble.
        if (this.hasSideInset) {
            if (this.insetOnLeft) {
                bubbleLeft = this.bubbleRect.left = (float) this.sideInset + margin;
            } else {
                bubbleRight = this.bubbleRect.right = (float) (width - this.sideInset) - margin;
                bubbleLeft = margin;
            }
        } else {
            bubbleLeft = margin;
        }

        // The arrow aims at the horizontal centre of contentRect and is clamped into the bubble.
        // Example: bubble 40 to 1040 with a check space of 80 moves a centre at 50 to 120.
        this.arrowTip.x = (this.contentRect.right - this.contentRect.left) / 2.0f + this.contentRect.left;
        if (this.arrowTip.x < bubbleLeft + arrowCheckSpace) {
            this.arrowTip.x = bubbleLeft + arrowCheckSpace;
        } else if (this.arrowTip.x > bubbleRight - arrowCheckSpace) {
            this.arrowTip.x = bubbleRight - arrowCheckSpace;
        }
        // Pinned below: the bubble sits above the bottom toolbar and border, and the tip sits half
        // a border under the selection. This branch uses getHeight() rather than bottom - top.
        if (this.anchorBelow) {
            float belowTop = (float) this.getHeight() - (this.bubbleRect.bottom - this.bubbleRect.top);
            this.bubbleRect.top = belowTop - this.borderWidth - toolbarSize;
            this.arrowTip.y = this.borderWidth / 2.0f + this.visibleRect.bottom;
        } else if (visibleRect.top >= desiredHeight) {
            this.arrowTip.y = visibleRect.top - borderWidth / 2.0f;
            bubbleRect.top = arrowTip.y - (desiredBubbleHeight + arrowSize);
        } else if (visibleRect.bottom < viewHeight - desiredHeight) {
            this.arrowTip.y = this.borderWidth / 2.0f + this.visibleRect.bottom;
            bubbleRect.top = arrowTip.y + arrowSize;
        } else {
            RectF clippedRect = new RectF(this.visibleRect);
            clippedRect.intersect(left, top, right, bottom);
            this.arrowTip.y = clippedRect.centerY();
            this.bubbleRect.top = this.arrowTip.y + this.arrowHeight;
        }
        // Turns the stored height into a bottom coordinate now that top is known.
        this.bubbleRect.bottom += this.bubbleRect.top;
        this.textRect.set(this.bubbleRect);
        float textLeft = this.textRect.left += this.textPadding;
        float textRight = this.textRect.right - this.scrollArrowWidth;
        this.textRect.right = textRight;
        if (this.narrowMode) {
            textRight -= this.scrollArrowWidth;
            this.textRect.right = textRight;
        }
        // The text area ends margin - 4 px above the bubble bottom.
        this.textRect.bottom = this.textRect.bottom - margin + 4.0f;
        // EXACTLY specs force the scroll view to the text rectangle, so long entries scroll inside
        // the bubble instead of growing it.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                (int) (textRight - textLeft),
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(
                (int) (this.textRect.bottom - this.textRect.top),
                View.MeasureSpec.EXACTLY);
        this.scrollView.measure(widthSpec, heightSpec);
        this.scrollView.layout(
                (int) this.textRect.left,
                (int) this.textRect.top,
                (int) this.textRect.right,
                (int) this.textRect.bottom);

        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) this.textView.getLayoutParams();
        // The text view is given the scroll view's width explicitly, once the scroll view has been
        // laid out, and is only updated when that width changes.
        if (textParams.width != this.scrollView.getWidth()) {
            textParams.width = this.scrollView.getWidth();
            this.textView.setLayoutParams(textParams);
        }

        // main toolbar bounds and navigation toolbar bounds
        int mainTop, mainBottom, navTop, navBottom;
        boolean swapToolbars;
        // A non-zero setting puts the main toolbar at the bottom and the navigation toolbar at the
        // top; swapToolbars records this for the padding and translucency steps.
        if (BelrarenEngineApi.getEngineLongValue(this.settings, 331L) != 0L) {
            navBottom = (int) toolbarSize;
            mainTop = bottom - navBottom;
            navTop = 0;
            swapToolbars = true;
            mainBottom = bottom;
        } else {
            mainBottom = (int) toolbarSize;
            navTop = bottom - mainBottom;
            navBottom = bottom;
            mainTop = 0;
            swapToolbars = false;
        }

        this.topSpacer.layout(0, mainTop, width, mainBottom);
        // Counts copy, add, dictionary and search, plus each audio button that exists.
        // extraButtonSpace adds one slot. Example: width 1080 with 6 buttons gives 180 px each;
        // with the extra slot, 1080 / 7 rounds down to 154, and the leftover pixels on the right
        // stay uncovered.
        int buttonCount;
        if (this.searchButton != null) {
            buttonCount = 4;
        } else {
            buttonCount = 3;
        }
        if (this.audioButton != null) {
            buttonCount++;
        }
        if (this.altAudioButton != null) {
            buttonCount++;
        }
        int buttonWidth = width / (this.extraButtonSpace ? buttonCount + 1 : buttonCount);
        // Buttons are placed left to right: copy, audio, extra audio, speech when there is space,
        // add, search, dictionary. buttonLeft carries the running x.
        this.copyButton.layout(0, mainTop, buttonWidth, mainBottom);
        int buttonLeft;
        if (this.audioButton != null) {
            buttonLeft = buttonWidth + buttonWidth;
            this.audioButton.layout(buttonWidth, mainTop, buttonLeft, mainBottom);
        } else {
            buttonLeft = buttonWidth;
        }
        if (this.altAudioButton != null) {
            int buttonRight = buttonLeft + buttonWidth;
            this.altAudioButton.layout(buttonLeft, mainTop, buttonRight, mainBottom);
            buttonLeft = buttonRight;
        }
        if (this.extraButtonSpace) {
            int buttonRight = buttonLeft + buttonWidth;
            this.ttsButton.layout(buttonLeft, mainTop, buttonRight, mainBottom);
            buttonLeft = buttonRight;
        }
        int flashRight = buttonLeft + buttonWidth;
        this.addFlashButton.layout(buttonLeft, mainTop, flashRight, mainBottom);
        buttonLeft = flashRight;
        if (this.searchButton != null) {
            int buttonRight = buttonLeft + buttonWidth;
            this.searchButton.layout(buttonLeft, mainTop, buttonRight, mainBottom);
            buttonLeft = buttonRight;
        }
        this.dictButton.layout(buttonLeft, mainTop, buttonWidth + buttonLeft, mainBottom);
        this.bottomSpacer.layout(0, navTop, width, navBottom);
        int toolbarPixels = (int) toolbarSize;
        // The top shadow sits just under the top toolbar and the bottom shadow just over the
        // bottom one, whichever toolbar is which.
        this.topShadowView.layout(0, toolbarPixels, width, this.topShadowHeight + toolbarPixels);
        int shadowBottom = bottom - toolbarPixels;
        this.bottomShadowView.layout(0, shadowBottom - this.bottomShadowHeight, width, shadowBottom);
        this.bringChildToFront(this.topShadowView);
        this.bringChildToFront(this.bottomShadowView);
        int navPadding;
        // With the navigation toolbar at the bottom, its buttons extend upward by half the toolbar
        // height, rounded down to an even number, with matching top padding so the icons stay put.
        // Example: toolbar 147 gives 73 - 1 = 72 px.
        if (!swapToolbars && !this.noBottomPadding) {
            int halfToolbar = (int) (toolbarSize / 2.0f);
            navPadding = halfToolbar - halfToolbar % 2;
            navTop -= navPadding;
        } else {
            navPadding = 0;
        }
        this.prevWordButton.setPadding(0, navPadding, 0, 0);
        this.nextWordButton.setPadding(0, navPadding, 0, 0);
        this.shrinkButton.setPadding(0, navPadding, 0, 0);
        this.expandButton.setPadding(0, navPadding, 0, 0);
        // The setting chooses between word buttons then selection buttons, or the reverse. Each
        // gets a quarter of the width from integer division, so for width 1081 the edges fall at
        // 270, 540, 810 and 1081.
        if (BelrarenEngineApi.getEngineLongValue(this.settings, 332L) != 0L) {
            int quarter = width / 4;
            this.prevWordButton.layout(0, navTop, quarter, navBottom);
            int half = width * 2 / 4;
            this.nextWordButton.layout(quarter, navTop, half, navBottom);
            int threeQuarters = width * 3 / 4;
            this.shrinkButton.layout(half, navTop, threeQuarters, navBottom);
            this.expandButton.layout(threeQuarters, navTop, width, navBottom);
        } else {
            int quarter = width / 4;
            this.shrinkButton.layout(0, navTop, quarter, navBottom);
            int half = width * 2 / 4;
            this.expandButton.layout(quarter, navTop, half, navBottom);
            int threeQuarters = width * 3 / 4;
            this.prevWordButton.layout(half, navTop, threeQuarters, navBottom);
            this.nextWordButton.layout(threeQuarters, navTop, width, navBottom);
        }

        // The selection counts as covering a toolbar once it runs more than toolbarOverlap into
        // it.
        boolean coversTop = this.visibleRect.top < toolbarSize - this.toolbarOverlap;
        boolean coversBottom = this.visibleRect.bottom > (float) bottom - toolbarSize + this.toolbarOverlap;

        // The strip under a covered toolbar switches to the other colour constant and that
        // toolbar's buttons fade to half alpha. Only the buttons of the toolbar that coversTop
        // refers to are faded, so the bottom toolbar's buttons never change alpha.
        if (swapToolbars) {
            this.bottomSpacer.setBackgroundColor(coversTop ? 2130706432 : Color.BLACK);
            this.topSpacer.setBackgroundColor(coversBottom ? 2130706432 : Color.BLACK);
            this.prevWordButton.setAlpha(coversTop ? 0.5f : 1.0f);
            this.nextWordButton.setAlpha(coversTop ? 0.5f : 1.0f);
            this.shrinkButton.setAlpha(coversTop ? 0.5f : 1.0f);
            this.expandButton.setAlpha(coversTop ? 0.5f : 1.0f);
        } else {
            this.topSpacer.setBackgroundColor(coversTop ? 2130706432 : Color.BLACK);
            this.bottomSpacer.setBackgroundColor(coversBottom ? 2130706432 : Color.BLACK);
            this.copyButton.setAlpha(coversTop ? 0.5f : 1.0f);
            if (this.audioButton != null) {
                this.audioButton.setAlpha(coversTop ? 0.5f : 1.0f);
            }
            if (this.altAudioButton != null) {
                this.altAudioButton.setAlpha(coversTop ? 0.5f : 1.0f);
            }
            if (this.extraButtonSpace) {
                this.ttsButton.setAlpha(coversTop ? 0.5f : 1.0f);
            }
            this.addFlashButton.setAlpha(coversTop ? 0.5f : 1.0f);
            if (this.searchButton != null) {
                this.searchButton.setAlpha(coversTop ? 0.5f : 1.0f);
            }
            this.dictButton.setAlpha(coversTop ? 0.5f : 1.0f);
        }

        // Narrow column: the previous button sits at the top of the first column, padding below
        // the text top. The next button ends padding above the text bottom and is lengthened by
        // extraHeight with matching bottom padding. The dictionary switch sits in the second
        // column at the same height, widened right by extraWidth. Example: text 100 to 260, 48 px
        // buttons and 8 px padding give previous 108 to 156 and next 204 to 252 before the
        // extension.
        if (this.narrowMode) {
            this.scrollArrowRect.set(this.textRect);
            float arrowLeft = this.textRect.right - this.textRect.left + this.scrollArrowRect.left;
            this.scrollArrowRect.left = arrowLeft;
            float arrowRight = this.scrollArrowRect.right = this.scrollArrowWidth + arrowLeft;
            float arrowTop = this.scrollArrowRect.top + scrollArrowPadding;
            this.scrollArrowRect.top = arrowTop;
            float arrowBottom = this.scrollArrowRect.bottom = arrowTop + scrollArrowHeight;
            this.prevEntryButton.layout((int) arrowLeft, (int) arrowTop, (int) arrowRight, (int) arrowBottom);
            float previousTop = this.scrollArrowRect.top;
            float nextTop = this.textRect.bottom - this.textRect.top - (this.scrollArrowRect.bottom - previousTop) - scrollArrowSpace + previousTop;
            this.scrollArrowRect.top = nextTop;
            this.scrollArrowRect.bottom = nextTop + scrollArrowHeight + extraHeight;
            int extraHeightPixels = (int) extraHeight;
            this.nextEntryButton.setPadding(0, 0, 0, extraHeightPixels);
            this.nextEntryButton.layout((int) this.scrollArrowRect.left, (int) this.scrollArrowRect.top, (int) this.scrollArrowRect.right, (int) this.scrollArrowRect.bottom);
            this.scrollArrowRect.left += this.scrollArrowWidth;
            this.scrollArrowRect.right += this.scrollArrowWidth;
            this.setDictButtonPadding(0, (int) extraWidth, extraHeightPixels);
            this.scrollArrowRect.right += extraWidth;
            this.dictSwitchButton.layout((int) this.scrollArrowRect.left, (int) this.scrollArrowRect.top, (int) this.scrollArrowRect.right, (int) this.scrollArrowRect.bottom);
        } else {
            this.scrollArrowRect.set(this.textRect);
            float arrowLeft = this.textRect.right - this.textRect.left + this.scrollArrowRect.left;
            this.scrollArrowRect.left = arrowLeft;
            float arrowRight = this.scrollArrowRect.right = this.scrollArrowWidth + arrowLeft;
            float arrowTop = this.scrollArrowRect.top + scrollArrowPadding;
            this.scrollArrowRect.top = arrowTop;
            float arrowBottom = arrowTop + scrollArrowHeight;
            this.scrollArrowRect.bottom = arrowBottom;
            // Wide column: three buttons stacked with two equal gaps. Example: text height 400, 48
            // px buttons and 8 px padding give a gap of (400 - 144 - 16) / 2 = 120, so the buttons
            // start at offsets 8, 176 and 344.
            float gap = (this.textRect.bottom - this.textRect.top - (arrowBottom - arrowTop) * 3.0f - scrollArrowSpace) / 2.0f;
            this.prevEntryButton.layout((int) arrowLeft, (int) arrowTop, (int) arrowRight, (int) arrowBottom);
            float nextTop = this.scrollArrowRect.bottom - this.scrollArrowRect.top + gap + this.scrollArrowRect.top;
            this.scrollArrowRect.top = nextTop;
            float nextBottom = this.scrollArrowRect.bottom = nextTop + scrollArrowHeight;
            this.nextEntryButton.layout((int) this.scrollArrowRect.left, (int) nextTop, (int) this.scrollArrowRect.right, (int) nextBottom);
            this.nextEntryButton.setPadding(0, 0, 0, 0);
            float dictTop = this.scrollArrowRect.bottom - this.scrollArrowRect.top + gap + this.scrollArrowRect.top;
            this.scrollArrowRect.top = dictTop;
            // The dictionary switch is widened leftward by extraWidth and downward by extraHeight;
            // setDictButtonPadding insets its background by the same amounts.
            float dictLeft = this.scrollArrowRect.left -= extraWidth;
            float dictBottom = this.scrollArrowRect.bottom = dictTop + scrollArrowHeight + extraHeight;
            this.dictSwitchButton.layout((int) dictLeft, (int) dictTop, (int) this.scrollArrowRect.right, (int) dictBottom);
            this.setDictButtonPadding((int) extraWidth, 0, (int) extraHeight);
        }

        // Requests a redraw so onDraw rebuilds the paths from the new bubble and arrow geometry.
        this.invalidate();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int maskedAction = event.getActionMasked();
        if (maskedAction != MotionEvent.ACTION_DOWN) {
            boolean inProgress = this.touchInProgress;
            if (inProgress && (maskedAction == MotionEvent.ACTION_UP || maskedAction == MotionEvent.ACTION_CANCEL)) {
                this.touchInProgress = false;
                if (maskedAction == MotionEvent.ACTION_UP && this.host != null) {
                    this.host.dismissPopup();
                    return true;
                }
            } else if (!inProgress) {
                // Events that are not part of a tracked gesture are left unconsumed.
                return false;
            }
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        // Every new down clears the flag first, so a gesture that was never finished cannot
        // swallow the next one.
        this.touchInProgress = false;
        if (!this.bubbleRect.contains(x, y) && this.host != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 29) {
                WindowInsets windowInsets = this.getRootWindowInsets();
                if (windowInsets != null) {
                    Insets insets;
                    // API 30 and above ask for system gesture insets by type; API 29 uses the
                    // older getter. Below 29 the check is skipped entirely.
                    if (sdkInt >= 30) {
                        insets = windowInsets.getInsets(WindowInsets.Type.systemGestures());
                    } else {
                        insets = windowInsets.getSystemGestureInsets();
                    }
                    int[] location = new int[2];
                    this.getLocationInWindow(location);
                    // Converts the touch x to window coordinates, so it can be compared with the
                    // root view's width minus the right inset.
                    float rootX = event.getX() + (float) location[0];
                    // touches in the system gesture areas are swallowed until they end
                    if (rootX < insets.left || rootX >= this.getRootView().getWidth() - insets.right) {
                        this.touchInProgress = true;
                        return true;
                    }
                }
            }
            return this.host.dismissPopup();
        }
        return false;
    }

    /**
     * A zero or negative inset turns the side inset off, and onLayout then ignores onLeft.
     */
    public final void setSideInset(int inset, boolean onLeft) {
        this.sideInset = inset;
        this.insetOnLeft = onLeft;
        this.hasSideInset = inset > 0;
    }

    /**
     * Attaching the host is the first point where card audio can start, because launchCardEditor
     * does nothing without one. Audio starts once, with autoplay if navigation asked for it.
     */
    public final void attachHost(OcrResultCallbacks host) {
        this.host = host;
        if (hasSpeech && !speechStarted && !demoMode) {
            this.launchCardEditor(autoPlayRequested, false);
            this.speechStarted = true;
            this.autoPlayRequested = false;
        }
    }

    /**
     * Replacing the card re-renders at once, hiding or showing the bubble to match the speech
     * state.
     */
    public final void setDocument(CardRef currentCard) {
        this.currentCard = currentCard;
        this.refreshContent();
    }

    /**
     * categoryId -1 means the default category held in setting 83. Other values come from pickers;
     * -3 is kept as it is when the result is shown. Custom card types open a card editor for the
     * card's text. Otherwise the card is added through the licensed note path or the native add
     * action, which reports its result.
     */
    public final void showAddFlashcard(int categoryId) {
        EngineHandle engineHandle = ((BelrarenDroid) this.getContext().getApplicationContext()).
                getEngine(null);
        if (engineHandle == null)
            return;

        // An explicit category is written into setting 83, which the rest of this method and
        // updateFlashIcon read as the default. This happens only when setting 613 is zero and
        // there is no support license.
        if (categoryId != -1 && BelrarenEngineApi.getEngineLongValue(engineHandle, 613L) == 0L
                && !BelrarenDroid.hasSupportLicense()) {
            BelrarenEngineApi.setEngineLongPair(engineHandle, 83L, categoryId);
        }
        ErrorKind errorKind;
        try {
            // A stored number that ErrorKind does not know becomes UNKNOWN_TRUNCATE, which takes
            // the non-custom path below.
            errorKind = ErrorKind.forNumber((int) BelrarenEngineApi.getEngineLongValue(engineHandle, 763L));
        } catch (IllegalArgumentException e) {
            errorKind = ErrorKind.UNKNOWN_TRUNCATE;
        }

        boolean customCard;
        boolean fromDictEntry;
        // Neither custom kind means a normal add. UNKNOWN_CUSTOM_CARD, or UNKNOWN_CUSTOM_DICT_CARD
        // with an inactive engine, means a custom card. UNKNOWN_CUSTOM_DICT_CARD with an active
        // engine means a custom card built from a dictionary entry.
        if (errorKind != ErrorKind.UNKNOWN_CUSTOM_CARD
                && errorKind != ErrorKind.UNKNOWN_CUSTOM_DICT_CARD) {
            customCard = false;
            fromDictEntry = false;
        } else if (errorKind != ErrorKind.UNKNOWN_CUSTOM_DICT_CARD
                || !BelrarenEngineApi.isEngineActive(engineHandle)) {
            customCard = true;
            fromDictEntry = false;
        } else {
            customCard = true;
            fromDictEntry = true;
        }
        if (customCard && plecoengineJNI.aok(CardRef.getCPtr(this.currentCard))) {
            String text = plecoengineJNI.Cf(CardRef.getCPtr(this.currentCard));
            // pendingText fills in only for an empty or null card text and an explicit category. A
            // null text skips the editor and falls through to the normal add below.
            if ((text == null || text.length() == 0) && categoryId != -1 && this.pendingText != null) {
                text = this.pendingText;
            }
            if (text != null) {
                // Mini mode refuses custom cards with a dialog and returns before pendingText is
                // cleared.
                if (this.miniMode) {
                    BelrarenDroid.showCharSequenceDialog(
                            this.getHostContext(),
                            "Custom Flashcard",
                            "Sorry, creating custom flashcards from within the Screen Reader interface is not currently supported; instead, tap on the magnifying glass icon to search for this text in the dictionary, then create a flashcard by tapping on the + icon above the dictionary search results to create it from those."
                    );
                    return;
                }
                EditEntryFragment editor = new EditEntryFragment();
                Bundle args = new Bundle();
                if (categoryId != -1) {
                    args.putInt("new_card_category", categoryId);
                } else {
                    args.putInt("new_card_category", (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 83L));
                }
                args.putBoolean("show_category", true);
                if (fromDictEntry) {
                    SWIGTYPE_p__EditEntryInfo editEntry = BelrarenEngineApi.getEditEntryInfo(engineHandle, 4096L);
                    args.putBoolean("create_card_from_dict", true);
                    args.putParcelable("edit_info", editEntry);
                } else {
                    args.putInt("card_id", -1);
                    if (BelrarenEngineApi.isEngineEmpty(engineHandle)) {
                        args.putBoolean("show_cantonese", true);
                    }
                }
                args.putString("initial_chars_to_breakdown", text);
                editor.setArguments(args);
                // The editor is posted to the host's handler when there is one and shown directly
                // otherwise. Without a toolbar host nothing opens; every path here returns without
                // clearing pendingText.
                if (this.host.getToolbarHost() != null) {
                    Handler uiHandler = this.host.getHandler();
                    if (uiHandler != null) {
                        this.host.getHandler().post(new TaskRunnable(this, editor, (byte) 16, false));
                        return;
                    }
                    this.host.getToolbarHost().getNavigator().showPageWhenReady(editor);
                }
                return;
            }
        }
        // With a support license the note is created by the application and PopupCallback is
        // called back; the flash icon is not updated in this branch.
        if (BelrarenDroid.hasSupportLicense()) {
            DefinitionInfo definitionInfo = new DefinitionInfo(plecoengineJNI.aph(CardRef.getCPtr(this.currentCard)));
            ((BelrarenDroid) this.getContext().getApplicationContext()).createAnkiNoteSimple(
                    this.getHostContext(),
                    engineHandle,
                    definitionInfo,
                    new PopupCallback(this, (byte) 0)
            );
        } else {
            int retVal = plecoengineJNI.any(
                    CardRef.getCPtr(this.currentCard),
                    0L,
                    WebReaderNavAction.ADD_TO_FLASH.ordinal,
                    categoryId
            );

            // Only a positive native result shows feedback. A negative category other than -3
            // becomes the setting 83 default: -1 becomes that setting, while -3 and 5 stay as they
            // are.
            if (retVal > 0) {
                int category = categoryId < 0 && categoryId != -3 ?
                        (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 83L) :
                        categoryId;
                // This view is passed to showCardResult only in mini mode.
                BelrarenPopupReaderView popupView = this.miniMode ? this : null;
                Context context = this.getHostContext();
                ToolbarHost toolbarHost = this.host.getToolbarHost();
                CardRef card = this.currentCard;
                MultiRoleDelegate resultCallback = new MultiRoleDelegate(this, (byte) 24);
                BelrarenDroid.showCardResult(
                        context,
                        toolbarHost,
                        popupView,
                        retVal,
                        category,
                        plecoengineJNI.aoe(CardRef.getCPtr(card)),
                        null,
                        null,
                        card,
                        resultCallback
                );
                // Refreshes the add button icon now that the card may be in a category.
                this.updateFlashIcon();
            }
        }
        // Reached only by the license path and the native add path, so pendingText from the picker
        // is used at most once.
        this.pendingText = null;
    }

    /**
     * Offers a category before adding. With a support license it goes straight to the
     * application's default note creation. If setting 611 is set outside mini mode, the host shows
     * its own picker. Otherwise an alert lists the engine's categories and ClickHandler receives
     * the chosen id. The card's text is saved in pendingText first for showAddFlashcard.
     */
    public final void showCategoryPicker() {
        this.pendingText = null;
        EngineHandle engineHandle = ((BelrarenDroid) this.getContext().getApplicationContext()).getEngine(null);
        if (engineHandle == null)
            return;
        if (BelrarenDroid.hasSupportLicense()) {
            DefinitionInfo definitionInfo = new DefinitionInfo(plecoengineJNI.aph(CardRef.getCPtr(this.currentCard)));
            ((BelrarenDroid) this.getContext().getApplicationContext()).createAnkiNoteDefault(
                    this.getHostContext(), engineHandle, definitionInfo, -1, 1, null, new PopupCallback(this, (byte) 2));
            return;
        }
        // Saved before any dialog opens, so the text is still the selected card's text when a
        // category is later chosen.
        this.pendingText = plecoengineJNI.Cf(CardRef.getCPtr(this.currentCard));
        if (BelrarenEngineApi.getEngineLongValue(engineHandle, 611L) != 0L && !this.miniMode) {
            this.host.showCategoryPicker();
            return;
        }
        CardHandle categories = BelrarenEngineApi.createCardHandleFromEngine(engineHandle);
        int[] categoryIds = BelrarenEngineApi.getCardIntRange(categories, 8, -1);
        int currentCategory = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 83L);
        CharSequence[] names = new CharSequence[categoryIds.length];
        for (int index = 0; index < categoryIds.length; index++) {
            String name = BelrarenEngineApi.getCardLabel(categories, categoryIds[index]);
            // The category matching setting 83 is prefixed with a check mark.
            if (categoryIds[index] == currentCategory) {
                name = StringUtils2.concat("\u2714 ", name);
            }
            names[index] = name;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getHostContext());
        // Setting 613 selects which of two prompt strings becomes the dialog title.
        if (BelrarenEngineApi.getEngineLongValue(engineHandle, 613L) != 0L) {
            builder.setTitle(getResources().getString(R.string.choose_category_nonsticky_prompt));
        } else {
            builder.setTitle(getResources().getString(R.string.choose_category_prompt));
        }
        builder.setItems(names, new ClickHandler(this, categoryIds, categories, (byte) 12));
        Dialog dialog = builder.create();
        // Overlay window type is needed in mini mode; unlike the dictionary chooser, show() here
        // is not wrapped in a try.
        if (this.miniMode) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();
    }

    /**
     * The title comes from the engine with the last flag false and the body with it true.
     * showAsHtml picks a WebView dialog or a plain formatted-text dialog.
     */
    public final void showDictionaryEntry(int dictIndex, int entryIndex, boolean isNote, boolean showAsHtml) {
        long dictId = dictIndex;
        String title = BelrarenEngineApi.getEngineFormattedText(this.settings, dictId, entryIndex, isNote, false);
        String body = BelrarenEngineApi.getEngineFormattedText(this.settings, dictId, entryIndex, isNote, true);
        if (showAsHtml) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getHostContext());
            builder.setTitle(title);
            WebView webView = new WebView(this.getContext());
            webView.setWebViewClient(new DictLinkWebViewClient(this, (byte) 2));
            // The dictionary index and note flag are stored as tags on the WebView, so the link
            // client can read them when a link inside the body is tapped.
            webView.setTag(R.id.html_alert_dict_index, Integer.valueOf(dictIndex));
            webView.setTag(R.id.html_alert_is_note, Boolean.valueOf(isNote));
            // The body is loaded as UTF-8 HTML with a null base URL.
            webView.loadDataWithBaseURL(null, body, "text/html; charset=utf-8", "UTF-8", null);
            builder.setView(webView);
            builder.setNegativeButton("Close", new DialogCloseListener((byte) 5));
            builder.show();
            return;
        }
        BelrarenDroid.showCharSequenceDialog(
                this.getHostContext(),
                title,
                BelrarenDroid.formatText(
                        (BelrarenDroid) this.getHostContext().getApplicationContext(),
                        body,
                        16));
    }

    /**
     * Starts playback of the card's text from the range start, cut at the first sentence boundary
     * at or beyond 16 characters. If speech is already active it only refreshes the icon and
     * redraws. If the card gives no text it returns without changing any state. force selects mode
     * 1 even on the first call.
     */
    public final void startSpeech(boolean force) {
        if (!this.speechActive) {
            int[] range = this.scratchLocation;
            BelrarenEngineApi.setCardRefIntArray(this.currentCard, range);
            int offset = range[0];
            String textOut = plecoengineJNI.Ci(
                    CardRef.getCPtr(this.currentCard),
                    offset,
                    4096);
            if (textOut == null || textOut.length() == 0) {
                return;
            }
            this.speechActive = true;
            this.speechPaused = false;
            // Mode 0 is used only for the first unforced playback; after that, or when forced,
            // mode 1.
            int mode = !this.hasSpoken && !force ? 0 : 1;
            // speak at least 16 characters, cut at a sentence boundary
            BreakIterator sentenceIterator = BreakIterator.getSentenceInstance(Locale.CHINESE);
            sentenceIterator.setText(textOut);
            int end;
            // Advances until a boundary at 16 or more, or DONE (-1). Example: boundaries at 6, 14
            // and 22 stop at 22, so 22 characters are spoken. A text with no boundary at 16 or
            // beyond ends at -1 and is spoken whole.
            do {
                end = sentenceIterator.next();
            } while (end != -1 && end < 16);
            if (end > 0) {
                textOut = textOut.substring(0, end);
            } else {
                end = -1;
            }
            // Each superscript plus sign (U+207A) is replaced by a space before playback.
            String spokenText = textOut.replaceAll("\u207a", " ");
            // The end is turned back into an offset in the card's text for the callback. Example:
            // range[0] 40 and end 22 give 62; -1 means the whole text was spoken.
            int endOffset = end >= 0 ? end + range[0] : -1;
            this.startedNow = true;
            ((BelrarenDroid) this.getContext().getApplicationContext()).startSpeechPlayback(
                    this.getHostContext(), spokenText, null, new MultiViewDelegate(endOffset, this), mode);
            this.hasSpoken = true;
        }
        this.updateSpeechIcon();
        this.invalidate();
    }

    /**
     * Stops only playback that this view started, marks speech as paused, and refreshes so that a
     * bubble hidden for speech reappears.
     */
    public final void stopSpeech() {
        boolean wasActive = this.speechActive;
        this.speechActive = false;
        this.speechPaused = true;
        if (wasActive)
            ((BelrarenDroid) this.getContext().getApplicationContext()).stopTts();
        this.updateSpeechIcon();
        if (this.speechBubbleVisible) {
            this.invalidate();
            this.refreshContent();
        }
    }

    /**
     * Either hides the bubble's children while speech plays in bubble-hiding mode, or shows them
     * and re-renders the card's entry. A call while already hidden does nothing, so the text is
     * only refreshed once speech ends.
     */
    public final void refreshContent() {
        if (this.currentCard == null)
            return;

        if (this.speechActive && this.speechBubbleVisible) {
            if (!this.hidden) {
                this.hidden = true;
                this.invalidate();
                this.scrollView.setVisibility(View.INVISIBLE);
                this.prevEntryButton.setVisibility(View.INVISIBLE);
                this.nextEntryButton.setVisibility(View.INVISIBLE);
                this.dictSwitchButton.setVisibility(View.INVISIBLE);
                this.updateFlashIcon();
                return;
            }
        } else {
            // Un-hiding restores the scroll view and dictionary switch right away, while the entry
            // buttons are set further down from the card's neighbours.
            if (this.hidden) {
                this.hidden = false;
                this.invalidate();
                this.scrollView.setVisibility(View.VISIBLE);
                this.dictSwitchButton.setVisibility(View.VISIBLE);
            }
            // The native buffer is read into a Java string before it is released, and only when
            // the handle is non-zero; a null string becomes empty text.
            long value = plecoengineJNI.anx(CardRef.getCPtr(this.currentCard));
            NativeBuffer buffer = value == 0L ? null : new NativeBuffer(value);
            String string = BelrarenEngineApi.getBufferString(buffer);
            if (buffer != null) {
                BelrarenEngineApi.releaseBuffer(buffer);
            }
            String entryText = string == null ? "" : string;
            int textSize = (int) BelrarenEngineApi.getEngineLongValue(this.settings, 296L);
            // Only the first element of the returned array is used. This view is passed as the
            // link callback that reaches putValue.
            this.textView.setText(BelrarenDroid.buildSpannedLines(
                    (BelrarenDroid) this.getContext().getApplicationContext(),
                    entryText,
                    null,
                    0,
                    maxTextWidth,
                    this,
                    null,
                    textSize,
                    BelrarenDroid.flagBit256)[0]);
            // Each new entry starts scrolled to the top.
            this.scrollView.scrollTo(0, 0);
            // The card fills two flags: [0] shows the previous-entry button and [1] the next-entry
            // button.
            boolean[] branches = new boolean[2];
            plecoengineJNI.Cc(
                    CardRef.getCPtr(this.currentCard),
                    branches);
            this.prevEntryButton.setVisibility(
                    branches[0] ?
                            View.VISIBLE :
                            View.INVISIBLE);
            this.nextEntryButton.setVisibility(
                    branches[1] ?
                            View.VISIBLE :
                            View.INVISIBLE);
            Bitmap bitmap = BelrarenDroid.createLabelBitmap(1, plecoengineJNI.anv(
                    CardRef.getCPtr(this.currentCard)));
            this.dictSwitchButton.setImageBitmap(bitmap);
            this.updateFlashIcon();
            // Starts card audio once per entry when a host exists, using and then clearing the
            // autoplay request set by navigation.
            if (this.host != null && this.hasSpeech &&
                    !this.speechStarted && !this.demoMode) {
                this.launchCardEditor(this.autoPlayRequested, false);
                this.speechStarted = true;
                this.autoPlayRequested = false;
            }
        }
    }

    /**
     * Plays the card's audio through the application's playback call. Flag 4 is set when the
     * engine's language setting and alternateAudio disagree, and flag 1 when autoPlay is true.
     * Example: a non-zero setting with the main button gives 4, and 5 with autoplay. The setting
     * is read from the application-wide engine handle, not this view's settings.
     */
    public final void launchCardEditor(boolean autoPlay, boolean alternateAudio) {
        if (this.host != null) {
            BelrarenDroid application = (BelrarenDroid) this.getContext().getApplicationContext();
            Context context = this.getHostContext();
            CardRef card = this.currentCard;
            long cantoneseDefault = BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 987L);
            int flags = 0;
            if ((cantoneseDefault != 0L) != alternateAudio) {
                flags = 4;
            }
            application.startSpeechPlayback(
                    context,
                    card,
                    null,
                    null,
                    65535,
                    0,
                    autoPlay ? flags | 1 : flags);
        }
    }

    /**
     * Picks the entry text colour and the width passed to buildSpannedLines. Mini mode follows
     * darkTheme, using white (-1 equals Color.WHITE) or black. forceDark outside mini mode uses
     * white. Otherwise the application-wide colour and size are used. The text view is recoloured
     * only once it exists, which is not yet true when initViews calls this.
     */
    public final void updateTextColor() {
        if (this.miniMode) {
            if (this.darkTheme) {
                this.textColor = -1;
                BelrarenEngineApi.getEngineLongValue(this.settings, 363L);
                this.maxTextWidth = Integer.MAX_VALUE;
            } else {
                this.textColor = Color.BLACK;
                BelrarenEngineApi.getEngineLongValue(this.settings, 343L);
                this.maxTextWidth = Integer.MAX_VALUE;
            }
        } else if (this.forceDark) {
            this.textColor = -1;
            BelrarenEngineApi.getEngineLongValue(this.settings, 363L);
            this.maxTextWidth = Integer.MAX_VALUE;
        } else {
            this.textColor = BelrarenDroid.textColor;
            this.maxTextWidth = BelrarenDroid.textSize;
        }
        if (this.textView != null) {
            this.textView.setTextColor(this.textColor);
        }
    }

    /**
     * Works only once, while darkTheme is still false. Setting forceDark keeps later
     * updateTextColor calls on white outside mini mode. No invalidate happens here, and a
     * bubblePaint that already exists keeps its earlier colour.
     */
    public final void switchToDarkTheme() {
        if (!this.darkTheme) {
            this.darkTheme = true;
            this.forceDark = true;
            this.textView.setTextColor(Color.WHITE);
            this.textColor = -1;
            BelrarenEngineApi.getEngineLongValue(this.settings, 363L);
            this.maxTextWidth = Integer.MAX_VALUE;
        }
    }
}
