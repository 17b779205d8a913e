/*
 * On a clear-search-results event, empties the view's overlay set, where PDFInternalPageView$2
 * puts search results, and redraws.
 */
package com.pspdfkit.framework.views.page;

final class PDFInternalPageView$8 implements a.c.b {
    PDFInternalPageView$8(PDFInternalPageView view) {
        this.view = view;
    }

    @Override
    public final void call(Object event) {
        this.view.overlays.clear();
        this.view.updateDisplay();
    }

    final PDFInternalPageView view;
}
