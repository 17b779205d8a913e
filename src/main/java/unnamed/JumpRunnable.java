package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;

/**
 * Second half of BelrarenDocumentReaderFragment.jumpToPosition: once the chapter's page view exists, turns its pager
 * to the page holding the fraction of the chapter. A jump the user asked for (addBack) makes onPause save the place.
 */
public final class JumpRunnable implements Runnable {
    public final BelrarenDocumentReaderFragment fragment;
    public final int chapter;
    public final double[] location;
    public final boolean addBack;

    public JumpRunnable(BelrarenDocumentReaderFragment fragment, int chapter, double[] location, boolean addBack) {
        this.fragment = fragment;
        this.chapter = chapter;
        this.location = location;
        this.addBack = addBack;
    }

    @Override
    public final void run() {
        if (fragment.pagedPager == null || fragment.chapters == null || fragment.chapters[chapter] == null) return;
        View view = fragment.pagedPager.findViewById(chapter + 26031);
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            Integer[] offsets = ((ChapterPagerAdapter) pager.getAdapter()).offsets;
            int target = (int) (location[1] * fragment.chapters[chapter].length());
            int page = 0;
            while (offsets != null && page + 1 < offsets.length && offsets[page + 1] <= target) page++;
            pager.setCurrentItem(page, false);
        }
        if (addBack) fragment.saveLocationOnExit = true;
        fragment.updateStatusText(false);
    }
}
