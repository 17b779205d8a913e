/*
 * Supplies the pages of the add-ons screen as AddOnListFragment instances. Each page gets a
 * catalog type and a hierarchy array as arguments. When the host has a hierarchy there is a single
 * page of available items. Otherwise there are four tabs, or three when the updates tab is hidden.
 * getItemId and getItemPosition keep page ids and positions stable when that tab is hidden or
 * shown, so existing fragments can be reused or dropped.
 */
package unnamed;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class CatalogPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public final AddOnsFragment host;

    public CatalogPagerAdapter(AddOnsFragment host, FragmentManager fm) {
        super(fm);
        this.host = host;
    }

    @Override
    public final int getCount() {
        AddOnsFragment host = this.host;
        // For example, no hierarchy with the updates tab hidden gives 3 pages; any hierarchy gives
        // 1.
        return host.hierarchy != null ? 1 : (host.updatesTabHidden ? 3 : 4);
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = new AddOnsFragment.AddOnListFragment();
        Bundle args = new Bundle();
        AddOnsFragment host = this.host;
        int[] hierarchy = host.hierarchy;
        CatalogFileType mode;
        if (hierarchy == null) {
            mode = host.catalogTypeForTab(position);
            // Top-level tabs get an empty array rather than null, so the list fragment always
            // finds a hierarchy argument.
            hierarchy = new int[0];
        } else {
            mode = CatalogFileType.CatalogFileTypeAvailable;
        }
        args.putSerializable("mode", mode);
        args.putIntArray("hierarchy", hierarchy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final long getItemId(int position) {
        AddOnsFragment host = this.host;
        // When the updates tab is hidden, ids above 0 skip by one so each tab keeps the id it has
        // in the four-tab layout. For example, position 1 gets id 2 and position 2 gets id 3. A
        // hierarchy page always has id 0.
        return host.hierarchy != null ? 0 : ((!host.updatesTabHidden || position < 1) ? (long) position : (long) (position + 1));
    }

    @Override
    public final int getItemPosition(Object object) {
        AddOnsFragment.AddOnListFragment fragment = (AddOnsFragment.AddOnListFragment) object;
        CatalogFileType mode = fragment.mode;
        if (mode == CatalogFileType.CatalogFileTypeAvailable) {
            // -1 is PagerAdapter.POSITION_UNCHANGED, so an available-items page is never rebuilt
            // when the data set changes.
            return -1;
        }
        AddOnsFragment host = this.host;
        if (mode == CatalogFileType.CatalogFileTypeUpdated) {
            // -2 is PagerAdapter.POSITION_NONE, which removes the page; the updates page survives
            // only at position 1 while its tab is shown.
            return host.hierarchy != null ? -2 : (host.updatesTabHidden ? -2 : 1);
        }
        if (mode == CatalogFileType.CatalogFileTypeInstalled) {
            // Installed moves from position 2 to 1 when the updates tab is hidden, and pending
            // downloads below move from 3 to 2 in the same way.
            return host.hierarchy != null ? -2 : (host.updatesTabHidden ? 1 : 2);
        }
        if (mode == CatalogFileType.CatalogFileTypePendingDLs) {
            return host.hierarchy != null ? -2 : (host.updatesTabHidden ? 2 : 3);
        }
        return -2;
    }
}
