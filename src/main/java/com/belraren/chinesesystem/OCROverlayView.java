/*
 * Draws an overlay over a camera preview or still image: the selection rectangle with corner
 * handles or a crosshair, and the recognized characters scaled from recognizer coordinates into
 * that rectangle, with a count-limited highlight starting at selectionStart and a separate marked
 * range. Geometry and mode flags come from the OcrOverlayCallbacks controller. The controller also
 * receives what onTouchEvent produces: corner drags, freeze and pause changes, status text and
 * character selection. Touching a character shows a dimmed PopupWindow over it, and releasing the
 * finger turns that popup into a selectCharAt call. Drawing and hit testing share charData and
 * runData, so both arrays must keep the five-value and six-value layouts behind their headers.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import unnamed.EngineHandle;
import unnamed.ExclusionRectHelper;
import unnamed.OcrAltCallbacks;
import unnamed.OcrOverlayCallbacks;
import unnamed.OcrPopupLayout;
import unnamed.BelrarenEngineApi;
import unnamed.WeakMessageHandler;

public class OCROverlayView extends View {

    /** Settings handle used to read preferences. */
    public final EngineHandle settings;

    /** Character data from the recognizer, five values per entry: the character
     * code followed by left, top, right and bottom.  The first two entries are a
     * header; the first one holds the bounds of the recognized image. */
    public int[] charData = null;

    /** Text runs after a six-value header, six values per run: the start and
     * end character index followed by left, top, right and bottom. */
    public int[] runData = null;

    /** Enables tapping characters to look them up. */
    public boolean tapEnabled;

    /** Draws the recognized text over opaque run backgrounds. */
    public boolean verticalText;

    /** Hides the run backgrounds, the highlights and the characters. */
    public boolean hideBoxes;

    /** The controller that supplies the overlay geometry and handles its actions. */
    public OcrOverlayCallbacks controller;

    /** Reused to hold the canvas clip bounds. */
    public final Rect clipRect = new Rect();

    /** Paint used for drawing, or null if no settings were available. */
    public Paint paint;

    /** A WeakMessageHandler object or null.*/
    public WeakMessageHandler handler;

    /** The system long press timeout. */
    public int longPressTimeout;

    /** Set while the preview is paused by holding a finger down. */
    public boolean paused;

    /** Which corner of the rectangle is being dragged. */
    public boolean anchorLeft, anchorTop;

    /** Indicates that the popup uses the TYPE_APPLICATION_OVERLAY window type. */
    public boolean useOverlayLayer;

    /** Index of the character whose popup is shown. */
    public int pendingCharIndex;

    /** Holds the current popup window, or null. */
    public PopupWindow popupWindow;

    /** Provides coordinates by getLocationOnScreen(). */
    public int[] screenLocation = null;

    /** Holds the return value of getResources().getDisplayMetrics().density. */
    public float density;

    /** The maximum number of CJK characters that will be highlighted. */
    public int maxHighlight;

    /** The index of the first character that will be highlighted. */
    public int selectionStart;

    /** The first character index of the marked range. */
    public int markStart;

    /** The marked range is considered to be [markStart, markEnd). */
    public int markEnd;

    /** Box color when not dimmed. */
    public long colorNormal;

    /** Color of highlighted characters. */
    public long colorSelected;

    /** Box color when dimmed. */
    public long colorHighlight;

    /** Box color when dimmed and the alternate flag is set. */
    public long colorAlternate;

    /** Selects the dimmed box colors. */
    public boolean dimmed;

    /** Alternate color is used for the current box if "dimmed" is true. */
    public boolean alternateFlag;

    /** Reads the settings and creates the drawing resources. */
    public OCROverlayView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        Context appCtx = context.getApplicationContext();

        // The application context must be a BelrarenDroid, or this cast throws. The returned settings
        // may be null.
        this.settings = ((BelrarenDroid) appCtx).getEngine(null);

        // With a null settings handle, paint, handler and screenLocation stay null, so onDraw
        // returns at its first check and onTouchEvent returns false.
        if(this.settings == null) {

            /* Without settings, create no drawing resources. */

            return;
        }

        this.paint = new Paint();

        // The handler refers back to this view only through a WeakReference owner.
        WeakMessageHandler messageHandler = new WeakMessageHandler((byte) 4);
        messageHandler.owner = new WeakReference<>(this);
        this.handler = messageHandler;

        // The long-press timeout is the delay for both delayed messages, the one queued in
        // showPopupAt and the one queued when a tap finds no character.
        this.longPressTimeout = ViewConfiguration.getLongPressTimeout();

        // A reused buffer for getLocationOnScreen in showPopupAt, so showing a popup does not
        // allocate a new array.
        this.screenLocation = new int[2];

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        // Density converts dp to pixels for stroke widths, handle radii and touch hit radii.
        this.density = metrics.density;
    }

    /** Returns the overlay rectangle for the current size, or null without a
     * controller. */
    final public RectF getDisplayRect() {
        OcrOverlayCallbacks fragment = this.controller;

        if(fragment == null) {
            return null;
        }

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // The controller supplies integer pixels; copying them into a new RectF lets callers
        // offset or inset the result freely.
        RectF coords = new RectF(fragment.getOverlayRect(w, h));

        return coords;
    }

    /** Creates and shows a popup window at the specified character. */
    final public void showPopupAt(final int index) {
        // The index is stored so that ACTION_UP can pass it to selectCharAt after it dismisses the
        // popup.
        this.pendingCharIndex = index;

        // getCharRect scales the character box into the display rectangle, which is in view
        // coordinates.
        RectF abs = getCharRect(this.charData, index, getDisplayRect());
        int[] tmpOffset = this.screenLocation;
        this.getLocationOnScreen(tmpOffset);

        // Example: with the view at screen position (0, 120), a character box at (40, 60) is shown
        // at (40, 180) for other controllers, and at (40, 60) for the two named types.
        if (!((controller instanceof OcrAltCallbacks) || (controller instanceof OcrPopupLayout))) {

            /* Other controllers need the popup in screen coordinates. */

            abs.offset(tmpOffset[0], tmpOffset[1]);
        }

        // The content is a plain view filled with black at alpha 0x88 and sized to the character
        // box, so it darkens the touched character.
        View contentView = new View(getContext());
        contentView.setBackgroundColor(0x88000000);

        // Only one popup exists at a time; the previous one is dismissed before the field is
        // replaced.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }

        this.popupWindow = new PopupWindow(contentView, (int)abs.width(), (int)abs.height());

        // Set useOverlayLayer before calling when the popup must use the application-overlay
        // window type.
        if (this.useOverlayLayer) {
            this.popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        this.popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, (int)abs.left, (int)abs.top);

        // Message 1081 is queued after the long-press timeout. ACTION_UP and ACTION_CANCEL remove
        // it, so it is delivered only if the finger stays down that long.
        long delay = (long) this.longPressTimeout;

        this.handler.sendEmptyMessageDelayed(1081, delay);
    }

    /** Updates the selection position and count. */
    final public void setHighlight(int count, int pos) {
        // The view is invalidated only when a value changes, so repeated calls with the same
        // selection do not redraw it.
        if (this.maxHighlight != count || this.selectionStart != pos) {
            this.maxHighlight = count;
            this.selectionStart = pos;

            this.invalidate();
        }
    }

    /** Draws the overlay rectangle, the recognized characters and their
     * highlights. */
    @Override
    final public void onDraw(final Canvas canvas) {
        if((this.controller == null) || (this.paint == null)) {
            return;
        }

        Paint paint = this.paint;
        paint.setStyle(Paint.Style.STROKE);

        // When not dimmed the box uses colorNormal; when dimmed it uses colorAlternate if
        // alternateFlag is set, else colorHighlight. The long colors are cast to int, so only
        // their low 32 bits, read as ARGB, take effect.
        int clr = (int)(this.dimmed ? (this.alternateFlag ? this.colorAlternate : this.colorHighlight) : this.colorNormal);

        paint.setColor(clr);
        // The stroke is 3 dp wide. The shadow is a centered 2 dp black halo at alpha 0xc0 and
        // applies to lines and glyphs alike.
        paint.setStrokeWidth(3f * this.density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(2f * this.density, 0f, 0f, 0xc0000000);

        int selectedColor = (int)this.colorSelected;

        // In vertical-text mode, highlighted glyphs are drawn white on top of the colorSelected
        // fill painted behind the highlighted part of each run.
        if (this.verticalText) {
            selectedColor = Color.WHITE;
        }

        OcrOverlayCallbacks fragment = this.controller;

        // This is the overlay rectangle in view pixels. Every character and run coordinate below
        // is scaled into it and then offset by its left and top.
        Rect itemRect = fragment.getOverlayRect(this.getMeasuredWidth(), this.getMeasuredHeight());

        /* Draw main rectangle. */

        if(fragment.isCrosshairMode()) {
            // The crosshair is two 48-pixel lines, 24 on each side and not scaled by density,
            // through the center of the controller's crosshair rectangle.
            Rect handleRect = fragment.getCrosshairRect(this.getMeasuredWidth(), this.getMeasuredHeight());
            int x = handleRect.centerX();
            int y = handleRect.centerY();

            canvas.drawLine(x - 24, y, x + 24, y, paint);
            canvas.drawLine(x, y - 24, x, y + 24, paint);

            // Fill style is set in both branches because the glyphs, and the run paints copied
            // from this paint, are drawn filled.
            paint.setStyle(Paint.Style.FILL);
        } else if(itemRect != null) {
            canvas.drawRect(itemRect, paint);

            paint.setStyle(Paint.Style.FILL);

            // Each corner handle is a filled circle of 6 dp radius centered on a corner.
            // onTouchEvent treats the same corners as drag targets.
            canvas.drawCircle((float) itemRect.left, (float) itemRect.top, 6f * this.density, paint);
            canvas.drawCircle((float) itemRect.right, (float) itemRect.top, 6f * this.density, paint);
            canvas.drawCircle((float) itemRect.left, (float) itemRect.bottom, 6f * this.density, paint);
            canvas.drawCircle((float) itemRect.right, (float) itemRect.bottom, 6f * this.density, paint);
        }

        /* Draw characters, unless the dimmed state hides them or the rectangle
         * is being resized. */

        if ((!this.dimmed || BelrarenEngineApi.getEngineLongValue(this.settings, 733L) == 0L) && !fragment.isResizing()) {
            // singleCharMode draws only highlighted glyphs and suppresses run backgrounds. Live
            // preview reads it from an engine setting. Still images use isTextHidden, but only
            // under manual selection; otherwise it is off.
            boolean singleCharMode, cjkOnly;

            if(!fragment.isStillImage()) {
                singleCharMode = (BelrarenEngineApi.getEngineLongValue(this.settings, 694L) != 0L);
            } else if(fragment.isManualSelection()) {
                singleCharMode = fragment.isTextHidden();
            } else {
                singleCharMode = false;
            }

            // With cjkOnly set, any glyph outside U+4E00..U+9FAF is skipped.
            cjkOnly = (BelrarenEngineApi.getEngineLongValue(this.settings, 679L) != 0L);

            int[] tmpCharData = this.charData;

            // At least ten values means both header entries are present. rectsToDraw counts
            // entries including the header, so a loop starting at 2 covers exactly the characters.
            if (tmpCharData != null && tmpCharData.length >= 10) {
                final int rectsToDraw = (tmpCharData.length / 5);

                if(BelrarenDroid.density < 3f) {

                    /* Enable smooth text drawing on lower-resolution displays. */

                    paint.setAntiAlias(true);
                    paint.setSubpixelText(true);
                }

                // The first header entry holds the recognized image's bounds, and its width and
                // height are the scaling divisors. Example: a 1000-pixel-wide image in a
                // 500-pixel-wide overlay gives scaleX 0.5, so a character at x 200..240 lands at
                // 100..120 inside itemRect.
                int intrinsicWidth = (tmpCharData[3] - tmpCharData[1]);
                int intrinsicHeight = (tmpCharData[4] - tmpCharData[2]);

                /* Scale from recognizer coordinates to view coordinates. */

                final float scaleX = (float)(itemRect.right - itemRect.left) / (float)intrinsicWidth;
                final float scaleY = (float)(itemRect.bottom - itemRect.top) / (float)intrinsicHeight;

                /* Get the coordinates of the clipping rectangle.  This is used to
                 * skip characters that are offscreen.  */

                Rect clipBounds = this.clipRect;
                canvas.getClipBounds(clipBounds);

                /* Draw a white background behind each run and fill the
                 * highlighted part of the run. */

                if (this.verticalText) {
                    // Run backgrounds need runData; without it, vertical text falls through to
                    // plain glyph drawing.
                    if (this.runData != null) {
                        // Glyphs are drawn black on the white run backgrounds. clr doubles as the
                        // color restored after each highlighted glyph, so it is set to black as
                        // well.
                        clr = Color.BLACK;
                        paint.setColor(clr);

                        // These copies keep the base paint's fill style. whitePaint switches to
                        // colorSelected for each highlight fill and back to white afterwards.
                        Paint whitePaint = new Paint(this.paint);
                        whitePaint.setColor(Color.WHITE);

                        TextPaint textPaint = new TextPaint(this.paint);
                        textPaint.setColor(Color.BLACK);
                        textPaint.setTextAlign(Paint.Align.LEFT);

                        // The six-value header is dropped from the count. highlightedRuns counts
                        // CJK characters from selectionStart across all runs, so maxHighlight
                        // limits the whole text, not each run.
                        final int runs = (this.runData.length - 6) / 6;
                        int highlightedRuns = 0;
                        for (int i = 0; i < runs; i++) {
                            int charPosStart = this.runData[6 + (i * 6)];
                            int charPosEnd = this.runData[7 + (i * 6)];

                            int runLeft = (int)(this.runData[8 + (i * 6)] * scaleX);
                            int runTop = (int)(this.runData[9 + (i * 6)] * scaleY);
                            int runRight = (int)(this.runData[10 + (i * 6)] * scaleX);
                            int runBottom = (int)(this.runData[11 + (i * 6)] * scaleY);

                            int strLen = (charPosEnd - charPosStart);
                            char[] chars = new char[strLen];
                            for (int j = 0; j < strLen; j++) {
                                // Character index k is stored at entry k + 2, after the two header
                                // entries, so its code sits at offset (k + 2) * 5. Example: index
                                // 0 is read from offset 10.
                                int code = this.charData[(2 + charPosStart + j) * 5];
                                chars[j] = (char)code;
                            }

                            float realHeight = (float)(runBottom - runTop);
                            textPaint.setTextSize(realHeight);

                            String s = new String(chars);
                            float realWidth = Layout.getDesiredWidth(s, textPaint);
                            float realWidth2 = (float)(runRight - runLeft);
                            if (realWidth > realWidth2) {
                                textPaint.setTextSize(realHeight * (realWidth2 / realWidth));
                                realWidth = Layout.getDesiredWidth(s, textPaint);
                            }

                            // Run coordinates are relative to the recognized image, so the white
                            // background is offset by itemRect's corner. It is skipped when boxes
                            // are hidden or in single-character mode.
                            if (!this.hideBoxes && !singleCharMode) {
                                RectF itemRect2 = new RectF((float)(itemRect.left + runLeft), (float)(itemRect.top + runTop), (float)(itemRect.left + runRight), (float)(itemRect.top + runBottom));
                                canvas.drawRect(itemRect2, whitePaint);
                            }

                            // The highlight span runs from the left edge of the first highlighted
                            // character to the right edge of the last one in this run, so gaps
                            // between highlighted characters are filled too.
                            int highlightRangeStart = -1;
                            int highlightRangeEnd = -1;
                            for (int j = 0; j < strLen; j++) {
                                int pos = charPosStart + j;
                                int code = this.charData[(2 + charPosStart + j) * 5];
                                int left = (int)(this.charData[(2 + charPosStart + j) * 5 + 1] * scaleX);
                                int right = (int)(this.charData[(2 + charPosStart + j) * 5 + 3] * scaleX);
                                boolean highlighted = false;
                                // Each CJK character from selectionStart counts toward
                                // maxHighlight and is highlighted while under the limit. A later
                                // non-CJK character is highlighted only after at least one CJK
                                // character and before the limit. Example: with maxHighlight 2 and
                                // text 中a文b字 starting at 0, 中, a and 文 are highlighted, while b
                                // and 字 are not. Manual selection disables this.
                                if (pos >= this.selectionStart && !fragment.isManualSelection()) {
                                    if (code >= 19968 && code <= 40879) {
                                        if (highlightedRuns < this.maxHighlight) {
                                            highlighted = true;
                                        }
                                        highlightedRuns++;
                                    } else if (pos > this.selectionStart && highlightedRuns > 0 && highlightedRuns < this.maxHighlight) {
                                        highlighted = true;
                                    }
                                }
                                // The marked range [markStart, markEnd) is highlighted regardless
                                // of the automatic selection.
                                if (pos >= this.markStart && pos < this.markEnd) {
                                    highlighted = true;
                                }
                                if (highlighted) {
                                    if (highlightRangeStart < 0) {
                                        highlightRangeStart = left;
                                    }
                                    highlightRangeEnd = right;
                                }
                            }

                            // A span needs positive width, so a run whose only highlighted
                            // character has equal scaled left and right draws no fill.
                            if (highlightRangeStart >= 0 && highlightRangeEnd > highlightRangeStart) {
                                whitePaint.setColor((int)this.colorSelected);

                                if (!this.hideBoxes) {
                                    canvas.drawRect((float)(highlightRangeStart + itemRect.left), (float)(runTop + itemRect.top), (float)(highlightRangeEnd + itemRect.left), (float)(runBottom + itemRect.top), whitePaint);
                                }

                                whitePaint.setColor(Color.WHITE);
                            }
                        }

                        // The shadow is switched off once the run backgrounds are drawn, so the
                        // black glyphs on white render without the halo.
                        paint.setShadowLayer(0f, 0f, 0f, 0);
                        clr = Color.BLACK;
                    }
                }

                /* Draw each character, highlighting the selected and marked
                 * ones. */

                if (this.charData != null) {
                    // lastMizi counts CJK characters from selectionStart and applies the same
                    // maxHighlight limit as the run loop, so glyph colors agree with the highlight
                    // fills.
                    int lastMizi = 0;

                    for (int i = 2; i < rectsToDraw; i++) {
                        char[] chars = new char[1];
                        chars[0] = (char)this.charData[i * 5];

                        int clipLeft = (int)(this.charData[(i * 5) + 1] * scaleX);
                        int clipTop = (int)(this.charData[(i * 5) + 2] * scaleY);
                        int clipRight = (int)(this.charData[(i * 5) + 3] * scaleX);
                        int clipBottom = (int)(this.charData[(i * 5) + 4] * scaleY);
                        boolean highlight = false;

                        // Zero-size boxes are skipped before the highlight counter, so they
                        // neither draw nor use up a highlight slot.
                        if ((clipTop == clipBottom) || (clipLeft == clipRight)) {
                            continue;
                        }

                        // A box outside the canvas clip still counts toward the highlight limit
                        // below, but it is never drawn.
                        boolean clipped = !(clipBounds.intersects(
                                clipLeft + itemRect.left, clipTop + itemRect.top,
                                clipRight + itemRect.left, clipBottom + itemRect.top
                        ));

                        // pos numbers characters without the header, the same numbering used by
                        // selectionStart, markStart, markEnd and runData.
                        int pos = i - 2;

                        /* Highlight up to maxHighlight CJK characters starting
                         * at the selection. */

                        if (pos >= this.selectionStart && !fragment.isManualSelection()) {
                            int code = chars[0];
                            if (code >= 19968 && code <= 40879) {
                                if (lastMizi < this.maxHighlight) {
                                    if (!clipped) {
                                        highlight = true;

                                        // The color is switched per glyph and restored to clr
                                        // after drawing, or before each skip below, so the next
                                        // glyph starts with the normal color.
                                        paint.setColor(selectedColor);
                                    }
                                }

                                lastMizi++;
                            }
                        }

                        if (!this.hideBoxes) {

                            /* Characters in the marked range are highlighted too. */

                            if (!highlight) {
                                if (pos >= this.markStart && pos < this.markEnd) {
                                    highlight = true;

                                    paint.setColor(selectedColor);
                                }
                            }

                            // In single-character mode only highlighted glyphs get past this
                            // check.
                            if (!singleCharMode || highlight) {
                                if (clipped) {
                                    if (highlight) {
                                        paint.setColor(clr);
                                    }

                                    continue;
                                }

                                if (cjkOnly && (chars[0] < 19968 || chars[0] > 40879)) {
                                    if (highlight) {
                                        paint.setColor(clr);
                                    }

                                    continue;
                                }

                                // Text size follows the scaled box height in vertical-text mode
                                // and the box width otherwise.
                                if (this.verticalText) {
                                    paint.setTextSize(clipBottom - clipTop);
                                } else {
                                    paint.setTextSize(clipRight - clipLeft);
                                }

                                // x is the box center because text alignment is CENTER. y places
                                // the glyph's ascent-to-descent span centered on the box. Example:
                                // ascent -20, descent 5 and box center 100 give y = 12.5 + 100 - 5
                                // = 107.5.
                                float x = (float)(itemRect.left + ((clipLeft + clipRight) / 2));
                                Paint.FontMetrics fm = paint.getFontMetrics();
                                float y = (fm.descent - fm.ascent) / 2.0f + (float)(itemRect.top + ((clipTop + clipBottom) / 2)) - fm.descent;

                                canvas.drawText(chars, 0, 1, x, y, paint);

                                if (highlight) {
                                    paint.setColor(clr);
                                }
                            }
                        }
                    }
                }
            }

            // Any rectangles from getDebugRects are outlined in red with the shared paint, in view
            // coordinates.
            ArrayList<Rect> myExclusions = fragment.getDebugRects();
            if (myExclusions != null) {
                paint.setColor(Color.RED);
                for (int i = 0; i < myExclusions.size(); i++) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(myExclusions.get(i), this.paint);
                }
            }

            /* Exclude the corner handles from system gestures. */

            try {
                // Four 96-pixel squares, extending 48 px each way and not scaled by density, are
                // centered on the corners and passed to ExclusionRectHelper only on Android 10 (Q)
                // and later. Any exception is ignored so that drawing still completes.
                RectF displayRect = getDisplayRect();
                int displayLeft = (int)displayRect.left;
                int displayRight = (int)displayRect.right;
                int displayTop = (int)displayRect.top;
                int displayBottom = (int)displayRect.bottom;

                ArrayList<Rect> exclusionRects = new ArrayList<>();
                int r1size = 48;
                exclusionRects.add(new Rect(displayLeft - r1size, displayTop - r1size, displayLeft + r1size, displayTop + r1size));
                exclusionRects.add(new Rect(displayRight - r1size, displayTop - r1size, displayRight + r1size, displayTop + r1size));
                exclusionRects.add(new Rect(displayLeft - r1size, displayBottom - r1size, displayLeft + r1size, displayBottom + r1size));
                exclusionRects.add(new Rect(displayRight - r1size, displayBottom - r1size, displayRight + r1size, displayBottom + r1size));

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ExclusionRectHelper.setExclusionRects(this, exclusionRects);
                }
            } catch(Exception exc) {}
        }
    }

    @Override
    final public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The controller recomputes its layout only when the bounds actually changed.
        if((this.controller != null) && changed) {
            this.controller.updateLayout();
        }
    }

    /** Handles touch events. */
    @Override
    final public boolean onTouchEvent(final MotionEvent event) {
        if((this.controller == null) || (this.handler == null)) {
            return false;
        }

        // used becomes false only when a live-preview touch neither freezes nor pauses, so the
        // event can pass on.
        boolean used = true;

        int idx, action;
        float x, y;

        action = event.getAction();
        x = event.getX();
        y = event.getY();

        WeakMessageHandler h = this.handler;

        if(action == MotionEvent.ACTION_DOWN) {
            // Each corner becomes a zero-size rectangle grown by hitRadius on every side, giving
            // square hit areas 2 * hitRadius wide. pLB and pRB are the top corners; pLT and pRT
            // are the bottom corners.
            RectF displayCoords = getDisplayRect();
            PointF pLB = new PointF(displayCoords.left, displayCoords.top);
            PointF pRB = new PointF(displayCoords.right, displayCoords.top);
            PointF pLT = new PointF(displayCoords.left, displayCoords.bottom);
            PointF pRT = new PointF(displayCoords.right, displayCoords.bottom);
            RectF rLB = new RectF(pLB.x, pLB.y, pLB.x, pLB.y);
            RectF rRB = new RectF(pRB.x, pRB.y, pRB.x, pRB.y);
            RectF rLT = new RectF(pLT.x, pLT.y, pLT.x, pLT.y);
            RectF rRT = new RectF(pRT.x, pRT.y, pRT.x, pRT.y);

            final float hitRadius;

            // Still images use 32 dp, and live preview without tapping uses 48 dp. Live preview
            // with tapping uses a third of the rectangle's shorter side. Example: a 300 x 150
            // rectangle with tapping gives 50 px.
            if(this.controller.isStillImage()) {
                hitRadius = 32f * this.density;
            } else if(this.tapEnabled) {
                float length = Math.min(displayCoords.width(), displayCoords.height());
                hitRadius = length / 3f;
            } else {
                hitRadius = 48f * this.density;
            }

            rLB.inset(-hitRadius, -hitRadius);
            rRB.inset(-hitRadius, -hitRadius);
            rLT.inset(-hitRadius, -hitRadius);
            rRT.inset(-hitRadius, -hitRadius);

            // An exact character hit inside the rectangle takes priority over corner dragging. The
            // exception is a point lying in both a shrunken top and a shrunken bottom corner
            // square, which only happens when the rectangle is short enough for them to overlap.
            if (this.tapEnabled && displayCoords.contains(x, y) && this.charData != null  && charData.length >= 10) {
                float charSize = (float)this.charData[5];
                float radius = hitRadius / 2f;
                if (-charSize / 2f > radius) {
                    radius = charSize / 2f;
                }

                RectF rLBinner = new RectF(rLB);
                RectF rRBinner = new RectF(rRB);
                RectF rLTinner = new RectF(rLT);
                RectF rRTinner = new RectF(rRT);
                rLBinner.inset(radius, radius);
                rRBinner.inset(radius, radius);
                rLTinner.inset(radius, radius);
                rRTinner.inset(radius, radius);
                if (!((rLBinner.contains(x, y) || rRBinner.contains(x, y)) && (rLTinner.contains(x, y) || rRTinner.contains(x, y)))) {
                    idx = findCharAt(this.charData, x, y, displayCoords, false);

                    if (idx >= 0) {
                        this.showPopupAt(idx);

                        return true;
                    }
                }
            }

            // A popup left from an earlier touch is dismissed before the drag or tap handling
            // below.
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
                this.popupWindow = null;
            }

            // Corners are tested bottom-right, bottom-left, top-right, then top-left, so where hit
            // areas overlap, the bottom corners win. dragOffset keeps the finger's distance from
            // the corner so that ACTION_MOVE moves the corner itself.
            if(rRT.contains(x, y)) {
                this.controller.setResizing(true);

                this.anchorLeft = false;
                this.anchorTop = false;

                this.dragOffset = new PointF(x - pRT.x, y - pRT.y);

                return true;
            }

            if(rLT.contains(x, y)) {
                this.controller.setResizing(true);

                this.anchorLeft = true;
                this.anchorTop = false;

                this.dragOffset = new PointF(x - pLT.x, y - pLT.y);

                return true;
            }

            if(rRB.contains(x, y)) {
                this.controller.setResizing(true);

                this.anchorLeft = false;
                this.anchorTop = true;

                this.dragOffset = new PointF(x - pRB.x, y - pRB.y);

                return true;
            }

            if(rLB.contains(x, y)) {
                this.controller.setResizing(true);

                this.anchorLeft = true;
                this.anchorTop = true;

                this.dragOffset = new PointF(x - pLB.x, y - pLB.y);

                return true;
            }

            // A touch inside the rectangle that misses the corners picks the nearest character
            // within 44 dp. If there is none, message 1082 is queued after the long-press timeout,
            // and the touch is still consumed.
            if (this.tapEnabled && displayCoords.contains(x, y)) {
                if (this.charData != null) {
                    this.controller.setResizing(false);

                    idx = findCharAt(this.charData, x, y, displayCoords, true);

                    if (idx >= 0) {
                        this.showPopupAt(idx);

                        return true;
                    } else {
                        h.sendEmptyMessageDelayed(1082, this.longPressTimeout);

                        return true;
                    }
                }
            }

            // Still images stop here without consuming the event.
            if(this.controller.isStillImage()) {
                return false;
            }

            this.controller.setResizing(false);

            EngineHandle s = this.settings;

            // In live preview, engine settings decide whether a touch stops scanning, freezes at
            // once, or starts a hold-to-pause that freezes if released inside the lock area. When
            // already frozen, another setting decides whether a touch unfreezes.
            if(!this.controller.isFrozen()) {
                long nz = BelrarenEngineApi.getEngineLongValue(s, 831L);

                if(nz != 0L) {
                    this.controller.setScanning(false);
                }

                nz = BelrarenEngineApi.getEngineLongValue(s, 667L);

                if(nz != 0L) {
                    nz = BelrarenEngineApi.getEngineLongValue(s, 668L);

                    if(nz == 0L) {
                        this.controller.setFrozen(true);
                    } else {
                        this.controller.setHoldPaused(true);

                        this.paused = true;

                        this.controller.setStatusText("PAUSED - drag down to lock");
                    }
                } else {
                    used = false;
                }
            } else {
                long nz = BelrarenEngineApi.getEngineLongValue(s, 669L);

                if(nz != 0L) {
                    this.controller.setFrozen(false);
                }
            }

            return used;
        } else if(action == MotionEvent.ACTION_MOVE) {
            // Subtracting dragOffset turns the finger position into the corner position.
            if(this.controller.isResizing()) {
                x -= this.dragOffset.x;
                y -= this.dragOffset.y;

                int viewWidth = this.getMeasuredWidth();
                int viewHeight = this.getMeasuredHeight();

                if(this.controller.isManualSelection()) {
                    this.controller.dragCorner(this.anchorLeft, this.anchorTop, x, y);
                } else {
                    float dX, dY;

                    if(!this.anchorLeft) {
                        // The rectangle stays centered: the corner's distance from the
                        // controller's center, which is a fraction of the view size, is divided by
                        // half the view size (integer division). Example: view width 1000, centerX
                        // 0.5 and the corner at x 800 give dX = 300 / 500 = 0.6.
                        dX = (float)(x - (this.controller.getCenterX() * viewWidth));
                    } else {
                        dX = (float)((this.controller.getCenterX() * viewWidth) - x);
                    }

                    if(!this.anchorTop) {
                        dY = (float)(y - (this.controller.getCenterY() * viewHeight));
                    } else {
                        dY = (float)((this.controller.getCenterY() * viewHeight) - y);
                    }

                    dX /= viewWidth / 2;
                    dY /= viewHeight / 2;

                    this.controller.setHalfSize(dX, dY);
                }

                return true;
            } else if(this.paused) {
                // While paused, the status text tells whether releasing here would lock the frozen
                // state.
                if(this.controller.getLockArea().contains(x, y)) {
                    this.controller.setStatusText("PAUSED - release finger to lock");
                } else {
                    this.controller.setStatusText("PAUSED - drag down to lock");
                }

                return true;
            }

            return false;
        } else if(action == MotionEvent.ACTION_UP) {
            // Both delayed messages are cancelled on release, so they fire only for a finger held
            // past the long-press timeout.
            h.removeMessages(1081);
            h.removeMessages(1082);

            // Ending a resize makes the controller lay out again with the final size.
            if(this.controller.isResizing()) {
                this.controller.setResizing(false);
                this.controller.updateLayout();

                return true;
            }

            if(this.popupWindow == null) {
                // Releasing a hold-to-pause freezes the preview only inside the lock area, and
                // always clears the pause state and status text.
                if(this.paused) {
                    if(this.controller.getLockArea().contains(x, y)) {
                        this.controller.setFrozen(true);
                    }

                    this.paused = false;
                    this.controller.setStatusText(null);
                    this.controller.setHoldPaused(false);

                    return true;
                }

                this.controller.setHoldPaused(false);

                return false;
            } else {
                // Releasing with a popup dismisses it and selects the character whose index
                // showPopupAt stored.
                this.popupWindow.dismiss();
                this.popupWindow = null;

                idx = this.pendingCharIndex;

                if(idx >= 0) {
                    this.controller.selectCharAt(idx);

                    return true;
                }
            }
        } else if(action == MotionEvent.ACTION_CANCEL) {
            // Cancel undoes the gesture without selecting or freezing: there is no selectCharAt
            // call and no lock-area check.
            h.removeMessages(1081);
            h.removeMessages(1082);

            if(this.controller.isResizing()) {
                this.controller.setResizing(false);
                this.controller.updateLayout();

                return true;
            }

            if(this.popupWindow != null) {
                this.popupWindow.dismiss();
                this.popupWindow = null;

                return true;
            } else {
                if(this.paused) {
                    this.paused = false;
                    this.controller.setStatusText(null);
                    this.controller.setHoldPaused(false);

                    return true;
                }

                this.controller.setHoldPaused(false);

                return false;
            }
        }

        // Other actions, and a popup release with a negative stored index, are consumed.
        return true;
    }

    /** Offset between the touch point and the dragged corner. */
    public PointF dragOffset;

    /**
     * Scales the entry at offset 5 * (index + 2) by destRect's size over the image bounds held in
     * the first header entry, rotates it if needed, then offsets it by destRect's corner. Without
     * destRect, the scale is 1 and no offset is added. Returns null when charInfo is null or ends
     * before the entry's start.
     */
    public static RectF getCharRect(int[] charInfo, int index, RectF destRect) {
        int charDataOffset = 5 * (index + 2);
        if (charInfo == null || charInfo.length <= charDataOffset) {
            return null;
        }

        int widthMax = charInfo[3] - charInfo[1];
        int heightMax = charInfo[4] - charInfo[2];
        RectF rotRect = null;
        float rotX = 0f;
        float rotY = 0f;
        float scaleX = 1f;
        float scaleY = 1f;
        if (destRect != null) {
            scaleX = destRect.width() / widthMax;
            scaleY = destRect.height() / heightMax;
        }

        Matrix rotMatrix = null;
        // charInfo[6], the second value of the second header entry, is used as a rotation in
        // degrees about the origin. rotX and rotY are the rotated bounds' right and bottom minus
        // the original left and top. Example: 90 degrees maps bounds 0..100 x 0..50 to -50..0 x
        // 0..100, so rotX is 0 and rotY is 100.
        int rot = charInfo[6];
        if (rot != 0) {
            rotRect = new RectF(charInfo[1], charInfo[2], charInfo[3], charInfo[4]);
            rotMatrix = new Matrix();
            rotMatrix.setRotate(rot);
            rotMatrix.mapRect(rotRect);
            rotX = rotRect.right - charInfo[1];
            rotY = rotRect.bottom - charInfo[2];
        }
        // Scaling is applied first, then the rotation, then the rotation shift.
        RectF charRect = new RectF(charInfo[charDataOffset + 1] * scaleX, charInfo[charDataOffset + 2] * scaleY, charInfo[charDataOffset + 3] * scaleX, charInfo[charDataOffset + 4] * scaleY);
        if (rotMatrix != null) {
            rotMatrix.mapRect(charRect);
            charRect.offset(rotX, rotY);
        }
        if (destRect != null) {
            charRect.offset(destRect.left, destRect.top);
        }
        return charRect;
    }

    /**
     * Returns the index of the first character whose transformed box contains the point. With
     * findNearest, it instead returns the character whose center is nearest within 44 dp, or -1 if
     * none is. Boxes are transformed as in getCharRect. index advances for every entry, so it
     * always equals i - 2, but only letters, digits and U+4E00..U+9FAF characters are hit-tested.
     */
    public static int findCharAt(int[] charInfo, float x, float y, RectF destRect, boolean findNearest) {
        int length = charInfo.length;
        int nearestIndex = -1;
        // Ten values or fewer leaves no character entries after the header.
        if (length <= 10) {
            return -1;
        }
        if (destRect != null) {
            x -= destRect.left;
            y -= destRect.top;
        }
        // Distances are compared squared. Example: at density 2 the limit is 88 px, so
        // nearestDistance starts at 7744, and a center farther away is never chosen.
        float maxDistance = BelrarenDroid.density * 44.0F;
        float nearestDistance = maxDistance * maxDistance;
        int widthMax = charInfo[3] - charInfo[1];
        int heightMax = charInfo[4] - charInfo[2];
        int i = 2;
        float scaleX;
        float scaleY;
        if (destRect != null) {
            scaleX = destRect.width() / widthMax;
            scaleY = destRect.height() / heightMax;
        } else {
            scaleX = 1.0F;
            scaleY = 1.0F;
        }
        int rot = charInfo[6];
        Matrix rotMatrix;
        float rotX;
        float rotY;
        if (rot != 0) {
            RectF rotRect = new RectF(charInfo[1], charInfo[2], charInfo[3], charInfo[4]);
            rotMatrix = new Matrix();
            rotMatrix.setRotate(rot);
            rotMatrix.mapRect(rotRect);
            rotX = rotRect.right - charInfo[1];
            rotY = rotRect.bottom - charInfo[2];
        } else {
            rotX = 0.0F;
            rotMatrix = null;
            rotY = 0.0F;
        }
        int charCount = charInfo.length / 5;
        int index = 0;
        for (; i < charCount; i++) {
            int charDataOffset = i * 5;
            char c = (char) charInfo[charDataOffset];
            if (!Character.isLetterOrDigit(c) && (c < '\u4e00' || c > '\u9faf')) {
                index++;
            } else {
                RectF charRect = new RectF(charInfo[charDataOffset + 1] * scaleX, charInfo[charDataOffset + 2] * scaleY,
                        charInfo[charDataOffset + 3] * scaleX, charInfo[charDataOffset + 4] * scaleY);
                if (rotMatrix != null) {
                    rotMatrix.mapRect(charRect);
                    charRect.offset(rotX, rotY);
                }
                // An exact hit returns immediately, even if an earlier character's center was
                // nearer.
                if (charRect.contains(x, y)) {
                    return index;
                }
                if (findNearest) {
                    float dx = charRect.centerX() - x;
                    float dy = charRect.centerY() - y;
                    float distance2 = dy * dy + dx * dx;
                    if (distance2 < nearestDistance) {
                        nearestDistance = distance2;
                        nearestIndex = index;
                    }
                }
                index++;
            }
        }
        return nearestIndex;
    }
}
