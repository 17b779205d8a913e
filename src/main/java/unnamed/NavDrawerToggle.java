/*
 * Extends the drawer toggle so the soft keyboard is hidden whenever the drawer starts to be
 * dragged or opens, and a search page's text input is reopened after the drawer closes if it was
 * open before. hideKeyboard snapshots the search page's input state into that page's flags, and
 * onDrawerClosed reads and clears them. A drag or an open must therefore come before the close for
 * anything to be restored.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;

// Drawer toggle that also makes some other UI updates when the drawer state changes
public final class NavDrawerToggle extends ActionBarDrawerToggle
    {
    public final BelrarenDroidMainActivity activity;
    public final DrawerLayout drawerLayout;

    public NavDrawerToggle(final BelrarenDroidMainActivity hostActivity, final BelrarenDroidMainActivity activity,
    final DrawerLayout drawerLayout, final Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        // The super call gets the activity argument, while the field used by every callback holds
        // hostActivity.
        this.activity = hostActivity;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onDrawerOpened(final View drawerView) {
        super.onDrawerOpened(drawerView);
        hideKeyboard();
        activity.setToolbarTitle("Lexicon");
    }

    @Override
    public void onDrawerClosed(final View drawerView) {
        super.onDrawerClosed(drawerView);

        if (activity.currentFragment instanceof NavigationFragment) {
            ((NavigationFragment) activity.currentFragment).updateToolbar();
            final ToolbarHost mainPage = ((NavigationFragment) activity.currentFragment).currentPage(false);
            if (mainPage instanceof MainSearchFragment) {
                final MainSearchFragment searchFragment = (MainSearchFragment) mainPage;
                // Reopen only when a snapshot was taken and the input was open at that time; the
                // reopen flag is cleared so a later close does not reopen the input again.
                if (searchFragment.drawerInputWasOpen && searchFragment.reopenInputOnResume) {
                    if (!searchFragment.inputOpen) {
                        searchFragment.setInputOpen(true);
                    }
                    searchFragment.reopenInputOnResume = false;
                }
                // Reset on every close of a search page so the next drag or open takes a fresh
                // snapshot.
                searchFragment.drawerInputWasOpen = false;
            }

        }
    }

    @Override
    public void onDrawerStateChanged(final int newState) {
        super.onDrawerStateChanged(newState);
        if (newState == DrawerLayout.STATE_DRAGGING) { // 1 == STATE_DRAGGING
            hideKeyboard();
        }
    }

    public void hideKeyboard() {
        final BelrarenDroidMainActivity activity = this.activity;
        if (activity.getCurrentFocus() != null) {
            if (activity.currentFragment instanceof NavigationFragment) {
                final ToolbarHost mainPage = ((NavigationFragment) activity.currentFragment).currentPage(false);
                if (mainPage instanceof MainSearchFragment) {
                    final MainSearchFragment searchFragment = (MainSearchFragment) mainPage;
                    // The guard keeps the first snapshot: dragging and then opening both call this
                    // method, and the second call must not overwrite the state seen before the
                    // keyboard was first hidden.
                    if (!searchFragment.drawerInputWasOpen) {
                        searchFragment.reopenInputOnResume = searchFragment.inputOpen;
                        searchFragment.drawerInputWasOpen = true;
                    }
                }
            }
            final InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
}
