package unnamed;

/** A preference whose engine setting key may differ from its own key (BelrarenSettingsFragment.getPrefKey). */
public interface KeyedPreference {
    /** The key of the setting it stores, or null to use the preference's own key. */
    String getSettingKey();
}
