/*
 * Pages through the screenshots of fragment.fileEntry; the count is zero when the entry or its
 * list is null. Each page is a new ImageView that Picasso fills from the screenshot's primaryUri,
 * with a placeholder shown while it loads. The view itself serves as the page's key object.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.belraren.chinesesystem.R;
import com.squareup.picasso.Picasso;

/** ScreenshotFragment's pages: each screenshot of the add-on at full size (its primary URI), one a page. */
public final class ScreenshotViewAdapter extends PagerAdapter {
    public final ScreenshotFragment fragment;

    public ScreenshotViewAdapter(ScreenshotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return fragment.fileEntry == null || fragment.fileEntry.screenshots == null ? 0 : fragment.fileEntry.screenshots.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup pager, int index) {
        ImageView image = new ImageView(fragment.getActivity());
        // Each list element must be a UriPair, or this cast fails.
        Uri uri = ((UriPair) fragment.fileEntry.screenshots.get(index)).primaryUri;
        Picasso.with(fragment.getActivity()).load(uri).placeholder(R.drawable.image_placeholder).fit().centerInside().into(image);
        pager.addView(image);
        return image;
    }

    @Override
    public final void destroyItem(ViewGroup pager, int index, Object item) {
        pager.removeView((View) item);
    }

    @Override
    public final boolean isViewFromObject(View view, Object item) {
        // Identity comparison works because instantiateItem returns the same ImageView it added to
        // the pager.
        return view == item;
    }
}
