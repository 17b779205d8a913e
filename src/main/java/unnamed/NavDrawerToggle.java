package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;

// Drawer listener that animates the drawer arrow with the drawer state and
// makes some other UI updates when the drawer state changes
public final class NavDrawerToggle implements DrawerStateListener
    {
    public final DrawerToggleDelegate indicator;
    public Drawable homeIcon;
    public final BelrarenDroidMainActivity activity;
    public final DrawerLayout drawerLayout;
    public boolean unusedFlag;
    public final ScaleTarget drawerArrow;
    public final int openDrawerRes;
    public final int closeDrawerRes;
    public boolean toggleEnabled;

    public boolean navigationIconWarned;

    public NavDrawerToggle(final BelrarenDroidMainActivity hostActivity, final BelrarenDroidMainActivity activity,
    final DrawerLayout drawerLayout, final Toolbar toolbar) {
        this.activity = hostActivity;
        toggleEnabled = true;
        navigationIconWarned = false;

        if (toolbar != null) {
            indicator = new PackageImportTask(toolbar);
            toolbar.A(new ClickDispatcher(this, (byte) 1));
        } else {
            final ActivityDelegate actionBarActivity = (ActivityDelegate) activity.i();
            indicator = new BillingContext(actionBarActivity, (byte) 5);
        }

        this.drawerLayout = drawerLayout;
        openDrawerRes = R.string.open_drawer;
        closeDrawerRes = R.string.close_drawer;
        drawerArrow = new ScaleTarget(indicator.getThemedContext());
        homeIcon = indicator.getUpIndicator();
    }

    @Override
    public void onDrawerOpened(final View drawerView) {
        setArrowProgress(1);
        if (toggleEnabled) {
            indicator.setDescription(closeDrawerRes);
        }
        hideKeyboard();
        activity.setToolbarTitle("Lexicon");
    }

    @Override
    public void onDrawerClosed(final View drawerView) {
        setArrowProgress(0);
        if (toggleEnabled) {
            indicator.setDescription(openDrawerRes);
        }

        if (activity.currentFragment instanceof NavigationFragment) {
            ((NavigationFragment) activity.currentFragment).updateToolbar();
            final ToolbarHost mainPage = ((NavigationFragment) activity.currentFragment).currentPage(false);
            if (mainPage instanceof MainSearchFragment) {
                final MainSearchFragment searchFragment = (MainSearchFragment) mainPage;
                if (searchFragment.drawerInputWasOpen && searchFragment.reopenInputOnResume) {
                    if (!searchFragment.inputOpen) {
                        searchFragment.refreshInputMode(true);
                    }
                    searchFragment.reopenInputOnResume = false;
                }
                searchFragment.drawerInputWasOpen = false;
            }

        }
    }

    @Override
    public void onDrawerStateChanged(final int newState) {
        if (newState == DrawerLayout.STATE_DRAGGING) { // 1 == STATE_DRAGGING
            hideKeyboard();
        }
    }

    @Override
    public void onDrawerSlide(final View drawerView, final float slideOffset) {
        setArrowProgress(Math.min(1, Math.max(0, slideOffset)));
    }

    public void hideKeyboard() {
        final BelrarenDroidMainActivity activity = this.activity;
        if (activity.getCurrentFocus() != null) {
            if (activity.currentFragment instanceof NavigationFragment) {
                final ToolbarHost mainPage = ((NavigationFragment) activity.currentFragment).currentPage(false);
                if (mainPage instanceof MainSearchFragment) {
                    final MainSearchFragment searchFragment = (MainSearchFragment) mainPage;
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

    public void setNavigationIcon(final int contentDescription, final Drawable icon) {
        if (!navigationIconWarned && !indicator.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon" +
            " is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            navigationIconWarned = true;
        }
        indicator.setUpIndicator(contentDescription, icon);
    }

    public void setArrowProgress(final float arrowProgress) {
        final ScaleTarget arrowDrawable = drawerArrow;
        if (arrowProgress == 1) {
            if (!arrowDrawable.flipped) {
                arrowDrawable.flipped = true;
                arrowDrawable.invalidateSelf();
            }
        } else if (arrowProgress == 0) {
            if (arrowDrawable.flipped) {
                arrowDrawable.flipped = false;
                arrowDrawable.invalidateSelf();
            }
        }
        arrowDrawable.setProgress(arrowProgress);
    }

    public void updateIndicator() {
        final DrawerLayout localLeft = drawerLayout;
        if (localLeft.m(Gravity.START)) {
            setArrowProgress(1);
        } else {
            setArrowProgress(0);
        }

        if (toggleEnabled) {
            setNavigationIcon(localLeft.m(Gravity.START) ? closeDrawerRes : openDrawerRes, drawerArrow);
        }
    }

    public void toggleDrawer() {
        final DrawerLayout localLeft = drawerLayout;
        final int drawerLockMode = localLeft.h(Gravity.START);
        final View drawerView = localLeft.f(Gravity.START);
        final boolean drawerVisible =
            drawerView != null ? DrawerLayout.p(drawerView) : false;
        if (drawerVisible && drawerLockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
            localLeft.c(Gravity.START);
        } else if (drawerLockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            localLeft.q(Gravity.START);
        }
    }
}
