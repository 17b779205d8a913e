/*
 * A full-screen pager of one download item's screenshots. onCreate finds the item through the
 * application's download state from the file_id argument and checks the starting page.
 * onCreateView then builds the pager at that page and binds the circle indicator to it. The title
 * is the item's title, or "Lexicon" when no item was found.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.viewpagerindicator.HorizontalCirclePageIndicator;

public class ScreenshotFragment
extends BaseFragment {
    public DownloadManager screenshotStore;
    public ViewPager screenshotPager;
    public DownloadItem fileEntry;
    public int startIndex;

    @Override
    public final CharSequence getTitle() {
        DownloadItem downloadItem = this.fileEntry;
        // fileEntry stays null unless onCreate found the item, so this fallback covers a missing
        // engine, a missing store, or an unknown id.
        if (downloadItem != null) {
            return downloadItem.title;
        }
        return "Lexicon";
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BelrarenDroid belrarenDroid = (BelrarenDroid)this.requireActivity().getApplicationContext();
        // The host activity must be a BelrarenDroidMainActivity, or this cast throws
        // ClassCastException.
        this.screenshotStore = belrarenDroid.getOrCreateDownloadState((BelrarenDroidMainActivity)this.requireActivity());
        // Both an engine and the store are required. Without them, fileEntry stays null and
        // startIndex stays 0.
        if (((BelrarenDroid)this.requireActivity().getApplicationContext()).getEngine(this.requireActivity()) != null && this.screenshotStore != null) {
            // The fragment must be created with arguments, because getInt is called on them
            // directly.
            BaseBundle bundle2 = this.getArguments();
            int n3 = bundle2.getInt("file_id");
            // An id of 0 skips the lookup. getInt also returns 0 when the key is absent.
            if (n3 != 0) {
                this.fileEntry = this.screenshotStore.findItemByHandle(n3);
            }
            // An out-of-range starting index falls back to the first screenshot.
            if (this.fileEntry != null && this.fileEntry.screenshots != null && (this.startIndex = bundle2.getInt("starting_index")) >= this.fileEntry.screenshots.size()) {
                // startIndex is read only when the item and its screenshot list exist. Example:
                // with three screenshots, a starting_index of 3 becomes 0, and 2 is kept.
                this.startIndex = 0;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent, so the root is returned as a standalone view.
        View rootView = (ViewGroup)layoutInflater.inflate(com.belraren.chinesesystem.R.layout.filemanager_screenshots, null);
        this.screenshotPager = (ViewPager)rootView.findViewById(com.belraren.chinesesystem.R.id.BelrarenFullscreenScreenshotPager);
        // The adapter is set before the page is chosen, and it must exist before the indicator is
        // bound below.
        this.screenshotPager.setAdapter(new ScreenshotViewAdapter(this));
        this.screenshotPager.setCurrentItem(this.startIndex);
        HorizontalCirclePageIndicator indicator = (HorizontalCirclePageIndicator)rootView.findViewById(com.belraren.chinesesystem.R.id.BelrarenScreenshotPageIndicator);
        ViewPager pager = this.screenshotPager;
        // Attach the page indicator to the pager.
        if (indicator.g == pager) {
            return rootView;
        }
        ViewPager viewPager = indicator.g;
        // The previously held pager has its page listener cleared, so it stops updating this
        // indicator.
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        // Without an adapter the illegal-state path is taken, and null is returned instead of the
        // view.
        if (pager.getAdapter() != null) {
            indicator.g = pager;
            pager.setOnPageChangeListener(indicator);
            indicator.invalidate();
        } else {
            Preconditions3.illegalState("ViewPager does not have adapter instance.");
            return null;
        }
        return rootView;
    }
}
