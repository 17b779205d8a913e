package unnamed;

/** A settings page that BelrarenSettingsFragment.showScreen fills with preferences (a BelrarenPreferenceFragment). */
public interface PrefScreen {
}
