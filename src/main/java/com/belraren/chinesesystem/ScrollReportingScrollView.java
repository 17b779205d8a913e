/*
 * Keeps a reader fragment's position and seek bar in step with scrolling. Each scroll change of
 * the fragment's largeTextScroll records the line at the new top as lastLocation and sets the seek
 * bar to the scrolled fraction on a 0 to 10000 scale.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import unnamed.NativeHandle2;

/**
 * Regular ScrollView subclass that reports to its reader fragment whenever its hosted content has been scrolled,
 * so the current location and progress bar can be updated appropriately.
 *
 */
public class ScrollReportingScrollView extends ScrollView {
    public BelrarenDocumentReaderFragment readerFragment;

    public ScrollReportingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ScrollReportingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public final void onScrollChanged(int w, int h, int ow, int oh) {
        super.onScrollChanged(w, h, ow, oh);
        // Only the fragment's own large-text scroll reports; other instances, or one with no
        // readerFragment, leave the fragment untouched.
        if(readerFragment != null && this == readerFragment.largeTextScroll) {
            readerFragment.lastLocation = readerFragment.largeTextView.getLineStartAtY(readerFragment.largeTextScroll.getScrollY());
            // The value from the native call bel, less the view height, is the divisor: bel 5000,
            // height 1000 and scrollY 2000 give 2000 / 4000 = 0.5, so progress 5000.
            double query = readerFragment.largeTextView.document == null ? 0.0 : plecoengineJNI.bel(NativeHandle2.getPtr(readerFragment.largeTextView.document), readerFragment.largeTextView.document);
            query -= (double)readerFragment.largeTextScroll.getHeight();
            double scrolledNow = (double)readerFragment.largeTextScroll.getScrollY();
            double percentage = scrolledNow / query;
            readerFragment.seekBar.setProgress((int)(percentage * 10000.0));
       }
    }
}
