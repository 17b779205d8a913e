/*
 * Logs a failed page render; rendered stays false, so onDraw keeps showing the loading text for
 * this page.
 */
package com.pspdfkit.framework.views.page;

import com.pspdfkit.framework.utilities.Logger;

final class PDFInternalPageView$4 implements a.c.b {
    PDFInternalPageView$4(PDFInternalPageView view) {
        this.view = view;
    }

    @Override
    public final void call(Object error) {
        Throwable throwable = (Throwable)error;
        Logger.log(1, "PSPDFKit.PageView", "Failed to render page: " + throwable.getMessage(), new Object[0]);
    }

    final PDFInternalPageView view;
}
