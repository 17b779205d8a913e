package unnamed;

import android.preference.Preference;
import android.preference.PreferenceGroup;

/** A preference taken out of its parent group for now, to be added back later. */
public final class PendingPreference {
    public final Preference preference;
    public final PreferenceGroup parent;

    public PendingPreference(Preference preference, PreferenceGroup parent) {
        this.preference = preference;
        this.parent = parent;
    }
}
