/*
 * Reloads a page's annotations and text rectangles when run. It drops the view's old data and
 * loads, then starts two new loads whose results reach the view through the numbered callbacks:
 * annotations go to PDFInternalPageView$5, and text rectangles go to PDFInternalPageView$6, or to
 * PDFInternalPageView$7 on failure.
 */
package com.pspdfkit.framework.views.page;

import a.q;

import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.FrameworkCache;
import com.pspdfkit.framework.annotations.AnnotationProvider;
import com.pspdfkit.framework.model.DocumentInternal;
import com.pspdfkit.framework.text.TextSearchTask;
import com.pspdfkit.framework.utilities.SchedulerProvider;

public final class PDFInternalPageView$1 implements Runnable {
    public PDFInternalPageView$1(PDFInternalPageView view, PSPDFDocument document, int pageIndex) {
        this.view = view;
        this.document = document;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        this.view.annotations = null;
        this.view.textRects = null;
        this.view.overlays.clear();
        // The old loads are ended and a new container is stored, so reset() can later end the two
        // loads added below through the same field.
        this.view.pageSubscriptions.unsubscribe();
        this.view.pageSubscriptions = new a.j.b();
        q annotationSub = AnnotationProvider.getAnnotations(this.document.getInternal(), this.pageIndex).d().a(a.a.a.a_2.a()).b(new PDFInternalPageView$5(this.view));
        this.view.pageSubscriptions.a(annotationSub);
        DocumentInternal internal = this.document.getInternal();
        a.a_2 textObservable = a.a_2.a(new TextSearchTask(internal, this.pageIndex)).d();
        FrameworkCache.getInstance();
        q textSub = textObservable.b(SchedulerProvider.getInstance().getScheduler(3)).a(a.a.a.a_2.a()).a(new PDFInternalPageView$6(this.view), new PDFInternalPageView$7(this.view));
        this.view.pageSubscriptions.a(textSub);
    }

    final PDFInternalPageView view;
    final PSPDFDocument document;
    final int pageIndex;
}
