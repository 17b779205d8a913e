/*
 * Hosts an on-screen text-recognition overlay and a dictionary popup shown over other apps.
 * Results enter through handleResult as an int array, a ten-int header then five ints per
 * character, plus a char array of alternates. handleResult rebuilds the text, judges whether it
 * stayed stable across frames, and hands the boxes to the overlay for drawing. Tapping a CJK
 * character calls selectCharAt, which sets the engine's card reference to the text and index and
 * shows a reader view in a PopupWindow; dismissPopup tears it down. bounds is the scan rectangle
 * shared by dragging, resizing and every character rect.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.mlkit.vision.text.internal.zzn;
import com.belraren.chinesesystem.OCROverlayView;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.ScreenReaderServiceShared;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.ArrayList;
import java.util.Locale;

public final class OcrPopupLayout extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, OcrHostCallbacks, OcrOverlayCallbacks, OcrResultCallbacks {
    public int maxHeight;
    public int maxWidth;
    /**
     * Frozen flag: setFrozen writes it and isFrozen reads it, and while it is true updateLayout
     * does not start recognition.
     */
    public boolean ready;
    /**
     * When true, handleResult skips the stability limits and hide scheduling, and the toolbar
     * toggles rescan at once.
     */
    public boolean autoStart;
    public EngineHandle dictionary;
    public OCROverlayView overlay;
    public OcrEngineHandle listener;
    public boolean enabled;
    public boolean vertical;
    public boolean inverted;
    public boolean paused;
    public Bitmap cachedBitmap;
    public BelrarenPopupReaderView popupReader;
    public boolean clearQuery;
    public ImageButton invertButton;
    public ImageButton orientButton;
    public ImageButton openButton;
    /**
     * Ten slots per recognized character; a space ends that character's list of alternates.
     */
    public char[] altChars;
    /**
     * Wall-clock millis when the text first counted as stable, or 0 while it does not.
     */
    public long stableSince;
    /**
     * Set to the tapped index by selectCharAt and to -1 by clearSelection; while 0 or more,
     * boundsFor(false) measures only that character.
     */
    public int lastCharIndex;
    /**
     * Consecutive frames whose text matched the frame before; any mismatch resets it to 0.
     */
    public int repeatCount;
    public String currentText;
    /**
     * Last result array from handleResult, read by rectForIndex; the overlay draws from the same
     * array.
     */
    public int[] boxes;
    public byte[] frameBytes;
    public String pendingText;
    public String prefix;
    /**
     * Previous frame's text; from offset onward it is the slice the next frame is compared
     * against.
     */
    public String prevText;
    public CardRef textHandle;
    public zzn textRecognizer;
    public WeakMessageHandler handler;
    /**
     * Set once the user toggles inversion; from then on the header value in each result no longer
     * overrides the choice.
     */
    public boolean lightChanged;
    public boolean orientChanged;
    public PopupWindow popupWindow;
    public FrameLayout popupContainer;
    /**
     * Scan rectangle in this view's coordinates; dragCorner and onSizeChanged change it in place,
     * and character rects are offset by its top-left.
     */
    public Rect bounds;
    public boolean overlayVisible;
    public boolean demoMode;
    /**
     * Left display-cutout inset measured when the last popup opened, subtracted horizontally from
     * every rect boundsFor returns.
     */
    public int cutoutLeft;
    public boolean readingActive;
    public boolean optionFlag;
    public int offset;
    public TaskQueue pendingTask;
    public ImageView anchorView;
    public boolean fullScan;

    public OcrPopupLayout(Context context) {
        super(context);
    }

    // Each character takes five ints after a ten-int header: code, left, top, right, bottom.
    public static Rect rectForIndex(int index, int[] boxes) {
        // Example: index 3 starts at (3+2)*5 = 25, so the rect is boxes[26..29]; null when the
        // array ends at or before that first slot.
        if (boxes.length > (index + 2) * 5) {
            return new Rect(boxes[(index + 2) * 5 + 1], boxes[(index + 2) * 5 + 2],
                    boxes[(index + 2) * 5 + 3], boxes[(index + 2) * 5 + 4]);
        } else {
            return null;
        }
    }

    @Override
    public final boolean dismissPopup() {
        if (this.textHandle != null)
            plecoengineJNI.aoa(CardRef.getCPtr(this.textHandle), 0L, 0, 0, 0L);
        if (this.popupReader != null) {
            this.popupReader.stopSpeech();
        }
        // Returns false only when neither a window nor a bare container was open; either way the
        // overlay marks are then refreshed from the engine.
        boolean dismissed = true;
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
            if (this.popupContainer != null) {
                this.removeView(this.popupContainer);
                this.popupContainer = null;
            }
        } else if (this.popupContainer != null) {
            this.removeView(this.popupContainer);
            this.popupContainer = null;
        } else {
            dismissed = false;
        }
        this.updateOverlayPosition();
        return dismissed;
    }

    /**
     * Passing true yields the span from the first to the last selected character; getEndRect
     * passes false, which measures a single character.
     */
    @Override
    public final Rect getStartRect() {
        return this.boundsFor(true);
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final boolean interceptTouch(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Returns the scan rectangle object itself, so a caller that edits it moves the scan area.
     */
    @Override
    public final Rect getCrosshairRect(int x, int y) {
        return this.bounds;
    }

    @Override
    public final void clearSelection() {
        // -1 makes boundsFor fall back to the engine's selection range.
        this.lastCharIndex = -1;
        this.updateOverlayPosition();
    }

    @Override
    public final String getSelectedText() {
        if (this.currentText != null && this.textHandle != null) {
            // After the call, range is read as [start, end) into currentText; an end past the text
            // length gives null.
            int[] range = new int[2];
            BelrarenEngineApi.setCardRefIntArray(this.textHandle, range);
            if (range[1] <= this.currentText.length()) {
                return this.currentText.substring(range[0], range[1]);
            }
        }
        return null;
    }

    @Override
    public final RectF getLockArea() {
        return null;
    }

    @Override
    public final void selectCharAt(int indexToRead) {
        boolean TRUE = this.demoMode;
        EngineHandle engineHandle = this.dictionary;
        String text = this.currentText;
        // Only CJK ideographs react, and indexToRead must lie inside currentText or charAt throws.
        // A tap while a popup is open closes it instead of opening another.
        if (text != null && BelrarenDroid.isCjkIdeograph(text.charAt(indexToRead))) {
            if (this.popupContainer != null || this.popupWindow != null) {
                dismissPopup();
            } else {
                // The card reference is made once and reused by later taps, so the demo message is
                // attached only at creation.
                if (this.textHandle == null) {
                    this.textHandle = BelrarenEngineApi.createCardRefFromSelection(engineHandle, SelectionMode.READER);
                    if (TRUE) {
                        plecoengineJNI.aoj(CardRef.getCPtr(this.textHandle), "DEMO VERSION - in the paid version the definition will appear here.");
                    }
                }

                // Text and index are set on every tap, replacing the previous selection in the
                // shared handle.
                BelrarenEngineApi.setCardRefString(this.textHandle, text);
                BelrarenEngineApi.setCardRefIndex(this.textHandle, indexToRead);
                this.popupReader = new BelrarenPopupReaderView(this.getContext());
                this.popupReader.setDocument(this.textHandle);
                this.popupReader.attachHost(this);

                this.popupReader.miniMode = true;
                this.popupReader.updateTextColor();
                this.popupReader.noBottomPadding = true;
                if (TRUE) {
                    this.popupReader.demoMode = true;
                }
                if (BelrarenEngineApi.getEngineLongValue(engineHandle, 762L) != 0L) {
                    this.popupReader.anchorBelow = true;
                    this.popupReader.arrowAttached = true;
                }
                if (BelrarenEngineApi.isEngineLocked(engineHandle)) {
                    this.popupReader.extraButtonSpace = true;
                }

                // The overlay marks come from the engine range just set, before lastCharIndex
                // records the tap.
                this.updateOverlayPosition();
                this.lastCharIndex = indexToRead;

                this.popupContainer = new FrameLayout(this.getContext());
                this.popupContainer.addView(this.popupReader);

                int insetRight = 0;

                // On API 30 and later the popup is narrowed by both cutout insets. Example: anchor
                // width 1080, cutout left 80 and right 0 give a 1000-wide popup, and character
                // rects shift 80 to the left. anchorView must be non-null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    android.view.WindowManager wm = (android.view.WindowManager) this
                            .getContext()
                            .getSystemService(Context.WINDOW_SERVICE);
                    Insets insets = wm
                            .getCurrentWindowMetrics()
                            .getWindowInsets()
                            .getInsets(WindowInsets.Type.displayCutout());

                    insetRight = insets.left + insets.right;
                    this.cutoutLeft = insets.left;
                }

                this.popupWindow = new PopupWindow(
                        this.popupContainer,
                        this.anchorView.getWidth() - insetRight,
                        this.anchorView.getHeight()
                );

                // Below API 30 the popup keeps PopupWindow's default window type.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    this.popupWindow.setWindowLayoutType(2038); // TYPE_APPLICATION_OVERLAY
                }
                // Shown at the origin of the window holding this view; its size already matches
                // the anchor.
                this.popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }

    @Override
    public final boolean isStillImage() {
        return true;
    }

    @Override
    public final boolean isTextHidden() {
        return BelrarenEngineApi.getEngineLongValue(this.dictionary, 417L) != 0L;
    }

    @Override
    public final Rect getEndRect() {
        return this.boundsFor(false);
    }

    @Override
    public final boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN. Back is consumed on both down
        // and up but acts only on down. An open popup closes first; otherwise the overlays close
        // at once when there is no handler, or after 100 ms through it.
        if (keyEvent.getKeyCode() == 4) {
            if (keyEvent.getAction() == 0) {
                if (this.popupWindow != null || this.popupContainer != null) {
                    dismissPopup();
                } else if (this.handler == null) {
                    ((ScreenReaderServiceShared) this.getContext()).dismissOcrOverlays();
                } else {
                    this.handler.postDelayed(new DelayedAction(this, (byte) 0), 100L);
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public final void onOverlayHidden() {
        // Opens the screen reader menu with the recognized text, which is null before any result.
        ScreenReaderOverlay.showScreenReaderMenu(this.getContext(), this.handler, this.currentText, null, null, false);
    }

    @Override
    public final boolean isManualSelection() {
        return this.enabled;
    }

    @Override
    public final void finalize() throws Throwable {
        // overlay must be non-null here; the card is flushed and the cached bitmap recycled after
        // its controller link is cleared.
        this.overlay.controller = null;
        if (this.textHandle != null) {
            BelrarenEngineApi.flushCardRef(this.textHandle);
        }

        if (this.cachedBitmap != null) {
            this.cachedBitmap.recycle();
        }

        this.listener = null;
        this.textRecognizer = null;
        super.finalize();
    }

    @Override
    public final void setHoldPaused(boolean flag) {
    }

    @Override
    public final double getCenterX() {
        return 0.0;
    }

    @Override
    public final void updateLayout() {
        // Recognition restarts on layout only with autoStart on and the view not frozen.
        if (this.autoStart && !this.ready)
            this.scheduleDraw();
    }

    @Override
    public final double getCenterY() {
        return 0.0;
    }

    @Override
    public final void dragCorner(boolean left, boolean top, float xPos, float yPos) {
        // Clamps to 0..maxWidth and 0..maxHeight, then to the anchor's size once the anchor is
        // laid out. The moved edge cannot cross the opposite one: with right at 300, dragging the
        // left edge to 350 leaves left at 300.
        float x = Math.max(0.0f, xPos / 1.0f);
        float y = Math.max(0.0f, yPos / 1.0f);
        x = Math.min(x, this.maxWidth);
        y = Math.min(y, this.maxHeight);

        if (this.anchorView.getWidth() > 0 && this.anchorView.getHeight() > 0) {
            x = Math.min(x, this.anchorView.getWidth());
            y = Math.min(y, this.anchorView.getHeight());
        }

        if (left) {
            this.bounds.left = (int) Math.min(x, this.bounds.right);
        } else {
            this.bounds.right = (int) Math.max(x, this.bounds.left);
        }

        if (top) {
            this.bounds.top = (int) Math.min(y, this.bounds.bottom);
        } else {
            this.bounds.bottom = (int) Math.max(y, this.bounds.top);
        }

        this.overlay.invalidate();
    }

    @Override
    public final ToolbarHost getToolbarHost() {
        return null;
    }

    @Override
    public final void setHalfSize(double val1, double val2) {
    }

    @Override
    public final void setScanning(boolean flag) {
    }

    @Override
    public final void setResizing(boolean flag) {
    }

    @Override
    public final boolean isResizing() {
        return false;
    }

    @Override
    public final void onClick(View view) {
        boolean TRUE = this.autoStart;

        if (view == null) {
            this.clearQuery = this.pendingText != null && !this.clearQuery;

            if (this.clearQuery) {
                this.prefix = this.pendingText;
                throw null;
            } else {
                this.prefix = null;
                throw null;
            }
        } else if (view == this.invertButton) {
            this.inverted = !this.inverted;
            if (this.inverted) {
                ((ImageButton) view).setImageResource(R.drawable.invert_wonb_whiteopaque);
            } else {
                ((ImageButton) view).setImageResource(R.drawable.invert_bonw_whiteopaque);
            }

            // lightChanged makes later results keep this choice instead of header slot 7; a rescan
            // follows only with autoStart.
            this.lightChanged = true;
            if (TRUE) {
                this.scheduleDraw();
            }
        } else if (view == this.orientButton) {
            this.vertical = !this.vertical;
            if (this.vertical) {
                ((ImageButton) view).setImageResource(R.drawable.orient_v_whiteopaque);
            } else {
                ((ImageButton) view).setImageResource(R.drawable.orient_h_whiteopaque);
            }
            // orientChanged likewise stops header slot 8 from overriding this choice.
            this.orientChanged = true;
            if (TRUE) {
                this.scheduleDraw();
            }
        } else if (view == this.openButton) {
            // Closes the overlays the same way Back does when no popup is open.
            if (this.handler == null) {
                ((ScreenReaderServiceShared) this.getContext()).dismissOcrOverlays();
            } else {
                this.handler.postDelayed(new DelayedAction(this, (byte) 0), 100L);
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A PopupWindow is its own window and stays up until dismissed, so it is closed along with
        // this view.
        this.dismissPopup();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionevent) {
        return false;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.onOverlayHidden();
        return true;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.bounds != null) {
            int right = h;
            // Only the right and bottom edges are pulled in, and left and top stay. Example: right
            // 1200 with a new width of 1000 becomes 1000.
            if (this.bounds.right > w || this.bounds.bottom > h) {
                if (this.bounds.right > w)
                    this.bounds.right = w;

                if (this.bounds.bottom > h)
                    this.bounds.bottom = right;

                this.overlay.invalidate();
            }
        }
    }

    @Override
    public final void setFrozen(boolean flag) {
        this.ready = flag;
    }

    @Override
    public final void onCharDismissed(int row) {
        // Row r owns altChars[10r..10r+9], so row 2 needs a length of at least 30; a space ends
        // the row's list early.
        if (this.altChars != null && this.altChars.length >= 10 * row + 10) {
            int alternatesCount = 0;

            for (int i = 0; i < 10; i++) {
                if (this.altChars[10 * row + i] == ' ') {
                    break;
                }

                alternatesCount++;
            }
            CharSequence[] alternatesStrings = new CharSequence[alternatesCount];

            for (int i = 0; i < alternatesCount; i++) {
                alternatesStrings[i] = String.format(Locale.US, "", this.altChars[10 * row + i]);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setTitle("Choose Alternate Character");
            builder.setItems(alternatesStrings, new DialogClickListener3(this, row, alternatesStrings, (byte) 4));
            AlertDialog alertDialog = builder.create();
            EngineHandle engineHandle = BelrarenDroid.engineHandle;
            // Typed as an application overlay so it can appear above other apps; that type
            // requires the draw-over-other-apps permission.
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            alertDialog.show();
        }
    }

    @Override
    public final Rect getOverlayRect(int x, int y) {
        if (this.readingActive) {
            new Rect();
            throw null;
        } else {
            return this.bounds;
        }
    }

    @Override
    public final ArrayList getDebugRects() {
        return null;
    }

    @Override
    public final boolean isFrozen() {
        return this.ready;
    }

    @Override
    public final void setStatusText(String s) {
    }

    public final Rect boundsFor(boolean isEnd) {
        int boxIndexLeft;
        int boxIndexRight;
        // With false and a tapped character, only that character is measured. Otherwise the engine
        // range [start, end) gives the first character and, for true, the last one at end - 1.
        if (this.lastCharIndex >= 0 && !isEnd) {
            boxIndexLeft = this.lastCharIndex;
            boxIndexRight = this.lastCharIndex;
        } else {
            int[] range = new int[2];
            BelrarenEngineApi.setCardRefIntArray(this.textHandle, range);
            boxIndexLeft = range[0];
            boxIndexRight = isEnd ? range[1] - 1 : range[0];
        }

        // A missing first box gives null; a missing last box leaves the first character's rect as
        // it is.
        Rect boundsLeftChar = rectForIndex(boxIndexLeft, this.boxes);
        if (boundsLeftChar != null) {
            if (boxIndexRight != boxIndexLeft) {
                Rect boundsRightChar = rectForIndex(boxIndexRight, this.boxes);
                if (boundsRightChar != null) {
                    boundsLeftChar.union(boundsRightChar);
                }
            }

            // On screens denser than 2.0 box coordinates are doubled, then moved by the scan
            // rect's top-left and left by cutoutLeft. Example: box (10,20,30,40), density 3,
            // bounds at (100,200) and no cutout give (120,240,160,280).
            if (this.getResources().getDisplayMetrics().density > 2.0f) {
                boundsLeftChar.top *= 2;
                boundsLeftChar.bottom *= 2;
                boundsLeftChar.left *= 2;
                boundsLeftChar.right *= 2;
            }

            boundsLeftChar.offset(this.bounds.left, this.bounds.top);
            boundsLeftChar.offset(-this.cutoutLeft, 0);
        }
        return boundsLeftChar;
    }

    public final void scheduleHide(boolean state) {
        // The two message codes exclude each other. true cancels the second and queues the first
        // after 3 s, unless it is already queued or the view is paused. false cancels the first
        // and queues the second after 100 ms, only while paused. handler must be non-null.
        if (state) {
            this.handler.removeMessages(1266);
            if (!this.handler.hasMessages(1265)) {
                if (!this.paused) {
                    this.handler.sendEmptyMessageDelayed(1265, 3000L);
                }
            }
        } else {
            this.handler.removeMessages(1265);
            if (!this.handler.hasMessages(1266)) {
                if (this.paused) {
                    this.handler.sendEmptyMessageDelayed(1266, 100L);
                }
            }
        }
    }

    @Override
    public final void launchIntent(Intent intent) {
        // The popup closes before the activity starts. Starting from the application context needs
        // FLAG_ACTIVITY_NEW_TASK on the intent, and handler must be non-null for the delayed
        // follow-up.
        this.dismissPopup();
        this.getContext().getApplicationContext().startActivity(intent);
        this.handler.postDelayed(new DelayedAction(this, (byte) 1), 500L);
    }

    @Override
    public final boolean isCrosshairMode() {
        return this.readingActive;
    }

    public final void handleResult(char[] alternateChar, int[] boxes) {
        boolean TRUE = this.autoStart;
        EngineHandle engineHandle = this.dictionary;
        // A result shorter than the ten-int header is ignored.
        if (boxes == null || boxes.length < 10) {
            return;
        }
        // Header value 2 leaves the text untouched: it only starts the stable clock and, when
        // engine value 678 is zero, dims the overlay. An overlay that is already dimmed skips even
        // that.
        if (boxes[0] == 2) {
            if (this.overlay.dimmed) {
                return;
            }
            if (this.stableSince == 0L) {
                this.stableSince = System.currentTimeMillis();
            }
            if (BelrarenEngineApi.getEngineLongValue(engineHandle, 678L) == 0L) {
                this.overlay.dimmed = true;
                this.overlay.alternateFlag = true;
                this.overlay.invalidate();
                return;
            }
        } else {
            this.overlay.dimmed = false;
            this.overlay.alternateFlag = false;
            // The 4 bit of header slot 9 picks which hide message scheduleHide queues.
            if (!TRUE) {
                if ((boxes[9] & 4) != 0) {
                    this.scheduleHide(true);
                } else {
                    this.scheduleHide(false);
                }
            }

            int i;
            this.readingActive = false;
            int boxCount = boxes.length;
            StringBuilder textBuilder = new StringBuilder();

            // Character codes sit at 10, 15, 20 and so on, one per five-int box.
            for (i = 10; i < boxCount; i += 5) {
                textBuilder.append((char) boxes[i]);
            }

            // Slots 7 and 8 carry the detected inversion and orientation, applied only until the
            // user toggles them.
            if (!this.lightChanged) {
                this.inverted = boxes[7] > 0;
            }

            if (!this.orientChanged) {
                this.vertical = boxes[8] > 0;
            }

            this.updateIcons();
            int minRepeats = 0;
            int maxLength = 0;
            String limitedText = null;
            // With autoStart both limits stay 0, so any non-empty text counts as stable at once.
            if (!TRUE) {
                minRepeats = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 705L);
                maxLength = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 710L);
            }
            if (this.clearQuery && this.prefix != null) {
                textBuilder.insert(0, this.prefix);
            }
            String fullText = textBuilder.toString();
            String currentClean = fullText.replaceAll("", "");
            // The previous text from offset and the new text are each cut to maxLength characters
            // before they are compared.
            if (this.prevText != null && this.prevText.length() - this.offset > maxLength) {
                limitedText = this.prevText.substring(this.offset, this.offset + maxLength);
            } else if (this.prevText != null && this.offset < this.prevText.length()) {
                limitedText = this.prevText.substring(this.offset);
            } else {
                limitedText = this.prevText;
            }

            String currentLimited = currentClean;
            if (currentClean != null && currentClean.length() > maxLength) {
                currentLimited = currentClean.substring(0, maxLength);
            } else if (currentClean != null && currentClean.length() > 0) {
                currentLimited = currentClean.substring(0);
            } else {
                currentLimited = currentClean;
            }

            // Example with minRepeats 3: the first frame finds no previous text and resets, and
            // each later identical frame adds one, so the fourth identical frame in a row sets
            // pendingText. A differing or empty frame resets the count, the clock and the
            // highlight.
            if (currentClean.length() > 0 && (currentLimited.equals(limitedText) || minRepeats == 0)) {
                this.repeatCount++;
                if (this.repeatCount >= minRepeats) {
                    if (this.stableSince == 0L) {
                        this.stableSince = System.currentTimeMillis();
                    }
                    this.pendingText = currentClean;
                }
            } else {
                this.repeatCount = 0;
                this.stableSince = 0L;
                this.overlay.setHighlight(0, 0);
                // Only without autoStart: a queued 1262 is dropped and a 1263 is queued after 1 s,
                // with at most one queued at a time.
                if (!TRUE) {
                    this.handler.removeMessages(1262);
                    if (!this.handler.hasMessages(1263)) {
                        this.handler.sendEmptyMessageDelayed(1263, 1000L);
                    }
                }
            }

            // State is stored after the comparison, so the next frame is compared against this
            // one.
            this.prevText = currentClean;
            this.offset = 0;
            this.currentText = fullText;
            this.boxes = boxes;
            this.altChars = alternateChar;
            this.overlay.charData = boxes;
            this.overlay.invalidate();
        }
    }

    public final void updateIcons() {
        // Keeps both button images in step with the flags after handleResult may have changed
        // them.
        if (this.inverted) {
            this.invertButton.setImageResource(R.drawable.invert_wonb_whiteopaque);
        } else {
            this.invertButton.setImageResource(R.drawable.invert_bonw_whiteopaque);
        }

        if (this.vertical) {
            this.orientButton.setImageResource(R.drawable.orient_v_whiteopaque);
        } else {
            this.orientButton.setImageResource(R.drawable.orient_h_whiteopaque);
        }
    }

    public final void updateOverlayPosition() {
        // Copies the engine selection range onto the overlay marks; without a handle or an overlay
        // nothing changes.
        if (this.textHandle != null && this.overlay != null) {
            int[] range = new int[2];
            BelrarenEngineApi.setCardRefIntArray(this.textHandle, range);
            this.overlay.markStart = range[0];
            this.overlay.markEnd = range[1];
            this.overlay.invalidate();
        }
    }

    public final void scheduleDraw() {
        // Replaces any queued work with one fresh OcrTask and starts the queue; without a queue
        // nothing happens.
        if (this.pendingTask != null) {
            OcrTask ch = new OcrTask(this);
            this.pendingTask.clear();
            this.pendingTask.add(ch);
            this.pendingTask.start();
        }
    }

    /** No page can be opened over another app, so there is no category picker here. */
    @Override
    public final void showCategoryPicker() {
    }

    @Override
    public final void stopSpeech() {
    }

    /** The overlay is going away: its popup closes and its recognition worker ends. */
    public final void dismiss() {
        this.dismissPopup();
        if (this.pendingTask != null) {
            this.pendingTask.stop();
            this.pendingTask.clear();
            this.pendingTask.add(new ClipMonitorDelayedTask((byte) 3));
        }
    }
}
