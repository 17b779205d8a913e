/*
 * Draws handwriting strokes into an offscreen ARGB bitmap and shows it in a transparent view, with
 * centred hint text along the bottom. initialize reads the stroke width level from the engine and
 * scans the input devices. onSizeChanged then allocates the bitmap and canvas and calls clear,
 * which repaints the background, border and hints. write walks interleaved coordinates and hands
 * each segment to setBounds, which draws onto the bitmap canvas and invalidates, so onDraw copies
 * the bitmap to the screen. The flag setters only change state that clear reads, so their effect
 * on the hint text appears at the next clear.
 */
package com.belraren.chinesesystem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.View;

import unnamed.DrawTarget;
import unnamed.EngineHandle;
import unnamed.BelrarenEngineApi;
import unnamed.StrokeWidthLevel;

public class FingerDrawingOverlay extends View implements DrawTarget {
    /**
     * Backing image that holds all drawn strokes and hints. onSizeChanged creates it, and until
     * the view has a non-zero size it stays null, so isReady is false and write and clear do
     * nothing.
     */
    public Bitmap bitmap;
    public Paint bitmapPaint;
    public Canvas canvas;
    public Path path;
    public Paint strokePaint;
    public Paint clearPaint;
    public Paint textPaint;
    /**
     * Display density read in initialize; every dp offset and the stroke width are multiplied by
     * it.
     */
    public float density;
    /**
     * Set by initialize when any input device's source mask contains every bit of 16386; clear
     * then uses the alt hint strings.
     */
    public boolean hasStylus;
    public boolean opaqueMode;
    public Paint textBackgroundPaint;
    public boolean useAdvancedText;
    /**
     * Read only when useAdvancedText is false, where it decides whether clear draws a second hint
     * line.
     */
    public boolean secondHint;
    public float strokeWidth;

