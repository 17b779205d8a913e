/*
 * Hosts a platform preference screen inside an androidx page. onCreate must run first, because it
 * makes the PreferenceManager that addPreferencesFromResource uses. The screen and the list view
 * can appear in either order: whichever comes second binds the screen to the list.
 */
package unnamed;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/** A page whose content is a platform preference screen built from R.xml resources. */
public class BelrarenPreferenceFragment extends BaseFragment {
    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(requireActivity(), 100) {
            @Override
            public Preference findPreference(CharSequence key) {   // the manager knows its screen, as a preference fragment's does
                return BelrarenPreferenceFragment.this.findPreference(key);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(requireContext());
        listView.setId(android.R.id.list);
        // Binds here when preferences were added before the view existed.
        if (preferenceScreen != null) {
            preferenceScreen.bind(listView);
        }
        return listView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the list means that later resource loads do not bind to a view that is gone.
        listView = null;
        super.onDestroyView();
    }

    public final void addPreferencesFromResource(int preferencesResId) {
        // The current screen is passed as the root, so each resource's preferences join those
        // already loaded.
        preferenceScreen = preferenceManager.inflateFromResource(requireActivity(), preferencesResId, preferenceScreen);
        // With no view yet, binding waits for onCreateView.
        if (listView != null) {
            preferenceScreen.bind(listView);
        }
    }

    public final PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public final PreferenceScreen getPreferenceScreen() {
        return preferenceScreen;
    }

    public final Preference findPreference(CharSequence key) {
        // Returns null until a resource has been loaded.
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }
}
