/*
 * Reacts to drawer open and close events only when the drawer view is the NavigationView given to
 * the constructor. On close it notifies the NavigationDrawerHelper's delegate, if any, and may
 * reset t and call h. On open it posts a DispatchRunnable.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.navigation.NavigationView;

// Drawer callbacks that only act when the drawer view is the given NavigationView.
public final class NavigationViewListener extends DrawerListenerAdapter {
    public final NavigationView navigationView;

    @Override
    public final void onDrawerClosed(View drawerView) {
        if (drawerView == navigationView) {
            NavigationDrawerHelper navigationMenuPresenter = navigationView.z;
            DrawerDelegate menu = (DrawerDelegate) navigationMenuPresenter.delegate;
            if (menu != null) {
                menu.onClosed((FrameLayout) navigationMenuPresenter.container);
            }
            // t is zeroed before h runs, so later closes skip this block until t changes.
            if (navigationView.u && navigationView.t != 0) {
                navigationView.t = 0;
                navigationView.h(navigationView.getWidth(), navigationView.getHeight());
            }
        }
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        if (drawerView == navigationView) {
            NavigationDrawerHelper navigationMenuPresenter = navigationView.z;
            // post runs the runnable after this callback returns.
            drawerView.post(new DispatchRunnable(navigationMenuPresenter, (byte) 12));
        }
    }

    public NavigationViewListener(NavigationView view) {
        navigationView = view;
    }
}
