/*
 * Fragment pager adapter for a HistoryFragment. Each page is a new HistoryListFragment whose
 * arguments carry, under the key mode, the HistoryMode that the host maps to that position.
 */
package unnamed;

import android.os.Bundle;

public final class ModePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public final HistoryFragment host;


    public ModePagerAdapter(HistoryFragment host, androidx.fragment.app.FragmentManager fm) {
        super(fm);
        this.host = host;
    }


    @Override
    public final androidx.fragment.app.Fragment getItem(final int i) {
        // HistoryMode must be Serializable for putSerializable to accept it.
        final HistoryMode get = host.modeForPosition(i);
        androidx.fragment.app.Fragment frag = new HistoryFragment.HistoryListFragment();

        final Bundle args = new Bundle();
        args.putSerializable("mode", get);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public final int getCount() {
        // The host's skipOcrTab flag gives four pages; otherwise there are five. getItem is only
        // asked for positions below this count, so modeForPosition must handle positions 0 through
        // 4.
        if (host.skipOcrTab) {
            return 4;
        }
        return 5;
    }

}
