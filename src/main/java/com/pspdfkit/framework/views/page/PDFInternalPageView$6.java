/*
 * Stores the loaded text rectangles on the view, where getTextRectAt hit-tests them, and refreshes
 * the display.
 */
package com.pspdfkit.framework.views.page;

import java.util.List;

final class PDFInternalPageView$6 implements a.c.b {
    PDFInternalPageView$6(PDFInternalPageView view) {
        this.view = view;
    }

    @Override
    public final void call(Object result) {
        List it = (List)result;
        this.view.textRects = it;
        this.view.updateDisplay();
    }

    final PDFInternalPageView view;
}
