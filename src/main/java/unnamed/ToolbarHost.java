/*
 * Contract exposing a fragment, its title, a NavigationFragment link, back-press handling, a
 * soft-input choice and refresh.
 */
package unnamed;

public interface ToolbarHost {
    androidx.fragment.app.Fragment getFragment();

    CharSequence getTitle();

    void setCallback(NavigationFragment navigationFragment);

    NavigationFragment getNavigator();

    boolean onBackPressed();

    boolean hidesSoftInput();

    void refresh();
}
