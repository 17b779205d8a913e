/*
 * Overlay view that shows on-screen text in positioned text views, highlights the current
 * selection across them and opens a reader popup over the overlay. collectText walks a tree of
 * screen content nodes and appends one RectInfo per text block to segments. Separately, each entry
 * in textViews carries a SegmentTag whose start and end share one offset space with the text
 * buffer's selection and with the text string. showReaderPopup moves that selection,
 * updateHighlight maps it onto views through findTextViewIndex, and computeHighlightRect turns it
 * into a rectangle. dismissPopup, layout changes and key code 4 close or rebuild the popup, while
 * a static menu and launch intent hand text to the main activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belraren.chinesesystem.BelrarenAutoResizingTextView;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.BelrarenTextView;
import com.belraren.chinesesystem.OcrCameraView;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.ScreenContentNode;
import com.belraren.chinesesystem.ScreenReaderServiceShared;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.ArrayList;

/**
 * Hosts the popup reader view and receives callbacks from the text views, the category chooser and
 * layout changes. textViews, textBuffer and text must be set before selection methods run, because
 * findTextViewIndex and getSelectedText use them without null checks.
 */
public final class ScreenReaderOverlay extends FrameLayout implements OcrResultCallbacks, TextViewListener, CategoryChooserCallback, View.OnLayoutChangeListener {
    public Handler handler;
    public EngineHandle ocrConfig;
    /**
     * Holds the selection, which is read through setCardRefIntArray into a two-element array and
     * treated as [start, end).
     */
    public CardRef textBuffer;
    /**
     * Passed to isVisibleAbove to decide which nodes count as visible while text is collected.
     */
    public int displayFlags;
    /**
     * Parent of the text views; views covering a highlight are brought to its front.
     */
    public RelativeLayout container;
    /**
     * Receives one RectInfo per top-level text block found by collectText.
     */
    public ArrayList<RectInfo> segments;
    public ArrayList<BelrarenAutoResizingTextView> fragments;
    public ArrayList extraSegments;
    /**
     * Inclusive range of textViews indices currently highlighted; highlightFirst of -1 means
     * nothing is highlighted.
     */
    public int highlightFirst, highlightLast;
    public BelrarenAutoResizingTextView[] textViews;
    public PopupWindow popup;
    public FrameLayout popupContainer;
    public BelrarenPopupReaderView readerView;
    /**
     * Nodes whose left edge lies beyond this value are treated as off-screen.
     */
    public int screenRight;
    /**
     * Full text that getSelectedText slices with selection offsets; the long-press menu also
     * offers it as all text.
     */
    public String text;
    /**
     * Id of the first node seen with flag bits 2 and 256; it is set only while still 0.
     */
    public int anchorId;
    /**
     * Cutout insets that are subtracted from highlight rectangles so they match the popup's
     * origin.
     */
    public int offsetX, offsetY;
    /**
     * Start offset pinned when the popup opens; -1 makes caret rectangles follow the selection
     * start.
     */
    public int highlightOffset;

    public ScreenReaderOverlay(Context context) {
        super(context);
    }

