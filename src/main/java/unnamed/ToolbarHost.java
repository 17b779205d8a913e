package unnamed;

public interface ToolbarHost {
    androidx.fragment.app.b getFragmentManager();

    CharSequence getTitle();

    void setCallback(NavigationFragment navigationFragment);

    NavigationFragment getCallback();

    boolean isActive();

    boolean isVisible();

    void refresh();
}
