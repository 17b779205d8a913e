/*
 * Maps gestures on a PDFInternalPageView to page actions by reading and writing that view's
 * fields. A confirmed tap is hit-tested against the view's annotations, converted to PDF
 * coordinates and offered to the page listener, then to the tapped annotation, with the result
 * kept in touchHandled. A long press with no active overlay starts text selection through a
 * TextSelectionOverlay, which then takes later touches first.
 */
package com.pspdfkit.framework.views.page;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.framework.utilities.ViewUtils;
import com.pspdfkit.framework.views.document.ViewMode;

import java.util.Iterator;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    GestureListener(PDFInternalPageView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent it) {
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        Annotation annotation = null;
        if (view.annotations != null){
            Iterator iterator = this.view.annotations.iterator();
            while (iterator.hasNext()) {
                    Annotation annotat = (Annotation)iterator.next();
                    // The first annotation in list order whose touch rectangle holds the tap wins;
                    // with no list loaded, annotation stays null.
                    if (ViewUtils.toTouchRect(this.view.getContext(), annotat.getPagePosition().screenRect).contains((int)event.getX(), (int)event.getY())) {
                        annotation = annotat;
                        break;
                    }
                }
        }

        if (this.view.pageState != null && this.view.pageListener != null) {
            // A zero-size rect at the tap point lets the rect conversion map a single point; its
            // left and top become the PDF point.
            RectF pdfCoordinatesTouched = new RectF(event.getX(), event.getY(), event.getX(), event.getY());
            ViewUtils.viewToPdfRect(this.view.pageState.pageMatrix, this.view.pageState.matrix, pdfCoordinatesTouched);
            if(!this.view.pageListener.onClick(event, new PointF(pdfCoordinatesTouched.left, pdfCoordinatesTouched.top), annotation)) {
                // If the listener declines, a tap on no annotation still counts as handled.
                this.view.touchHandled = annotation == null || annotation.onTap(this.view.eventBus);
            } else {
                this.view.touchHandled = true;
            }
        } else {
            this.view.touchHandled = annotation == null || annotation.onTap(this.view.eventBus);
        }


        return this.view.touchHandled;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if (this.view.overlay == null) {
            if (this.view.pageState != null) {
                this.view.pageState.viewState.documentView.viewMode = ViewMode.TEXT_SELECTION;
            }

            if (this.view.selectedAnnotation != null) {
                this.view.selectedAnnotation.onTouchReset(this.view.eventBus);
                this.view.selectedAnnotation = null;
            }

            this.view.overlay = (PageOverlay)(new TextSelectionOverlay(this.view.textSelectionListener));
            this.view.overlay.start(this.view, (int)e.getX(), (int)e.getY());
            this.view.updateDisplay();
        }
    }

    final PDFInternalPageView view;
}
