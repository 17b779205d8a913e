/*
 * A grid view that shows page thumbnails, fades in and out, and posts a page-change event when a
 * thumbnail is clicked. Construction and setThemeConfiguration run configure, which sets the
 * background and computes columnWidth from screen width, orientation and density for the adapter
 * to read. setDocument builds an adapter, but it is attached only while the grid is displayed:
 * show attaches it and hide detaches it once the fade-out ends. Visibility listeners are told only
 * when the displayed flag actually changes.
 */
package com.pspdfkit.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.pspdfkit.configuration.PSPDFConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailGridThemeConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailGridThemeConfiguration$Builder;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.events.EventBus;
import com.pspdfkit.events.Events$ShowPage;
import com.pspdfkit.listeners.OnVisibilityChangedListener;
import com.pspdfkit.listeners.OnVisibilityChangedListenerManager;

public class PSPDFThumbnailGrid extends GridView {
    /**
     * Column width in pixels, written by configure and read by the adapter when it sizes
     * thumbnails.
     */
    int columnWidth;
    boolean displayed;
    private EventBus eventBus;
    final LayoutInflater layoutInflater;
    @Nullable
    private PSPDFThumbnailGrid$ThumbnailGridAdapter adapter;
    private ThumbnailGridThemeConfiguration themeConfiguration;
    /**
     * The spacing last added to the top and bottom padding in show, kept so a later show swaps it
     * out instead of adding again.
     */
    private int appliedSpacing;
    @NonNull
    private final OnVisibilityChangedListenerManager visibilityListenerManager = new OnVisibilityChangedListenerManager();

    public PSPDFThumbnailGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.configure(context);
    }

    @TargetApi(21)
    public PSPDFThumbnailGrid(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.configure(context);
    }

    public PSPDFThumbnailGrid(Context context) {
        this(context, (AttributeSet)null);
    }

    public PSPDFThumbnailGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void configure(Context context) {
        if(this.themeConfiguration == null) {
            this.themeConfiguration = (new ThumbnailGridThemeConfiguration$Builder(context)).build();
        }

        this.setBackgroundColor(this.themeConfiguration.getBackgroundColor());
        Resources resources = context.getResources();
        float pageWidth = 12.0F;
        float screenDensity = resources.getDisplayMetrics().density;
        float widthDp = (float)resources.getConfiguration().screenWidthDp;
        int numColumns;
        // Orientation 1 is portrait: 3 columns there, 5 otherwise.
        if(resources.getConfiguration().orientation == 1) {
            numColumns = 3;
        } else {
            numColumns = 5;
        }

        // Splits the screen width, less a 12 dp gap beside every column, among the columns with at
        // least 100 dp each, then converts to pixels: 360 dp portrait at density 2 gives (360 -
        // 48) / 3 = 104 dp, or 208 px.
        this.columnWidth = (int)(Math.max((widthDp - pageWidth * (float)(numColumns + 1)) / (float)numColumns, 100.0F) * screenDensity);
        this.setColumnWidth(this.columnWidth);
        // Uniform spacing stretch with an auto-fit column count, so columnWidth is kept and the
        // grid decides how many columns fit.
        this.setStretchMode(3);
        this.setNumColumns(-1);

    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Below API 21 the superclass gets a copy, so its changes stay off the caller's rect;
        // returning false leaves the insets unconsumed.
        if(Build.VERSION.SDK_INT < 21) {
            Rect oldInsets = new Rect(insets);
            super.fitSystemWindows(oldInsets);
        } else {
            super.fitSystemWindows(insets);
        }

        return false;
    }

    public void show() {
        // The flag guard stops repeated calls from reattaching the adapter or notifying listeners
        // twice.
        if(!this.displayed) {
            this.displayed = true;
            this.visibilityListenerManager.onShow(this);
            this.setAdapter(this.adapter);
            if(Build.VERSION.SDK_INT >= 16) {
                this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @TargetApi(16)
                    public void onGlobalLayout() {
                        // Removed on its first call, so the spacing is copied once per show.
                        PSPDFThumbnailGrid.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int spacing = PSPDFThumbnailGrid.this.getHorizontalSpacing();
                        PSPDFThumbnailGrid.this.setVerticalSpacing(spacing);
                        // Swaps the previously applied spacing for the new one: a top padding of
                        // 10 with 0 applied and spacing 24 becomes 34, and a later show with
                        // spacing 30 gives 34 - 24 + 30 = 40.
                        PSPDFThumbnailGrid.this.setPadding(PSPDFThumbnailGrid.this.getPaddingLeft(), PSPDFThumbnailGrid.this.getPaddingTop() - PSPDFThumbnailGrid.this.appliedSpacing + spacing, PSPDFThumbnailGrid.this.getPaddingRight(), PSPDFThumbnailGrid.this.getPaddingBottom() - PSPDFThumbnailGrid.this.appliedSpacing + spacing);
                        PSPDFThumbnailGrid.this.appliedSpacing = spacing;

                    }
                });
            } else {
                // Below API 16 a fixed vertical spacing of 100 dp is used instead.
                this.setVerticalSpacing((int)(100.0F * this.getResources().getDisplayMetrics().density));
            }

            this.setVisibility(View.VISIBLE);
            this.animate().alpha(1.0F);
        }

    }

    public void hide() {
        if(this.displayed) {
            this.displayed = false;
            this.visibilityListenerManager.onHide(this);
            this.animate().alpha(0.0F).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // show may have run during the fade, in which case the grid stays visible and
                    // keeps its adapter.
                    if(!PSPDFThumbnailGrid.this.displayed) {
                        super.onAnimationEnd(animation);
                        PSPDFThumbnailGrid.this.setVisibility(View.INVISIBLE);
                        // animate() returns the same animator each time, so the listener is
                        // cleared here or it would also run after the next fade-in.
                        PSPDFThumbnailGrid.this.animate().setListener(null);
                        PSPDFThumbnailGrid.this.setAdapter(null);
                    }

                }
            });
        }

    }

    public boolean isDisplayed() {
        return this.displayed;
    }

    public void setDocument(@Nullable PSPDFDocument document, PSPDFConfiguration configuration, EventBus eventBus) {
        this.eventBus = eventBus;
        if(document == null) {
            this.adapter = null;
            this.setAdapter(null);
        } else {
            // The adapter gets the application context and is attached now only if the grid is
            // showing, otherwise on the next show.
            this.adapter = new PSPDFThumbnailGrid$ThumbnailGridAdapter(this, this.getContext().getApplicationContext(), document, configuration);
            if(this.displayed) {
                this.setAdapter(this.adapter);
            }
        }

    }

    public void setThemeConfiguration(ThumbnailGridThemeConfiguration themeConfiguration) {
        this.themeConfiguration = themeConfiguration;
        this.configure(this.getContext());
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if(this.eventBus != null) {
            // The page change is posted before the default click handling, and only when an event
            // bus was given.
            this.eventBus.post(new Events$ShowPage(position, true));
        }
        return super.performItemClick(view, position, id);
    }

    public void clearDocument() {
        this.hide();
        // Detaches the adapter at once rather than after the fade; the adapter field is kept, so a
        // later show attaches it again.
        this.setAdapter(null);
        this.eventBus = null;
    }

    public void addOnVisibilityChangedListener(@NonNull OnVisibilityChangedListener listener) {
        this.visibilityListenerManager.addOnVisibilityChangedListener(listener);
    }

    public void removeOnVisibilityChangedListener(@NonNull OnVisibilityChangedListener listener) {
        this.visibilityListenerManager.removeOnVisibilityChangedListener(listener);
    }


}
