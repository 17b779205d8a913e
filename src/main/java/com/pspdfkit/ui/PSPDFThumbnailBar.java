package com.pspdfkit.ui;

import a.c.f;
import a.p;
import a.q;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.pspdfkit.R;
import com.pspdfkit.configuration.PSPDFConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailBarThemeConfiguration;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.document.PageSize;
import com.pspdfkit.events.EventBus;
import com.pspdfkit.events.Events;
import com.pspdfkit.framework.document.PageRenderer;
import com.pspdfkit.framework.utilities.BitmapPool;
import com.pspdfkit.framework.utilities.Logger;
import com.pspdfkit.framework.utilities.ViewUtils;
import com.pspdfkit.framework.views.utils.PlaceholderDrawable;
import com.pspdfkit.framework.views.utils.ThumbnailDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Thumbnailbar displays previews (small images) of a sample of the pages within one {@link PSPDFDocument}.
 */
public class PSPDFThumbnailBar extends ViewGroup {

    @Nullable PSPDFDocument document;
    EventBus eventBus;
    int currentPage = 0;

    int thumbnailWidth;
    private int thumbnailHeight;

    List<Integer> pageIndices;

    // The current (highlighted) page indicator.
    private ImageView pageIndicator;
    // This is the border of the thumbnail.
    Paint borderPaint;

    private boolean invertColors;
    private boolean toGrayscale;
    private int backgroundColor;

    private int padding;
    int pageSpacing;

    private GestureDetector gestureDetector;
    @Nullable private List<q> thumbnailSubscriptions;
    @Nullable private q pageSubscription;

    private ThumbnailBarThemeConfiguration themeConfiguration;

    public PSPDFThumbnailBar(Context context) {
        this(context, null);
    }

