/*
 * Shows a captured screen as a still picture with recognized characters drawn over it, and lets
 * the user resize or move the reading area and look up tapped characters. runOcr queues a
 * ScreenOcrTask with a crop of cachedBitmap on pendingTask, and showResults stores the text read
 * and hands the results to overlayNew. Crop edits arrive through the OcrCapture calls and end in a
 * fresh read. A tap loads textHandle with the text and index and shows a BelrarenPopupReaderView
 * in a PopupWindow; refresh copies the selection range kept in textHandle to the overlay's
 * highlight.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.OCROverlayViewNew;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.ScreenReaderServiceShared;
import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.ArrayList;

/**
 * The screen OCR overlay window (ScreenReaderServiceShared.showOcrOverlay): the captured screen as a still image under
 * an OCROverlayViewNew. The text inside {@code bounds} (bitmap pixels, which are the overlay's own pixels) is read on
 * the {@code pendingTask} worker; tapping a character opens the popup dictionary on the text read.
 */
public final class OcrNewPopupLayout extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, OcrCapture, OcrResultCallbacks {
    public boolean ready;
    public boolean introSeen;
    public boolean enabled;
    public boolean glMode;
    public boolean bdMode;
    public boolean demoMode;
    public int cutoutLeft;
    public int cutoutTop;
    public EngineHandle dictionary;
    public OcrEngineHandle ocrEngine;
    public LifecycleCloseable textRecognizer;
    public TaskQueue pendingTask;
    public Handler handler;
    public Bitmap cachedBitmap;
    public int frameWidth;
    public int frameHeight;
    public boolean hasSavedOrient;
    public boolean savedOrient;
    public boolean hasSavedInvert;
    public boolean savedInvert;
    public OCROverlayViewNew overlayNew;
    public ImageButton invertButton;
    public ImageButton orientButton;
    public ImageButton exitButton;
    public ImageView stillView;
    public Rect bounds;
    public String ocrText;
    public CardRef textHandle;
    public BelrarenPopupReaderView popupReader;
    public PopupWindow popupWindow;
    public boolean touchActive;
    public boolean paused;
    public Rect dragStartBounds;

    public OcrNewPopupLayout(Context context) {
        super(context);
    }

    /** Reads the text in bounds again (on the worker); the results come back through showResults. */
    public final void runOcr() {
        // Needs a picture, an area, a worker and ready; without any one of them no read is queued.
        if (this.cachedBitmap == null || this.bounds == null || this.pendingTask == null || !this.ready) {
            return;
        }
        // Works on a copy so clipping never shrinks bounds itself; bounds (-10,5,50,40) on a
        // 100x100 bitmap clips to (0,5,50,40) and a 50x35 crop is read, while an area wholly off
        // the bitmap reads nothing.
        Rect area = new Rect(this.bounds);
        if (!area.intersect(0, 0, this.cachedBitmap.getWidth(), this.cachedBitmap.getHeight())) {
            return;
        }
        // Clearing first drops a read of an older area that is still queued, before the new one is
        // added.
        this.pendingTask.clear();
        this.pendingTask.add(new ScreenOcrTask(this, Bitmap.createBitmap(this.cachedBitmap, area.left, area.top, area.width(), area.height()), (byte) 0));
        this.pendingTask.start();
    }

    /** Main thread: the text read in bounds is shown over the picture. */
    public final void showResults(OcrRawResults results) {
        if (this.overlayNew == null) {
            return;
        }
        // ocrText is null when there are no results.
        this.ocrText = results == null ? null : plecoocrJNI.jd(results.swigCPtr, results);
        this.overlayNew.updateResults(results);
        this.overlayNew.requestDraw();
    }

    public final void dismiss() {
        this.dismissPopup();
        // Stops the worker and leaves it holding a single ClipMonitorDelayedTask of kind 3 in
        // place of any pending read.
        if (this.pendingTask != null) {
            this.pendingTask.stop();
            this.pendingTask.clear();
            this.pendingTask.add(new ClipMonitorDelayedTask((byte) 3));
        }
    }

