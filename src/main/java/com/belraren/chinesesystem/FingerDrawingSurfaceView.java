/*
 * Handwriting surface that keeps strokes and hints in an offscreen RGB_565 bitmap and copies it
 * onto a SurfaceView surface. write and setBounds only enqueue tasks on drawQueue and start it.
 * clear draws the background and hints directly and posts the bitmap to the surface. The points
 * array is both the pair buffer filled by addPointPair and the lock shared by clear and
 * onSizeChanged. The surface callbacks start a FingerDrawingThread when the surface appears and
 * stop and join it when it goes. When the surface changes, they repaint it and replay the host's
 * stored strokes.
 */
package com.belraren.chinesesystem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.DrawLineTask;
import unnamed.TaskRunnable;
import unnamed.DrawTarget;
import unnamed.EngineHandle;
import unnamed.FingerDrawingThread;
import unnamed.HandwritingFragment;
import unnamed.BelrarenEngineApi;
import unnamed.StrokeWidthLevel;
import unnamed.TaskQueue;

public class FingerDrawingSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
        DrawTarget {
    public Bitmap bitmap;
    public Canvas canvas;
    public float density;
    public Paint paint;
    public boolean hasStylus, darkMode, useAdvancedText, showRareSuggestions;
    public SurfaceHolder surfaceHolder;
    public FingerDrawingThread drawThread;
    public TaskQueue drawQueue;
    /**
     * Engine handle from the application. It may be null, in which case initialize uses the
     * default width and leaves dark mode off.
     */
    public EngineHandle settings;
    public float strokeWidth;
    /**
     * Optional host; when set, its stored stroke points are written again after each surface
     * change.
     */
    public HandwritingFragment hwrHost;
    /**
     * Fixed 5000-slot buffer that addPointPair fills in pairs and clear empties; the array object
     * is also the lock.
     */
    public PointF[] points;
    public int pointCount;

    public FingerDrawingSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initialize runs after these resets and may then set darkMode and hasStylus from the
        // settings and the devices.
        this.hasStylus = false;
        this.darkMode = false;
        this.useAdvancedText = false;
        this.showRareSuggestions = false;
        this.initialize();
    }

    public FingerDrawingSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hasStylus = false;
        this.darkMode = false;
        this.useAdvancedText = false;
        this.showRareSuggestions = false;
        this.initialize();
    }

    @Override
    public final void setEnabledFlagA(boolean flag) {}

    @Override
    public final void setEnabledFlagB(boolean flag) { this.useAdvancedText = flag; }

    @Override
    public final void setEnabledFlagC(boolean flag) {}

    @Override
    public final void clear() {
        // Runs under the points lock, so resetting the buffer and redrawing the bitmap can't
        // interleave with onSizeChanged replacing the bitmap and canvas.
        if (this.canvas != null) {
            PointF[] lock = this.points;
            synchronized(lock) {
                this.pointCount = 0;
                this.paint.setStyle(Paint.Style.FILL);
                // Dark mode paints a black background with mid-grey text; otherwise the background
                // is light grey and the text a darker grey.
                if (this.darkMode)
                    this.paint.setARGB(255, 0, 0, 0);
                else
                    this.paint.setARGB(255, 204, 204, 204);
                this.canvas.drawPaint(this.paint);
                if (this.darkMode)
                    this.paint.setARGB(255, 102, 102, 102);
                else
                    this.paint.setARGB(255, 153, 153, 153);
                this.paint.setTextAlign(Paint.Align.CENTER);
                // Rare-suggestion text is three centred lines around the vertical middle, with
                // baselines 40 dp above, 2 dp above and 34 dp below it. At height 600 and density
                // 2 these are 220, 296 and 368.
                if (this.showRareSuggestions) {
                    int height = this.canvas.getHeight() / 2;
                    this.paint.setTypeface(BelrarenDroid.getRegularTypeface());
                    this.paint.setTextSize(20 * this.density);
                    String rareText1 = this.getResources().getString(R.string.hwr_rare_suggestions_1);
                    this.canvas.drawText(rareText1, this.canvas.getWidth() / 2, height - 40 *
                            this.density, this.paint);
                    this.paint.setTypeface(BelrarenDroid.getActiveTypeface());
                    this.paint.setTextSize(32 * this.density);
                    String rareText2 = this.getResources().getString(R.string.hwr_rare_suggestions_2);
                    this.canvas.drawText(rareText2, this.canvas.getWidth() / 2, height - 2 *
                            this.density, this.paint);
                    String rareText3 = this.getResources().getString(R.string.hwr_rare_suggestions_3);
                    this.canvas.drawText(rareText3, this.canvas.getWidth() / 2, height + 34 *
                            this.density, this.paint);
                }
                // Restores the hint size and typeface. The shared paint keeps these, the centre
                // alignment and the grey colour after clear returns.
                this.paint.setTextSize(14 * this.density);
                this.paint.setTypeface(BelrarenDroid.getRegularTypeface());
                String leftText, rightText;
                // Both hint lines are always drawn here; useAdvancedText only picks which variant.
                if (this.hasStylus) {
                    if (this.useAdvancedText)
                        leftText = this.getResources().getString(R.string.hwr_alt_explanation_1_cladv);
                    else
                        leftText = this.getResources().getString(R.string.hwr_alt_explanation_1);
                    if (this.useAdvancedText)
                        rightText = this.getResources().getString(R.string.hwr_alt_explanation_2_cladv);
                    else
                        rightText = this.getResources().getString(R.string.hwr_alt_explanation_2);
                } else {
                    if (this.useAdvancedText)
                        leftText = this.getResources().getString(R.string.hwr_explanation_1_cladv);
                    else
                        leftText = this.getResources().getString(R.string.hwr_explanation_1);
                    if (this.useAdvancedText)
                        rightText = this.getResources().getString(R.string.hwr_explanation_2_cladv);
                    else
                        rightText = this.getResources().getString(R.string.hwr_explanation_2);
                }
                float leftY = (this.canvas.getHeight() - 30 * this.density);
                float rightY = (this.canvas.getHeight() - 12 * this.density);
                this.canvas.drawText(leftText, this.canvas.getWidth() / 2, leftY, this.paint);
                this.canvas.drawText(rightText, this.canvas.getWidth() / 2, rightY, this.paint);
                // lockCanvas can return null when the surface isn't available, and then only the
                // bitmap is updated.
                Canvas onScreenCanvas = this.surfaceHolder.lockCanvas();
                if ((onScreenCanvas != null) && (this.bitmap != null)) {
                    onScreenCanvas.drawBitmap(this.bitmap, 0f, 0f, null);
                    this.surfaceHolder.unlockCanvasAndPost(onScreenCanvas);
                }
            }
        }
    }

    @Override
    public final void write(short[] points, int pointCount) {
        // Drawing is queued rather than done here, and start is called straight after each
        // add.
        this.drawQueue.add(new TaskRunnable(this, pointCount, points, (byte)4));
        this.drawQueue.start();
    }

    @Override
    public final void flush() { /* nothing to flush */ }

    @Override
    public final boolean isReady() { return this.canvas != null; }

    @Override
    public final void setBounds(float x1, float y1, float x2, float y2) {
        // Same queue-then-start pattern as write, with one line segment per task.
        this.drawQueue.add(new DrawLineTask(this, x1, y1, x2, y2));
        this.drawQueue.start();
    }

    public final void addPointPair(float x1, float y1, float x2, float y2) {
        // Only pairs are stored and pointCount starts at 0, so it stays even. The limit of 4998
        // lets the last pair land in slots 4996 and 4997; later pairs are dropped silently.
        if (this.pointCount < 4998) {
            this.points[this.pointCount++] = new PointF(x1, y1);
            this.points[this.pointCount++] = new PointF(x2, y2);
        }
    }

    public final void initialize() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setARGB(255, 255, 255, 255);
        this.surfaceHolder = this.getHolder();
        this.drawQueue = new TaskQueue();
        // getEngine may return null, so each later settings read here checks for it first.
        this.settings = ((BelrarenDroid) this.getContext().getApplicationContext()).getEngine(null);
        StrokeWidthLevel widthLevel;
        if (this.settings == null) widthLevel = StrokeWidthLevel.DEFAULT;
        else try {
            // setting 307 holds the stroke width level
            widthLevel = StrokeWidthLevel.fromCode((int) BelrarenEngineApi
                    .getEngineLongValue(this.settings, 307L));
        } catch (IllegalArgumentException e) {
            widthLevel = StrokeWidthLevel.DEFAULT;
        }
        // Same width table as the overlay, scaled by density below; this view only stores the
        // result in strokeWidth.
        if (widthLevel == StrokeWidthLevel.SMALL) this.strokeWidth = 3.0f;
        else if (widthLevel == StrokeWidthLevel.MEDIUM) this.strokeWidth = 4.0f;
        else if (widthLevel == StrokeWidthLevel.LARGE) this.strokeWidth = 6.0f;
        else if (widthLevel == StrokeWidthLevel.XLARGE) this.strokeWidth = 8.0f;
        else this.strokeWidth = 5.0f;
        this.density = this.getResources().getDisplayMetrics().density;
        this.strokeWidth *= this.density;
        this.points = new PointF[5000];
        this.pointCount = 0;
        // darkMode is set only when setting 360 is non-zero; a null engine leaves it false.
        if ((this.settings != null) && (BelrarenEngineApi.getEngineLongValue(this.settings, 360L) != 0))
            this.darkMode = true;
        else {
            EngineHandle engineHandle2 = BelrarenDroid.engineHandle;
        }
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
        // Registering the callback makes surfaceCreated, surfaceChanged and surfaceDestroyed run
        // on this view.
        this.getHolder().addCallback(this);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Same lock as clear, so clear never draws through a canvas that is being swapped.
        PointF[] lock = this.points;
        synchronized(lock) {
            int orig_width, orig_height;
            if (this.bitmap != null)
                orig_width = this.bitmap.getWidth();
            else
                orig_width = 0;
            if (this.bitmap != null) orig_height = this.bitmap.getHeight();
            else
                orig_height = 0;
            // The backing bitmap only ever grows
            if ((orig_width >= w) && (orig_height >= h)) return;
            // Each side keeps the larger of the old and new sizes. An old 800x400 bitmap and a new
            // 600x500 size give an 800x500 bitmap, with the old image copied at the origin.
            if (orig_width >= w) w = orig_width;
            if (orig_height >= h) h = orig_height;
            // A zero side after the merge leaves nothing to allocate, and createBitmap would
            // reject it.
            if ((w == 0) || (h == 0)) return;
            Bitmap newBitmap;
            Canvas newCanvas;
            try {
                newBitmap = Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.RGB_565);
                newCanvas = new Canvas();
            } catch (OutOfMemoryError e) {
                if (this.getContext() instanceof Activity) {
                    BelrarenDroid.showAlertDialog((Activity) this.getContext(), "Out of memory",
                            "Sorry, your device does not have enough free memory to continue using HWR..",
                            false);
                }
                return;
            } catch (NullPointerException e) {
                if (this.getContext() instanceof Activity) {
                    BelrarenDroid.showAlertDialog((Activity) this.getContext(), "Out of memory",
                            "Sorry, your device does not have enough free memory to continue " +
                                    "using HWR..", false);
                }
                return;
            }
            newCanvas.setBitmap(newBitmap);
            if (this.bitmap != null)
                newCanvas.drawBitmap(this.bitmap, 0f, 0f, null);
            else
                newCanvas.drawColor(-3355444);
            // Both fields are swapped only at the end, still under the lock, so no one sees a new
            // bitmap paired with the old canvas.
            this.bitmap = newBitmap;
            this.canvas = newCanvas;
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Repaints the background and hints, then, when a host is attached, passes its
        // strokePoints and pointCount to its captureView's write so that earlier strokes are drawn
        // again.
        this.clear();
        if (this.hwrHost != null)
            this.hwrHost.captureView.write(this.hwrHost.strokePoints, this.hwrHost.pointCount);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // A new thread is built for each created surface, because a Java Thread that has finished
        // can't be started again.
        this.drawThread = new FingerDrawingThread(this, this.getHolder());
        this.drawThread.running = true;
        this.drawThread.setPriority(9);
        this.drawThread.start();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing running and then joining, with retries on interrupts, means this returns only
        // after the thread has ended, before the surface goes away.
        this.drawThread.running = false;
        boolean retry = true;
        while (retry) {
            try {
                this.drawThread.join();
                retry = false;
            } catch (InterruptedException ie) {
            }
        }
        this.drawThread = null;
    }

}
