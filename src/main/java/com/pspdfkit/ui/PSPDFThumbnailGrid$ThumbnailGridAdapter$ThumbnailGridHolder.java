/*
 * Keeps one cell's image and label views, found once by id, plus the page bitmap and render handle
 * the adapter stores per cell, so a recycled cell can clear its color filter and release its old
 * handle before showing another page.
 */
package com.pspdfkit.ui;

import a.q;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pspdfkit.R$id;

class PSPDFThumbnailGrid$ThumbnailGridAdapter$ThumbnailGridHolder {
    final ImageView imageView;
    final TextView pageLabel;
    q subscription;

    public Bitmap pageBitmap;

    PSPDFThumbnailGrid$ThumbnailGridAdapter$ThumbnailGridHolder(View view) {
        this.imageView = (ImageView) view.findViewById(R$id.pspdf__thumbnail_image);
        this.pageLabel = (TextView) view.findViewById(R$id.pspdf__thumbnail_page_label);
    }

    public void clearHighlight() {
        this.imageView.clearColorFilter();
    }

    public void unsubscribe() {
        if(this.subscription != null) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }

    }

}