    public FingerDrawingOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialize();
    }

    public FingerDrawingOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize();
    }

    @Override
    public final void setEnabledFlagA(boolean flag) { this.secondHint = flag; }

    @Override
    public final void setEnabledFlagB(boolean flag) { this.useAdvancedText = flag; }

    /**
     * Opaque mode takes its text colour from the theme and creates the hint background paint
     * lazily. That background colour is resolved once, on the first call with true, and kept
     * afterwards.
     */
    @Override
    public final void setEnabledFlagC(boolean flag) {
        this.opaqueMode = flag;
        TypedValue typedValue = new TypedValue();
        if (this.opaqueMode) {
            this.getContext().getTheme().resolveAttribute(R.attr.belrarenUITextColor, typedValue,
                    true);
            this.textPaint.setColor(typedValue.data);
            if (this.textBackgroundPaint == null) {
                this.textBackgroundPaint = new Paint();
                this.getContext().getTheme().resolveAttribute(R.attr.hwrOpaqueTextBackgroundColor,
                        typedValue, true);
                this.textBackgroundPaint.setColor(typedValue.data);
            }
        } else {
            this.getContext().getTheme().resolveAttribute(R.attr.hwrNonOpaqueTextColor, typedValue,
                    true);
            this.textPaint.setColor(typedValue.data);
        }
        // Invalidation only recomposites the bitmap; hint text already drawn into it keeps its old
        // colour until clear runs again.
        this.invalidate();
    }

    @Override
    public final void clear() {
        // Every paint, canvas and path must exist. If initialize returned early for lack of an
        // engine, clear silently does nothing.
        if ((this.bitmap != null) && (this.canvas != null) && (this.clearPaint != null) && (this.path
                != null)) {
            // Erasing to transparent first makes the theme clear colour, drawn next, the only
            // background even when that colour is translucent.
            this.bitmap.eraseColor(0);
            TypedValue typedValue = new TypedValue();
            String leftText = null;
            this.getContext().getTheme().resolveAttribute(R.attr.hwrClearColor, typedValue, true);
            this.clearPaint.setColor(typedValue.data);
            this.canvas.drawPaint(this.clearPaint);
            // clearPaint is changed in place to draw the border, so after this call it stays in
            // stroke style with the border colour; the next clear resets only its colour before
            // drawPaint.
            this.clearPaint.setStyle(Paint.Style.STROKE);
            this.clearPaint.setStrokeWidth(4);
            String rightText = null;
            RectF rectF = new RectF(0f, 0f, this.canvas.getWidth(), this.canvas.getHeight());
            // Insetting by 2 dp keeps the 4 px border inside the bitmap edges.
            rectF.inset(2 * this.density, 2 * this.density);
            this.clearPaint.setARGB(127, 0, 117, 159);
            this.canvas.drawRoundRect(rectF, 8, 8, this.clearPaint);
            this.path.reset();
            // Stylus devices get the alt strings. Advanced text picks both lines, and without it
            // the second line exists only when secondHint is set.
            if (this.hasStylus) {
                if (this.useAdvancedText)
                    leftText = this.getResources().getString(R.string.hwr_alt_explanation_1_cladv);
                else
                    leftText = this.getResources().getString(R.string.hwr_alt_explanation_1);
                if (this.useAdvancedText)
                    rightText = this.getResources().getString(R.string.hwr_alt_explanation_2_cladv);
                else if (this.secondHint)
                    rightText = this.getResources().getString(R.string.hwr_alt_explanation_2);
            } else {
                if (this.useAdvancedText)
                    leftText = this.getResources().getString(R.string.hwr_explanation_1_cladv);
                else
                    leftText = this.getResources().getString(R.string.hwr_explanation_1);
                if (this.useAdvancedText)
                    rightText = this.getResources().getString(R.string.hwr_explanation_2_cladv);
                else if (this.secondHint)
                    rightText = this.getResources().getString(R.string.hwr_explanation_2);
            }
            // A single hint line is drawn on the lower row
            if (rightText == null) {
                rightText = leftText;
                leftText = null;
            }
            // Baselines sit 30 dp and 12 dp above the bottom; with density 2 and a 400 px canvas
            // they are 340 and 376.
            float leftY = (this.canvas.getHeight() - 30 * this.density);
            float rightY = (this.canvas.getHeight() - 12 * this.density);
            if (this.opaqueMode) {
                float leftWidth = 0f, rightWidth = 0f;
                if (leftText != null) leftWidth = this.textPaint.measureText(leftText);
                if (rightText != null) rightWidth = this.textPaint.measureText(rightText);
                float maxWidth = Math.max(leftWidth, rightWidth);
                // The box is 8 dp wider than the widest line, giving 4 dp of padding on each side
                // once centred.
                maxWidth += 8 * this.density;
                if (this.textBackgroundPaint != null) {
                    float centerX = this.canvas.getWidth() / 2;
                    float leftXClip = centerX - (maxWidth / 2f);
                    float rightXClip = centerX + (maxWidth / 2f);
                    float leftYClip = leftY;
                    // With two lines the box starts 14 dp above the upper baseline; with one it
                    // starts 2 dp below it, just over the lone lower line. At density 2 and height
                    // 400 the top is 312 or 344, and the bottom is 376 + 12 = 388.
                    leftYClip += (leftText != null) ? -14 * this.density : 2 * this.density;
                    float rightYClip = rightY;
                    rightYClip += 6 * this.density;
                    rectF.set(leftXClip, leftYClip, rightXClip, rightYClip);
                    this.canvas.drawRoundRect(rectF, 4 * this.density, 4 * this.density,
                            this.textBackgroundPaint);
                }
            }
            // The text paint is centre-aligned, so x is the canvas midpoint.
            if (leftText != null)
                this.canvas.drawText(leftText, this.canvas.getWidth() / 2, leftY, this.textPaint);
            if (rightText != null)
                this.canvas.drawText(rightText, this.canvas.getWidth() / 2, rightY, this.textPaint);
            this.invalidate();
        }
    }

    @Override
    public final void write(short[] points, int pointCount) {
        // Points are interleaved x, y shorts, and pointCount counts shorts, not pairs. A segment
        // is drawn only when both ends are non-negative, so a negative pair breaks the stroke: for
        // {10,20, 30,40, -1,-1, 50,60} with a count of 8, only (10,20)-(30,40) is drawn. A point
        // is drawn alone only if it appears twice in a row.
        if (this.canvas != null) {
            int index = 0;
            short prevX = -1;
            short prevY = -1;
            while (index < pointCount) {
                short currX = points[index++];
                short currY = points[index++];
                if ((prevX >= 0) && (prevY >= 0) && (currX >= 0) && (currY >= 0))
                    this.setBounds(prevX, prevY, currX, currY);
                prevX = currX;
                prevY = currY;
            }
        }
    }

    @Override
    public final void flush() { /* nothing to flush */ }

    @Override
    public final boolean isReady() { return this.canvas != null; }

    @Override
    public final void setBounds(float x1, float y1, float x2, float y2) {
        // Equal ends are drawn as a single point, so a tap leaves a dot. This needs canvas to
        // exist; write checks for it, but direct callers must make sure of it themselves.
        if ((x1 == x2) && (y1 == y2))
            this.canvas.drawPoint(x1, y1, this.strokePaint);
        else
            this.canvas.drawLine(x1, y1, x2, y2, this.strokePaint);
        this.invalidate();
    }

    /**
     * Runs from both constructors. Without an engine it returns before the paints, path and text
     * are set up, leaving them null; the null checks in clear and onDraw cover that case.
     */
    public final void initialize() {
        this.setBackgroundColor(0);
        EngineHandle engineHandle = ((BelrarenDroid) this.getContext().getApplicationContext())
                .getEngine(null);
        if (engineHandle == null) return;
        this.path = new Path();
        this.setFocusable(true);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setColor(BelrarenDroid.highlightColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        StrokeWidthLevel widthLevel;
        // An unknown level code makes fromCode throw, and the level falls back to DEFAULT.
        try {
            // setting 307 holds the stroke width level
            widthLevel = StrokeWidthLevel.fromCode((int) BelrarenEngineApi
                    .getEngineLongValue(engineHandle, 307L));
        } catch (IllegalArgumentException e) {
            widthLevel = StrokeWidthLevel.DEFAULT;
        }
        // The width in dp depends on the level and is then scaled: LARGE at density 2 gives 6 × 2
        // = 12 px. Any level other than the four named ones gives 5.
        if (widthLevel == StrokeWidthLevel.SMALL) this.strokeWidth = 3.0f;
        else if (widthLevel == StrokeWidthLevel.MEDIUM) this.strokeWidth = 4.0f;
        else if (widthLevel == StrokeWidthLevel.LARGE) this.strokeWidth = 6.0f;
        else if (widthLevel == StrokeWidthLevel.XLARGE) this.strokeWidth = 8.0f;
        else this.strokeWidth = 5.0f;
        this.density = this.getResources().getDisplayMetrics().density;
        this.strokeWidth *= this.density;
        this.strokePaint.setStrokeWidth(this.strokeWidth);
        this.bitmapPaint = new Paint(4);
        this.clearPaint = new Paint();
        this.clearPaint.setColor(-855638017);
        this.hasStylus = false;
        // The first device whose source mask contains every bit of 16386 sets hasStylus and stops
        // the scan.
        int[] deviceIds = InputDevice.getDeviceIds();
        int deviceLen = deviceIds.length;
        int findManyInputDevice = 0;
        InputDevice curr;
        while (findManyInputDevice < deviceLen) {
            curr = InputDevice.getDevice(deviceIds[findManyInputDevice]);
            if (((16386 & curr.getSources()) == 16386)) {
                this.hasStylus = true;
                break;
            }
            findManyInputDevice++;
        }
        this.textPaint = new Paint();
        this.textPaint.setTextSize(14 * this.density);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setSubpixelText(true);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTypeface(BelrarenDroid.getRegularTypeface());
        // Applies the non-opaque text colour, so textPaint has a colour before the first clear.
        this.setEnabledFlagC(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Draws the stored bitmap at the origin, then the path on top with the stroke paint.
        // Nothing is drawn until onSizeChanged has made a bitmap.
        if ((this.bitmap != null) && (this.bitmapPaint != null) && (this.path != null)) {
            canvas.drawBitmap(this.bitmap, 0f, 0f, this.bitmapPaint);
            canvas.drawPath(this.path, this.strokePaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fresh ARGB_8888 bitmap replaces the old one on every size change, so earlier strokes
        // are dropped; clear then redraws the background and hints.
        if ((w > 0) && (h > 0)) {
            try {
                this.bitmap = Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
                this.canvas = new Canvas(this.bitmap);
            } catch (OutOfMemoryError e) {
                if (this.getContext() instanceof Activity) {
                    BelrarenDroid.showAlertDialog((Activity) this.getContext(), "Out of memory",
                            "Sorry, your device does not have enough free memory to continue " +
                                    "working with this image file.", false);
                }
                return;
            } catch (IllegalArgumentException e) {
                return;
            }
            this.clear();
        }
    }

}