    /**
     * Builds an intent for the main activity. skip_clipboard is always true, and isClipboard picks
     * which extras carry the text.
     */
    public static Intent buildLaunchIntent(Context context, String text, boolean isClipboard) {
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), BelrarenDroidMainActivity.class);
        intent.setFlags(339738628);
        intent.putExtra("skip_clipboard", true);
        // Clipboard mode opens section readerClip with the text in force_text; otherwise
        // dictSearch receives it as replacesearchtext.
        if (isClipboard) {
            intent.putExtra("launch_section", "readerClip");
            intent.putExtra("force_text", text);
        } else {
            intent.putExtra("launch_section", "dictSearch");
            intent.putExtra("replacesearchtext", text);
        }
        return intent;
    }

    /**
     * Shows a list dialog of text actions, or returns without showing anything when handler is
     * null. Entries that depend on a source view, translate support or allText are added only when
     * those are present.
     */
    public static void showScreenReaderMenu(Context context, Handler handler, final String text, final String allText, final OcrCameraView sourceView, boolean isHighlighted) {
        if (handler == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Screen Reader");

        // Sized 20, though at most 11 entries are added: one for the source view, five for the
        // text and five for all text. Only the first index slots are shown.
        CharSequence[] labels = new CharSequence[20];
        int[] actions = new int[20];
        int index = 0;

        boolean hasTranslateSupport = ((BelrarenDroid) context.getApplicationContext()).hasTranslateApp;
        boolean hasAllText = allText != null;

        if (sourceView != null) {
            // isHighlighted true offers Show Characters and false offers Hide Characters; both map
            // to action 16.
            labels[index] = isHighlighted ? "Show Characters" : "Hide Characters";
            actions[index] = 16;
            index++;
        }

        labels[index] = "Copy to Clipboard";
        actions[index] = 1;
        index++;

        if (hasTranslateSupport) {
            labels[index] = "Translate";
            actions[index] = 2;
            index++;
        }

        labels[index] = "Send to Belraren Dict";
        actions[index] = 3;
        index++;

        labels[index] = "Send to Belraren Reader";
        actions[index] = 4;
        index++;

        labels[index] = "Share";
        actions[index] = 5;
        index++;

        if (hasAllText) {
            labels[index] = "Copy All to Clipboard";
            actions[index] = 11;
            index++;

            if (hasTranslateSupport) {
                labels[index] = "Translate All";
                actions[index] = 12;
                index++;
            }

            labels[index] = "Send All to Belraren Dict";
            actions[index] = 13;
            index++;

            labels[index] = "Send All to Belraren Reader";
            actions[index] = 14;
            index++;

            labels[index] = "Share All";
            actions[index] = 15;
            index++;
        }

        CharSequence[] choices = new CharSequence[index];
        System.arraycopy(labels, 0, choices, 0,index);

        // The listener gets the full actions array. Entry k of choices lines up with actions[k]
        // because both arrays were filled at the same index.
        builder.setItems(choices, new ScreenMenuListener(actions, sourceView, allText, text, context, handler));

        Dialog dialog = builder.create();
        // The overlay window type lets the dialog appear above other apps' windows.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        dialog.show();
    }

    /**
     * Stops any speech, closes the popup and clears the highlight on every text view in the
     * recorded range. Returns true only if a popup was open.
     */
    @Override
    public boolean dismissPopup() {
        boolean dismissed = false;

        if (readerView != null) {
            readerView.stopSpeech();
        }

        if (popup != null) {
            popup.dismiss();
            popup = null;
            popupContainer = null;
            dismissed = true;
        }

        // Skips clearing when nothing is highlighted or the range is inverted.
        if (highlightFirst >= 0 && highlightLast >= highlightFirst) {
            for (int i = highlightFirst; i <= highlightLast; i++) {
                textViews[i].highlightRange(0, 0);
            }
        }

        // -1 marks that no range is highlighted, so later guards skip the old views.
        highlightFirst = -1;
        return dismissed;
    }

    /**
     * With a handler, schedules ScreenReaderRunnable mode 0 after 100 ms. Without one, it can only
     * dismiss the demo overlay, and only when the context is a ScreenReaderServiceShared.
     */
    public void reopenReader() {
        if (handler != null) {
            handler.postDelayed(new ScreenReaderRunnable(this, (byte) 0), 100L);
        } else {
            if (getContext() instanceof ScreenReaderServiceShared) {
                ((ScreenReaderServiceShared) getContext()).dismissDemoOverlay();
            }
        }
    }

    /**
     * Moves the buffer selection to a range inside anchorView's segment and opens the reader popup
     * over the overlay. Offsets are segment-relative: with segment start 40, pzOffset 3 and
     * pzEndOffset 7 select 43 to 47. pzEndOffset 0 gives an end of 40, which is not after 43, so
     * only position 43 is set.
     */
    public void showReaderPopup(View anchorView, int pzOffset, int pzEndOffset) {
        CardRef cardRef = this.textBuffer;
        // Only one popup can exist at a time, and a selection needs the text buffer.
        if (this.popup != null || cardRef == null) {
            return;
        }

        // anchorView's tag must be a SegmentTag; its start converts local offsets into buffer
        // offsets.
        int segmentStart = ((SegmentTag) anchorView.getTag()).start;
        int readerBegin = pzOffset + segmentStart;
        int readerEnd = pzEndOffset + segmentStart;

        // An end not after the begin is treated as a caret and only the index is set; otherwise
        // the range goes to the engine through aoc.
        if (readerEnd <= readerBegin) {
            BelrarenEngineApi.setCardRefIndex(cardRef, readerBegin);
        } else {
            plecoengineJNI.aoc(CardRef.getCPtr(cardRef), 0L, readerBegin, readerEnd);
        }

        BelrarenPopupReaderView readerView = new BelrarenPopupReaderView(getContext());
        this.readerView = readerView;
        readerView.setDocument(cardRef);
        this.readerView.attachHost(this);
        this.readerView.miniMode = true;
        this.readerView.updateTextColor();
        this.readerView.noBottomPadding = true;
        if (BelrarenEngineApi.isEngineLocked(this.ocrConfig)) {
            this.readerView.extraButtonSpace = true;
        }
        // The highlight is redrawn from the new selection before highlightOffset is pinned to its
        // start; computeHighlightRect then uses that value in caret mode.
        updateHighlight();
        this.highlightOffset = readerBegin;

        FrameLayout popupContainer = new FrameLayout(getContext());
        this.popupContainer = popupContainer;
        popupContainer.addView(this.readerView);

        int statusBarHeight = 0;
        int sideInset = 0;

        // On API 30 and later, the popup width loses the side cutouts, and offsetX records the
        // left cutout for highlight rectangles.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsets insets = getRootWindowInsets();
            Insets cutout = insets.getInsets(WindowInsets.Type.displayCutout());
            sideInset = cutout.left + cutout.right;
            // Only cutout mode 3 also takes the top cutout off the height and sets offsetY;
            // otherwise offsetY keeps its earlier value.
            if (getLayoutParams() instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams) getLayoutParams()).layoutInDisplayCutoutMode == 3) {
                statusBarHeight = cutout.top;
                this.offsetY = cutout.top;
            }
            this.offsetX = cutout.left;
        }

        // Example: a 1080x2400 overlay with 80 px cutouts on the left, right and top gives a
        // 920x2320 popup in mode 3.
        PopupWindow popup = new PopupWindow(this.popupContainer, getWidth() - sideInset, getHeight() - statusBarHeight);
        this.popup = popup;
        // The overlay type lets the popup sit over other apps; it is shown at the overlay's
        // top-left.
        if (Build.VERSION.SDK_INT > 29) {
            popup.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        this.popup.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Returns the top system-bar inset from the current window metrics on API 30 and later.
     * Earlier versions read the platform's status_bar_height dimension and return 0 if it is not
     * found.
     */
    public int getStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics metrics = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
            return metrics.getWindowInsets().getInsets(WindowInsets.Type.systemBars()).top;
        }

        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (statusBarId > 0) {
            return getResources().getDimensionPixelSize(statusBarId);
        }
        return 0;
    }

    /**
     * Linear search for the view whose segment [start, end) contains pzOffset, returning -1 if
     * none does. With a tag of 10 to 20, offset 15 matches but 20 does not, because the end is
     * exclusive.
     */
    public int findTextViewIndex(int pzOffset) {
        BelrarenAutoResizingTextView[] views = textViews;
        for (int i = 0 ; i < views.length; i++) {
            BelrarenAutoResizingTextView view = views[i];
            SegmentTag tag = (SegmentTag) view.getTag();
            if (tag.start <= pzOffset && tag.end > pzOffset) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps the buffer selection onto text views and highlights the covered part of each one. The
     * selection is [start, end), so end - 1 locates the last view.
     */
    public void updateHighlight() {
        BelrarenAutoResizingTextView[] tvs = textViews;
        int[] bounds = new int[2];
        BelrarenEngineApi.setCardRefIntArray(textBuffer, bounds);
        int firstIndex = findTextViewIndex(bounds[0]);
        int lastIndex = findTextViewIndex(bounds[1] - 1);
        int i = firstIndex;
        // When the covered views change, the old highlights are cleared and the new views are
        // brought to the front of the container.
        if (i != highlightFirst || lastIndex != highlightLast) {
            if (highlightFirst >= 0 && highlightLast >= highlightFirst) {
                for (int j = highlightFirst; j <= highlightLast; j++) {
                    tvs[j].highlightRange(0, 0);
                }
            }
            highlightFirst = firstIndex;
            highlightLast = lastIndex;
            for (int j = i; j <= lastIndex; j++) {
                // This bounds check is needed because either index may be -1.
                if (j >= 0 && j < tvs.length) {
                    container.bringChildToFront(tvs[j]);
                }
            }
        }
        // Runs only when the first index was found; if the end lies in no view (-1), nothing is
        // highlighted.
        for (; i >= 0 && i <= lastIndex; i++) {
            BelrarenAutoResizingTextView tv = tvs[i];
            SegmentTag tag = (SegmentTag) tv.getTag();
            // Clamps the range to each view's own text. A selection of 12 to 18 in a view starting
            // at 10 with 6 characters highlights 2 to 6.
            int localStart = bounds[0] - tag.start;
            if (localStart < 0) localStart = 0;
            int localEnd = bounds[1] - tag.start;
            if (localEnd > tv.getText().length()) localEnd = tv.getText().length();
            tv.highlightRange(localStart, localEnd);
        }
    }

    /**
     * Returns the selection's area in overlay coordinates. atEnd true spans the whole selection;
     * otherwise it is a caret at highlightOffset, or at the selection start while highlightOffset
     * is -1. Returns an empty Rect when the start lies in no text view.
     */
    public Rect computeHighlightRect(boolean atEnd) {
        int pzStart, pzEnd;

        if (highlightOffset < 0 || atEnd) {
            int[] bounds = new int[2];
            BelrarenEngineApi.setCardRefIntArray(textBuffer, bounds);
            if (atEnd) {
                pzStart = bounds[0];
                pzEnd = bounds[1];
            } else {
                pzStart = pzEnd = bounds[0];
            }
        } else { // explicit offset mode
            pzStart = pzEnd = highlightOffset;
        }

        int viewIndex = findTextViewIndex(pzStart);

        if (viewIndex < 0) return new Rect();

        BelrarenAutoResizingTextView view = textViews[viewIndex];
        SegmentTag tag = (SegmentTag) view.getTag();
        Rect rect = view.getCharRect(pzStart - tag.start);

        // The end character is looked up in the start's view, and its rectangle is merged with the
        // start's.
        if (pzEnd != pzStart) {
            Rect endRect = view.getCharRect(pzEnd - tag.start);
            rect.union(endRect);
        }

        // convert from child-local -> parent coordinates
        rect.offset(view.getLeft(), view.getTop());
        rect.offset(-view.getScrollX(), -view.getScrollY());

        rect.left += 0;
        rect.right += 0;
        rect.top += 0;
        rect.bottom += 0;

        // Apply any offset from screen coordinates
        rect.offset(-this.offsetX, -this.offsetY);

        return rect;
    }

    /**
     * Uses the whole-selection rectangle.
     */
    @Override
    public Rect getStartRect() {
        return computeHighlightRect(true);
    }

    /**
     * Uses the caret rectangle at highlightOffset or at the selection start.
     */
    @Override
    public Rect getEndRect() {
        return computeHighlightRect(false);
    }

    /**
     * With highlightOffset cleared, caret rectangles follow the buffer's selection start instead
     * of the popup's opening position.
     */
    @Override
    public void clearSelection() {
        this.highlightOffset = -1;
        updateHighlight();
    }

    /** The popup changed the selection: its characters are highlighted. */
    @Override
    public void refresh() {
        updateHighlight();
    }

    /** No page can be opened over another app, so there is no category picker here. */
    @Override
    public void showCategoryPicker() {
    }

    /**
     * Raises the selected view only if it is a direct child of the container.
     */
    @Override
    public void onTextSelected(BelrarenTextView view) {
        if (view.getParent() == this.container) {
            this.container.bringChildToFront(view);
        }
    }

    /**
     * An end offset of 0 makes showReaderPopup set a single position rather than a range.
     */
    @Override
    public void onTextScrolled(BelrarenTextView view, int pzOffset) {
        showReaderPopup(view, pzOffset, 0);
    }

    @Override
    public void stopSpeech() {
    }

    /**
     * allText is offered only when the overlay has more than one text view. Because no source view
     * is passed, the Show/Hide Characters entry is left out.
     */
    @Override
    public void onTextLongPressed(BelrarenTextView view) {
        String allText = (this.textViews != null && this.textViews.length > 1) ? this.text : null;
        showScreenReaderMenu(getContext(), this.handler, view.getText().toString(), allText, null, false);
    }

    /**
     * Closes the popup before starting the activity from the application context, then posts
     * ScreenReaderRunnable mode 1 after 500 ms. handler must be non-null here.
     */
    @Override
    public void launchIntent(Intent intent) {
        dismissPopup();
        getContext().getApplicationContext().startActivity(intent);
        handler.postDelayed(new ScreenReaderRunnable(this, (byte) 1), 500L);
    }

    @Override
    public ToolbarHost getToolbarHost() {
        return null;
    }

    @Override
    public void onTextPositionChanged(BelrarenTextView view, int index) {
    }

    /**
     * Passes cutout insets to each text view as popup offsets. It also adds a close button when
     * the platform navigation mode value is 2 or the device check passes.
     */
    @Override
    public void onAttachedToWindow() {
        BelrarenAutoResizingTextView[] tvs = this.textViews;
        super.onAttachedToWindow();

        if (Build.VERSION.SDK_INT >= 30 && tvs != null && tvs.length > 0) {
            WindowInsets insets = getRootWindowInsets();
            Insets cutout = insets.getInsets(WindowInsets.Type.displayCutout());
            int statusBarHeight = 0;
            int sideInset = cutout.left + cutout.right;
            // The horizontal offset is the sum of both side cutouts; the vertical offset is the
            // top cutout only in cutout mode 3.
            if (getLayoutParams() instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams) getLayoutParams()).layoutInDisplayCutoutMode == 3) {
                statusBarHeight = cutout.top;
            }
            for (BelrarenTextView tv : tvs) {
                tv.popupOffsetX = sideInset;
                tv.popupOffsetY = statusBarHeight;
            }
        }

        // The mode is read by name from a platform integer resource. If anything here throws, the
        // exception is printed and no button is added.
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                Resources res = getResources();
                int navModeId = res.getIdentifier("config_navBarInteractionMode", "integer", "android");

                if (navModeId > 0) {
                    int navMode = res.getInteger(navModeId);

                    if (navMode == 2 || BelrarenDroidMainActivity.isMiuiDevice()) {
                        ImageButton closeButton = new ImageButton(this.getContext());
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) TypedValue.applyDimension(1, 44.0f, this.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(1, 44.0f, this.getResources().getDisplayMetrics()));
                        layoutParams.gravity = 49;
                        if (Build.VERSION.SDK_INT >= 30 && this.getLayoutParams() instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams) this.getLayoutParams()).layoutInDisplayCutoutMode == 3) {
                            WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
                            DisplayMetrics metrics = new DisplayMetrics();
                            wm.getDefaultDisplay().getMetrics(metrics);
                            // Centres the button on the first quarter of the screen width: with
                            // 1080 px and a 132 px button, leftMargin = 270 - 66 = 204.
                            layoutParams.leftMargin = metrics.widthPixels / 4 - layoutParams.width / 2;
                            layoutParams.gravity = 51;
                        }
                        closeButton.setLayoutParams(layoutParams);
                        closeButton.setImageResource(R.drawable.ic_action_cancel_whiteopaque);
                        closeButton.setBackgroundResource(R.drawable.screen_ocr_button_topcenter);
                        closeButton.setPadding(0, 0, 0, (int) TypedValue.applyDimension(1, 4.0f, this.getResources().getDisplayMetrics()));
                        closeButton.setAlpha(0.8f);
                        // Clicks go through ClickDispatcher mode 8 on this overlay.
                        closeButton.setOnClickListener(new ClickDispatcher(this, (byte) 8));
                        this.addView(closeButton);
                        this.bringChildToFront(closeButton);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * While a popup is open, any layout change rebuilds it at the same selection so it takes the
     * new size.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (this.popup != null && this.readerView != null) {
            CardRef tb = this.textBuffer;
            if (tb != null) {
                int[] bounds = new int[2];
                BelrarenEngineApi.setCardRefIntArray(tb, bounds);
                int anchorIndex = findTextViewIndex(bounds[0]);
                // dismissPopup nulls popup, which lets showReaderPopup pass its guard. It also
                // clears the highlights, which showReaderPopup redraws.
                dismissPopup();
                // If the selection start is in no view, the popup stays closed.
                if (anchorIndex >= 0) {
                    BelrarenAutoResizingTextView anchor = this.textViews[anchorIndex];
                    int segmentStart = ((SegmentTag) anchor.getTag()).start;
                    // Converts back to segment-relative offsets: a selection of 43 to 47 in a
                    // segment starting at 40 passes 3 and 7, which showReaderPopup turns back into
                    // 43 to 47.
                    showReaderPopup(anchor, bounds[0] - segmentStart, bounds[1] - segmentStart);
                }
            }
        }
    }

    /**
     * Slices text with the buffer selection, so the buffer's offsets must index text directly.
     */
    @Override
    public String getSelectedText() {
        int[] bounds = new int[2];
        BelrarenEngineApi.setCardRefIntArray(this.textBuffer, bounds);
        return this.text.substring(bounds[0], bounds[1]);
    }

    /**
     * Consumes key code 4 on every action. On action 0 it closes an open popup or, if none is
     * open, reopens the reader. Other keys pass through.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == 4) {
            if (event.getAction() == 0) {
                if (event.getKeyCode() == 4 && popup != null) {
                    dismissPopup();
                    return true;
                }
                reopenReader();
            }
            return true;
        }
        return false;
    }

    /**
     * Only bounds[0] is used, to open the add-flashcard view at that offset.
     */
    @Override
    public void onCategoriesChosen(String fieldId, int[] bounds, String text) {
        if (this.readerView != null) {
            this.readerView.showAddFlashcard(bounds[0]);
        }
    }

    /**
     * Recursively gathers display text below node and records text blocks in segments. Returns the
     * text for the caller to merge, or null for a null node. isChild marks nodes whose text merges
     * into an ancestor's block, and position carries flag bits down to each RectInfo.
     */
    public String collectText(ScreenContentNode node, ScreenContentNode parent, boolean isChild, int position) {
        int displayFlags = this.displayFlags;
        if (node == null) {
            return null;
        }

        String packageName = node.packageName;
        String className = node.className;
        String nodeText = "";

        boolean skipText = false;

        // Per-package rules stop some container nodes from adding their own text, leaving that to
        // their children: root or list-item frames, web views, and views with children.
        if (packageName.equals("com.tencent.mm")) {
            if (className.equals("android.widget.FrameLayout") && parent != null && parent.className.equals("android.widget.ListView") && node.children != null) {
                for (int i = 0; i < node.children.length; i++) {
                    if (node.children[i] != null && node.children[i].className.equals("android.widget.TextView")) {
                        skipText = true;
                        break;
                    }
                }
            }
            if (className.equals("android.widget.FrameLayout") && parent == null) {
                skipText = true;
            }
        } else if (packageName.equals("com.android.chrome") || packageName.equals("com.sec.android.app.sbrowser")) {
            if (className.equals("android.view.View") && node.children != null && node.children.length > 0 || className.equals("android.webkit.WebView")) {
                skipText = true;
            }
        } else if (packageName.equals("com.ichi2.anki") && className.equals("android.webkit.WebView")) {
            skipText = true;
        }

        // A node's own text is taken only when flag bit 1 is set, its bounds reach into
        // 0..screenRight, and it is visible at displayFlags.
        if (!skipText && (node.flags & 1) != 0) {
            if (node.bounds.right < 0 || node.bounds.left > this.screenRight || !node.isVisibleAbove(displayFlags)) {
                skipText = true;
            } else {
                nodeText = node.getDisplayText();
                node.getDisplayText();
            }

            // 4 and 7 match the lengths of the Link and Heading suffixes being dropped.
            if (nodeText.endsWith("Link")) {
                nodeText = ErrorFactory.trimEnd(4, 0, nodeText);
            }
            if (nodeText.endsWith("Heading")) {
                nodeText = ErrorFactory.trimEnd(7, 0, nodeText);
            }
        }

        // Records the first node with both flag bits 2 and 256 set, for example flags 258; later
        // matches leave anchorId unchanged.
        if (this.anchorId == 0 && (node.flags & 256) != 0 && (node.flags & 2) != 0) {
            this.anchorId = node.id;
        }

        // A node inside a merged block always merges its children, while a top-level node with no
        // children has nothing to merge.
        boolean processChildren = true;
        if (isChild || node.children == null) {
            processChildren = isChild;
        } else {
            // A top-level node merges its children only if two visible, non-web-view children with
            // text overlap. Otherwise the recursion below makes each child its own block.
            boolean foundVisibleText = false;
            int i = 0;
            while (true) {
                if (i >= node.children.length) break;
                ScreenContentNode child = node.children[i];
                if (child != null && child.isVisibleAbove(displayFlags) && !child.className.equals("android.webkit.WebView") && child.getDisplayText().length() != 0) {
                    for (int j = i + 1; j < node.children.length; j++) {
                        ScreenContentNode other = node.children[j];
                        if (other != null && other.isVisibleAbove(displayFlags) && !other.className.equals("android.webkit.WebView") && other.getDisplayText().length() != 0 && Rect.intersects(child.bounds, other.bounds)) {
                            foundVisibleText = true;
                            break;
                        }
                    }
                    if (foundVisibleText) break;
                }
                i++;
            }
            processChildren = foundVisibleText;
        }

        if (node.children != null) {
            L1:
            for (int i = 0; i < node.children.length; i++) {
                int childPosition = position;
                try {
                    // In the first package checked, tall text views in relative layouts with at
                    // least two children get bit 2 when first and bit 1 otherwise. Pager children
                    // are dropped when any sibling is a frame or linear layout.
                    if (node.packageName.equals("com.tencent.mm")) {
                        if (node.className.contains("RelativeLayout") && node.children.length >= 2) {
                            // 28 is scaled by screen density, so the threshold is in the same
                            // pixel units as bounds.
                            if (node.children[i].className.contains("TextView") && node.children[i].bounds.height() > 28.0f * BelrarenDroid.density) {
                                childPosition = (i > 0) ? position | 1 : position | 2;
                            }
                        } else if (!node.children[i].className.equals("android.support.v4.view.ViewPager")) {
                            if (i > 0 && node.children[i].className.equals("com.tencent.mm.ui.mogic.WxViewPager")) {
                                for (int j = 0; j < node.children.length; j++) {
                                    if (j != i && (node.children[j].className.contains("FrameLayout") || node.children[j].className.contains("LinearLayout"))) {
                                        // Skips this child entirely, so neither its text nor its
                                        // blocks are collected.
                                        continue L1;
                                    }
                                }
                            }
                        } else {
                            for (int j = 0; j < node.children.length; j++) {
                                if (j != i && (node.children[j].className.contains("FrameLayout") || node.children[j].className.contains("LinearLayout"))) {
                                    continue L1;
                                }
                            }
                        }
                    } else if (node.packageName.startsWith("com.tencent.mobileqq") && node.className.contains("RelativeLayout") && node.children.length == 2 && node.children[i].className.contains("TextView")) {
                        // For the package prefix checked here, a two-child relative layout marks
                        // its text view with bit 4 when an image precedes it and bit 8 when an
                        // image follows it.
                        if (i == 1 && node.children[0].className.contains("ImageView")) {
                            childPosition = position | 4;
                        } else if (i == 0 && node.children[1].className.contains("ImageView")) {
                            childPosition = position | 8;
                        }
                    }
                } catch (NullPointerException e) {
                    // A null child or class name during these checks falls back to the parent's
                    // position; a null child then yields null from the recursive call.
                    childPosition = position;
                }
                String childText = collectText(node.children[i], node, processChildren, childPosition);
                // Child text joins this node's text only when merging; otherwise each child has
                // recorded its own block.
                if (processChildren) {
                    nodeText = StringUtils2.concat(nodeText, childText);
                }
            }
        }

        // Blocks are recorded after the recursion, so a parent's segment follows any segments its
        // children added.
        if (!isChild && nodeText.length() > 0) {
            BelrarenDroid.containsCjkCharacter(nodeText);
            Rect bounds = node.bounds;
            ArrayList segments = this.segments;
            RectInfo info = new RectInfo();
            info.bounds = bounds;
            info.text = nodeText;
            info.position = position;
            new Rect(bounds).inset(2, 2);
            segments.add(info);
        }

        return nodeText;
    }
}
