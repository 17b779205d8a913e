package unnamed;

import android.os.Bundle;

public final class ModePagerAdapter extends FragmentPagerBase {

    public final HistoryFragment host;


    public ModePagerAdapter(HistoryFragment host, androidx.fragment.app.d fm) {
        super(fm);
        this.host = host;
    }


    @Override
    public final androidx.fragment.app.b getItem(final int i) {
        final HistoryMode get = host.modeForPosition(i);
        androidx.fragment.app.b frag = new HistoryFragment.HistoryListFragment();

        final Bundle args = new Bundle();
        args.putSerializable("mode", get);
        frag.u1(args);
        return frag;
    }

    @Override
    public final int getCount() {
        if (host.skipOcrTab) {
            return 4;
        }
        return 5;
    }

}