    public final void closeOverlay() {
        ((ScreenReaderServiceShared) getContext()).dismissOcrOverlays();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout starts the first read; later size changes keep the text already read.
        if (this.ocrText == null) {
            runOcr();
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == this.exitButton) {
            closeOverlay();
        } else if (view == this.invertButton) {
            // Each toggle records that the user chose a value, swaps the icon to match and reads
            // the area again.
            this.savedInvert = !this.savedInvert;
            this.hasSavedInvert = true;
            this.invertButton.setImageResource(this.savedInvert ? R.drawable.invert_wonb_whiteopaque : R.drawable.invert_bonw_whiteopaque);
            runOcr();
        } else if (view == this.orientButton) {
            this.savedOrient = !this.savedOrient;
            this.hasSavedOrient = true;
            this.orientButton.setImageResource(this.savedOrient ? R.drawable.orient_v_whiteopaque : R.drawable.orient_h_whiteopaque);
            runOcr();
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        showScreenReaderOverlay();
        return true;
    }

    @Override
    public final boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Back is consumed on both down and up; on down it closes the popup if one is open,
        // otherwise the whole overlay.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (this.popupWindow != null) {
                    dismissPopup();
                } else {
                    closeOverlay();
                }
            }
            return true;
        }
        return false;
    }

    // ---- OcrCapture: the overlay's area is the still picture, edited by dragging its corners
    @Override
    public final Rect computeCropRect(int width, int height) {
        return this.bounds != null ? this.bounds : new Rect(0, 0, width, height);
    }

    /**
     * This and the next three answers are constant: a still picture, crop editing on, characters
     * never hidden, and locked.
     */
    @Override
    public final boolean isStillImage() {
        return true;
    }

    @Override
    public final boolean isCropMode() {
        return true;
    }

    @Override
    public final boolean isHidingChars() {
        return false;
    }

    @Override
    public final boolean isLocked() {
        return true;
    }

    @Override
    public final boolean isPaused() {
        return this.paused;
    }

    @Override
    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public final boolean isTouchActive() {
        return this.touchActive;
    }

    @Override
    public final void setTouchActive(boolean active) {
        this.touchActive = active;
    }

    /**
     * Focus, autofocus, status and focus-size calls do nothing here.
     */
    @Override
    public final void setFocusSuppressed(boolean suppressed) {
    }

    @Override
    public final void triggerAutoFocus(boolean scheduled) {
    }

    @Override
    public final void setStatusText(String text) {
    }

    @Override
    public final double getFocusCenterX() {
        // Centre of bounds as a fraction of the view width: a centre at 300 in a 600-pixel view
        // gives 0.5; with no bounds or before layout it is 0.5 too.
        return this.bounds == null || getWidth() == 0 ? 0.5 : this.bounds.exactCenterX() / getWidth();
    }

    @Override
    public final double getFocusCenterY() {
        return this.bounds == null || getHeight() == 0 ? 0.5 : this.bounds.exactCenterY() / getHeight();
    }

    @Override
    public final void setFocusSize(double width, double height) {
    }

    @Override
    public final void dragCropCorner(boolean moveLeft, boolean moveTop, float x, float y) {
        // Requires bounds to be set. The point is clamped into the frame and the dragged edge may
        // meet but not pass the opposite one: with frameWidth 1080, x 1200 becomes 1080, and
        // dragging the left edge past a right edge at 500 stops at 500, a zero-width area.
        int px = (int) Math.max(0.0f, Math.min(x, this.frameWidth));
        int py = (int) Math.max(0.0f, Math.min(y, this.frameHeight));
        if (moveLeft) {
            this.bounds.left = Math.min(px, this.bounds.right);
        } else {
            this.bounds.right = Math.max(px, this.bounds.left);
        }
        if (moveTop) {
            this.bounds.top = Math.min(py, this.bounds.bottom);
        } else {
            this.bounds.bottom = Math.max(py, this.bounds.top);
        }
        // Only redraws; no read is started here.
        this.overlayNew.requestDraw();
    }

    @Override
    public final void beginCropDrag() {
        // The snapshot moves are measured from, so dx and dy are totals since this call.
        this.dragStartBounds = new Rect(this.bounds);
    }

    @Override
    public final void moveCropRect(float dx, float dy) {
        // A move without beginCropDrag is ignored.
        if (this.dragStartBounds == null) {
            return;
        }
        Rect moved = new Rect(this.dragStartBounds);
        // Each offset is clamped so the area stays inside the frame: start left 100, right 400,
        // frameWidth 1080 and dx -150 gives max(-100, min(-150, 680)) = -100, putting left at 0.
        moved.offset((int) Math.max(-moved.left, Math.min(dx, this.frameWidth - moved.right)),
                (int) Math.max(-moved.top, Math.min(dy, this.frameHeight - moved.bottom)));
        this.bounds = moved;
        this.overlayNew.requestDraw();
    }

    @Override
    public final void endCropDrag() {
        // The area is read again once per drag, at its end, not on every move.
        this.dragStartBounds = null;
        updateFocusArea();
    }

    @Override
    public final void updateFocusArea() {
        // Any open popup belongs to the text of the old area, so it is closed before the new read.
        dismissPopup();
        runOcr();
    }

    @Override
    public final RectF getToolbarBounds() {
        return new RectF();
    }

    /** A character was tapped: the popup dictionary opens on the text read, at that character. */
    @Override
    public final void onCharTapped(int index) {
        String text = this.ocrText;
        // Only a CJK ideograph inside the text read opens a lookup.
        if (text == null || index < 0 || index >= text.length() || !BelrarenDroid.isCjkIdeograph(text.codePointAt(index))) {
            return;
        }
        // A tap while the popup is open only closes it.
        if (this.popupWindow != null) {
            dismissPopup();
            return;
        }
        // Created on the first tap and reused by later taps and by the selection methods.
        if (this.textHandle == null) {
            this.textHandle = BelrarenEngineApi.createCardRefFromSelection(this.dictionary, SelectionMode.READER);
        }
        plecoengineJNI.aoj(CardRef.getCPtr(this.textHandle), this.demoMode ? "DEMO VERSION - in the paid version the definition will appear here." : null);
        BelrarenEngineApi.setCardRefString(this.textHandle, text);
        BelrarenEngineApi.setCardRefIndex(this.textHandle, index);
        this.popupReader = new BelrarenPopupReaderView(getContext());
        this.popupReader.setDocument(this.textHandle);
        this.popupReader.attachHost(this);
        this.popupReader.miniMode = true;
        this.popupReader.updateTextColor();
        this.popupReader.noBottomPadding = true;
        this.popupReader.demoMode = this.demoMode;
        // Draws the selection highlight before the popup appears.
        refresh();
        FrameLayout container = new FrameLayout(getContext());
        container.addView(this.popupReader);
        // The popup is narrower than the overlay by cutoutLeft and sits at its top left;
        // TYPE_APPLICATION_OVERLAY lets it show over other apps, which needs the draw-over-apps
        // permission.
        this.popupWindow = new PopupWindow(container, getWidth() - this.cutoutLeft, getHeight());
        this.popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        this.popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public final void showAlternateChars(int index) {
    }

    /** A long press off the characters: the screen reader's text menu for the text read. */
    @Override
    public final void showScreenReaderOverlay() {
        ScreenReaderOverlay.showScreenReaderMenu(getContext(), this.handler, this.ocrText, null, null, false);
    }

    @Override
    public final ArrayList getResultList() {
        return null;
    }

    // ---- OcrResultCallbacks: the popup dictionary shown over the picture
    @Override
    public final ToolbarHost getToolbarHost() {
        return null;
    }

    @Override
    public final String getSelectedText() {
        if (this.ocrText == null || this.textHandle == null) {
            return null;
        }
        int[] range = new int[2];
        // The handle's range is read into the array as start and exclusive end; an end past the
        // text gives null, and range {2,4} on a six-character text gives characters 2 and 3.
        BelrarenEngineApi.setCardRefIntArray(this.textHandle, range);
        return range[1] <= this.ocrText.length() ? this.ocrText.substring(range[0], range[1]) : null;
    }

    @Override
    public final boolean dismissPopup() {
        if (this.textHandle != null) {
            plecoengineJNI.aoa(CardRef.getCPtr(this.textHandle), 0L, 0, 0, 0L);
        }
        if (this.popupReader != null) {
            this.popupReader.stopSpeech();
        }
        // Returns whether a popup was open; refresh runs either way so the highlight follows the
        // handle's range.
        boolean dismissed = this.popupWindow != null;
        if (dismissed) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
        refresh();
        return dismissed;
    }

    @Override
    public final void clearSelection() {
        refresh();
    }

    /** The selection's characters on the overlay, from the first to the last (or only the first). */
    public final Rect selectionRect(boolean whole) {
        if (this.textHandle == null || this.overlayNew == null) {
            return null;
        }
        int[] range = new int[2];
        BelrarenEngineApi.setCardRefIntArray(this.textHandle, range);
        RectF first = this.overlayNew.charRectAtPos(range[0]);
        if (first == null) {
            return null;
        }
        // range[1] is exclusive, so the last character is range[1] - 1; range {3,6} joins the
        // rects of characters 3 and 5, while a one-character range or whole false uses the first
        // alone.
        if (whole && range[1] - 1 > range[0]) {
            RectF last = this.overlayNew.charRectAtPos(range[1] - 1);
            if (last != null) {
                first.union(last);
            }
        }
        Rect rect = new Rect();
        first.roundOut(rect);
        // Shifted left by cutoutLeft, the same amount the popup window is narrower than the
        // overlay.
        rect.offset(-this.cutoutLeft, 0);
        return rect;
    }

    @Override
    public final Rect getStartRect() {
        return selectionRect(true);
    }

    /**
     * The end rect is the first character alone, as selectionRect(false) gives.
     */
    @Override
    public final Rect getEndRect() {
        return selectionRect(false);
    }

    @Override
    public final void launchIntent(Intent intent) {
        dismissPopup();
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application context; the
        // overlay is closed once the launch is made.
        getContext().getApplicationContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        closeOverlay();
    }

    /** No page can be opened over another app, so there is no category picker here. */
    @Override
    public final void showCategoryPicker() {
    }

    @Override
    public final void refresh() {
        // Nothing happens before the first tap has made a handle.
        if (this.textHandle != null && this.overlayNew != null) {
            int[] range = new int[2];
            BelrarenEngineApi.setCardRefIntArray(this.textHandle, range);
            this.overlayNew.updateSelection(range[0], range[1]);
            this.overlayNew.requestDraw();
        }
    }

    @Override
    public final void stopSpeech() {
    }
}
