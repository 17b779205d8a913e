package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;

/** Base of the app's pages: an androidx Fragment that a NavigationFragment shows and navigates from. */
public class BaseFragment extends Fragment implements ToolbarHost {
    public NavigationFragment navigator;

    @Override
    public final Fragment getFragment() {
        return this;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void setCallback(NavigationFragment navigationFragment) {
        this.navigator = navigationFragment;
    }

    @Override
    public NavigationFragment getNavigator() {
        return navigator;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean hidesSoftInput() {
        return true;
    }

    @Override
    public void refresh() {
    }

    public final BelrarenDroid getBelrarenDroid() {
        Context context = getContext();
        return context == null ? null : (BelrarenDroid) context.getApplicationContext();
    }

    /** Gives a control bar of the page the header colour of the main screen. */
    public final void applyTheme(View bar) {
        if (bar != null && getActivity() instanceof BelrarenDroidMainActivity) {
            bar.setBackgroundColor(((BelrarenDroidMainActivity) getActivity()).headerColor);
        }
    }
}
