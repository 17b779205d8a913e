/*
 * Pager adapter that shows one image button per screenshot of the fragment's add-on item, each
 * loading its image with Picasso from the pair's secondary URI and sending clicks to a
 * FileItemClickListener given the page index. Page width is the screenshot width plus padding on
 * both sides, expressed as a fraction of the display width.
 */
package unnamed;

import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.squareup.picasso.Picasso;

public final class ScreenshotPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public final FileDetailsFragment fragment;

    public ScreenshotPagerAdapter(FileDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void destroyItem(ViewGroup pager, int index, Object position) {
        View viewObject = (View) position;
        // The page object is the view returned by instantiateItem, so removing it from the pager
        // is all the cleanup needed.
        pager.removeView(viewObject);
    }

    @Override
    public final int getCount() {
        return this.fragment.addOnItem.screenshots.size();
    }

    @Override
    public final float getPageWidth(int position) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        androidx.fragment.app.Fragment fragment = this.fragment;
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screenshot width plus both side paddings, divided by the screen width; for example a 300
        // px width with 10 px padding on a 1080 px display gives (300 + 20) / 1080, about 0.296 of
        // the pager per page.
        return ((float)((fragment.getResources().getDimensionPixelSize(R.dimen.file_details_screenshots_width)) + 
                (fragment.getResources().getDimensionPixelSize(R.dimen.file_details_screenshots_padding) * 2))) / 
                ((float)displayMetrics.widthPixels);
    }

    @Override
    public final Object instantiateItem(ViewGroup pager, int index) {
        FileDetailsFragment fragment = this.fragment;
        int dimensionPixelSize = fragment.getResources().getDimensionPixelSize(R.dimen.file_details_screenshots_padding);
        ImageButton imageButton = new ImageButton(fragment.getActivity());
        imageButton.setBackgroundColor(BelrarenDroid.backgroundColor);
        ViewGroup.LayoutParams layoutParams = new ViewPager.LayoutParams();
        // Uses the same width as the numerator of getPageWidth, so each button fills exactly its
        // page slot.
        layoutParams.width = dimensionPixelSize * 2 + fragment.getResources().getDimensionPixelSize(R.dimen.file_details_screenshots_width);
        layoutParams.height = fragment.getResources().getDimensionPixelSize(R.dimen.file_details_screenshots_height);
        imageButton.setLayoutParams(layoutParams);
        // Padding only on the left and right leaves the screenshot width itself for the image,
        // which fit() and centerInside() scale into.
        imageButton.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);
        imageButton.setOnClickListener(new FileItemClickListener(this, index));
        Uri uri = ((UriPair)(fragment.addOnItem.screenshots.get(index))).secondaryUri;
        Picasso.with(fragment.getActivity()).load(uri).placeholder(R.drawable.image_placeholder).fit().centerInside().into(imageButton);
        pager.addView(imageButton);
        return imageButton;
    }

    @Override
    public final boolean isViewFromObject(View view, Object position) {
        // Pages are keyed by their own view, so identity comparison is enough.
        return view == position;
    }
}