    public PSPDFThumbnailBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.pspdf__thumbnailBarStyle);
    }

    public PSPDFThumbnailBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PSPDFThumbnailBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }

    private void initialize(Context context) {
        // Keeps a theme set through setThemeConfiguration, which calls this method again.
        if (this.themeConfiguration == null) {
            themeConfiguration = new ThumbnailBarThemeConfiguration.Builder(context).build();
        }
        setBackgroundColor(themeConfiguration.getBackgroundColor());

        gestureDetector = new GestureDetector(context, new GestureListener());
        // With long press on, holding still would stop later moves from producing onScroll, which
        // would break scrubbing.
        gestureDetector.setIsLongpressEnabled(false);

        // Create thumbnail border.
        borderPaint = new Paint();
        borderPaint.setColor(themeConfiguration.getThumbnailBorderColor());
        borderPaint.setStyle(Paint.Style.STROKE);
        float density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStrokeWidth(density);

        thumbnailWidth = themeConfiguration.getThumbnailWidth();
        thumbnailHeight = themeConfiguration.getThumbnailHeight();
        // Converts 4 dp and 8 dp to pixels. For example at density 2 these are 8 px and 16 px.
        pageSpacing = (int)(4 * density);
        padding = (int)(8 * density);
        pageSubscription = null;

        setClipToPadding(false);
    }

    public void setThemeConfiguration(ThumbnailBarThemeConfiguration themeConfiguration) {
        this.themeConfiguration = themeConfiguration;
        initialize(getContext());
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (document == null) return false;

            // The page indicator is one of the children but is not part of the thumbnail row.
            int childCount = Math.max(getChildCount() - 1, 0);
            int numSeparatorDistances = Math.max(0, childCount-1);
            int totalWidthOfThumbnails = childCount * thumbnailWidth + numSeparatorDistances * pageSpacing;
            int offsetToFirstThumbnail = (getWidth() - totalWidthOfThumbnails)/2;

            float approxPagesPerPixel = (float)totalWidthOfThumbnails / document.getPageCount();
            // Divides the touch X, measured from the first thumbnail and clamped at 0, by the
            // pixels per page to get a page index.
            int page = (int)(Math.max((int) e2.getX() - offsetToFirstThumbnail, 0) / approxPagesPerPixel);

            // We search the nearest preview page (if the page number that the X coordinate is pointing to is not shown
            // as a preview image).
            if(!pageIndices.contains(page)) {
                for (int i=0; i<pageIndices.size(); i++) {
                    int pageIndex = pageIndices.get(i);
                    // If the page has no thumbnail, this takes the first shown page after it, or
                    // the last shown page when none comes after.
                    if (i == pageIndices.size() - 1 || pageIndex > page) {
                        page = pageIndex;
                        break;
                    }
                }
            }

            // Only redraw if we actually switched the page.
            if (page != currentPage) {
                setCurrentPage(page);
                eventBus.post(new Events.ShowPage(page, true));
            }

            return true;
        }

    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Before Lollipop a copy is passed, so the caller's insets Rect is not changed. Returning
        // false leaves the insets unconsumed for other views.
        super.fitSystemWindows(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? new Rect(insets) : insets);
        return false;
    }

    /*
     * Set the current document used to retrieve information about the document.
     */
    public void setDocument(@NonNull PSPDFDocument document, @NonNull final PSPDFConfiguration configuration, @NonNull EventBus eventBus) {

        // If the thumbnail bar is gone nothing is bound.
        if (getVisibility() == GONE) { return; }

        this.document = document;
        this.eventBus = eventBus;
        backgroundColor = configuration.getBackgroundColor();
        invertColors = configuration.isInvertColors();
        toGrayscale = configuration.isToGrayscale();
        // Old thumbnails are dropped right away, even when loading waits for the first layout.
        removeAllViews();

        if (getWidth() > 0 && getHeight() > 0) { // If we already have a valid size, we can directly render the thumbnails, otherwise we postponed it until we know our size.
            loadThumbnails();
            refreshPageIndicator();
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    // Removes itself first so thumbnails load only once, on the first layout pass.
                    ViewUtils.removeOnGlobalLayoutListener(getViewTreeObserver(), this);
                    loadThumbnails();
                    refreshPageIndicator();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one thumbnail plus top and bottom padding plus the view's bottom padding. For
        // example, at density 2 and a thumbnail height of 80, that is 112 + paddingBottom.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(thumbnailHeight + padding + padding + getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (document == null) { return; }

        // The page indicator is one of the children but is not part of the thumbnail row.
        int thumbnailCount = getChildCount() - 1;
        int totalWidthOfThumbnails = thumbnailCount * thumbnailWidth + Math.max(thumbnailCount - 1, 0) * pageSpacing;
        // Centers the thumbnail row inside the horizontal padding. The padding is added back per
        // child below.
        int offsetToFirstThumbnail = (right - left - padding - padding)/2 - totalWidthOfThumbnails/2;

        // Lay out thumbnails.
        for (int i = 0, thumbIndex = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // The indicator is laid out separately.
            if (!(child == pageIndicator)) {
                int leftPosition = offsetToFirstThumbnail + thumbIndex * thumbnailWidth + thumbIndex * pageSpacing + padding;
                child.layout(leftPosition, padding, leftPosition + thumbnailWidth, thumbnailHeight + padding);
                thumbIndex++;
            }
        }

        if (pageIndicator != null) {
            // The indicator is always laid out at x = 0. Its horizontal position comes only from
            // setTranslationX in refreshPageIndicator. It extends pageSpacing past every side of
            // the thumbnail.
            pageIndicator.layout(0,padding - pageSpacing, thumbnailWidth + pageSpacing + pageSpacing, thumbnailHeight + padding - pageSpacing + pageSpacing + pageSpacing);

            // Set width/height since the indicator might be recycled.
            pageIndicator.getLayoutParams().height = thumbnailHeight + pageSpacing + pageSpacing;
            pageIndicator.getLayoutParams().width = thumbnailWidth + pageSpacing + pageSpacing;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Stops ancestors from taking over the drag, so horizontal scrubbing stays in this bar.
        getParent().requestDisallowInterceptTouchEvent(true);
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return gestureDetector.onTouchEvent(event);
    }

    /*
     * Creates thumbnail views for a sample of the document's pages (at most as many as fit,
     * and no more than 25) and renders them asynchronously.
     */
    final void loadThumbnails() {
        // If we don't have a document yet, we can leave.
        if (document == null) return;

        removeAllViewsInLayout();

        // Number of whole slots that fit between the paddings. For example a width of 400 with
        // padding 16, thumbnails 48 wide and spacing 8 gives 368 / 56 = 6.
        int numOfThumbnails = (getWidth() - padding - padding) / (thumbnailWidth + pageSpacing);
        int pageCount = document.getPageCount();
        final int MAX_THUMBNAIL_COUNT_TO_SHOW = 25;
        boolean cantCompressThumbnails = numOfThumbnails == 0;
        // A document with no pages gets an empty index list, and only the indicator view is added.
        boolean areClosedSourceDocsPresent = pageCount == 0;
        if (cantCompressThumbnails) {
            Logger.d("PSPDFKit.ThumbnailBar", "Tried to render thumbnails before layout!");
            pageIndices = Collections.emptyList();
        } else if (areClosedSourceDocsPresent) {
            pageIndices = Collections.emptyList();
        } else {
            numOfThumbnails = Math.min(numOfThumbnails, MAX_THUMBNAIL_COUNT_TO_SHOW);
            pageIndices = new ArrayList<>(numOfThumbnails);
            if (pageCount <= numOfThumbnails) {
                for (int i = 0; i < pageCount; i++) {
                    pageIndices.add(i);
                }
            } else {
                // A single slot always shows the first page.
                if (numOfThumbnails == 1) { // Corner case for one page preview only.
                    pageIndices.add(0);
                } else {
                    // With more pages than slots, pages are sampled evenly and the last page is
                    // added separately. For example 100 pages and 5 slots give a step of 25, so
                    // pages 0, 25, 50 and 75, then 99. The step is always above 1 here, so the
                    // indices strictly increase and stay below pageCount. getOffsetForPage depends
                    // on that sorted order.
                    final float stepSize = (float) pageCount / (numOfThumbnails - 1); // Subtract one since we add last page separately.

                    for (int i = 0; i < numOfThumbnails - 1; i++) {
                        // The first step is zero, so the first page preview is always shown.
                        pageIndices.add((int) Math.ceil(i * stepSize));
                    }

                    // Keeps the last page from appearing twice if the sampling already reached it.
                    if (!pageIndices.contains(pageCount - 1)) {
                        pageIndices.add(pageCount - 1);
                    }
                }
            }
        }

        if (thumbnailSubscriptions != null) {
            for (q subscription : thumbnailSubscriptions) {
                subscription.unsubscribe();
            }
        }
        thumbnailSubscriptions = new ArrayList<>();

        for (Integer numOfThumbnail : pageIndices) {
            ImageView imageView = new ImageView(getContext());
            ViewUtils.prepareImageView(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The handler keeps the event bus given at this point, so clicks post to that bus even
            // after clearDocument.
            imageView.setOnClickListener(new ImageViewClickHandler(eventBus, numOfThumbnail));

            // Insert an image placeholder to reserve the space and use the correct aspect ratio until the thumbnail is rendered.
            PageSize pageSize = document.getInternal().getPageSize(numOfThumbnail);
            // XOR with 0xffffff flips the RGB bits and keeps alpha, so the placeholder matches the
            // inverted page. For example 0xFFFFFFFF becomes 0xFF000000.
            int placeholderColor = invertColors ? backgroundColor ^ 0xffffff : backgroundColor;
            PlaceholderDrawable placeholderDrawable = new PlaceholderDrawable(placeholderColor, pageSize.getWidth(), pageSize.getHeight(), borderPaint);
            placeholderDrawable.setBounds(0, 0, pageSize.getWidth(), pageSize.getHeight());
            imageView.setImageDrawable(placeholderDrawable);

            imageView.setContentDescription(getResources().getString(R.string.pspdf__search_results_page, numOfThumbnail+1));
            // The true flag skips a layout request for each added child. The single requestLayout
            // after the loop covers them all.
            addViewInLayout(imageView, getChildCount(), new LayoutParams(thumbnailWidth, thumbnailHeight), true);
            thumbnailSubscriptions.add(renderThumbnail(imageView, numOfThumbnail));
        }

        // The indicator indicates the *current* thumbnail.
        pageIndicator = new ImageView(getContext());
        pageIndicator.setVisibility(INVISIBLE);
        ViewUtils.prepareImageView(pageIndicator);
        pageIndicator.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pageIndicator.setImageDrawable(new ColorDrawable(backgroundColor));

        // The page indicator never takes focus.
        pageIndicator.setFocusable(false);
        pageIndicator.setFocusableInTouchMode(false);

        // The indicator must stay the last child. onLayout and getOffsetForPage map child
        // positions directly to pageIndices.
        addViewInLayout(pageIndicator, getChildCount(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        requestLayout();
    }

    /**
     * This method starts an asynchronous render thread.
     * The ImageView shows the thumbnail image of the selected page.
     * @param pageView This image view will hold the thumbnail image.
     * @param pageIndex the page of this page thumbnail.
     */
    @Nullable
    private q renderThumbnail(final @NonNull ImageView pageView, final int pageIndex) {
        if (document == null) { return null; }

        // Make thumbnail size respect the aspect ratio.
        PageSize pageSize = document.getInternal().getPageSize(pageIndex);
        final int thumbHeight = thumbnailHeight;
        double aspectRatioWidthHeight = pageSize.getWidth() / (double) pageSize.getHeight();
        // Width follows the page's aspect ratio at the fixed thumbnail height. For example a
        // 612×792 page at height 80 gives 61. The floor of 1 avoids a zero-width bitmap for very
        // tall pages.
        final int thumbWidth = Math.max((int) (aspectRatioWidthHeight * thumbHeight), 1);
        final long startTime = SystemClock.uptimeMillis();
        final Drawable priorDrawable = pageView.getDrawable();
        // The view's tag holds its last bitmap, so the next render of this view can reuse it.
        final Bitmap oldBitmap = (Bitmap)pageView.getTag();
        final Bitmap reusableBitmap = BitmapPool.getReusableBitmap(oldBitmap, thumbWidth, thumbHeight);
        pageView.setTag(reusableBitmap);
        // Renders the page into a bitmap reused from the previous one where possible. The stored
        // subscription lets a later refresh or detach cancel a render that hasn't finished.
        return PageRenderer.renderPage(getContext().getApplicationContext(), document.getInternal(), pageIndex, reusableBitmap, backgroundColor, invertColors, toGrayscale)
                .a(a.h.i.a())
                .c(new f<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(Bitmap bitmap) {
                        Canvas canvas = new Canvas(bitmap);
                        // The border is drawn into the bitmap itself, so the thumbnail and the
                        // indicator both show it.
                        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), borderPaint);
                        return bitmap;
                    }
                })
                .c(new f<Bitmap, ThumbnailDrawable>() {
                    @Override
                    public ThumbnailDrawable call(Bitmap bitmap) {
                        // Only renders slower than 150 ms fade in. Quick results appear at once.
                        boolean fadeInAnimation = SystemClock.uptimeMillis() - startTime > 150;
                        return new ThumbnailDrawable(getContext(), bitmap, priorDrawable, fadeInAnimation);
                    }
                })
                .a(a.a.a.a_2.a())
                .b(new p<ThumbnailDrawable>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed render is only logged, and the view keeps its placeholder.
                        Logger.log(6, "PSPDFKit.ThumbnailBar", "Failed to render thumbnail image!", new Object[]{throwable});
                    }

                    @Override
                    public void onNext(ThumbnailDrawable thumbnailDrawable) {
                        pageView.setImageDrawable(thumbnailDrawable);
                    }
                });
    }

    /**
     * Update the current page indicator.
     * @param page the page to be highlighted.
     */
    public void setCurrentPage(@IntRange int page) {
        currentPage = page;
        refreshPageIndicator();
    }

    /**
     * Refresh the current page indicator in the view. This method should be invoked when the current page is changed.
     */
    final void refreshPageIndicator() {
        if (document == null || pageIndicator == null || getChildCount() == 0) return;

        boolean indicatorVisible;

        // Try to cancel old subscriptions to not waste any resources when not needed.
        if (pageSubscription != null) {
            // Cancels the previous indicator render so a slower, older result cannot overwrite the
            // current page.
            pageSubscription.unsubscribe();
        }

        // Update Size of current image.
        PageSize pageSize = document.getInternal().getPageSize(currentPage);
        if (pageSize == null) { return; } // No size is known for this page.

        pageIndicator.setImageDrawable(new PlaceholderDrawable(invertColors ? backgroundColor ^ 0xffffff : backgroundColor, pageSize.getWidth(), pageSize.getHeight(), borderPaint));
        pageSubscription = renderThumbnail(pageIndicator, currentPage);

        // Move the current page indicator bar.
        float targetOffset = getOffsetForPage(currentPage) - pageSpacing /*the indicator reaches pageSpacing past each side of the thumbnail*/;
        pageIndicator.setContentDescription(getResources().getString(R.string.pspdf__search_results_page, currentPage+1));
        pageIndicator.setTranslationX(targetOffset);
        // A negative offset means the indicator would start left of the view, so it stays hidden.
        indicatorVisible = currentPage >= 0 && targetOffset >= 0;
        pageIndicator.setVisibility(indicatorVisible ? VISIBLE: INVISIBLE);
    }

    private int getOffsetForPage(int page) {
        if (pageIndices == null || getChildCount() == 0) {
            return 0;
        }

        // Try to figure out the offset for the highlighted page indicator against the thumbnail images.
        int targetOffset;

        // Child i is the thumbnail for pageIndices.get(i), because thumbnails are added in list
        // order and the indicator is added after them. A miss returns -(insertion point) - 1, so
        // -result - 2 is the index of the shown page just left of the one asked for.
        int indexOfImage = Collections.binarySearch(pageIndices, page);

        if (indexOfImage >= 0) {
            // Page thumbnail image. Easy.
            View img = getChildAt(indexOfImage);
            targetOffset = img.getLeft();
        } else {
            // Non page thumbnail image. Calculate position.
            indexOfImage = -indexOfImage - 2;

            if (indexOfImage < 0) {
                // Page is to the left of the first thumbnail.
                targetOffset = 0;
            } else if (indexOfImage >= pageIndices.size() - 1) {
                // Page is to the right of the last thumbnail.
                targetOffset = getChildAt(indexOfImage).getLeft();
            } else {
                // Page is to the right of thumbnail 'indexOfImage'.

                // Left most page
                View low = getChildAt(indexOfImage);
                int rawLowPos = low.getLeft();

                //Right most page
                View high = getChildAt(indexOfImage+1);
                int rawHighPos = high.getLeft();

                // Interpolate to estimate position of page
                // Difference of thumbnail images:
                int distanceBetweenImages = rawHighPos - rawLowPos;
                // Number of pages between the two thumbnail images:
                int deltaPage = pageIndices.get(indexOfImage+1) - pageIndices.get(indexOfImage);
                // Approximated X distance per page between the two preview images.
                int approximatedXPerPage = distanceBetweenImages / deltaPage;
                // Take the offset to the left most page and then add the approximated offset.
                targetOffset = rawLowPos + (page - pageIndices.get(indexOfImage)) * approximatedXPerPage;
            }
        }

        return targetOffset;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Performance: let's unsubscribe available callbacks.
        if (thumbnailSubscriptions != null) {
            for (q subscription : thumbnailSubscriptions) {
                // Cancels renders still running for thumbnails, so no result is delivered to
                // detached views.
                subscription.unsubscribe();
            }
            thumbnailSubscriptions.clear();
        }

        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
        }
    }


    /**
     * Detaches the current document and event bus, removes all thumbnails and
     * cancels rendering of the current page indicator.
     */
    public void clearDocument() {
        document = null;
        eventBus = null;
        // Also removes the indicator view, so refreshPageIndicator does nothing until
        // loadThumbnails runs again.
        removeAllViews();
        if (thumbnailSubscriptions != null) {
            for (q subscription : thumbnailSubscriptions) {
                subscription.unsubscribe();
            }
            thumbnailSubscriptions.clear();
        }
        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
            pageSubscription = null;
        }
    }

    static class ImageViewClickHandler implements OnClickListener {

        private final int pageIndex;
        private final EventBus eventBus;

        public ImageViewClickHandler(EventBus eventBus, int pageIndex) {
            this.pageIndex = pageIndex;
            this.eventBus = eventBus;
        }

        @Override
        public void onClick(View v) {
            eventBus.post(new Events.ShowPage(pageIndex));
        }
    }

    static class SavedState extends BaseSavedState {
        ThumbnailBarThemeConfiguration themeConfiguration;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            themeConfiguration = in.readParcelable(ThumbnailBarThemeConfiguration.class.getClassLoader());
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(themeConfiguration, 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.themeConfiguration = this.themeConfiguration;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if(!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState)state;
            super.onRestoreInstanceState(savedState.getSuperState());
            this.themeConfiguration = savedState.themeConfiguration;
        }
    }
}
