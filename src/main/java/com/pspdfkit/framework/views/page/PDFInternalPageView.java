/*
 * Displays one PDF page and what is drawn over it. renderPage draws the page into a bitmap at most
 * 1024 pixels a side. Once the render callback marks the state rendered, onDraw stretches that
 * bitmap over the page rectangle, then layers a zoom-dependent tile or full-page bitmap from the
 * TileRenderer, the search highlight, annotations, overlays and the active overlay. Two matrices
 * in PageState drive placement: pageMatrix maps PDF coordinates to page pixels, and matrix applies
 * zoom on top. updateDisplay pushes both matrices to everything drawn. Touches go to the active
 * overlay, otherwise to the gesture detector, and then to annotation hit-testing. reset() ends the
 * loads and drops the page state.
 */
package com.pspdfkit.framework.views.page;

import a.q;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.pspdfkit.R;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.PSPDFConfiguration;
import com.pspdfkit.configuration.rendering.AnnotationRenderConfiguration;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.document.PageSize;
import com.pspdfkit.events.EventBus;
import com.pspdfkit.events.Events;
import com.pspdfkit.framework.document.PageRenderer;
import com.pspdfkit.framework.model.PageDrawable;
import com.pspdfkit.framework.text.SearchResult;
import com.pspdfkit.framework.utilities.BitmapPool;
import com.pspdfkit.framework.utilities.ViewUtils;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.utils.PageViewCallbacks;
import com.pspdfkit.framework.views.utils.TileRenderer;
import com.pspdfkit.framework.views.utils.TileRenderer$3;
import com.pspdfkit.framework.views.utils.TileRenderer$4;
import com.pspdfkit.listeners.PageListener;
import com.pspdfkit.listeners.TextSelectionListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class PDFInternalPageView extends View implements PageViewCallbacks {
    /**
     * Largest size for the base page bitmap: a page under 1024 by 1024 renders at its own size,
     * and a larger page is scaled to fit (see renderPage).
     */
    private static final Rect MAX_RENDER_RECT = new Rect(0, 0, 1024, 1024);
    /**
     * Filters the bitmap when it is stretched and carries the fade-in alpha.
     */
    private final Paint bitmapPaint;
    private final Paint textPaint;
    EventBus eventBus;
    PageListener pageListener;
    private GestureDetectorCompat gestureDetector;
    /**
     * View-side page size; onSizeChanged and renderPage read it, so it must be set before the view
     * is sized.
     */
    public PageSize pageSize;
    /**
     * Null until a page is assigned and again after reset(); methods check it and skip drawing,
     * rendering and matrix work while it is null.
     */
    @Nullable
    public PageState pageState;
    private int backgroundColor = Color.WHITE;
    private boolean invertColors = false;
    private boolean toGrayscale = false;
    /**
     * Start time of the page bitmap fade in onDraw, or -1 when no fade is running.
     */
    private long fadeStartTime = -1;
    private AnnotationRenderConfiguration renderConfiguration;
    private final Interpolator fadeInterpolator = new DecelerateInterpolator();
    @Nullable
    private Bitmap pageBitmap;
    /**
     * The running page render. The render callback and reset() clear it, and onSizeChanged only
     * starts a render when it is null or ended.
     */
    @Nullable
    q renderSubscription;
    @NonNull
    private a.j.b searchSubscriptions = new a.j.b();
    /**
     * Annotation and text loads started by PDFInternalPageView$1.
     */
    @NonNull
    a.j.b pageSubscriptions = new a.j.b();
    @Nullable
    List<Annotation> annotations;
    /**
     * Text rectangles in PDF coordinates; getTextRectAt maps them to view coordinates.
     */
    @Nullable
    List<RectF> textRects;
    /**
     * Single interactive overlay, such as a text selection; while it is set, it gets each touch
     * before the gesture detector.
     */
    @Nullable
    public PageOverlay overlay;
    /**
     * Drawables such as search results, drawn after the annotations and before the active overlay.
     */
    final Set<PageDrawable> overlays = new HashSet();
    public TextSelectionListener textSelectionListener;
    @Nullable
    SearchResult searchHighlight;
    /**
     * Start of the 300 ms highlight animation; 0 means no animation is running.
     */
    long highlightStartTime = 0L;
    /**
     * Annotation under the current touch, set in onTouchEvent and released when the touch ends or
     * a long press starts.
     */
    Annotation selectedAnnotation;
    /**
     * Outcome of the latest touch, written by onTouchEvent and by the GestureListener tap handler.
     */
    boolean touchHandled = false;
    /**
     * Scale that fits the page width to the view width, set in onSizeChanged.
     */
    public float zoomScale = 1.0F;

    public PDFInternalPageView(Context context) {
        super(context);
        // The paints are created before initView because initView configures textPaint.
        this.bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.textPaint = new Paint(1);
        this.initView(context);
    }

    public PDFInternalPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.textPaint = new Paint(1);
        this.initView(context);
    }

    public PDFInternalPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.textPaint = new Paint(1);
        this.initView(context);
    }

    /**
     * Shared constructor setup: stops the framework from saving this view's state and wires the
     * gesture detector to a GestureListener that works on this view's fields.
     */
    private void initView(Context context) {
        this.setSaveEnabled(false);
        this.setSaveFromParentEnabled(false);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.DKGRAY);
        this.textPaint.setTextSize(TypedValue.applyDimension(2, 30.0F, context.getResources().getDisplayMetrics()));
        this.gestureDetector = new GestureDetectorCompat(context, new GestureListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a rendered page, only the loading placeholder in the else branch is drawn.
        if (this.pageState != null && this.pageState.rendered.get()) {
            // Ends up true when the tile renderer's own bitmap already covers the view; the base
            // page bitmap is then skipped.
            boolean needsTileRendering = false;
            if (this.pageState.tileRenderer != null) {
                TileRenderer tileRenderer = this.pageState.tileRenderer;
                // A zoomed tile that has faded in and covers the whole visible area.
                boolean tileCoversView = tileRenderer.zoom > 1.0F && tileRenderer.tileReady.get() && tileRenderer.tileFadeStartTime == -1L
                        && tileRenderer.visibleRect.left >= -tileRenderer.tileOffsetX && tileRenderer.visibleRect.top >= -tileRenderer.tileOffsetY
                        && tileRenderer.visibleRect.left + tileRenderer.visibleRect.width() <= -tileRenderer.tileOffsetX + tileRenderer.tileBitmap.getWidth()
                        && tileRenderer.visibleRect.top + tileRenderer.visibleRect.height() <= -tileRenderer.tileOffsetY + tileRenderer.tileBitmap.getHeight();
                // At zoom 1, the full-page bitmap replaces the base bitmap only after an earlier
                // pass has drawn it.
                boolean fullPageShown = tileRenderer.zoom == 1.0F && tileRenderer.fullPageReady.get() && tileRenderer.fullPageDrawn.get();
                needsTileRendering = tileCoversView || fullPageShown;
            }

            if (!needsTileRendering && this.pageBitmap != null && this.pageState.pageRect != null) {
                if (this.fadeStartTime != -1L) {
                    // Fade over 160 ms: after 80 ms, progress is 0.5, the decelerate curve gives
                    // 0.75, and the alpha is 191.
                    float progress = (float)(AnimationUtils.currentAnimationTimeMillis() - this.fadeStartTime) / 160.0F;
                    if ((double)progress >= 1.0D) {
                        this.fadeStartTime = -1L;
                        this.bitmapPaint.setAlpha(255);
                    } else {
                        // The background is painted first so the partly transparent bitmap fades
                        // in over it; invalidateOnAnimation keeps frames coming until the fade
                        // ends.
                        canvas.drawColor(this.backgroundColor);
                        this.bitmapPaint.setAlpha((int)(this.fadeInterpolator.getInterpolation(progress) * 255.0F));
                        ViewUtils.invalidateOnAnimation(this);
                    }
                }

                canvas.save();
                // The zoom matrix applies to the page rectangle, and drawing bitmapRect into
                // pageRect stretches the smaller bitmap to page size.
                canvas.concat(this.pageState.matrix);
                canvas.drawBitmap(this.pageBitmap, this.pageState.bitmapRect, this.pageState.pageRect, this.bitmapPaint);
                canvas.restore();
            }

            if (this.pageState.tileRenderer != null) {
                TileRenderer tileRenderer = this.pageState.tileRenderer;
                // Canvas bitmap limits are read once, with -1 meaning unknown, and they cap the
                // tile size in updateDisplay.
                if (tileRenderer.maxBitmapHeight == -1) {
                    tileRenderer.maxBitmapHeight = canvas.getMaximumBitmapHeight();
                }

                if (tileRenderer.maxBitmapWidth == -1) {
                    tileRenderer.maxBitmapWidth = canvas.getMaximumBitmapWidth();
                }

                if (tileRenderer.zoom == 1.0F && tileRenderer.fullPageReady.get()) {
                    canvas.save();
                    // Drawn at the view origin without the zoom matrix; fullPageDrawn then lets
                    // later passes skip the base bitmap.
                    canvas.drawBitmap(tileRenderer.fullPageBitmap, 0.0F, 0.0F, null);
                    canvas.restore();
                    tileRenderer.fullPageDrawn.set(true);
                } else if (tileRenderer.zoom > 1.0F && tileRenderer.tileReady.get()) {
                    canvas.save();
                    // Drawing at (-tileOffsetX, -tileOffsetY) puts the tile over the area it was
                    // rendered for, the same rectangle that tileCoversView tests.
                    canvas.translate(-tileRenderer.tileOffsetX, -tileRenderer.tileOffsetY);
                    if (tileRenderer.tileFadeStartTime != -1L) {
                        long elapsed = AnimationUtils.currentAnimationTimeMillis() - tileRenderer.tileFadeStartTime;
                        if (elapsed > 160L) {
                            tileRenderer.tileFadeStartTime = -1L;
                            tileRenderer.tilePaint.setAlpha(255);
                        } else {
                            // Linear fade over 160 ms: at 80 ms the alpha is 127.
                            tileRenderer.tilePaint.setAlpha((int)(elapsed / 160.0F * 255.0F));
                            ViewUtils.invalidateOnAnimation(tileRenderer.view);
                        }
                    }

                    canvas.drawBitmap(tileRenderer.tileBitmap, 0.0F, 0.0F, tileRenderer.tilePaint);
                    canvas.restore();
                }
            }

            // The highlight animates only once scrolling has finished, but time spent scrolling
            // still counts, so after a scroll longer than 300 ms it first appears at full
            // strength.
            if (this.searchHighlight != null && this.highlightStartTime != 0L && this.pageState.viewState.documentView.getScroller().isFinished()) {
                float progress = (float)(AnimationUtils.currentAnimationTimeMillis() - this.highlightStartTime) / 300.0F;
                if ((double)progress >= 1.0D) {
                    // Zeroing the start time ends this block; the result keeps drawing through
                    // overlays, where PDFInternalPageView$2 also put it.
                    this.highlightStartTime = 0L;
                    this.searchHighlight.drawHighlight(this.getContext(), canvas, 1.0F);
                } else {
                    this.searchHighlight.drawHighlight(this.getContext(), canvas, progress);
                    ViewUtils.invalidateOnAnimation(this);
                }
            }

            // Annotations draw above the page and tiles, then overlays, then the active overlay,
            // so later layers cover earlier ones.
            if (this.annotations != null) {
                Iterator iterator = this.annotations.iterator();

                while(iterator.hasNext()) {
                    Annotation annotation = (Annotation)iterator.next();
                    annotation.draw(this.getContext(), this.renderConfiguration, canvas);
                }
            }

            Iterator iterator = this.overlays.iterator();

            while(iterator.hasNext()) {
                PageDrawable drawableView = (PageDrawable)iterator.next();
                drawableView.draw(this.getContext(), canvas);
            }

            if (this.overlay != null) {
                this.overlay.draw(canvas);
            }
        } else {
            // Placeholder: fills the page area with the background color, XOR-ed with a constant
            // when invertColors is set, and centers the loading text.
            if (this.pageState != null && this.pageState.pageRect != null) {
                canvas.clipRect(this.pageState.pageRect);
            }

            canvas.drawColor(this.invertColors ? this.backgroundColor ^ 16777215 : this.backgroundColor);
            Paint textPaint = this.textPaint;
            String text = this.getResources().getString(R.string.pspdf__page_loading);
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            canvas.drawText(text, canvas.getWidth() / 2 - bounds.width() / 2, canvas.getHeight() / 2 - bounds.height() / 2, textPaint);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 1080 pixel wide view over a 540 wide page gives a zoomScale of 2.
        this.zoomScale = (float)w / (float)this.pageSize.getWidth();
        // A page that is neither rendered nor rendering starts here, once layout has given the
        // view a size; an already rendered page only rescales its matrix and refreshes.
        if (this.pageState != null && !this.pageState.rendered.get() && (this.renderSubscription == null || this.renderSubscription.isUnsubscribed())) {
            this.renderPage();
        } else if (this.pageState != null && this.pageState.rendered.get()) {
            this.pageState.matrix.setScale(this.zoomScale, this.zoomScale);
            this.updateDisplay();
        }

    }

    @Nullable
    public Integer getPageNumber() {
        return this.pageState == null ? null : this.pageState.pageIndex;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Colors and flags are read by renderPage and onDraw, so a page that is already rendered keeps
     * its old bitmap until it is rendered again.
     */
    public void setConfiguration(PSPDFConfiguration configuration) {
        this.backgroundColor = configuration.getBackgroundColor();
        this.invertColors = configuration.isInvertColors();
        this.toGrayscale = configuration.isToGrayscale();
        this.textPaint.setColor(this.invertColors ? -4473925 : Color.DKGRAY);
        this.renderConfiguration = configuration.getAnnotationRenderConfiguration();
        // Falls back to a default because onDraw hands this configuration to each annotation's
        // draw.
        if (this.renderConfiguration == null) {
            this.renderConfiguration = (new AnnotationRenderConfiguration.Builder(this.getContext())).build();
        }

    }

    @Nullable
    public PSPDFDocument getDocument() {
        return this.pageState == null ? null : this.pageState.document;
    }

    public void setTextSelectionListener(@Nullable TextSelectionListener textSelectionListener) {
        this.textSelectionListener = textSelectionListener;
    }

    /**
     * Returns the page text covered by the current selection, or an empty string when there is no
     * selection overlay or no range.
     */
    @NonNull
    public String getSelectedText() {
        if (this.overlay instanceof TextSelectionOverlay) {
            TextSelectionOverlay selectionOverlay = (TextSelectionOverlay)this.overlay;
            return selectionOverlay.textRange == null ? "" : selectionOverlay.document.getPageText(selectionOverlay.pageIndex, selectionOverlay.textRange.getIndex(), selectionOverlay.textRange.getLength());
        } else {
            return "";
        }
    }

    /**
     * A click without a touch reaches the listener with no event, point or annotation, and it
     * always reports handled.
     */
    @Override
    public boolean performClick() {
        if (this.pageListener != null) {
            this.pageListener.onClick(null, null, null);
        }

        return true;
    }

    /**
     * Maps each text rectangle from PDF to view coordinates, grows it by dpToPx(4) on each side,
     * and returns the first one containing (x, y) in view coordinates, or null. With 8 pixels of
     * padding, a 100 by 20 rect becomes 116 by 36.
     */
    @Nullable
    public final RectF getTextRectAt(int x, int y) {
        if (this.textRects != null && this.pageState != null) {
            RectF transformedRect = new RectF();
            Iterator iterator = this.textRects.iterator();

            RectF textRect;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                textRect = (RectF)iterator.next();
                ViewUtils.pdfToViewRect(this.pageState.pageMatrix, this.pageState.matrix, textRect, transformedRect);
                int touchArea = -ViewUtils.dpToPx(this.getContext(), 4);
                // A negative inset enlarges the rect, giving a touch margin around the text.
                transformedRect.inset((float)touchArea, (float)touchArea);
            } while(!transformedRect.contains((float)x, (float)y));

            return transformedRect;
        } else {
            return null;
        }
    }

    @Nullable
    public PageState getCurrentState() {
        return this.pageState;
    }

    /**
     * Drops the active overlay only while a page is assigned, and redraws in either case.
     */
    public final void clearOverlay() {
        if (this.pageState != null && this.overlay != null) {
            this.overlay = null;
        }

        this.updateDisplay();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // The overlay goes first, then the gesture detector, unless the parent DocumentView is
        // taking the touch; the parent must be a DocumentView or the cast fails.
        this.touchHandled = false;
        if (this.overlay != null) {
            this.touchHandled = this.overlay.onTouchEvent(ev);
        } else if(((DocumentView)getParent()).isInterceptingTouch()) {
            this.touchHandled=false;

        } else {
            this.touchHandled = this.gestureDetector.onTouchEvent(ev);
        }

        // Annotation touch feedback runs after the routing above, whatever the overlay or detector
        // returned, and its results are OR-ed into touchHandled.
        switch(MotionEventCompat.a(ev)) {
            case 0:
                // Case 0 releases the previous annotation and hit-tests again; the first
                // annotation whose touch rectangle holds the point becomes selected.
                if (this.selectedAnnotation != null) {
                    this.selectedAnnotation.onTouchReset(this.eventBus);
                }

                if (this.annotations != null) {
                    Iterator iterator = this.annotations.iterator();

                    Annotation annotation;
                    do {
                        if (!iterator.hasNext()) {
                            // With no annotation under the touch, the method returns without
                            // selecting or invalidating.
                            return this.touchHandled;
                        }

                        annotation = (Annotation)iterator.next();
                    } while(!ViewUtils.toTouchRect(this.getContext(), annotation.getPagePosition().screenRect).contains((int)ev.getX(), (int)ev.getY()));

                    this.selectedAnnotation = annotation;
                    this.touchHandled = this.selectedAnnotation.onTouchDown(this.eventBus) || this.touchHandled;
                    this.postInvalidate();
                }
                break;
            case 1:
                if (this.selectedAnnotation != null) {
                    // Case 1 gives the selected annotation its touch-up and clears the selection.
                    this.touchHandled = this.selectedAnnotation.onTouchUp(this.eventBus) || this.touchHandled;
                    this.selectedAnnotation = null;
                    this.postInvalidate();
                }
                break;
            case 3:
                if (this.selectedAnnotation != null) {
                    // Case 3 resets the annotation without a touch-up.
                    this.touchHandled = this.selectedAnnotation.onTouchReset(this.eventBus) || this.touchHandled;
                    this.selectedAnnotation = null;
                    this.postInvalidate();
                }
        }

        return this.touchHandled;
    }

    /**
     * Returns the view to an empty state: cancels the render and all loads, releases the tile
     * renderer, drops the page state, and clears annotations, text, overlays and the selection
     * listener. Search subscriptions are replaced as well, so setEventBus must run again for
     * search events to arrive.
     */
    @Override
    public final void reset() {
        if (this.renderSubscription != null) {
            this.renderSubscription.unsubscribe();
            this.renderSubscription = null;
        }

        this.searchSubscriptions.unsubscribe();
        this.searchSubscriptions = new a.j.b();
        this.pageSubscriptions.unsubscribe();
        this.pageSubscriptions = new a.j.b();
        if(this.pageState!=null) {
            // Has no effect if the render callback already reset this state's matrix.
            this.pageState.resetMatrixOnce();
            if (this.pageState.tileRenderer != null) {
                this.pageState.tileRenderer.release();
                this.pageState.tileRenderer = null;
            }
            this.pageState = null;
        }


        this.overlays.clear();
        this.annotations = null;
        this.textRects = null;
        this.overlay = null;
        this.textSelectionListener = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.reset();
    }

    /**
     * Starts rendering the assigned page into a pooled bitmap; does nothing without a page state,
     * and throws while pageSize has a zero side.
     */
    public final void renderPage() {
        if (this.pageState != null) {
            // The previous render is ended before a new one starts.
            if (this.renderSubscription != null) {
                this.renderSubscription.unsubscribe();
            }

            if (this.pageSize.getWidth() != 0 && this.pageSize.getHeight() != 0) {
                Rect pageRect = new Rect(0, 0, this.pageSize.getWidth(), this.pageSize.getHeight());
                Rect bitmapRect;
                // If both sides are under 1024, the bitmap keeps the page size; otherwise the page
                // is scaled to fit the 1024 square. For a 2048 by 1536 page, the ratio 1.33 is at
                // least 1, so scale is 0.5 and the bitmap is 1024 by 768.
                if (pageRect.width() < MAX_RENDER_RECT.width() && pageRect.height() < MAX_RENDER_RECT.height()) {
                    bitmapRect = new Rect(pageRect);
                } else {
                    float widthratio = (float)pageRect.width() / (float)pageRect.height();
                    float maxRatio = (float)MAX_RENDER_RECT.width() / (float)MAX_RENDER_RECT.height();
                    float scale;
                    if (widthratio >= maxRatio) {
                        scale = (float)MAX_RENDER_RECT.width() / (float)pageRect.width();
                    } else {
                        scale = (float)MAX_RENDER_RECT.height() / (float)pageRect.height();
                    }

                    int renderWidth = (int)((float)pageRect.width() * scale);
                    int renderHeight = (int)((float)pageRect.height() * scale);
                    // The centering offsets are undone by offsetTo(0, 0) below, so only the size
                    // survives: the example gives (0, 128, 1024, 896) and then (0, 0, 1024, 768).
                    int left = (int)((float)MAX_RENDER_RECT.left + (float)(MAX_RENDER_RECT.width() - renderWidth) / 2.0F);
                    int top = (int)((float)MAX_RENDER_RECT.top + (float)(MAX_RENDER_RECT.height() - renderHeight) / 2.0F);
                    int right = renderWidth + left;
                    int bottom = renderHeight + top;
                    bitmapRect = new Rect(left, top, right, bottom);
                }

                bitmapRect.offsetTo(0, 0);
                this.pageState.pageRect = pageRect;
                this.pageState.bitmapRect = bitmapRect;
                PageSize pageSize = this.pageState.document.getPageSize(this.pageState.pageIndex);
                float xscale = (float)pageRect.width() / pageSize.getWidth();
                // pageMatrix scales by the ratio of the view-side size to the document's page
                // size, and the negative y scale plus a translation by the height flips the axis:
                // PDF y 0 maps to the bottom row.
                float yscale = -(float)pageRect.height() / pageSize.getHeight();
                this.pageState.pageMatrix.setScale(xscale, yscale);
                this.pageState.pageMatrix.postTranslate(0.0F, (float)pageRect.height());
                // A new TileRenderer is built for each render with the current colors and page
                // rectangle.
                this.pageState.tileRenderer = new TileRenderer(this, this.backgroundColor, pageRect, this.invertColors, this.toGrayscale);
                ViewUtils.invalidateOnAnimation(this);
                // BitmapPool gets the old bitmap and the new size, and the bitmap it returns
                // becomes the render target.
                this.pageBitmap = BitmapPool.obtainBitmap(this.pageBitmap, bitmapRect.width(), bitmapRect.height());
                // Success goes to PDFInternalPageView$3, which marks the page rendered; failure
                // goes to PDFInternalPageView$4, which only logs.
                this.renderSubscription = PageRenderer.renderPage(this.getContext(), this.pageState.document.getInternal(), this.pageState.pageIndex, this.pageBitmap, this.backgroundColor, this.invertColors, this.toGrayscale).a(a.a.a.a_2.a()).a(new PDFInternalPageView$3(this), new PDFInternalPageView$4(this));
            } else {
                throw new IllegalStateException("Render page has been called before layout!");
            }
        }
    }

    /**
     * Refreshes everything that depends on the matrices. It reads the current zoom, schedules or
     * cancels a high-resolution tile, pushes pageMatrix and matrix to annotations, overlays and
     * the active overlay, and then requests a redraw. Call it after any change to matrix.
     */
    public final void updateDisplay() {
        if (this.pageState != null) {
            this.pageState.updateMatrixValues();
            if (this.pageState.tileRenderer != null) {
                TileRenderer tileRenderer = this.pageState.tileRenderer;
                // Index 0 of the matrix values is the x scale, used here as the zoom.
                float zoom = this.pageState.matrixValues[0];
                if (tileRenderer.zoom != zoom) {
                    // A zoom change marks the old tile not ready, so onDraw stops drawing it.
                    tileRenderer.tileReady.set(false);
                    tileRenderer.zoom = zoom;
                }

                // A tile is requested only when some of the view is visible and the page is zoomed
                // in.
                if (tileRenderer.view.getLocalVisibleRect(tileRenderer.visibleRect) && zoom > 1.0F) {
                    tileRenderer.cancelRendering();
                    // The tile is the visible area scaled up, capped by the canvas bitmap limits.
                    float oversampling;
                    // For a 1080 by 1920 visible area, both sides are at most 1920, so
                    // oversampling is 2 and the wanted tile is 2160 by 3840.
                    if (tileRenderer.visibleRect.width() <= 1920 && tileRenderer.visibleRect.height() <= 1920) {
                        oversampling = 2.0F;
                    } else {
                        oversampling = 1.5F;
                    }

                    int scaledWidth = (int)(tileRenderer.visibleRect.width() * oversampling);
                    int tileWidth;
                    // A known canvas limit under 30000 caps each side; an unknown limit falls back
                    // to 4096 when the visible area exceeds 2048 and to 2048 otherwise. The
                    // example becomes 2048 by 2048 with unknown limits and stays 2160 by 3840 with
                    // a 16384 limit.
                    if (tileRenderer.maxBitmapWidth != -1 && tileRenderer.maxBitmapWidth < 30000) {
                        tileWidth = Math.min(scaledWidth, tileRenderer.maxBitmapWidth);
                    } else if (Math.max(tileRenderer.visibleRect.width(), tileRenderer.visibleRect.height()) > 2048) {
                        tileWidth = Math.min(4096, scaledWidth);
                    } else {
                        tileWidth = Math.min(2048, scaledWidth);
                    }

                    int scaledHeight = (int)(oversampling * tileRenderer.visibleRect.height());
                    int tileHeight;
                    if (tileRenderer.maxBitmapHeight != -1 && tileRenderer.maxBitmapHeight < 30000) {
                        tileHeight = Math.min(scaledHeight, tileRenderer.maxBitmapHeight);
                    } else if (Math.max(tileRenderer.visibleRect.width(), tileRenderer.visibleRect.height()) > 2048) {
                        tileHeight = Math.min(4096, scaledHeight);
                    } else {
                        tileHeight = Math.min(2048, scaledHeight);
                    }

                    // Centers the tile on the visible area: in the 2048 example, tileLeft is 484
                    // minus visibleRect.left and tileTop is 64 minus visibleRect.top.
                    int tileLeft = -tileRenderer.visibleRect.left + (tileWidth - tileRenderer.visibleRect.width()) / 2;
                    int tileTop = -tileRenderer.visibleRect.top + (tileHeight - tileRenderer.visibleRect.height()) / 2;
                    a.a_2 tileBitmapObservable = a.a_2.a(new TileRenderer$3(tileRenderer, tileWidth, tileHeight));
                    // TileRenderer$4 receives the same origin the tile was requested at.
                    tileRenderer.renderSubscription = PageRenderer.renderTile(tileRenderer.document.getInternal(), tileRenderer.pageIndex, tileRenderer.backgroundColor, tileBitmapObservable, tileLeft, tileTop, (int)(tileRenderer.zoom * tileRenderer.pageRect.width()),
                            (int)(tileRenderer.zoom * tileRenderer.pageRect.height()), tileRenderer.invertColors, tileRenderer.toGrayscale).b(250L, TimeUnit.MILLISECONDS)
                            .b(new TileRenderer$4(tileRenderer, tileLeft, tileTop));
                } else {
                    tileRenderer.cancelRendering();
                }
            }

            if (this.annotations != null) {
                Iterator iterator = this.annotations.iterator();

                while(iterator.hasNext()) {
                    Annotation annotation = (Annotation)iterator.next();
                    annotation.updateDisplay(this.pageState.pageMatrix, this.pageState.matrix);
                }
            }

            if (this.overlays != null) {
                Iterator iterator = this.overlays.iterator();

                while(iterator.hasNext()) {
                    PageDrawable pageDrawable = (PageDrawable)iterator.next();
                    pageDrawable.updateDisplay(this.pageState.pageMatrix, this.pageState.matrix);
                }
            }

            if (this.overlay != null) {
                this.overlay.updateDisplay(this.pageState.pageMatrix, this.pageState.matrix);
            }

            ViewUtils.invalidateOnAnimation(this);
        }

    }

    /**
     * Stores the bus that annotation touch callbacks use, and subscribes PDFInternalPageView$8 to
     * clear events and PDFInternalPageView$2 to new search results.
     */
    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
        this.searchSubscriptions.a(eventBus.eventsWithTypeMainThread(Events.ClearSearchResults.class).b(new PDFInternalPageView$8(this)));
        this.searchSubscriptions.a(eventBus.eventsWithTypeMainThread(Events.NewSearchResults.class).b(new PDFInternalPageView$2(this)));
    }
}
