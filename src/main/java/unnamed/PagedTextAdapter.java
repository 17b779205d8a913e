/*
 * Feeds the reader fragment's pager from its native paged document. The fragment's pagedDocument,
 * colours and activity are read afresh on each call rather than stored here. The native engine
 * supplies the page count. Each page view is built, bound to the fragment and added to the
 * container, and is later removed when the pager destroys it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.LargeTextFileView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * The paged text reader's pager (view modes 3 and 4): one LargeTextFileView (id page + 26031) per page of the native
 * document, as the engine cut it (Eb). Pages are rebuilt on every notifyDataSetChanged.
 */
public final class PagedTextAdapter extends PagerAdapter {
    public final BelrarenDocumentReaderFragment fragment;

    public PagedTextAdapter(BelrarenDocumentReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        NativeHandle2 document = fragment.pagedDocument;
        // With no document yet, the pager is empty.
        if (document == null) return 0;
        int length = plecoengineJNI.bdq(NativeHandle2.getPtr(document), document);
        // Math.max keeps the index at 0 for an empty document, so the engine is never asked for
        // index -1.
        int lastRow = BelrarenEngineApi.getDataSetInt(document, Math.max(length - 1, 0));
        // The engine's zero-based page index of that last entry, plus one, is the count; for
        // example, a last page index of 4 gives 5 pages.
        return plecoengineJNI.ben(NativeHandle2.getPtr(document), document, lastRow) + 1;
    }

    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        LargeTextFileView page = new LargeTextFileView(fragment.getActivity(), null);
        page.setId(position + 26031);
        page.readerFragment = fragment;
        page.pagerFragment = fragment;
        page.textColor = fragment.textColor;
        page.highlightColor = BelrarenDroid.accentColor;
        page.setBackgroundColor(fragment.backgroundColor);
        // The position picks which page of the shared document this view draws.
        page.setDocument(fragment.pagedDocument, true, position);
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Pages are the view objects themselves, so identity is the match.
        return view == object;
    }
}
