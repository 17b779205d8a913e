package unnamed;

import android.preference.Preference;
import android.preference.PreferenceGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class PreferenceHelper {

    /** Records preference in pending (to be added back to parent later), then takes shown out of parent. */
    public static void hide(Preference preference, PreferenceGroup parent, ArrayList pending, Preference shown) {
        pending.add(new PendingPreference(preference, parent));
        parent.removePreference(shown);
    }

    /** Sets listener on the preference of group keyed by the string keyRes; returns group for the next call. */
    public static PreferenceGroup bindChangeListener(Fragment fragment, int keyRes, PreferenceGroup group, Preference.OnPreferenceChangeListener listener) {
        group.findPreference(fragment.getString(keyRes)).setOnPreferenceChangeListener(listener);
        return group;
    }
}
