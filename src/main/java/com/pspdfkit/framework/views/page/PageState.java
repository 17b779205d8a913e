/*
 * Holds per-page state shared by PDFInternalPageView and its callbacks: the document and page
 * index, a rendered flag, the tile renderer, the page and bitmap rectangles, and two matrices.
 * pageMatrix maps PDF coordinates to page pixels, and matrix applies the view's zoom on top.
 */
package com.pspdfkit.framework.views.page;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.views.document.ViewState;
import com.pspdfkit.framework.views.utils.TileRenderer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PageState {
    @NonNull
    final PSPDFDocument document;
    final int pageIndex;
    @NonNull
    final ViewState viewState;
    @NonNull
    final AtomicBoolean rendered;
    @Nullable
    public TileRenderer tileRenderer;
    @Nullable
    Rect bitmapRect;
    @Nullable
    Rect pageRect;
    @NonNull
    public final Matrix matrix;
    @NonNull
    public final Matrix pageMatrix;
    /**
     * A copy of matrix that only updateMatrixValues refreshes, so refresh it after changing
     * matrix; index 0 is read as the zoom.
     */
    @NonNull
    public final float[] matrixValues;
    private boolean matrixReset;

    public PageState(@NonNull PSPDFDocument document, int pageIndex, @NonNull ViewState viewState) {
        this.rendered = new AtomicBoolean(false);
        this.matrixValues = new float[9];
        this.document = document;
        this.pageIndex = pageIndex;
        this.viewState = viewState;
        this.matrix = new Matrix();
        this.pageMatrix = new Matrix();
        this.updateMatrixValues();
    }

    public final void updateMatrixValues() {
        this.matrix.getValues(this.matrixValues);
    }

    /**
     * Resets matrix only on the first call for this state, returning true then and false
     * afterwards.
     */
    public final boolean resetMatrixOnce() {
        if (this.matrixReset) {
            return false;
        } else {
            this.matrix.reset();
            this.updateMatrixValues();
            this.matrixReset = true;
            return true;
        }
    }
}
