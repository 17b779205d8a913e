/*
 * Handles a new-search-results event by keeping only the results for this view's page. Each kept
 * result is added to the overlay set for drawing, and a highlighted one also becomes
 * searchHighlight with its animation clock started.
 */
package com.pspdfkit.framework.views.page;

import android.view.animation.AnimationUtils;

import com.pspdfkit.events.Events;
import com.pspdfkit.framework.text.SearchResult;

import java.util.Iterator;

final class PDFInternalPageView$2 implements a.c.b {
    PDFInternalPageView$2(PDFInternalPageView view) {
        this.view = view;
    }

    @Override
    public final void call(Object event) {
        Events.NewSearchResults it = (Events.NewSearchResults)event;
        Iterator iterator = it.results.iterator();

        while(iterator.hasNext()) {
            SearchResult result = (SearchResult)iterator.next();
            if (result.pageIndex == this.view.getPageNumber().intValue()) {
                if (result.highlighted) {
                    this.view.highlightStartTime = AnimationUtils.currentAnimationTimeMillis();
                    this.view.searchHighlight = result;
                }

                this.view.overlays.add(result);
            }
        }

        // updateDisplay gives the added results the current matrices before the redraw.
        this.view.updateDisplay();
    }

    final PDFInternalPageView view;
}
