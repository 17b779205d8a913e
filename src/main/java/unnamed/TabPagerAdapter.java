package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public final class TabPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public final CardInfoFragment owner;

    public TabPagerAdapter(CardInfoFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        return 3;
    }

    /**
     * Called to instantiate the view for the tab at a certain position.
     *
     * @param container The pager.
     * @param position  The position of the instantiated tab.
     * @return The view.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        View result = null;

        if (position == 0) {
            owner.initTabView("text");
            result = owner.textView;

        } else if (position == 1) {

            owner.initTabView("cats");
            result = owner.catsView;

        } else if (position == 2) {

            owner.initTabView("stats");
            result = owner.statsView;
        }

        // -1 is MATCH_PARENT
        ViewGroup.LayoutParams params = new ViewPager.LayoutParams();
        params.width = -1;
        params.height = -1;
        result.setLayoutParams(params);

        container.addView(result);
        return result;
    }

    /**
     * Tells whether a page view belongs to the given object.
     *
     * @param arg0 The view of the tab.
     * @param arg1 The original object returned by instantiateItem.
     * @return True if both are the same.
      */
    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * Called to remove the tab at a certain position.
     *
     * @param container The pager.
     * @param position  The position of the instantiated tab.
     * @param object    The tab to be removed.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Always reports the item as no longer present, so pages are recreated.
     *
     * @param object The object.
     * @return -2 (POSITION_NONE)
     */
    @Override
    public final int getItemPosition(Object object) {
        return -2;
    }
}
