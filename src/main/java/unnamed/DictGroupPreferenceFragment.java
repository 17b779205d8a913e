/*
 * Settings screen for one dictionary group in the native engine. onCreate fetches the engine
 * handle and the group id, inflates the preference XML and fills it from engine calls.
 * updatePreferences refreshes the name, abbreviation, dictionary count, type and delete entries,
 * and runs again after onItemsSelected. Checkbox edits change one flags word read with sn and
 * written with so, and text edits go to sm and sl. Clicks open a delete dialog or a reorder page.
 * Every engine call passes the same handle and group id, so both must be set first.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.Locale;

public class DictGroupPreferenceFragment extends BelrarenPreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, ItemSelectListener {
    /**
     * Engine handle taken from the host activity. When it is null, onCreate adds no preferences at
     * all.
     */
    public EngineHandle dictGroup;
    /**
     * Group id read from the "dictGroupID" argument; Bundle.getInt yields 0 when that key is
     * missing.
     */
    public int dictGroupId;

    @Override // unnamed.ItemSelectListener
    public final void onItemsSelected(String reason, int[] dictIds) {
        // Stores the chosen dictionary ids for this group through Ax, then rebuilds the summaries
        // so the dictionaries entry shows the new count.
        plecoengineJNI.Ax(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId, dictIds);
        updatePreferences();
    }

    /**
     * Reads current values from the engine into each preference found on the screen, and skips any
     * key that is missing. When sr is true for the group, the name and abbreviation keep their
     * listener but are disabled, and the dictionaries and delete entries are disabled with no
     * click listener.
     */
    public final void updatePreferences() {
        String nameString = plecoengineJNI.Au(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId);
        EditTextPreference namePref = (EditTextPreference) getPreferenceScreen().findPreference(getString(R.string.manage_dict_group_name_pref));
        if (namePref != null) {
            namePref.setSummary(nameString);
            namePref.setText(nameString);
            namePref.setOnPreferenceChangeListener(this);
            if (plecoengineJNI.sr(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId)) {
                namePref.setEnabled(false);
            }
        }
        // The abbreviation comes through BelrarenEngineApi rather than a direct JNI call, but it
        // is shown the same way as the name.
        String abbrevString = BelrarenEngineApi.getEngineStringIndex(this.dictGroup, this.dictGroupId);
        EditTextPreference abbrevPref = (EditTextPreference) getPreferenceScreen().findPreference(getString(R.string.manage_dict_group_abbreviation_pref));
        if (abbrevPref != null) {
            abbrevPref.setSummary(abbrevString);
            abbrevPref.setText(abbrevString);
            abbrevPref.setOnPreferenceChangeListener(this);
            if (plecoengineJNI.sr(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId)) {
                abbrevPref.setEnabled(false);
            }
        }
        Preference dictsPref = getPreferenceScreen().findPreference(getString(R.string.manage_dict_group_dicts_pref));
        if (dictsPref != null) {
            if (plecoengineJNI.sr(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId)) {
                dictsPref.setEnabled(false);
            } else {
                int dictCount = plecoengineJNI.sq(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId);
                // Only exactly one count is singular: 1 gives "1 dict", 0 gives "0 dicts", and 3
                // gives "3 dicts".
                dictsPref.setSummary(dictCount == 1 ? "1 dict" : dictCount + " dicts");
                dictsPref.setOnPreferenceClickListener(this);
            }
        }
        boolean isFullDictionary = plecoengineJNI.sp(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId);
        long updateManyDictionaries = plecoengineJNI.sf(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId);
        long isCharacterDictionary = plecoengineJNI.se(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId);
        Preference dictTypePref = getPreferenceScreen().findPreference(getString(R.string.manage_dict_group_dict_type_pref));
        if (dictTypePref != null) {
            // Example: sf returning 0 with sp false gives "English-Chinese Dicts". With sf
            // nonzero, sp true and se nonzero, the result is "Full-text Chinese search,
            // Chinese-English Dicts".
            String dictionaryLangString = updateManyDictionaries == 0 ? "English-Chinese" : "Chinese-English";
            if (!isFullDictionary) {
                dictionaryLangString = dictionaryLangString + " Dicts";
            } else {
                dictionaryLangString = StringUtils2.concat("Full-text ", isCharacterDictionary == 0 ? "English" : "Chinese", " search, ", dictionaryLangString, " Dicts");
            }
            dictTypePref.setSummary(dictionaryLangString);
        }
        Preference deletePref = getPreferenceScreen().findPreference(getString(R.string.manage_dict_group_delete_pref));
        if (deletePref != null) {
            if (plecoengineJNI.sr(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId)) {
                deletePref.setEnabled(false);
            } else {
                deletePref.setOnPreferenceClickListener(this);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Without an engine, the fragment still completes super.onCreate but skips loading the XML
        // and all engine reads.
        this.dictGroup = getBelrarenDroid().getEngine(getActivity());
        if (this.dictGroup == null) {
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        this.dictGroupId = this.getArguments().getInt("dictGroupID");
        // The XML must be inflated before updatePreferences runs, because every lookup there goes
        // through findPreference on this screen.
        addPreferencesFromResource(R.xml.manage_single_dict_group);
        updatePreferences();
        // One flags word drives all six checkboxes: bit 4 is include-in-search, 32 sticky, 128
        // full-only and 16 fallback. Bits 2 (toolbar) and 1 (menu) show as checked when clear.
        long flags = plecoengineJNI.sn(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId);
        CheckBoxPreference biprPref = (CheckBoxPreference) getPreferenceScreen().findPreference(getString(R.string.manage_single_dict_group_include_search_pref));
        if (biprPref != null) {
            biprPref.setChecked((4 & flags) != 0);
            biprPref.setOnPreferenceChangeListener(this);
        }
        CheckBoxPreference stickyPref = (CheckBoxPreference) getPreferenceScreen().findPreference(getString(R.string.manage_single_dict_group_search_sticky_pref));
        if (stickyPref != null) {
            stickyPref.setChecked((32 & flags) != 0);
            stickyPref.setOnPreferenceChangeListener(this);
        }
        CheckBoxPreference fullPref = (CheckBoxPreference) getPreferenceScreen().findPreference(getString(R.string.manage_single_dict_group_fullonly_pref));
        if (fullPref != null) {
            boolean isFullDictionary = plecoengineJNI.sp(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId);
            // The full-only box is kept only when sp reports true for the group. Otherwise it is
            // removed from the basic settings group so it cannot be toggled.
            if (isFullDictionary) {
                fullPref.setChecked((128 & flags) != 0);
                fullPref.setOnPreferenceChangeListener(this);
            } else {
                ((PreferenceGroup) getPreferenceScreen().findPreference(getString(R.string.manage_single_group_basic_settings_pref))).removePreference(fullPref);
            }
        }
        CheckBoxPreference fallbackPref = (CheckBoxPreference) getPreferenceScreen().findPreference(getString(R.string.manage_single_dict_group_search_fallback_pref));
        if (fallbackPref != null) {
            fallbackPref.setChecked((16 & flags) != 0);
            fallbackPref.setOnPreferenceChangeListener(this);
        }
        CheckBoxPreference useToolbarPref = (CheckBoxPreference) getPreferenceScreen().findPreference(getString(R.string.manage_single_dict_group_use_toolbar_pref));
        if (useToolbarPref != null) {
            useToolbarPref.setChecked((2 & flags) == 0);
            useToolbarPref.setOnPreferenceChangeListener(this);
        }
        CheckBoxPreference showMenuPref = (CheckBoxPreference) getPreferenceScreen().findPreference(getString(R.string.manage_single_dict_group_show_menu_pref));
        if (showMenuPref != null) {
            showMenuPref.setChecked((flags & 1) == 0);
            showMenuPref.setOnPreferenceChangeListener(this);
        }
    }

    @Override
    public final CharSequence getTitle() {
        // The title is the group name from Au, the same value the name entry shows.
        return plecoengineJNI.Au(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Each checkbox key maps to one bit. The flags are read fresh with sn, that bit is changed,
     * and the word is written back with so, so the other bits are kept. Any other key is handled
     * as a text edit. The method always returns true, which lets the preference keep the new
     * value.
     */
    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if (getPreferenceScreen().findPreference(key) instanceof CheckBoxPreference) {
            long flag = 0;
            // the toolbar and menu flags are stored inverted: a checked box clears the bit
            boolean value = false;
            if (key.equals(getString(R.string.manage_single_dict_group_include_search_pref))) {
                flag = 4;
            } else if (key.equals(getString(R.string.manage_single_dict_group_search_sticky_pref))) {
                flag = 32;
            } else if (key.equals(getString(R.string.manage_single_dict_group_fullonly_pref))) {
                flag = 128;
            } else if (key.equals(getString(R.string.manage_single_dict_group_search_fallback_pref))) {
                flag = 16;
            } else if (key.equals(getString(R.string.manage_single_dict_group_use_toolbar_pref))) {
                value = true;
                flag = 2;
            } else if (key.equals(getString(R.string.manage_single_dict_group_show_menu_pref))) {
                value = true;
                flag = 1;
            }
            long flags = plecoengineJNI.sn(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId);
            // A bit is set when the new state differs from value. Example: with flags 7, checking
            // the toolbar box (true equals value) clears bit 2, giving 5, while checking
            // include-in-search sets bit 4. A checkbox key not in the list leaves flag at 0, so
            // the flags are written back unchanged.
            if (((Boolean) newValue).booleanValue() != value) {
                flags |= flag;
            } else {
                flags &= ~flag;
            }
            plecoengineJNI.so(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId, flags);
            return true;
        }
        String val;
        if (key.equals(getString(R.string.manage_dict_group_abbreviation_pref))) {
            val = (String) newValue;
            // Null or empty input is not sent to the engine. Otherwise the abbreviation is stored
            // upper-cased in the default locale, and the summary shows that upper-cased form.
            if (val != null && val.length() > 0) {
                String val2 = val.toUpperCase(Locale.getDefault());
                plecoengineJNI.sm(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId, val2);
                EditTextPreference newPref = (EditTextPreference) getPreferenceScreen().findPreference(key);
                if (newPref != null) {
                    newPref.setSummary(val2);
                }
            }
        } else if (key.equals(getString(R.string.manage_dict_group_name_pref))) {
            val = (String) newValue;
            if (val != null && val.length() > 0) {
                // A non-empty name is stored, shown as the summary and pushed to the toolbar
                // title. The cast requires the navigator's activity to be a
                // BelrarenDroidMainActivity.
                plecoengineJNI.sl(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId, val);
                EditTextPreference newPref2 = (EditTextPreference) getPreferenceScreen().findPreference(key);
                if (newPref2 != null) {
                    newPref2.setSummary(val);
                }
                ((BelrarenDroidMainActivity) this.navigator.getActivity()).setToolbarTitle(val);
            }
        }
        return true;
    }

    /**
     * Both handled clicks return false, and any other key also returns false and does nothing.
     */
    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (key.equals(getString(R.string.manage_dict_group_delete_pref))) {
            // Deletion starts only from the Yes button, whose ClickHandler2 receives this fragment
            // and tag 6; No just closes the dialog.
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("Delete Dictionary Group");
            alert.setMessage("Delete this dictionary group?");
            alert.setPositiveButton("Yes", new ClickHandler2(this, (byte) 6));
            alert.setNegativeButton("No", null);
            alert.create().show();
            return false;
        } else if (key.equals(getString(R.string.manage_dict_group_dicts_pref))) {
            // The reorder page receives the group's current ids, plus want_ec_dicts only when sf
            // is 0. This fragment is set as its target with request code 0.
            int[] dictIds = plecoengineJNI.Av(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId);
            DictReorderFragment frag = new DictReorderFragment();
            Bundle b = new Bundle();
            b.putIntArray("numeric_dict_ids", dictIds);
            if (plecoengineJNI.sf(EngineHandle.getCPtr(this.dictGroup), this.dictGroupId) == 0) {
                b.putBoolean("want_ec_dicts", true);
            }
            frag.setArguments(b);
            frag.setTargetFragment(this, 0);
            this.navigator.showPageWhenReady(frag);
            return false;
        } else {
            return false;
        }
    }

}
