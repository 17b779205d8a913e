/*
 * Logs a failed text load and clears textRects, so getTextRectAt returns null for every point on
 * this page.
 */
package com.pspdfkit.framework.views.page;

import com.pspdfkit.framework.utilities.Logger;

final class PDFInternalPageView$7 implements a.c.b {
    PDFInternalPageView$7(PDFInternalPageView view) {
        this.view = view;
    }

    @Override
    public final void call(Object error) {
        Throwable e = (Throwable)error;
        Logger.log(1, "PSPDFKit.PageView", "Could not load text information of a page.", new Object[]{e});
        this.view.textRects = null;
    }

    final PDFInternalPageView view;
}
