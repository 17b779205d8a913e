/*
 * Supplies one grid cell per document page, using the position as both item and id. Each bind
 * inflates or reuses a cell, fits the page into a box columnWidth wide and 1.4 times as tall, and
 * shows a placeholder in the background color. It then renders into the holder's bitmap and swaps
 * the result in only if the cell still shows that page. The grid's columnWidth is read on every
 * bind, so a change to it applies to cells bound afterwards.
 */
package com.pspdfkit.ui;

import a.a.a.a_2;
import a.c.f;
import a.p;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pspdfkit.R$layout;
import com.pspdfkit.R$string;
import com.pspdfkit.configuration.PSPDFConfiguration;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.document.PageSize;
import com.pspdfkit.framework.document.PageRenderer;
import com.pspdfkit.framework.utilities.BitmapPool;
import com.pspdfkit.framework.views.utils.PlaceholderDrawable;
import com.pspdfkit.framework.views.utils.ThumbnailDrawable;

class PSPDFThumbnailGrid$ThumbnailGridAdapter extends BaseAdapter {
    final PSPDFThumbnailGrid grid;
    final Context context;
    private final PSPDFDocument document;
    /**
     * Color settings are read from the configuration once, here, and both the placeholder and the
     * render call use these values.
     */
    private final int backgroundColor;
    private final boolean invertColors;
    private final boolean toGrayscale;

    public PSPDFThumbnailGrid$ThumbnailGridAdapter(PSPDFThumbnailGrid grid, Context context, PSPDFDocument document, PSPDFConfiguration configuration) {
        this.grid = grid;
        this.context = context;
        this.document = document;
        this.backgroundColor = configuration.getBackgroundColor();
        this.invertColors = configuration.isInvertColors();
        this.toGrayscale = configuration.isToGrayscale();
    }

    @Override
    public int getCount() {
        return this.document.getPageCount();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(final int position, @Nullable View convertView, @Nullable ViewGroup parent) {
        final PSPDFThumbnailGrid$ThumbnailGridAdapter$ThumbnailGridHolder holder;
        if(convertView == null) {
            convertView = this.grid.layoutInflater.inflate(R$layout.pspdf__grid_thumbnail, parent, false);
            holder = new PSPDFThumbnailGrid$ThumbnailGridAdapter$ThumbnailGridHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PSPDFThumbnailGrid$ThumbnailGridAdapter$ThumbnailGridHolder)convertView.getTag();
            // A reused cell may still carry a color filter from an earlier highlight, so it is
            // cleared before rebinding.
            holder.clearHighlight();
        }

        // For a new cell the handle is still null and nothing happens; for a reused one the
        // previous page's handle is released before a new one is stored.
        holder.unsubscribe();
        holder.pageLabel.setText(this.document.getPageLabel(position, true));
        PageSize pageSize = this.document.getInternal().getPageSize(position);
        // A page with a zero side gets a plain color and no render, since the fitting below
        // divides by both sides.
        if(pageSize.getWidth() != 0 && pageSize.getHeight() != 0) {
            // With columnWidth 200 the box is 200 by 280. A 600x800 page gives scales 0.35 and
            // 0.333, so width binds and the thumbnail is 200 by 266; a 400x1000 page gives 0.28
            // and 0.5, so height binds and it is 112 by 280.
            int thumbnailHeight = (int) (1.4F * (float) this.grid.columnWidth);
            float scaleX = (float) thumbnailHeight / pageSize.getHeight();
            float scaleY = (float) this.grid.columnWidth / pageSize.getWidth();
            int thumbnailWidth;
            if (scaleX < scaleY) {
                thumbnailWidth = (int) (pageSize.getWidth() * ((double) thumbnailHeight / pageSize.getHeight()));
            } else {
                thumbnailWidth = this.grid.columnWidth;
                thumbnailHeight = (int) (pageSize.getHeight() * ((double) this.grid.columnWidth / pageSize.getWidth()));
            }

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams();
            // The view is sized to the whole box, not to the fitted size, so every cell keeps the
            // same footprint.
            if (lp.width != thumbnailWidth || lp.height != thumbnailHeight) {
                lp.width = this.grid.columnWidth;
                lp.height = (int) (1.4F * (float) this.grid.columnWidth);
                holder.imageView.setLayoutParams(lp);
            }

            int color = backgroundColor;
            if(invertColors) {
                // XOR with 0xffffff flips the red, green and blue bits and keeps alpha, so opaque
                // white becomes opaque black.
                color = color ^ 0xffffff;
            }

            PlaceholderDrawable placeholderDrawable = new PlaceholderDrawable(color, pageSize.getWidth(), pageSize.getHeight());
            holder.imageView.setImageDrawable(placeholderDrawable);
            holder.imageView.setContentDescription(this.context.getString(R$string.pspdf__search_results_page, new Object[]{Integer.valueOf(position + 1)}));
            // onNext compares against this position tag, because a recycled view may be rebound
            // before its render arrives.
            holder.imageView.setTag(Integer.valueOf(position));
            final long uptimeMillis = SystemClock.uptimeMillis();
            final Drawable drawable = holder.imageView.getDrawable();
            // The holder's previous bitmap goes in with the fitted size, and the returned bitmap
            // is kept on the holder for the next bind of this cell.
            holder.pageBitmap = BitmapPool.obtainBitmap(holder.pageBitmap, thumbnailWidth, thumbnailHeight);
            holder.subscription = PageRenderer.renderPage(context, document.getInternal(), position, holder.pageBitmap, backgroundColor, invertColors, toGrayscale).c(new f<Bitmap, ThumbnailDrawable>() {
                @Override
                public ThumbnailDrawable call(Bitmap bitmap) {
                    // A render taking over 200 ms since the bind is flagged as slow when its
                    // drawable is built over the placeholder.
                    boolean isRenderingSlow = SystemClock.uptimeMillis() - uptimeMillis > 200L;
                    return new ThumbnailDrawable(PSPDFThumbnailGrid$ThumbnailGridAdapter.this.context, bitmap, drawable, isRenderingSlow);
                }
            }).a(a_2.a()).b(new p<ThumbnailDrawable>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("ThumbnailGridAdapter", "Failed to render thumbnail for page " + position, e);
                }

                @Override
                public void onNext(ThumbnailDrawable drawable) {
                    // Ignore results for a page that this recycled view no longer shows.
                    if (((Integer) holder.imageView.getTag()).intValue() == position) {
                        holder.imageView.setImageDrawable(drawable);
                    }

                }
            });
            int yMargin = 20;
            // Raises the label by half the unused box height plus 20: a box of 280 and a thumbnail
            // of 266 give 20 + 7 = 27.
            int difference = (int) ((float) yMargin + ((int) (1.4F * (float) this.grid.columnWidth) - thumbnailHeight) / 2.0F);
            lp = (ViewGroup.MarginLayoutParams) holder.pageLabel.getLayoutParams();
            lp.setMargins(0, 0, 0, difference);
        } else {
            holder.imageView.setImageDrawable(new ColorDrawable(-1));
        }

        return convertView;
    }

}
