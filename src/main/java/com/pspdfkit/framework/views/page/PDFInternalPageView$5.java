/*
 * Receives the annotation list loaded for the page, stores it on the view and refreshes the
 * display so each annotation gets the current matrices; a failed load is only logged.
 */
package com.pspdfkit.framework.views.page;

import a.p;

import com.pspdfkit.framework.utilities.Logger;

import java.util.List;

final class PDFInternalPageView$5 extends p {
    PDFInternalPageView$5(PDFInternalPageView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable error) {
        Logger.print(2, "PSPDFKit.PageView", "Failed to retrieve page annotations.", new Object[]{error});
    }

    @Override
    public final void onNext(Object result) {
        List annotations = (List)result;
        this.view.annotations = annotations;
        this.view.updateDisplay();
    }

    final PDFInternalPageView view;
}
