/*
 * On a finished page render, marks the page rendered and scales its matrix to zoomScale; skipped
 * when reset() has cleared the page state.
 */
package com.pspdfkit.framework.views.page;

final class PDFInternalPageView$3 implements a.c.b {
    PDFInternalPageView$3(PDFInternalPageView view) {
        this.view = view;
    }

    @Override
    public final void call(Object result) {
        if(this.view.pageState!= null) {
            // A null field lets onSizeChanged start another render.
            this.view.renderSubscription = null;
            this.view.pageState.resetMatrixOnce();
            this.view.pageState.rendered.set(true);
            this.view.pageState.matrix.setScale(this.view.zoomScale, this.view.zoomScale);
            this.view.updateDisplay();
        }

    }

    final PDFInternalPageView view;
}
