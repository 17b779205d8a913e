/*
 * Feeds the reader's outer ViewPager and cuts chapter text into screen-sized pages. When a cover
 * drawable exists it takes position 0 and every chapter shifts up by one. Each chapter page is
 * built fresh with its own inner pager and a ChapterPagerAdapter holding the chapter text and the
 * start offsets from paginate. refresh recomputes offsets only for chapter pagers currently
 * attached to pagedPager. paginate relies on pagedPager's measured size, so before layout it
 * yields just offset 0.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.R;

import java.util.ArrayList;

/**
 * The ebook reader's outer pager (view mode 5): the cover (if any), then one page per chapter. A chapter page is an
 * inner ViewPager (id chapter + 26031) whose ChapterPagerAdapter shows the chapter cut into screen pages.
 */
public final class ChapterHost extends PagerAdapter {
    public final BelrarenDocumentReaderFragment fragment;
    /** While set, every page is rebuilt on notifyDataSetChanged (the chapters were dropped and are built again). */
    public boolean reloadingPages;

    public ChapterHost(BelrarenDocumentReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        // Without a chapters array the pager is empty, even when a cover exists.
        if (fragment.chapters == null) return 0;
        // For example, 10 chapters plus a cover give 11 pages, with the cover at 0.
        return fragment.chapters.length + (fragment.coverDrawable != null ? 1 : 0);
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_UNCHANGED keeps existing pages, so notifyDataSetChanged rebuilds nothing unless
        // reloadingPages is set.
        return reloadingPages ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View page;
        if (fragment.coverDrawable != null && position == 0) {
            ImageView cover = new ImageView(fragment.getActivity());
            cover.setImageDrawable(fragment.coverDrawable);
            cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page = cover;
        } else {
            // Subtracting one for the cover makes position 1 show chapter 0.
            int chapter = fragment.coverDrawable != null ? position - 1 : position;
            // The chapter must be loaded before fragment.chapters[chapter] is read below.
            fragment.ensureChapterLoaded(chapter);
            ViewPager pager = new ViewPager(fragment.getActivity());
            // Each chapter pager gets its own id; chapter 3, for example, gets 26034.
            pager.setId(chapter + 26031);
            ChapterPagerAdapter adapter = new ChapterPagerAdapter(this);
            adapter.text = fragment.chapters[chapter];
            adapter.offsets = paginate(adapter.text);
            pager.setAdapter(adapter);
            pager.setOnPageChangeListener(new PageChangeListener(fragment, (byte) 2));
            page = pager;
        }
        // The page view itself is the key returned, which isViewFromObject compares by identity.
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** The reader's size changed: every chapter page is cut into pages again. */
    public final void refresh() {
        // Only pages currently attached to pagedPager are repaginated, and the cover ImageView is
        // skipped by the instanceof check; other chapters get fresh offsets when instantiateItem
        // next builds them.
        for (int i = 0; fragment.pagedPager != null && i < fragment.pagedPager.getChildCount(); i++) {
            View child = fragment.pagedPager.getChildAt(i);
            if (child instanceof ViewPager) {
                ChapterPagerAdapter adapter = (ChapterPagerAdapter) ((ViewPager) child).getAdapter();
                adapter.offsets = paginate(adapter.text);
                // needsRefresh is true only for the duration of this notifyDataSetChanged call and
                // is cleared right after.
                adapter.needsRefresh = true;
                adapter.notifyDataSetChanged();
                adapter.needsRefresh = false;
            }
        }
        fragment.updateStatusText(false);
    }

    /** Start offsets of the screen pages of a chapter at the reader's current size, text size and padding. */
    public final Integer[] paginate(CharSequence text) {
        ArrayList<Integer> offsets = new ArrayList<>();
        // The first page always starts at offset 0, so the result is never empty.
        offsets.add(0);
        // Usable width loses the padding on both sides; height loses it once, plus the toolbar
        // height scaled by the display scale.
        int width = fragment.pagedPager.getWidth() - 2 * fragment.pagePadding;
        float toolbarHeight = fragment.getResources().getDimensionPixelSize(R.dimen.popup_toolbar_height);
        int height = fragment.pagedPager.getHeight() - fragment.pagePadding - (int) (toolbarHeight * fragment.getDisplayScale());
        // With no text, no paint or no room (width 0 before layout, for example), the chapter is a
        // single page starting at 0.
        if (text == null || text.length() == 0 || width <= 0 || height <= 0 || fragment.textPaint == null) {
            return offsets.toArray(new Integer[0]);
        }
        StaticLayout layout = new StaticLayout(text, fragment.textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        int pageTop = 0;
        for (int line = 0; line < layout.getLineCount(); line++) {
            if (layout.getLineBottom(line) - pageTop > height && layout.getLineTop(line) > pageTop) {
                pageTop = layout.getLineTop(line);
                offsets.add(layout.getLineStart(line));
            }
        }
        return offsets.toArray(new Integer[0]);
    }
}
