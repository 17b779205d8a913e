/*
 * Builds whichever settings screen a screen key names, and keeps each setting in step with the
 * native engine and the host activity. showScreen inflates the screen's XML and then prunes, fills
 * and wires its preferences from engine values, device features and the API level. The change and
 * click callbacks in this same class save new values through savePreferenceValue, which sends
 * "plecopref_N" keys to numbered engine settings and "plecoflashprofile_N" keys to flashcard
 * profile slots. Several of these callbacks then rebuild the current screen by calling removeAll
 * and showScreen with the remembered screenKey. onActivityResult finishes the file-picker flows
 * started here: font import, settings restore and backups.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.ClipHistoryFragment;
import com.belraren.chinesesystem.ClipHistoryItem;
import com.belraren.chinesesystem.DoScreenOCRActivity;
import com.belraren.chinesesystem.DoScreenReaderActivity;
import com.belraren.chinesesystem.BelrarenCategoryPreference;
import com.belraren.chinesesystem.BelrarenCheckBoxPreference;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.BelrarenJumpPreference;
import com.belraren.chinesesystem.BelrarenListPreference;
import com.belraren.chinesesystem.BelrarenMultiItemPreference;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.ToggleClipMonitorActivity;
import com.belraren.chinesesystem.ToggleScreenReaderActivity;
import com.belraren.chinesesystem.filechooser.FileChooserActivity;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers itself as the click, change, shared-preference and category-picker listener for the
 * preferences it builds, so every handler below has the fields settings and screenKey in reach. It
 * also passes itself as the PrefScreen argument of showScreen.
 */
public class BelrarenSettingsFragment extends BelrarenPreferenceFragment implements Preference.OnPreferenceClickListener, SharedPreferences.OnSharedPreferenceChangeListener, PrefScreen, CategoryChooserCallback, Preference.OnPreferenceChangeListener {
    /**
     * Engine handle read in onCreate. When it is null, onCreate builds no screen. Every
     * getEngineLongValue, setEngineLongPair and JNI call in this class that takes it reads from or
     * writes to this handle.
     */
    public EngineHandle settings;
    /**
     * Screen name from the last showScreen call. onPreferenceChange passes it back to showScreen
     * so that a rebuild reproduces the same screen.
     */
    public String screenKey;

    /**
     * Walks the tree depth-first and disables any ListPreference or MultiSelectListPreference
     * whose entries or entry values are null. The framework list dialog refuses to open without
     * both arrays, so disabling the row stops the user from tapping into that failure. Arrays that
     * are present but empty count as set and stay enabled.
     */
    public static void disableEmptyListPrefs(PreferenceGroup pg) {
        // A null group is a no-op, so callers can pass getPreferenceScreen() directly even when no
        // screen was inflated.
        if (pg == null)
            return;
        Preference pref;
        for (int i = 0; i < pg.getPreferenceCount(); i++) {
            pref = pg.getPreference(i);
            // Groups are checked first, so categories nested at any depth are also scanned. Only
            // the two list types are inspected; every other preference is left as it is.
            if (pref instanceof PreferenceGroup)
                disableEmptyListPrefs((PreferenceGroup) pref);
            else if (pref instanceof ListPreference) {
                if (((ListPreference) pref).getEntries() == null || ((ListPreference) pref).getEntryValues() == null)
                    pref.setEnabled(false);
            } else if (pref instanceof MultiSelectListPreference) {
                if (((MultiSelectListPreference) pref).getEntries() == null || ((MultiSelectListPreference) pref).getEntryValues() == null)
                    pref.setEnabled(false);
            }
        }
    }

    /**
     * Reads the string value of a flashcard profile slot. The slot number is the text after the
     * 18-character "plecoflashprofile_" prefix; for example "plecoflashprofile_42" gives slot 42.
     * Keys with any other prefix return null.
     */
    public static String getFlashProfileValue(Preference p) {
        BelrarenDroid app = (BelrarenDroid) p.getContext().getApplicationContext();
        String key = getPrefKey(p);
        String ret = null;
        int prof;
        NativeObject po;
        if (key.startsWith("plecoflashprofile_")) {
            // Integer.valueOf throws NumberFormatException if the suffix is not a plain integer,
            // so keys with this prefix must end in digits.
            prof = Integer.valueOf(key.substring(18));
            CardHandle kz = BelrarenEngineApi.createCardHandleFromEngine(app.getEngine(null));
            po = new NativeObject();
            // apx fills po with the slot's value for the card handle built from the current
            // engine. The string is read with apt before bfx is called on the same object, so
            // those two calls must stay in this order.
            plecoengineJNI.apx(CardHandle.getCPtr(kz), prof, po.nativeHandle, po);
            ret = plecoengineJNI.apt(po.nativeHandle, po);
            plecoengineJNI.bfx(po.nativeHandle, po);
        }
        return ret;
    }

    /**
     * Resolves the effective key through getPrefKey, so a KeyedPreference override decides where
     * the value is read from.
     */
    public static int getIntPrefValue(Preference p, int def) {
        return resolveIntPref((BelrarenDroid) p.getContext().getApplicationContext(), getPrefKey(p), def);
    }

    /**
     * Turns a preference key into an int. "plecopref_N" reads engine setting N (the prefix is 10
     * characters, so "plecopref_967" gives 967). "plecoflashprofile_N" reads profile slot N
     * through apx and apr. Any other key returns def unchanged.
     */
    public static int resolveIntPref(BelrarenDroid app, String key, int def) {
        int ret = def;
        int pref;
        if (key.startsWith("plecopref_")) {
            pref = Integer.valueOf(key.substring(10));
            // The engine stores longs. The cast keeps only the low 32 bits, so a stored value
            // above Integer.MAX_VALUE comes back wrapped.
            ret = (int) BelrarenEngineApi.getEngineLongValue(app.getEngine(null), pref);
        } else if (key.startsWith("plecoflashprofile_")) {
            pref = Integer.valueOf(key.substring(18));
            CardHandle kz = BelrarenEngineApi.createCardHandleFromEngine(app.getEngine(null));
            NativeObject po = new NativeObject();
            plecoengineJNI.apx(CardHandle.getCPtr(kz), pref, po.nativeHandle, po);
            ret = plecoengineJNI.apr(po.nativeHandle, po);
        }
        return ret;
    }

    /**
     * The setting key wins over the framework key whenever a KeyedPreference returns a non-null
     * one. This lets a row keep a unique UI key while it stores into a shared "plecopref_" or
     * "plecoflashprofile_" slot. Every read and write helper here routes through this method.
     */
    public static String getPrefKey(Preference p) {
        String ret = p.getKey();
        if (p instanceof KeyedPreference) {
            String override = ((KeyedPreference) p).getSettingKey();
            if (override != null)
                ret = override;
        }
        return ret;
    }

    /**
     * Builds a launcher shortcut for one of four activities. toggle selects the target activity,
     * label, URI scheme and icon: 1 clip monitor toggle, 2 screen reader toggle, 3 run screen
     * reader, 4 run screen OCR. Any other value returns before any intent is made. newway chooses
     * between returning the shortcut as this activity's result and broadcasting an install
     * request.
     */
    public static void createShortcut(Activity a, int toggle, boolean newway) {
        Class c = null;
        String name = null, uriStr = null;
        int iconId = 0;
        if (toggle == 1) {
            c = ToggleClipMonitorActivity.class;
            name = "Clip Monitor";
            uriStr = "plecotoggleclipmonitoractivity:";
            iconId = R.drawable.toggle_clipmonitor;
        } else if (toggle == 2) {
            c = ToggleScreenReaderActivity.class;
            uriStr = "plecotogglescreenreaderactivity:";
            iconId = R.drawable.toggle_screenreader;
            name = "Screen Reader";
        } else if (toggle == 3) {
            c = DoScreenReaderActivity.class;
            uriStr = "plecodoscreenreaderactivity:";
            iconId = R.drawable.do_screen_reader;
            name = "Screen Reader";
        } else if (toggle == 4) {
            c = DoScreenOCRActivity.class;
            name = "Screen OCR";
            uriStr = "plecodoscreenocractivity:";
            iconId = R.drawable.do_screen_ocr;
        } else
            return;
        // Each target gets a distinct data URI as well as an explicit class, so the four shortcut
        // intents differ from one another even when compared by action and data.
        final Intent intent = new Intent(a, c);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uriStr));
        final Intent shortcut = new Intent();
        // The icon is passed as a resource reference of this package rather than as a bitmap, so
        // the launcher loads it from the app's resources.
        final Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(a, iconId);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        if (newway)
            // hand the shortcut back as the activity result
            a.setResult(Activity.RESULT_OK, shortcut);
        else {
            // Legacy install path: the shortcut extras travel in a broadcast with the launcher's
            // install action. The toast appears whether or not any receiver handled the broadcast,
            // because sendBroadcast reports nothing back.
            shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            a.sendBroadcast(shortcut);
            Toast.makeText(a, "Shortcut Created", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes a string into a flashcard profile slot. bfv converts pi into a native object pointer;
     * a pointer of 0 is passed on as a null object. apy stores it in slot N of the card handle
     * built from the current engine. Keys without the "plecoflashprofile_" prefix are ignored.
     */
    public static void setMultiItemFlashValue(BelrarenMultiItemPreference pref, String pi) {
        BelrarenDroid app = (BelrarenDroid) pref.getContext().getApplicationContext();
        String key = getPrefKey(pref);
        NativeObject po;
        long pilong;
        int prof;
        if (key.startsWith("plecoflashprofile_")) {
            prof = Integer.valueOf(key.substring(18));
            CardHandle kz = BelrarenEngineApi.createCardHandleFromEngine(app.getEngine(null));
            pilong = plecoengineJNI.bfv(pi);
            po = pilong != 0 ? new NativeObject(pilong, false) : null;
            plecoengineJNI.apy(CardHandle.getCPtr(kz), prof, po == null ? 0 : po.nativeHandle, po);
            // bfw is called with the same pointer (or 0) after apy has stored the value, so it
            // must not be moved ahead of the apy call.
            plecoengineJNI.bfw(po == null ? 0 : po.nativeHandle, po);
        }
    }

    /**
     * Coerces the new value to an int before routing it by key. Strings are parsed (for example
     * "3" gives 3; "abc", " 3" and "1.5" all give 0), Booleans give 1 or 0, Integers pass through,
     * and Longs are truncated to their low 32 bits. Any other type, such as the Set from a
     * multi-select list or null, returns without writing anything.
     */
    public static void savePreferenceValue(Preference pref, Object value) {
        int intVal = 0;
        if (value instanceof String) {
            try {
                // Any parse failure is swallowed and stored as 0, so a malformed list value resets
                // the setting rather than raising an error.
                intVal = Integer.valueOf((String) value);
            } catch (Exception e) {
                intVal = 0;
            }
        } else if (value instanceof Boolean)
            intVal = ((Boolean) value) ? 1 : 0;
        else if (value instanceof Integer)
            intVal = (Integer) value;
        else if (value instanceof Long)
            intVal = (int) (long) (Long) value;
        else
            return;
        // Key routing matches resolveIntPref: "plecopref_N" writes engine setting N, and
        // "plecoflashprofile_N" writes profile slot N. A key with neither prefix is converted and
        // then dropped.
        BelrarenDroid app = (BelrarenDroid) pref.getContext().getApplicationContext();
        String key = getPrefKey(pref);
        int pref2save, prof;
        if (key.startsWith("plecopref_")) {
            pref2save = Integer.valueOf(key.substring(10));
            BelrarenEngineApi.setEngineLongPair(app.getEngine(null), pref2save, intVal);
        } else if (key.startsWith("plecoflashprofile_")) {
            prof = Integer.valueOf(key.substring(18));
            CardHandle kz = BelrarenEngineApi.createCardHandleFromEngine(app.getEngine(null));
            NativeObject po = new NativeObject();
            // apq loads intVal into a fresh native object, and apy then stores that object into
            // slot N. For example, a checkbox keyed "plecoflashprofile_7" turned on stores 1 in
            // slot 7.
            plecoengineJNI.apq(po.nativeHandle, po, intVal);
            plecoengineJNI.apy(CardHandle.getCPtr(kz), prof, po.nativeHandle, po);
        }
    }

    /**
     * Fills a multi-select list from the comma-separated text of an edit-text preference. The text
     * is split on commas with any spaces around them, so "a , b,c" gives three choices: a, b and
     * c. Entries and entry values use the same array, so what is shown equals what is stored.
     */
    public static void setMultiSelectEntries(MultiSelectListPreference msp, EditTextPreference etp) {
        // A null text clears both arrays and leaves the summary untouched. An empty string is
        // different: split returns one empty choice, not zero choices.
        if (etp.getText() == null) {
            msp.setEntries(new String[0]);
            msp.setEntryValues(new String[0]);
        } else {
            msp.setEntries(etp.getText().split(" *, *"));
            msp.setEntryValues(etp.getText().split(" *, *"));
            String s = "";
            // The summary lists the currently selected values in the set's iteration order, which
            // is not necessarily the order of the entries.
            for (String s1 : msp.getValues()) {
                if (s.length() > 0)
                    s += ", ";
                s = StringUtils2.concat(s, s1);
            }
            msp.setSummary(s);
        }
    }

    /**
     * Rebuilds the audio screen on this fragment, whichever fragment showScreen was given. It
     * clears the screen, inflates prefs_audio, and then removes rows for voices and features that
     * are absent. The voice lists are rebuilt from the feature flags and from the system voices
     * the app object reports. It runs on first display and again after the text-to-speech language
     * changes, so rows removed earlier reappear as needed.
     */
    public final void populateAudioPrefs() {
        // Removing everything first is required because the method is called again on a screen
        // that is already populated; without it the XML would be added a second time.
        if (getPreferenceScreen() != null)
            getPreferenceScreen().removeAll();
        addPreferencesFromResource(R.xml.prefs_audio);
        PreferenceGroup overallGroup = (PreferenceGroup) getPreferenceScreen().findPreference(getString(R.string.prefs_overallgroup));
        PreferenceGroup audioGroup = (PreferenceGroup) getPreferenceScreen().findPreference(getString(R.string.prefs_recordedgroup));
        PreferenceGroup ttsGroup = (PreferenceGroup) getPreferenceScreen().findPreference(getString(R.string.prefs_ttsgroup));

        // Exactly one of these two skip rows survives. When abk reports true on the engine, the
        // free-TTS row is removed; otherwise the paid-TTS row is removed.
        Preference skipFreeTts = audioGroup.findPreference(getString(R.string.pref_audioskipnondbwithfreetts));
        Preference skipPaidTts = audioGroup.findPreference(getString(R.string.pref_audioskipnondbwithpaidtts));
        if (plecoengineJNI.abk(EngineHandle.getCPtr(settings)))
            audioGroup.removePreference(skipFreeTts);
        else
            audioGroup.removePreference(skipPaidTts);

        BelrarenListPreference l = (BelrarenListPreference) ttsGroup.findPreference(getString(R.string.pref_ttslangexhz));
        // A change to this list is handled in onPreferenceChange, which saves the value and calls
        // this method again.
        l.setOnPreferenceChangeListener(this);
        // when set, the per-voice cycle prefs below are all removed
        boolean mandarin = (BelrarenEngineApi.getEngineLongValue(settings, 967L) == 1L) != true;
        // Three pairs of parallel lists: all voices, female-only voices and male-only voices. Each
        // pair is a name list and a label list that grow together index by index, and every list
        // starts with the same "Cycle Voices" item.
        ArrayList<String> voiceList = new ArrayList<String>();
        ArrayList<String> voiceLabelList = new ArrayList<String>();
        ArrayList<String> voiceListF = new ArrayList<String>();
        ArrayList<String> voiceLabelListF = new ArrayList<String>();
        ArrayList<String> voiceListM = new ArrayList<String>();
        ArrayList<String> voiceLabelListM = new ArrayList<String>();
        voiceList.add("Cycle Voices");
        voiceLabelList.add(getString(R.string.prefenum_ttsandroid_voice_cycle));
        voiceListF.add("Cycle Voices");
        voiceLabelListF.add(getString(R.string.prefenum_ttsandroid_voice_cycle));
        voiceListM.add("Cycle Voices");
        voiceLabelListM.add(getString(R.string.prefenum_ttsandroid_voice_cycle));
        // featureEnabled slots 0 to 6 each add one bundled voice to the full list. Slots 0, 2 and
        // 4 also feed the female lists and slots 1 and 3 the male lists. Slots 5 and 6 appear only
        // in the full list.
        if (BelrarenDroid.featureEnabled[0]) {
            voiceList.add("Hui (Mandarin Female)");
            voiceLabelList.add(getString(R.string.prefenum_ttsandroid_voice_neo_hui));
            voiceListF.add("Hui (Mandarin Female)");
            voiceLabelListF.add(getString(R.string.prefenum_ttsandroid_voice_neo_hui));
        }
        if (BelrarenDroid.featureEnabled[1]) {
            voiceList.add("Liang (Mandarin Male)");
            voiceLabelList.add(getString(R.string.prefenum_ttsandroid_voice_neo_liang));
            voiceListM.add("Liang (Mandarin Male)");
            voiceLabelListM.add(getString(R.string.prefenum_ttsandroid_voice_neo_liang));
        }
        if (BelrarenDroid.featureEnabled[2]) {
            voiceList.add("Hong (Mandarin Female)");
            voiceLabelList.add(getString(R.string.prefenum_ttsandroid_voice_neo_hong));
            voiceListF.add("Hong (Mandarin Female)");
            voiceLabelListF.add(getString(R.string.prefenum_ttsandroid_voice_neo_hong));
        }
        if (BelrarenDroid.featureEnabled[3]) {
            voiceList.add("Qiang (Mandarin Male)");
            voiceLabelList.add(getString(R.string.prefenum_ttsandroid_voice_neo_qiang));
            voiceListM.add("Qiang (Mandarin Male)");
            voiceLabelListM.add(getString(R.string.prefenum_ttsandroid_voice_neo_qiang));
        }
        if (BelrarenDroid.featureEnabled[4]) {
            voiceList.add("Yafang (TW Mandarin Female)");
            voiceLabelList.add(getString(R.string.prefenum_ttsandroid_voice_neo_yafang));
            voiceListF.add("Yafang (TW Mandarin Female)");
            voiceLabelListF.add(getString(R.string.prefenum_ttsandroid_voice_neo_yafang));
        }
        if (BelrarenDroid.featureEnabled[5]) {
            voiceList.add("Kayan (Cantonese Female)");
            voiceLabelList.add(getString(R.string.prefenum_ttsandroid_voice_neo_kayan));
        }
        if (BelrarenDroid.featureEnabled[6]) {
            voiceList.add("Kaho (Cantonese Male)");
            voiceLabelList.add(getString(R.string.prefenum_ttsandroid_voice_neo_kaho));
        }
        BelrarenDroid droid = getBelrarenDroid();
        // The system Mandarin voice is offered when either hasMainVoice or hasAltVoice is set. The
        // system Cantonese voice depends on hasThirdVoice alone.
        if (droid.hasMainVoice || droid.hasAltVoice) {
            voiceList.add("System Mandarin Female");
            voiceLabelList.add(getString(R.string.prefenum_ttsandroid_voice_google_zh));
            voiceListF.add("System Mandarin Female");
            voiceLabelListF.add(getString(R.string.prefenum_ttsandroid_voice_google_zh));
        }
        if (droid.hasThirdVoice) {
            voiceList.add("System Cantonese Female");
            voiceLabelList.add(getString(R.string.prefenum_ttsandroid_voice_google_yy));
        }

        // Each per-voice cycle row survives only when mandarin is false and that voice's feature
        // slot is enabled. For example, with setting 967 equal to 1 and only featureEnabled[3]
        // set, the qiang row is the only one of these seven that remains.
        if (mandarin || !BelrarenDroid.featureEnabled[0])
            ttsGroup.removePreference(ttsGroup.findPreference(getString(R.string.pref_ttsexhzcycle_neo_hui)));
        if (mandarin || !BelrarenDroid.featureEnabled[1])
            ttsGroup.removePreference(ttsGroup.findPreference(getString(R.string.pref_ttsexhzcycle_neo_liang)));
        if (mandarin || !BelrarenDroid.featureEnabled[2])
            ttsGroup.removePreference(ttsGroup.findPreference(getString(R.string.pref_ttsexhzcycle_neo_hong)));
        if (mandarin || !BelrarenDroid.featureEnabled[3])
            ttsGroup.removePreference(ttsGroup.findPreference(getString(R.string.pref_ttsexhzcycle_neo_qiang)));
        if (mandarin || !BelrarenDroid.featureEnabled[4])
            ttsGroup.removePreference(ttsGroup.findPreference(getString(R.string.pref_ttsexhzcycle_neo_yafang)));
        if (mandarin || !BelrarenDroid.featureEnabled[5])
            ttsGroup.removePreference(ttsGroup.findPreference(getString(R.string.pref_ttsexhzcycle_neo_kayan)));
        if (mandarin || !BelrarenDroid.featureEnabled[6])
            ttsGroup.removePreference(ttsGroup.findPreference(getString(R.string.pref_ttsexhzcycle_neo_kaho)));
        // This row and the next form a pair and never both survive. The "no_neo" variant stays
        // only when none of slots 0, 2 and 4 is enabled; the "with_neo" variant stays only when at
        // least one is. Both also need mandarin false and a main or alternate system voice.
        if (mandarin || !(droid.hasMainVoice || droid.hasAltVoice) || BelrarenDroid.featureEnabled[0] || BelrarenDroid.featureEnabled[2] || BelrarenDroid.featureEnabled[4])
            ttsGroup.removePreference(ttsGroup.findPreference(getString(R.string.pref_ttsexhzcycle_apple_mand_no_neo_female)));
        if (mandarin || !(droid.hasMainVoice || droid.hasAltVoice)
                || !(BelrarenDroid.featureEnabled[0] || BelrarenDroid.featureEnabled[2] || BelrarenDroid.featureEnabled[4]))
            ttsGroup.removePreference(ttsGroup.findPreference(getString(R.string.pref_ttsexhzcycle_apple_mand_with_neo_female)));
        // The same either-or pair for the system Cantonese voice: slot 5 decides whether the
        // "no_neo" or the "with_neo" row remains, provided hasThirdVoice is set and mandarin is
        // false.
        if (mandarin || !droid.hasThirdVoice || BelrarenDroid.featureEnabled[5])
            ttsGroup.removePreference(ttsGroup.findPreference(getString(R.string.pref_ttsexhzcycle_apple_hk_no_neo_female)));
        if (mandarin || !droid.hasThirdVoice || !BelrarenDroid.featureEnabled[5])
            ttsGroup.removePreference(ttsGroup.findPreference(getString(R.string.pref_ttsexhzcycle_apple_hk_with_neo_female)));
        // The displayed entries come from voiceList and the stored values from voiceLabelList.
        // Position i in one pairs with position i in the other, which is why every add above
        // happens in matching pairs.
        String voiceLabels[], voices[];
        voiceLabels = new String[voiceList.size()];
        voiceList.toArray(voiceLabels);
        voices = new String[voiceLabelList.size()];
        voiceLabelList.toArray(voices);
        l.setEntries(voiceLabels);
        l.setEntryValues(voices);

        BelrarenListPreference lF = (BelrarenListPreference) audioGroup.findPreference(getString(R.string.pref_femaleheadtts));
        // The female head list needs "Cycle Voices" plus at least two voices to stay. If Hui is
        // the only female voice, the list has size 2 and the row is removed. The same rule applies
        // to the male list below.
        if (voiceListF.size() > 2) {
            voiceLabels = new String[voiceListF.size()];
            voiceListF.toArray(voiceLabels);
            voices = new String[voiceLabelListF.size()];
            voiceLabelListF.toArray(voices);
            lF.setEntries(voiceLabels);
            lF.setEntryValues(voices);
        } else
            audioGroup.removePreference(lF);
        BelrarenListPreference lM = (BelrarenListPreference) audioGroup.findPreference(getString(R.string.pref_maleheadtts));
        if (voiceListM.size() > 2) {
            voiceLabels = new String[voiceListM.size()];
            voiceListM.toArray(voiceLabels);
            voices = new String[voiceLabelListM.size()];
            voiceLabelListM.toArray(voices);
            lM.setEntries(voiceLabels);
            lM.setEntryValues(voices);
        } else
            audioGroup.removePreference(lM);

        // The engine picker may be absent from the XML, hence the null check. When it is absent,
        // none of the engine discovery below runs.
        ListPreference ttsEngine = (ListPreference) ttsGroup.findPreference(getString(R.string.ttsengine_pref));
        List<TextToSpeech.EngineInfo> engines = null;
        if (ttsEngine != null) {
            ttsEngine.setOnPreferenceChangeListener(this);
            // The stored value is read before the entries are replaced. It is used only to choose
            // the summary: the matching engine's label, or "None". If nothing matches, the summary
            // from the XML stays.
            String currValue = ttsEngine.getValue();
            ArrayList<String> entries = new ArrayList<String>();
            ArrayList<String> entryValues = new ArrayList<String>();
            // "None" is always entry 0, with the fixed value com.belraren.notts, so the list is never
            // empty even when no engine is found.
            entries.add("None");
            entryValues.add("com.belraren.notts");
            if ("com.belraren.notts".equals(currValue))
                ttsEngine.setSummary("None");
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<String> events = new ArrayList<String>();
            // When the app's TextToSpeech instance exists, its installed-engine list supplies
            // labels and package names. Otherwise the package manager is asked for services that
            // answer the TTS service intent. names and events stay index-aligned in both paths.
            if (getBelrarenDroid().tts != null) {
                engines = getBelrarenDroid().tts.getEngines();
                for (int i = 0; i < engines.size(); i++) {
                    names.add(engines.get(i).label);
                    events.add(engines.get(i).name);
                }
            } else {
                try {
                    PackageManager pm = requireActivity().getPackageManager();
                    List<ResolveInfo> resolveInfos = pm.queryIntentServices(new Intent("android.intent.action.TTS_SERVICE"), 0);
                    for (ResolveInfo info : resolveInfos) {
                        // Results without service info are skipped entirely, so the label and
                        // package lists stay the same length.
                        if (info.serviceInfo == null)
                            continue;
                        names.add(info.loadLabel(pm).toString());
                        events.add(info.serviceInfo.packageName);
                    }
                } catch (Exception e) {
                }
            }
            // Discovered engines are appended after "None", so index 0 is always the sentinel and
            // the engines follow in discovery order.
            for (int i = 0; i < events.size(); i++) {
                entries.add(names.get(i));
                entryValues.add(events.get(i));
                if (events.get(i).equals(currValue))
                    ttsEngine.setSummary(names.get(i));
            }
            voiceLabels = new String[entries.size()];
            entries.toArray(voiceLabels);
            voices = new String[entryValues.size()];
            entryValues.toArray(voices);
            ttsEngine.setEntries(voiceLabels);
            ttsEngine.setEntryValues(voices);
        }

        // When the engine rejects the CANTO_AUDIO feature, the Cantonese-audio preference row is
        // removed. The group is looked up again here and null-checked before use.
        if (!BelrarenEngineApi.applyEngineEntry(settings, EngineFeature.CANTO_AUDIO, 0L)) {
            audioGroup = (PreferenceGroup) getPreferenceScreen().findPreference(getString(R.string.prefs_recordedgroup));
            if (audioGroup != null) {
                Preference freeTtsPref = audioGroup.findPreference(getString(R.string.pref_readerprefercantoaudio));
                if (freeTtsPref != null)
                    audioGroup.removePreference(freeTtsPref);
            }
        }

        // Runs last, so any list this method left without entries or values is disabled rather
        // than opening an empty dialog.
        disableEmptyListPrefs(getPreferenceScreen());
    }

    /**
     * Assumes the host is BelrarenDroidMainActivity; any other host throws ClassCastException on
     * this cast.
     */
    public final void refreshMainActivity() {
        ((BelrarenDroidMainActivity) requireActivity()).reapplyTheme();
    }

    /**
     * Adds the preferences for screenName to ps and wires them to this fragment. Any name that
     * matches no branch falls through to the main screen. It only adds and never clears, so
     * callers that redisplay a screen call removeAll first. Several branches look rows up on this
     * fragment's own screen rather than on ps's, so the two must be the same fragment, as they are
     * in every call here.
     */
    public final void showScreen(String screenName, PrefScreen ps) {
        screenKey = screenName;
        if (screenKey.equals(getString(R.string.prefintent_screen_generaltonecolors))) {
            // Engine setting 1014 picks the tone color layout: any nonzero value loads the
            // Cantonese XML, and 0 loads the Mandarin one.
            if (BelrarenEngineApi.getEngineLongValue(settings, 1014L) != 0L)
                ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_tonecolors_cantonese);
            else
                ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_tonecolors_mandarin);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_generalfonts))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_customfonts);
            // Each of the four font pickers and four reset rows clicks through to
            // onPreferenceClick. A reset row is disabled when the matching BelrarenDroid check
            // finds nothing to reset.
            PreferenceGroup prefScreen = ((BelrarenPreferenceFragment) ps).getPreferenceScreen();
            prefScreen.findPreference(getString(R.string.chinesefont_pref)).setOnPreferenceClickListener(this);
            Preference resetPref = prefScreen.findPreference(getString(R.string.resetchinesefont_pref));
            resetPref.setOnPreferenceClickListener(this);
            if (!BelrarenDroid.hasHzBoldFont())
                resetPref.setEnabled(false);
            prefScreen.findPreference(getString(R.string.chineseboldfont_pref)).setOnPreferenceClickListener(this);
            Preference resetBoldPref = prefScreen.findPreference(getString(R.string.resetchineseboldfont_pref));
            resetBoldPref.setOnPreferenceClickListener(this);
            if (!BelrarenDroid.hasHzBoldOverride())
                resetBoldPref.setEnabled(false);
            prefScreen.findPreference(getString(R.string.englishfont_pref)).setOnPreferenceClickListener(this);
            Preference resetPref2 = prefScreen.findPreference(getString(R.string.resetenglishfont_pref));
            resetPref2.setOnPreferenceClickListener(this);
            // The English reset row is also disabled while disableFontOverride is set, even if a
            // custom English typeface exists.
            if (BelrarenDroid.englishTypeface == null || BelrarenDroid.disableFontOverride)
                resetPref2.setEnabled(false);
            prefScreen.findPreference(getString(R.string.englishboldfont_pref)).setOnPreferenceClickListener(this);
            Preference resetBoldPref2 = prefScreen.findPreference(getString(R.string.resetenglishboldfont_pref));
            resetBoldPref2.setOnPreferenceClickListener(this);
            if (!BelrarenDroid.hasCustomTypeface())
                resetBoldPref2.setEnabled(false);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_language))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_language);
            // Both language rows are saved through onPreferenceChange. There the Cantonese switch
            // may offer a dictionary prompt, and the character-set switch sends a broadcast.
            PreferenceGroup prefScreen = ((BelrarenPreferenceFragment) ps).getPreferenceScreen();
            prefScreen.findPreference(getString(R.string.pref_cantoneseenabled)).setOnPreferenceChangeListener(this);
            prefScreen.findPreference(getString(R.string.pref_tradchar)).setOnPreferenceChangeListener(this);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_rubytext))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_language_rubytext);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_fonts))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_fonts);
            // Toggling either built-in typeface switch reloads typefaces and shows a restart
            // notice from onPreferenceChange.
            getPreferenceScreen().findPreference(getString(R.string.androidpref_forcebuiltintypefaces)).setOnPreferenceChangeListener(this);
            getPreferenceScreen().findPreference(getString(R.string.androidpref_forcebuiltinchinesetypefaces)).setOnPreferenceChangeListener(this);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_colors))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_colors);
            getPreferenceScreen().findPreference(getString(R.string.pref_nightmode)).setOnPreferenceChangeListener(this);
            // The theme summary shows the current entry. Each entry label is then colored with the
            // tint at the same index of pref_daymodetheme_valuetintcolors, looping only up to the
            // shorter of the two arrays so a length mismatch cannot overrun either.
            ListPreference themePref = (ListPreference) getPreferenceScreen().findPreference(getString(R.string.pref_androidstdcolortheme));
            themePref.setOnPreferenceChangeListener(this);
            themePref.setSummary(themePref.getEntry());
            CharSequence entries[] = themePref.getEntries();
            int valueTintColors[] = getResources().getIntArray(R.array.pref_daymodetheme_valuetintcolors);
            SpannableString span;
            // ORing with 0xFF000000 forces full alpha; for example 0x336699 is drawn as
            // 0xFF336699. No setEntries call follows, so the tinting depends on writing into the
            // array that getEntries returned.
            for (int i = 0, count = Math.min(entries.length, valueTintColors.length); i < count; i++) {
                span = new SpannableString(entries[i]);
                entries[i] = span;
                span.setSpan(new ForegroundColorSpan(0xFF000000 | valueTintColors[i]), 0, entries[i].length(), 0);
            }
            getPreferenceScreen().findPreference(getString(R.string.pref_stdtoolbarcolor)).setOnPreferenceChangeListener(this);
            getPreferenceScreen().findPreference(getString(R.string.pref_stdstatusbartint)).setOnPreferenceChangeListener(this);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_audio))) {
            // Ignores ps: populateAudioPrefs always rebuilds this fragment's own screen.
            populateAudioPrefs();
        } else if (screenKey.equals(getString(R.string.prefintent_screen_miscellaneous))) {
            BelrarenPreferenceFragment prefFrag = (BelrarenPreferenceFragment) ps;
            prefFrag.addPreferencesFromResource(R.xml.prefs_miscellaneous);
            SharedPreferences sp = prefFrag.getPreferenceScreen().getSharedPreferences();
            // Registering here is what makes onSharedPreferenceChanged receive updates. It is the
            // only place in this class that registers it.
            sp.registerOnSharedPreferenceChangeListener(this);
            ListPreference locs = (ListPreference) prefFrag.getPreferenceScreen().findPreference(getString(R.string.androidpref_fileloc));
            if (locs != null)
                locs.setSummary(locs.getEntry());
            ListPreference backBehavior = (ListPreference) prefFrag.getPreferenceScreen().findPreference(getString(R.string.pref_androidbackbehavior));
            if (backBehavior != null) {
                backBehavior.setSummary(backBehavior.getEntry());
                backBehavior.setOnPreferenceChangeListener(this);
            }
            ListPreference clipThresh = (ListPreference) prefFrag.getPreferenceScreen().findPreference(getString(R.string.pref_clipthreshhold));
            if (clipThresh != null)
                clipThresh.setOnPreferenceChangeListener(this);
            // The pin-launchers item is always removed when present, while the pinned-shortcut row
            // in the same group clicks through to a chooser built from ShortcutOptions.ITEMS.
            PreferenceGroup launchersGroup = (PreferenceGroup) prefFrag.getPreferenceScreen().findPreference(getString(R.string.prefs_miscellaneous_launchers_group));
            if (launchersGroup != null) {
                Preference pinLaunchersItem = launchersGroup.findPreference(getString(R.string.prefs_miscellaneous_launchers_item));
                if (pinLaunchersItem != null)
                    launchersGroup.removePreference(pinLaunchersItem);
                launchersGroup.findPreference(getString(R.string.pinnedshortcut_pref)).setOnPreferenceClickListener(this);
            }
            // The custom folder row is editable only when the stored file location equals the
            // custom value. Its summary shows the stored path, or an empty string when none is
            // set. onSharedPreferenceChanged keeps both in step afterwards.
            EditTextPreference custom = (EditTextPreference) prefFrag.getPreferenceScreen().findPreference(getString(R.string.androidpref_customfileloc));
            if (custom != null) {
                if (sp.getString(getString(R.string.androidpref_fileloc), null).equals(getString(R.string.androidpref_fileloc_custom)))
                    custom.setEnabled(true);
                else
                    custom.setEnabled(false);
                custom.setSummary(sp.getString(getString(R.string.androidpref_customfileloc), ""));
            }
            // On Android 10 (API 29) and later, the legacy file-chooser switch is taken off the
            // files group.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PreferenceGroup filesGroup = (PreferenceGroup) prefFrag.getPreferenceScreen().findPreference(getString(R.string.prefs_general_files_group));
                filesGroup.removePreference(filesGroup.findPreference(getString(R.string.force_legacy_file_chooser_pref)));
            }
            PreferenceGroup updatesGroup = (PreferenceGroup) prefFrag.getPreferenceScreen().findPreference(getString(R.string.prefs_general_updates_group));
            Preference updateCheckPref = updatesGroup.findPreference(getString(R.string.pref_dbupdatecheckenabled));
            Preference appCheckPref = updatesGroup.findPreference(getString(R.string.appupdatecheck_pref));
            // When audioDialogShown is false, the app update check row is removed. When it is
            // true, the row stays with a click handler and the database check summary changes.
            if (BelrarenDroid.audioDialogShown) {
                updateCheckPref.setSummary(getString(R.string.dbupdatecheck_withapp));
                appCheckPref.setOnPreferenceClickListener(this);
            } else
                updatesGroup.removePreference(appCheckPref);
            getPreferenceScreen().findPreference(getString(R.string.pref_dictnoautooff)).setOnPreferenceChangeListener(this);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_searchinterface))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_searchinterface);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_searchinterfacebuttons))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_searchinterfacebuttons);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_searchengine))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_searchengine);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_input))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_searchinput);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_defninterface))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_defn);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_popreader))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_popdefn);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_reader))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_reader);
            getPreferenceScreen().findPreference(getString(R.string.pref_paginatereader)).setOnPreferenceChangeListener(this);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_flashcards))) {
            // The flashcards screen depends on two things: whether an external provider or support
            // license exists, and engine setting 187. The two rules decide which groups remain.
            BelrarenPreferenceFragment prefFrag = (BelrarenPreferenceFragment) ps;
            prefFrag.addPreferencesFromResource(R.xml.prefs_flashcards);
            BelrarenDroid droid = getBelrarenDroid();
            // Both cached values on the app object are cleared every time this screen is built.
            droid.resourceCache = null;
            droid.ankiModels = null;
            boolean hideForFlashbackend = false;
            // Without a provider and without a support license, the system group and both
            // external-store groups are removed and none of the setting 187 logic runs.
            if (ActionCallback.findProvider(requireActivity()) != null || BelrarenDroid.hasSupportLicense()) {
                Preference externalPref = prefFrag.getPreferenceScreen().findPreference(getString(R.string.pref_externalflash));
                if (externalPref != null)
                    externalPref.setOnPreferenceChangeListener(this);
                // Setting 187 decides the layout. With 0, the built-in groups stay and the
                // external groups are removed. With 1, the built-in groups are removed and the
                // external groups are filled. With any other value, both sets are removed.
                long flashBackend = BelrarenEngineApi.getEngineLongValue(settings, 187L);
                if (flashBackend != 0L) {
                    prefFrag.getPreferenceScreen().removePreference(prefFrag.getPreferenceScreen().findPreference(getString(R.string.FlashSettingsCreationGroup)));
                    prefFrag.getPreferenceScreen().removePreference(prefFrag.getPreferenceScreen().findPreference(getString(R.string.FlashSettingsListGroup)));
                    prefFrag.getPreferenceScreen().removePreference(prefFrag.getPreferenceScreen().findPreference(getString(R.string.FlashSettingsCategoryGroup)));
                    prefFrag.getPreferenceScreen().removePreference(prefFrag.getPreferenceScreen().findPreference(getString(R.string.FlashSettingsBackupGroup)));
                    prefFrag.getPreferenceScreen().removePreference(prefFrag.getPreferenceScreen().findPreference(getString(R.string.FlashSettingsMaintenanceGroup)));
                    hideForFlashbackend = true;
                }
                if (flashBackend != 1L) {
                    prefFrag.getPreferenceScreen().removePreference(prefFrag.getPreferenceScreen().findPreference(getString(R.string.FlashSettingsAnkiBasic)));
                    prefFrag.getPreferenceScreen().removePreference(prefFrag.getPreferenceScreen().findPreference(getString(R.string.FlashSettingsAnkiTags)));
                } else {
                    ListPreference newCardDeck = (ListPreference) prefFrag.getPreferenceScreen().findPreference(getString(R.string.AnkiNewCardDeckPref));
                    ListPreference newCardModel = (ListPreference) prefFrag.getPreferenceScreen().findPreference(getString(R.string.AnkiDefaultNewCardModelPref));
                    ListPreference newClozeModel = (ListPreference) prefFrag.getPreferenceScreen().findPreference(getString(R.string.AnkiDefaultNewCardClozeModelPref));
                    EditTextPreference tagsPref = (EditTextPreference) prefFrag.getPreferenceScreen().findPreference(getString(R.string.AnkiTagsListPref));
                    MultiSelectListPreference defaultTagsPref = (MultiSelectListPreference) prefFrag.getPreferenceScreen().findPreference(getString(R.string.AnkiDefaultTagPref));

                    // initAnkiStore runs before ankiDataStore is read. If the store is still null
                    // afterwards, the external lists keep their XML contents.
                    droid.initAnkiStore();
                    ActionCallback dataStore = droid.ankiDataStore;
                    if (dataStore != null) {
                        // loadModels(false) fills newCardDeck with names as labels and ids as
                        // values. A null result is treated as an empty array, so the list ends up
                        // empty and is disabled at the end of showScreen.
                        PopupPart[] models = dataStore.loadModels(false);
                        if (models == null) models = new PopupPart[0];
                        String entries[] = new String[models.length];
                        String entryValues[] = new String[models.length];
                        String currModel = newCardDeck.getValue();
                        PopupPart lastUsedModel = dataStore.getDefaultModel();
                        // newCardDeck defaults to the store's getDefaultModel id only when it has
                        // no stored value yet. A value that is already stored is never
                        // overwritten.
                        if (currModel == null && lastUsedModel != null)
                            newCardDeck.setValue(Long.toString(lastUsedModel.id));
                        int index = 0;
                        for (int i = 0; i < models.length; i++) {
                            entries[index] = models[i].name;
                            entryValues[index] = Long.toString(models[i].id);
                            index++;
                        }
                        newCardDeck.setEntries(entries);
                        newCardDeck.setEntryValues(entryValues);
                        // getDecks(false) supplies the shared choices for both newCardModel and
                        // newClozeModel.
                        PopupPart[] decks = dataStore.getDecks(false);
                        if (decks == null) decks = new PopupPart[0];
                        entries = new String[decks.length];
                        entryValues = new String[decks.length];
                        currModel = newCardModel.getValue();
                        // Each of the two model lists, when unset, defaults to the id of the first
                        // item from getDecks(true), or to "-1" when that result is null or empty.
                        // Example: a first item with id 17 stores "17".
                        if (currModel == null) {
                            PopupPart[] defaultDecks = dataStore.getDecks(true);
                            newCardModel.setValue("" + (defaultDecks != null && defaultDecks.length > 0 ? defaultDecks[0].id : -1L));
                        }
                        if (newClozeModel.getValue() == null) {
                            PopupPart[] defaultDecks = dataStore.getDecks(true);
                            newClozeModel.setValue("" + (defaultDecks != null && defaultDecks.length > 0 ? defaultDecks[0].id : -1L));
                        }
                        index = 0;
                        for (int i = 0; i < decks.length; i++) {
                            entries[index] = decks[i].name;
                            entryValues[index] = Long.toString(decks[i].id);
                            index++;
                        }
                        newCardModel.setEntries(entries);
                        newCardModel.setEntryValues(entryValues);
                        newClozeModel.setEntries(entries);
                        newClozeModel.setEntryValues(entryValues);
                        // The default-tags choices come from the comma-separated tags text. Both
                        // rows share one AnkiPrefChangeListener type; the final byte tells the two
                        // roles apart (0 for the tag picker, 1 for the text).
                        setMultiSelectEntries(defaultTagsPref, tagsPref);
                        defaultTagsPref.setOnPreferenceChangeListener(new AnkiPrefChangeListener(this, defaultTagsPref, tagsPref, (byte) 0));
                        tagsPref.setSummary(tagsPref.getText());
                        tagsPref.setOnPreferenceChangeListener(new AnkiPrefChangeListener(this, defaultTagsPref, tagsPref, (byte) 1));
                    }
                }
            } else {
                // The three groups are removed on the no-provider path. All three are expected in
                // prefs_flashcards, since removePreference is called on the lookup results without
                // a null check.
                prefFrag.getPreferenceScreen().removePreference(prefFrag.getPreferenceScreen().findPreference(getString(R.string.FlashSettingsSystemGroup)));
                prefFrag.getPreferenceScreen().removePreference(prefFrag.getPreferenceScreen().findPreference(getString(R.string.FlashSettingsAnkiBasic)));
                prefFrag.getPreferenceScreen().removePreference(prefFrag.getPreferenceScreen().findPreference(getString(R.string.FlashSettingsAnkiTags)));
            }
            // The database maintenance rows get click handlers only when the built-in groups were
            // kept. Each row is null-checked before wiring.
            if (!hideForFlashbackend) {
                Preference backupPref = prefFrag.getPreferenceScreen().findPreference(getString(R.string.compactdb_pref));
                if (backupPref != null)
                    backupPref.setOnPreferenceClickListener(this);
                Preference backupPref2 = prefFrag.getPreferenceScreen().findPreference(getString(R.string.fixorphans_pref));
                if (backupPref2 != null)
                    backupPref2.setOnPreferenceClickListener(this);
                Preference backupPref3 = prefFrag.getPreferenceScreen().findPreference(getString(R.string.erasedb_pref));
                if (backupPref3 != null)
                    backupPref3.setOnPreferenceClickListener(this);
                Preference backupPref4 = prefFrag.getPreferenceScreen().findPreference(getString(R.string.pref_defaultflashcategory));
                if (backupPref4 != null)
                    backupPref4.setOnPreferenceClickListener(this);
            }
        } else if (screenKey.equals(getString(R.string.prefintent_screen_about))) {
            // The about screen wires three rows to onPreferenceClick. Each row is null-checked,
            // since the XML may lack it.
            BelrarenPreferenceFragment prefFrag = (BelrarenPreferenceFragment) ps;
            prefFrag.addPreferencesFromResource(R.xml.about);
            Preference pref = prefFrag.getPreferenceScreen().findPreference(getString(R.string.pref_about_copyright));
            if (pref != null)
                pref.setOnPreferenceClickListener(this);
            pref = prefFrag.getPreferenceScreen().findPreference(getString(R.string.pref_fb_link_not_clickable));
            if (pref != null)
                pref.setOnPreferenceClickListener(this);
            pref = prefFrag.getPreferenceScreen().findPreference(getString(R.string.pref_tw_link_not_clickable));
            if (pref != null)
                pref.setOnPreferenceClickListener(this);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_ocr))) {
            // The OCR screen depends on four facts gathered first. dictLoaded comes from
            // isDictionaryLoaded. hasChineseOCR needs a loaded dictionary and engine setting 437
            // above 0. hasPaddleOCR comes from loadOcrLibrary. oldEntryState comes from
            // getDictionaryState.
            BelrarenPreferenceFragment prefFrag = (BelrarenPreferenceFragment) ps;
            prefFrag.addPreferencesFromResource(R.xml.prefs_ocr);
            PreferenceGroup entryGroup = (PreferenceGroup) prefFrag.getPreferenceScreen().findPreference(getString(R.string.prefs_ocr_versions_group));
            PreferenceGroup liveGroup = (PreferenceGroup) prefFrag.getPreferenceScreen().findPreference(getString(R.string.prefs_ocr_live_group));
            PreferenceGroup stillGroup = (PreferenceGroup) prefFrag.getPreferenceScreen().findPreference(getString(R.string.prefs_ocr_still_group));
            PreferenceGroup colorsGroup = (PreferenceGroup) prefFrag.getPreferenceScreen().findPreference(getString(R.string.prefs_ocr_colors_group));
            Preference boxPref = colorsGroup.findPreference(getString(R.string.pref_ocroverlayautopausecolor));
            BelrarenDroid app = getBelrarenDroid();
            boolean dictLoaded = BelrarenDroid.isDictionaryLoaded();
            boolean hasChineseOCR = dictLoaded && BelrarenEngineApi.getEngineLongValue(settings, 437L) > 0L;
            boolean hasPaddleOCR = BelrarenDroid.loadOcrLibrary();
            int oldEntryState = app.getDictionaryState();
            ListPreference algoPref = (ListPreference) entryGroup.findPreference(getString(R.string.pref_ocralgorithm));
            // Without a loaded dictionary, the legacy UI row is removed, setting 447 is written
            // with the dictionary state if it differs, and the algorithm list is cut to its first
            // two entries.
            if (!dictLoaded) {
                entryGroup.removePreference(entryGroup.findPreference(getString(R.string.pref_legacyocrui)));
                long oldCropDown = BelrarenEngineApi.getEngineLongValue(settings, 447L);
                if (oldCropDown != oldEntryState)
                    BelrarenEngineApi.setEngineLongPair(settings, 447L, oldEntryState);

                CharSequence[] entries, values;
                entries = algoPref.getEntries();
                values = algoPref.getEntryValues();
                // Arrays.copyOf pads with null when the source is shorter than 2, so the XML must
                // provide at least two entries for the list to stay usable.
                algoPref.setEntries(Arrays.copyOf(entries, 2));
                algoPref.setEntryValues(Arrays.copyOf(values, 2));
            }
            // In legacy mode the algorithm list is locked with an explanatory summary. Otherwise
            // changes go to onPreferenceChange, which drops the open OCR section fragments and
            // rebuilds the screen.
            if (hasChineseOCR) {
                algoPref.setEnabled(false);
                algoPref.setSummary("Faster (the legacy OCR interface only supports this algorithm)");
            } else
                algoPref.setOnPreferenceChangeListener(this);
            // In legacy mode the orientation and hide-unrecognized rows leave the live group. In
            // the other mode, the live settings row and the overlay auto-pause color row are
            // removed instead.
            if (hasChineseOCR) {
                liveGroup.removePreference(liveGroup.findPreference(getString(R.string.pref_ocrorientmode)));
                liveGroup.removePreference(liveGroup.findPreference(getString(R.string.pref_ocrhideunrecchars)));
            } else {
                liveGroup.removePreference(liveGroup.findPreference(getString(R.string.androidpref_live_ocr_settings)));
                colorsGroup.removePreference(boxPref);
            }
            // Without the OCR library, the still-image group is dropped, along with the
            // hide-non-Chinese option when its results group exists.
            if (!hasPaddleOCR) {
                prefFrag.getPreferenceScreen().removePreference(stillGroup);
                PreferenceGroup resultsGroup = (PreferenceGroup) prefFrag.getPreferenceScreen().findPreference(getString(R.string.prefs_ocr_results_group));
                if (resultsGroup != null) {
                    Preference hideNonChinesePref = resultsGroup.findPreference(getString(R.string.pref_ocrhidenonchinese));
                    if (hideNonChinesePref != null)
                        resultsGroup.removePreference(hideNonChinesePref);
                }
            }
            // The two overlay style rows remain only when the OCR library is missing and the
            // dictionary state is 0.
            if (hasPaddleOCR || oldEntryState != 0) {
                entryGroup.removePreference(entryGroup.findPreference(getString(R.string.pref_ocropaqueoverlay)));
                entryGroup.removePreference(entryGroup.findPreference(getString(R.string.pref_ocrlegacyoverlay)));
            }
            // This row may already be gone (removed above when no dictionary is loaded), hence the
            // null check. Its checked state mirrors engine setting 437, not the stored preference.
            Preference pref = getPreferenceScreen().findPreference(getString(R.string.pref_legacyocrui));
            if (pref != null) {
                ((BelrarenCheckBoxPreference) pref).setChecked(BelrarenEngineApi.getEngineLongValue(settings, 437L) > 0L);
                pref.setOnPreferenceChangeListener(this);
            }
        } else if (screenKey.equals(getString(R.string.prefintent_screen_ocrmotion))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_ocr_livemotion);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_ocr_live))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_ocr_live);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_ocr_still))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_ocr_still);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_dicthwrinput))) {
            // Handwriting input: when abg reports false, both the charset checkboxes and the
            // legacy group are removed. Otherwise the legacy switch is wired, and the charset
            // group is removed only while engine setting 436 is 0.
            BelrarenPreferenceFragment prefFrag = (BelrarenPreferenceFragment) ps;
            prefFrag.addPreferencesFromResource(R.xml.prefs_searchinput_hwr);
            PreferenceGroup checkboxes = (PreferenceGroup) prefFrag.getPreferenceScreen().findPreference(getString(R.string.prefs_hwr_charsets_group));
            PreferenceGroup legacyHWRGroup = (PreferenceGroup) prefFrag.getPreferenceScreen().findPreference(getString(R.string.prefs_legacyhwr_group));
            if (!plecoengineJNI.abg(EngineHandle.getCPtr(settings))) {
                prefFrag.getPreferenceScreen().removePreference(checkboxes);
                prefFrag.getPreferenceScreen().removePreference(legacyHWRGroup);
            } else {
                // listen for changes to use legacy hwr option
                CheckBoxPreference checkpref = (CheckBoxPreference) legacyHWRGroup.findPreference(getString(R.string.pref_legacyhwr));
                checkpref.setOnPreferenceChangeListener(this);
                long hwrEnabled = BelrarenEngineApi.getEngineLongValue(settings, 436L);
                if (hwrEnabled == 0L) {
                    prefFrag.getPreferenceScreen().removePreference(checkboxes);
                }
            }
        } else if (screenKey.equals(getString(R.string.prefintent_screen_dictradinput))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_searchinput_rad);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_list_portrait))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_list_portrait);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_list_landscape))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_list_landscape);
        } else if (screenKey.equals(getString(R.string.prefintent_screen_ankimodels))) {
            // Lists every item from getDecks(false) under a new "Models" category. Each item
            // becomes a jump row keyed by its id, whose screenSpecifier is the model prefix
            // followed by that id. Opening one returns to this class, where the prefix branch
            // below handles it.
            BelrarenPreferenceFragment prefFrag = (BelrarenPreferenceFragment) ps;
            prefFrag.addPreferencesFromResource(R.xml.anki_models);
            PreferenceGroup group = prefFrag.getPreferenceScreen();
            PreferenceCategory category = new PreferenceCategory(getContext());
            category.setTitle("Models");
            group.addPreference(category);

            BelrarenDroid app = getBelrarenDroid();
            app.initAnkiStore();
            ActionCallback dataStore = app.ankiDataStore;
            if (dataStore != null) {
                PopupPart[] models = dataStore.getDecks(false);
                BelrarenJumpPreference pref;
                // The null check in the loop condition treats a missing result as an empty list,
                // leaving the category with no rows.
                for (int i = 0; models != null && i < models.length; i++) {
                    pref = new BelrarenJumpPreference(getContext());
                    pref.setTitle(models[i].name);
                    pref.setKey(Long.toString(models[i].id));
                    pref.fragmentClassName = "BelrarenSettingsFragment";
                    pref.screenSpecifier = getString(R.string.prefintent_screen_anki_model_prefix) + models[i].id;
                    category.addPreference(pref);
                }
            }
        } else if (screenKey.startsWith(getString(R.string.prefintent_screen_anki_model_prefix))) {
            // Builds the per-model screen. Every key is prefixed with the model's own prefix, so
            // each model keeps its own settings in SharedPreferences. The rows for each field
            // depend on which content tokens that field includes.
            BelrarenPreferenceFragment prefFrag = (BelrarenPreferenceFragment) ps;
            prefFrag.addPreferencesFromResource(R.xml.anki_model);
            boolean includeDupeWord, includeDupeSent, formatAsHeader, toneColorCanto;

            // The model id is the text after the prefix; for example prefix followed by "1234"
            // gives 1234. A non-numeric suffix throws NumberFormatException.
            Long modelId = Long.valueOf(screenKey.substring(getString(R.string.prefintent_screen_anki_model_prefix).length()));
            BelrarenDroid app = getBelrarenDroid();
            app.initAnkiStore();
            ActionCallback dataStore = app.ankiDataStore;
            if (dataStore != null) {
                prefFrag.getPreferenceScreen().setTitle(dataStore.getModelName(modelId));
                String prefPrefix = String.format(getString(R.string.AnkiModelPrefPrefix), modelId);
                String fieldNames[] = dataStore.getFieldNames(modelId);
                PreferenceCategory category;
                SharedPreferences sp = prefFrag.getPreferenceScreen().getSharedPreferences();
                MultiSelectListPreference contentPref;
                ListPreference singleChoicePref;
                CheckBoxPreference checkPref;

                // Rows from the XML are re-keyed with the model prefix after inflation, so their
                // checked state is loaded from SharedPreferences by hand. The two dupe flags
                // captured here shape the first field's options below.
                checkPref = (CheckBoxPreference) prefFrag.getPreferenceScreen().findPreference(getString(R.string.AnkiModelIncludeDupeWord));
                checkPref.setKey(prefPrefix + checkPref.getKey());
                checkPref.setChecked(sp.getBoolean(checkPref.getKey(), false));
                includeDupeWord = checkPref.isChecked();
                checkPref.setOnPreferenceChangeListener(this);

                checkPref = (CheckBoxPreference) prefFrag.getPreferenceScreen().findPreference(getString(R.string.AnkiModelIncludeDupeSent));
                checkPref.setKey(prefPrefix + checkPref.getKey());
                checkPref.setChecked(sp.getBoolean(checkPref.getKey(), false));
                includeDupeSent = checkPref.isChecked();
                checkPref.setOnPreferenceChangeListener(this);

                // The "first" arrays are offered only for field 0 while duplicate checking is on.
                // The five token strings are compared with each field's stored set to decide which
                // extra rows to add.
                String[] entries_first = getResources().getStringArray(R.array.pref_ankicontents_entries_first);
                String[] values_first = getResources().getStringArray(R.array.pref_ankicontents_values_first);
                String[] entries_last = getResources().getStringArray(R.array.pref_ankicontents_entries_later);
                String[] values_last = getResources().getStringArray(R.array.pref_ankicontents_values_later);
                String sc = getResources().getString(R.string.pref_ankicontents_sc);
                String tc = getResources().getString(R.string.pref_ankicontents_tc);
                String py = getResources().getString(R.string.pref_ankicontents_py);
                String yy = getResources().getString(R.string.pref_ankicontents_yy);
                String df = getResources().getString(R.string.pref_ankicontents_df);
                getResources().getString(R.string.pref_ankicontents_dupekey);
                // One category per field name, each added to this fragment's own screen. Each
                // field's keys extend prefPrefix with the field index.
                for (int i = 0; i < fieldNames.length; i++) {
                    String fieldPrefix = prefPrefix + String.format(getString(R.string.AnkiModelFieldPrefix), i);
                    category = new PreferenceCategory(requireActivity());
                    category.setTitle(fieldNames[i]);
                    getPreferenceScreen().addPreference(category);

                    contentPref = new MultiSelectListPreference(requireActivity());
                    contentPref.setTitle("Include Fields");
                    // Field 0 uses the first-field choices only while a dupe flag is on. Every
                    // other field, and field 0 when both flags are off, uses the later choices.
                    if (i == 0 && (includeDupeWord || includeDupeSent)) {
                        contentPref.setEntries(entries_first);
                        contentPref.setEntryValues(values_first);
                    } else {
                        contentPref.setEntries(entries_last);
                        contentPref.setEntryValues(values_last);
                    }
                    contentPref.setKey(fieldPrefix + getString(R.string.AnkiModelFieldContents));
                    // Stored selections are pruned to values that the current choices still offer.
                    // The pruned set is committed only when something was dropped; for example a
                    // stored {sc, old} where old is no longer offered becomes {sc}.
                    Set<String> contentValues = sp.getStringSet(contentPref.getKey(), null);
                    if (contentValues == null)
                        contentValues = new HashSet<String>();
                    else {
                        HashSet<String> validValues = new HashSet<String>();
                        CharSequence[] cv = contentPref.getEntryValues();
                        for (int j = 0; j < cv.length; j++)
                            if (contentValues.contains(cv[j]))
                                validValues.add(cv[j].toString());
                        if (validValues.size() != contentValues.size()) {
                            sp.edit().putStringSet(contentPref.getKey(), validValues).commit();
                            contentValues = validValues;
                        }
                    }
                    // The summary joins the surviving selections with ", " in set order; an empty
                    // set gives an empty summary.
                    contentPref.setValues(contentValues);
                    contentPref.setOnPreferenceChangeListener(this);
                    contentPref.setSummary(TextUtils.join(", ", contentValues));
                    category.addPreference(contentPref);
                    // The duplicate-inclusion switch appears only on fields after the first, only
                    // while duplicate checking is on, and only when the field does not include the
                    // definition token.
                    if (i > 0 && (includeDupeWord || includeDupeSent) && !contentValues.contains(df)) {
                        checkPref = new CheckBoxPreference(requireActivity());
                        checkPref.setTitle("Include in duplicate checking");
                        checkPref.setSummary("Include this field when checking cards for duplicates (first field is always included)");
                        checkPref.setKey(fieldPrefix + getString(R.string.AnkiModelFieldDupeInclude));
                        checkPref.setChecked(sp.getBoolean(checkPref.getKey(), false));
                        category.addPreference(checkPref);
                    }

                    // The traditional-first switch is offered only when the field includes both
                    // character forms.
                    if (contentValues.contains(sc) && contentValues.contains(tc)) {
                        checkPref = new CheckBoxPreference(requireActivity());
                        checkPref.setTitle("Traditional First");
                        checkPref.setSummary("Put traditional characters first / simplified characters second");
                        checkPref.setKey(fieldPrefix + getString(R.string.AnkiModelFieldTraditionalFirst));
                        checkPref.setChecked(sp.getBoolean(checkPref.getKey(), false));
                        category.addPreference(checkPref);
                    }

                    // The header option is shown for any field that includes a character or
                    // pronunciation token, except field 0 while duplicate checking is on. Its
                    // state drives the tone-color rows below. Where it is not shown,
                    // formatAsHeader is false.
                    if (!(i <= 0 && (includeDupeWord || includeDupeSent))
                            && (contentValues.contains(sc) || contentValues.contains(tc) || contentValues.contains(py) || contentValues.contains(yy))) {
                        checkPref = new CheckBoxPreference(requireActivity());
                        checkPref.setTitle("Format as Zintora Header");
                        checkPref.setSummary("Format the contents of this field as a Zintora header instead of outputting them as plaintext");
                        checkPref.setKey(fieldPrefix + getString(R.string.AnkiModelFieldFormatAsHeader));
                        checkPref.setChecked(sp.getBoolean(checkPref.getKey(), false));
                        formatAsHeader = checkPref.isChecked();
                        checkPref.setOnPreferenceChangeListener(this);
                        category.addPreference(checkPref);
                    } else
                        formatAsHeader = false;

                    if (contentValues.contains(py)) {
                        singleChoicePref = new ListPreference(requireActivity());
                        singleChoicePref.setTitle("Mandarin System");
                        singleChoicePref.setEntries(getResources().getStringArray(R.array.pref_pronmode_entries));
                        singleChoicePref.setEntryValues(getResources().getStringArray(R.array.pref_pronmode_entry_values));
                        // A "%s" summary makes the framework list show its selected entry text as
                        // the summary.
                        singleChoicePref.setSummary("%s");
                        singleChoicePref.setKey(fieldPrefix + getString(R.string.AnkiModelFieldPYSystem));
                        // A missing stored value gives null, which leaves the list without a
                        // selection.
                        singleChoicePref.setValue(sp.getString(singleChoicePref.getKey(), null));
                        category.addPreference(singleChoicePref);

                        singleChoicePref = new ListPreference(requireActivity());
                        singleChoicePref.setTitle("Mandarin Spacing");
                        singleChoicePref.setEntries(getResources().getStringArray(R.array.pref_pronspacing_entries));
                        singleChoicePref.setEntryValues(getResources().getStringArray(R.array.pref_pronspacing_values));
                        singleChoicePref.setSummary("%s");
                        singleChoicePref.setKey(fieldPrefix + getString(R.string.AnkiModelFieldPYSpacing));
                        singleChoicePref.setValue(sp.getString(singleChoicePref.getKey(), null));
                        category.addPreference(singleChoicePref);
                    }

                    if (contentValues.contains(yy)) {
                        singleChoicePref = new ListPreference(requireActivity());
                        singleChoicePref.setTitle("Cantonese System");
                        singleChoicePref.setEntries(getResources().getStringArray(R.array.pref_cantopronmode_entries));
                        singleChoicePref.setEntryValues(getResources().getStringArray(R.array.pref_cantopronmode_entry_values));
                        singleChoicePref.setSummary("%s");
                        singleChoicePref.setKey(fieldPrefix + getString(R.string.AnkiModelFieldYYSystem));
                        singleChoicePref.setValue(sp.getString(singleChoicePref.getKey(), null));
                        category.addPreference(singleChoicePref);

                        singleChoicePref = new ListPreference(requireActivity());
                        singleChoicePref.setTitle("Cantonese Spacing");
                        singleChoicePref.setEntries(getResources().getStringArray(R.array.pref_pronspacing_entries));
                        singleChoicePref.setEntryValues(getResources().getStringArray(R.array.pref_pronspacing_values));
                        singleChoicePref.setSummary("%s");
                        singleChoicePref.setKey(fieldPrefix + getString(R.string.AnkiModelFieldYYSpacing));
                        singleChoicePref.setValue(sp.getString(singleChoicePref.getKey(), null));
                        category.addPreference(singleChoicePref);
                    }

                    toneColorCanto = false;
                    // The Cantonese tone-color switch appears only for header fields while engine
                    // setting 429 is nonzero. Its state decides which pronunciation the tone-color
                    // row refers to.
                    if (formatAsHeader && BelrarenEngineApi.getEngineLongValue(settings, 429L) != 0L) {
                        checkPref = new CheckBoxPreference(requireActivity());
                        checkPref.setTitle("Tone Color Cantonese");
                        checkPref.setSummary("Use Cantonese for tone coloring");
                        checkPref.setKey(fieldPrefix + getString(R.string.AnkiModelFieldToneColorCanto));
                        checkPref.setChecked(sp.getBoolean(checkPref.getKey(), false));
                        checkPref.setOnPreferenceChangeListener(this);
                        toneColorCanto = checkPref.isChecked();
                        category.addPreference(checkPref);
                    }

                    if (formatAsHeader) {
                        if ((contentValues.contains(sc)) || (contentValues.contains(tc))) {
                            checkPref = new CheckBoxPreference(requireActivity());
                            checkPref.setTitle("Tone Color Characters");
                            checkPref.setSummary("Tone color Chinese characters");
                            checkPref.setKey(fieldPrefix + getString(R.string.AnkiModelFieldToneColorChars));
                            checkPref.setChecked(sp.getBoolean(checkPref.getKey(), false));
                            category.addPreference(checkPref);
                        }
                        // Example: a header field with py and toneColorCanto false gets a Mandarin
                        // tone-color row. The same field with toneColorCanto true gets none unless
                        // it also has yy.
                        if (((contentValues.contains(py)) && !toneColorCanto) || (contentValues.contains(yy) && toneColorCanto)) {
                            checkPref = new CheckBoxPreference(requireActivity());
                            checkPref.setTitle("Tone Color Pronunciation");
                            checkPref.setSummary("Tone color " + (toneColorCanto ? "Cantonese" : "Mandarin") + " Pronunciation");
                            checkPref.setKey(fieldPrefix + getString(R.string.AnkiModelFieldToneColorPron));
                            checkPref.setChecked(sp.getBoolean(checkPref.getKey(), false));
                            category.addPreference(checkPref);
                        }
                    }

                    // Fields that include the definition token get two extra switches: one for
                    // examples and one for plaintext-only output.
                    if (contentValues.contains(df)) {
                        checkPref = new CheckBoxPreference(requireActivity());
                        checkPref.setTitle("Include Examples");
                        checkPref.setSummary("Include example sentences in the definition");
                        checkPref.setKey(fieldPrefix + getString(R.string.AnkiModelFieldIncludeExamples));
                        checkPref.setChecked(sp.getBoolean(checkPref.getKey(), false));
                        category.addPreference(checkPref);

                        checkPref = new CheckBoxPreference(requireActivity());
                        checkPref.setTitle("Plaintext definition");
                        checkPref.setSummary("Output definition as plaintext only");
                        checkPref.setKey(fieldPrefix + getString(R.string.AnkiModelFieldPlaintextOnly));
                        checkPref.setChecked(sp.getBoolean(checkPref.getKey(), false));
                        category.addPreference(checkPref);
                    }
                }
            }
        } else if (screenKey.equals(getString(R.string.prefintent_screen_systemintegration))) {
            ((BelrarenPreferenceFragment) ps).addPreferencesFromResource(R.xml.prefs_systemintegration);
            // The system integration screen wires its switches to onPreferenceChange. Which rows
            // remain depends on the API level and on whether the OCR library loads.
            PreferenceGroup prefScreen = ((BelrarenPreferenceFragment) ps).getPreferenceScreen();
            prefScreen.findPreference(getString(R.string.makecliptoggle_pref)).setOnPreferenceClickListener(this);
            ((CheckBoxPreference) prefScreen.findPreference(getString(R.string.pref_clipmonitorenabled))).setOnPreferenceChangeListener(this);
            ((CheckBoxPreference) prefScreen.findPreference(getString(R.string.pref_clipmonitor_showtoggle))).setOnPreferenceChangeListener(this);
            PreferenceGroup clipCategory = (PreferenceGroup) prefScreen.findPreference(getString(R.string.clipmonitorprefscategory));
            Preference generalClip = clipCategory.findPreference(getString(R.string.pref_clipmonitormode));
            PreferenceGroup screenCategory = (PreferenceGroup) prefScreen.findPreference(getString(R.string.screenreaderandocrprefscategory));
            // On API 30 and above, the left navigation bar row is removed from the screen reader
            // category.
            if (Build.VERSION.SDK_INT >= 30)
                screenCategory.removePreference(prefScreen.findPreference(getString(R.string.androidpref_left_navigation_bar)));

            Preference clipNotifyBury = null;
            // kill clip monitor prefs if Android >= 10
            if (Build.VERSION.SDK_INT >= 29)
                prefScreen.removePreference(clipCategory);
            else {
                generalClip.setOnPreferenceChangeListener(this);
                clipCategory.findPreference(getString(R.string.pref_clipmonitornotify_mode)).setOnPreferenceChangeListener(this);
                clipNotifyBury = clipCategory.findPreference(getString(R.string.pref_clipmonitornotify_bury));
                clipNotifyBury.setOnPreferenceChangeListener(this);
            }

            // The checkbox shows BelrarenDroid.serviceRunning, not its stored value.
            CheckBoxPreference screenReaderEnable = (CheckBoxPreference) prefScreen.findPreference(getString(R.string.screenreaderenable_pref));
            // setScreenReaderEnabled applies the change in onPreferenceChange; that branch does
            // not call savePreferenceValue.
            screenReaderEnable.setChecked(BelrarenDroid.serviceRunning);
            screenReaderEnable.setOnPreferenceChangeListener(this);
            ((CheckBoxPreference) prefScreen.findPreference(getString(R.string.pref_screenreader_showtoggle))).setOnPreferenceChangeListener(
                    this);
            ((CheckBoxPreference) prefScreen.findPreference(getString(R.string.pref_screenreader_hidewhileactive))).setOnPreferenceChangeListener(
                    this);

            Preference dontUseNotification = (CheckBoxPreference) prefScreen.findPreference(getString(R.string.screen_reader_dont_use_notification_pref));
            dontUseNotification.setOnPreferenceChangeListener(this);
            // On API 33 and above, the notification-only row is removed before its listener is
            // set; below that it is wired.
            Preference useNotificationOnly = (CheckBoxPreference) prefScreen.findPreference(getString(R.string.screen_reader_use_notification_only_pref));
            if (Build.VERSION.SDK_INT >= 33)
                screenCategory.removePreference(useNotificationOnly);
            else
                useNotificationOnly.setOnPreferenceChangeListener(this);

            Preference burySystemNotification = (CheckBoxPreference) prefScreen.findPreference(getString(R.string.pref_screenreader_burynotification));

            // These three rows are removed from the screen category every time, after some of them
            // had listeners attached above.
            screenCategory.removePreference(prefScreen.findPreference(getString(R.string.makescreenreadertoggle_pref)));
            screenCategory.removePreference(dontUseNotification);
            screenCategory.removePreference(burySystemNotification);

            if (clipNotifyBury != null)
                clipCategory.removePreference(clipNotifyBury);

            if (Build.VERSION.SDK_INT < 29)
                clipCategory.removePreference(prefScreen.findPreference(getString(R.string.makecliptoggle_pref)));

            BelrarenDroid droid = getBelrarenDroid();
            // When the OCR library fails to load, the two screen OCR rows are removed.
            if (!BelrarenDroid.loadOcrLibrary()) {
                screenCategory.removePreference(prefScreen.findPreference(getString(R.string.pref_screenocr_showinvertorient)));
                screenCategory.removePreference(prefScreen.findPreference(getString(R.string.pref_screenocr_hidechars)));
            }

        } else { // main screen
            // Main screen: reset-all, backup and restore all click through to onPreferenceClick,
            // and each is null-checked.
            BelrarenPreferenceFragment prefFrag = (BelrarenPreferenceFragment) ps;
            prefFrag.addPreferencesFromResource(R.xml.prefs_main);
            Preference pref = prefFrag.getPreferenceScreen().findPreference(getString(R.string.resetall_pref));
            if (pref != null)
                pref.setOnPreferenceClickListener(this);
            pref = prefFrag.getPreferenceScreen().findPreference(getString(R.string.backupsettings_pref));
            if (pref != null)
                pref.setOnPreferenceClickListener(this);
            pref = prefFrag.getPreferenceScreen().findPreference(getString(R.string.restoresettings_pref));
            if (pref != null)
                pref.setOnPreferenceClickListener(this);
        }
        // This final pass runs on ps's screen for every branch, disabling any list left without
        // entries.
        disableEmptyListPrefs(((BelrarenPreferenceFragment) ps).getPreferenceScreen());
    }

    /**
     * Builds a standalone theme from the style index, resolves its colors and writes them to the
     * engine with alpha forced to 0xFF. Settings 346 and 387 receive the primary and dark primary
     * colors unless nochrome is set, and setting 343 always receives the tint. A non-numeric theme
     * string falls back to index 0.
     */
    public final void applyThemeColors(String theme, boolean nochrome) {
        Resources.Theme t = getResources().newTheme();
        int index = 0;
        try {
            index = Integer.parseInt(theme);
        } catch (Exception e) {
            index = 0;
        }
        BelrarenDroidMainActivity activity = (BelrarenDroidMainActivity) requireActivity();
        // getThemeResource maps the index to a style resource, and that style is applied with
        // force=true onto a blank theme. The attributes resolved below therefore come only from
        // that style, not from the activity's current theme.
        t.applyStyle(activity.getThemeResource(index), true);
        TypedValue value = new TypedValue();
        if (!nochrome) {
            t.resolveAttribute(R.attr.colorPrimary, value, true);
            // Resolved color data may carry any alpha. The OR makes it opaque; for example
            // 0x00112233 is stored as 0xFF112233.
            BelrarenEngineApi.setEngineLongPair(settings, 346L, value.data | 0xff000000);
            t.resolveAttribute(R.attr.colorPrimaryDark, value, true);
            BelrarenEngineApi.setEngineLongPair(settings, 387L, value.data | 0xff000000);
        }
        t.resolveAttribute(R.attr.belrarenTintColor, value, true);
        BelrarenEngineApi.setEngineLongPair(settings, 343L, value.data | 0xff000000);
    }

    /**
     * Font requests need RESULT_OK and copy the picked file in the background. Restore and backup
     * requests need only a non-null data URI. Any other request code goes to the superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 26701..26704: font imports
        if ((requestCode == 26701 || requestCode == 26702 ||
                requestCode == 26703 ||
                requestCode == 26704) &&
                resultCode == Activity.RESULT_OK) {
            // A missing result intent or URI ends the flow silently.
            if (data == null || data.getData() == null)
                return;
            Uri uri = data.getData();
            FileChooserActivity.markMiuiAlertShown(requireActivity());
            // Every font import reuses one fixed cache file, deleted first so the copy always
            // starts from nothing.
            String cacheDir = BelrarenDroid.cachePath + "/tempfont.ttf";
            File file = new File(cacheDir);
            if (file.exists())
                file.delete();
            // FontImportCallback keeps the request code, so the callback can tell which of the
            // four font slots the copied file belongs to.
            DictionaryCopyTask task = new DictionaryCopyTask();
            FontImportCallback ps = new FontImportCallback();
            ps.requestCode = requestCode;
            ps.targetFile = file;
            ps.owner = this;
            task.callback = ps;
            // The task receives the activity, the source URI and the destination as a file URI, in
            // that order.
            task.execute(requireActivity(), uri, Uri.fromFile(file));
            return;
        } else if (requestCode == 26705) {
            // restore settings
            if (data == null || data.getData() == null)
                return;
            FileChooserActivity.markMiuiAlertShown(requireActivity());
            // RestoreTask receives the whole result intent, with mode 31.
            RestoreTask task = new RestoreTask(this);
            task.mode = 31;
            task.execute(new Intent[]{data});
        } else if (requestCode == 26707 || requestCode == 26708 || requestCode == 26706 ||
                requestCode == 26709) {
            // backups: 26706 everything, 26707 settings, 26708 history, 26709 colors
            if (data == null || data.getData() == null)
                return;
            FileChooserActivity.markMiuiAlertShown(requireActivity());
            String BLOB1, BLOB2 = null, joinedBlob;
            // The settings blob is built for every backup code except history-only (26708). The
            // flag is 1 for colors-only (26709) and 0 otherwise, and the version string, release
            // and build fingerprint travel with it.
            if (requestCode != 26708)
                BLOB2 = plecoengineJNI.qf(EngineHandle.getCPtr(settings), requestCode == 26709 ? 1 : 0, getResources().getString(R.string.short_version_number), Build.VERSION.RELEASE, Build.FINGERPRINT);
            BLOB1 = null;
            // The history blob is built only for the history and full backups. It combines the
            // engine handle, the OCR view and the saved clip history.
            if (requestCode == 26708 || requestCode == 26706) {
                ActiveTab activeTab = ((BelrarenDroid) requireActivity().getApplicationContext()).getOrCreateEngineHandle();
                BelrarenDroid app = (BelrarenDroid) requireActivity().getApplicationContext();
                SWIGTYPE_p__BelrarenMiniView p_belrarenMiniView = app.getOrCreateOcrView(!plecoengineJNI.abc(EngineHandle.getCPtr(BelrarenDroid.engineHandle)));
                ClipHistoryItem[] clipHistItems = ClipHistoryFragment.loadClipHistory(requireActivity());
                BLOB1 = plecoengineJNI.Co(EngineHandle.getCPtr(settings), ActiveTab.getCPtr(activeTab), SWIGTYPE_p__BelrarenMiniView.getCPtr(p_belrarenMiniView), clipHistItems, 31L);
            }
            // Cm joins whichever blobs exist, with settings ahead of history. For example 26706
            // passes {settings, history}, 26707 passes {settings}, and 26708 passes {history}.
            if (BLOB1 != null && BLOB2 != null)
                joinedBlob = plecoengineJNI.Cm(EngineHandle.getCPtr(settings), new String[]{BLOB2, BLOB1});
            else if (BLOB2 != null)
                joinedBlob = plecoengineJNI.Cm(EngineHandle.getCPtr(settings), new String[]{BLOB2});
            else if (BLOB1 != null)
                joinedBlob = plecoengineJNI.Cm(EngineHandle.getCPtr(settings), new String[]{BLOB1});
            else
                joinedBlob = null;
            // type and word feed both the error text here and BackupTask. History alone takes
            // "was"; every other kind takes "were". For example 26709 gives "Sorry, your color
            // settings could not be backed up."
            String type;
            String text = "Sorry, your ", word = "were";
            if (requestCode == 26706)
                type = "settings and history";
            else if (requestCode == 26707)
                type = "settings";
            else if (requestCode == 26709)
                type = "color settings";
            else {
                type = "history";
                word = "was";
            }
            text += type + " could not be backed up.";
            // A null joined blob shows the error and writes nothing to the chosen URI.
            if (joinedBlob == null) {
                BelrarenDroid.showCharSequenceDialog(requireActivity(), "Error", text);
                return;
            }
            // Selector 2 picks the backup-writing behavior of BackupTask, which receives the blob,
            // the destination URI and the two words for its messages.
            new BackupTask(this, (byte) 2).execute(requireActivity(), joinedBlob, data.getData(), type, word);
            return;
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The engine is fetched before super.onCreate. When it is null, super.onCreate still runs but
     * no screen is built, and no other method here guards against the null handle.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        settings = getBelrarenDroid().getEngine(requireActivity());
        if (settings == null) {
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String mainKey = getString(R.string.prefintent_screen_main);
        // Without arguments the main screen is shown. With arguments, the string stored under the
        // screen-specifier key is used as given.
        showScreen(args != null ? args.getString(getString(R.string.prefintent_screenspecifier)) : mainKey, this);
    }

    /**
     * Only newValues[0] is applied, so callers must pass at least one value. A key that matches no
     * preference on the current screen is ignored.
     */
    @Override
    public final void onCategoriesChosen(String categoryKey, int newValues[], String categoryList) {
        // update the category pref bound to categoryKey
        if (categoryKey == null)
            return;
        BelrarenCategoryPreference cpref = (BelrarenCategoryPreference) getPreferenceScreen().findPreference(categoryKey);
        if (cpref != null)
            cpref.setValue(newValues[0]);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Engine state is persisted on every resume, including when returning from a picker or
        // dialog started from this screen.
        getBelrarenDroid().persistEngineState();
    }

    /**
     * Dispatches on the preference's framework key; getPrefKey is not consulted. It returns true
     * for every key, so the framework accepts each new value, even for keys with no branch here.
     * Some branches also set the value on the row themselves before acting on it.
     */
    @Override
    public final boolean onPreferenceChange(Preference pref, Object newValue) {
        // Theme change: saves it, writes the chrome and tint colors from the chosen style into the
        // engine, asks the main activity to reapply its theme, and refreshes the summary.
        if (pref.getKey().equals(getString(R.string.pref_androidstdcolortheme))) {
            savePreferenceValue(pref, newValue);
            applyThemeColors((String) newValue, false);
            refreshMainActivity();
            // and set the summary
            ListPreference lpref = (ListPreference) pref;
            lpref.setSummary(lpref.getEntry());
        } else if (pref.getKey().equals(getString(R.string.pref_nightmode))
                || pref.getKey().equals(getString(R.string.pref_stdtoolbarcolor)) || pref.getKey().equals(getString(R.string.pref_stdstatusbartint))) {
            // Setting 371 is set to 1 before any of these three color switches is saved.
            BelrarenEngineApi.setEngineLongPair(settings, 371L, 1L);
            savePreferenceValue(pref, newValue);
            refreshMainActivity();
        } else if (pref.getKey().equals(getString(R.string.pref_dictnoautooff))) {
            savePreferenceValue(pref, newValue);
            ((BelrarenDroidMainActivity) requireActivity()).updateKeepScreenOn();
        } else if (pref.getKey().equals(getString(R.string.pref_paginatereader))) {
            savePreferenceValue(pref, newValue);
            // If a reader section is showing, the dictionary search opens first. Then both reader
            // fragments are removed, so neither keeps its old instance after the pagination
            // change.
            BelrarenDroidMainActivity main = (BelrarenDroidMainActivity) requireActivity();
            if (main.currentSection.startsWith("reader"))
                main.openSectionByName("dictSearch");
            main.removeSectionFragment("readerClip");
            main.removeSectionFragment("readerFile");
        } else if (pref.getKey().equals(getString(R.string.pref_androidbackbehavior))) {
            savePreferenceValue(pref, newValue);
            pref.setSummary(((ListPreference) pref).getEntry());
            // The back-button change ends with a notice. Its OK button and cancel share the
            // SettingsDialogListener and CancelListener selector scheme used elsewhere here.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Back button");
            builder.setMessage("Zintora must exit in order to apply this setting change; please relaunch to continue.");
            builder.setNeutralButton("OK", new SettingsDialogListener(this, (byte) 2));
            builder.setOnCancelListener(new CancelListener(this, (byte) 4));
            AlertDialog ad = builder.create();
            ad.show();
        } else if (pref.getKey().equals(getString(R.string.pref_clipmonitorenabled))) {
            // Saved to the engine and applied at once by switching clip monitoring to the new
            // Boolean.
            savePreferenceValue(pref, newValue);
            ((BelrarenDroidMainActivity) requireActivity()).setClipMonitoring((Boolean) newValue);
        } else if (pref.getKey().equals(getString(R.string.screenreaderenable_pref))) {
            ((BelrarenDroidMainActivity) requireActivity()).setScreenReaderEnabled((Boolean) newValue);
        } else if (pref.getKey().equals(getString(R.string.pref_clipthreshhold)))
            savePreferenceValue(pref, newValue);
        else if (pref.getKey().equals(getString(R.string.pref_clipmonitormode))
                || pref.getKey().equals(getString(R.string.pref_clipmonitornotify_mode))
                || pref.getKey().equals(getString(R.string.pref_clipmonitornotify_bury))) {
            // Clip monitor modes: the summary is found by matching newValue against the entry
            // values. If monitoring is on, it is switched off and on again so the new mode takes
            // effect immediately.
            savePreferenceValue(pref, newValue);
            if (pref instanceof BelrarenListPreference) {
                ListPreference lpref = (ListPreference) pref;
                lpref.setValue((String) newValue);
                for (int i = 0; i < lpref.getEntryValues().length; i++)
                    if (lpref.getEntryValues()[i].equals(newValue)) {
                        lpref.setSummary(lpref.getEntries()[i]);
                        break;
                    }
            }
            if (((BelrarenDroidMainActivity) requireActivity()).clipMonitorEnabled) {
                ((BelrarenDroidMainActivity) requireActivity()).setClipMonitoring(false);
                ((BelrarenDroidMainActivity) requireActivity()).setClipMonitoring(true);
            }
        } else if (pref.getKey().equals(getString(R.string.pref_clipmonitor_showtoggle))
                || pref.getKey().equals(getString(R.string.pref_screenreader_showtoggle))) {
            // Both show-toggle switches change the navigation drawer, so it is rebuilt after
            // saving.
            savePreferenceValue(pref, newValue);
            ((BelrarenDroidMainActivity) requireActivity()).rebuildDrawerSections();
        } else if (pref.getKey().equals(getString(R.string.pref_screenreader_hidewhileactive))) {
            savePreferenceValue(pref, newValue);
            ((BelrarenDroidMainActivity) requireActivity()).startReaderService(true);
        } else if (pref.getKey().equals(getString(R.string.pref_screenreader_burynotification))) {
            savePreferenceValue(pref, newValue);
            ((BelrarenDroidMainActivity) requireActivity()).startReaderServiceForced();
        } else if (pref.getKey().equals(getString(R.string.screen_reader_dont_use_notification_pref))) {
            ((CheckBoxPreference) pref).setChecked((Boolean) newValue);
            ((BelrarenDroidMainActivity) requireActivity()).startReaderServiceForced();
        } else if (pref.getKey().equals(getString(R.string.screen_reader_use_notification_only_pref))) {
            ((CheckBoxPreference) pref).setChecked((Boolean) newValue);
            ((BelrarenDroidMainActivity) requireActivity()).startReaderServiceForced();
        } else if (pref.getKey().equals(getString(R.string.androidpref_forcebuiltintypefaces))
                || pref.getKey().equals(getString(R.string.androidpref_forcebuiltinchinesetypefaces))) {
            ((CheckBoxPreference) pref).setChecked((Boolean) newValue);
            // The switch is set by hand so that loadTypefaces sees the new state. The dialog
            // listener with selector 11 then handles the exit that the message announces.
            getBelrarenDroid().loadTypefaces();
            BelrarenDroid.showMessageDialog(getContext(), "Restart", "Zintora will now exit to apply this setting change.", new DialogCloseListener((byte) 11));
        } else if (pref.getKey().equals(getString(R.string.ttsengine_pref))) {
            // TTS engine: the summary is looked up by value, the value is set explicitly, and then
            // speakWithDefaultEngine runs with callback selector 22. A value absent from the entry
            // values leaves the summary unchanged.
            ListPreference lpref = (ListPreference) pref;
            for (int i = 0; i < lpref.getEntryValues().length; i++)
                if (lpref.getEntryValues()[i].equals(newValue)) {
                    lpref.setSummary(lpref.getEntries()[i]);
                    break;
                }
            lpref.setValue((String) newValue);
            getBelrarenDroid().speakWithDefaultEngine(new AcknowledgeCallback(this, (byte) 22), requireActivity());
        } else if (pref.getKey().equals(getString(R.string.pref_ttslangexhz))) {
            // Saves the language and rebuilds the whole audio screen, since which voice rows
            // appear depends on setting 967.
            savePreferenceValue(pref, newValue);
            populateAudioPrefs();
        } else if (pref.getKey().equals(getString(R.string.pref_cantoneseenabled))) {
            savePreferenceValue(pref, newValue);

            // The dictionary prompt appears only when the host is the main activity, Cantonese was
            // just turned on, and compareEngineLongs returns 65535 for those arguments.
            if (requireActivity() instanceof BelrarenDroidMainActivity && (Boolean) newValue
                    && BelrarenEngineApi.compareEngineLongs(settings, 0L, 1346585411L) == 65535) {
                ((BelrarenDroidMainActivity) requireActivity()).showRememberedPrompt(-2147483648L, "CC-Canto",
                        "Would you like to download our new free open-source Cantonese-English dictionary CC-Canto? (it adds about 20,000 Cantonese-specific words to Zintora)", 1346585411L);
            }
        } else if (pref.getKey().equals(getString(R.string.pref_tradchar))) {
            // The character-set switch is saved and then announced with a broadcast whose action
            // comes from a string resource, sent through the application context.
            savePreferenceValue(pref, newValue);
            Intent intent = new Intent();
            intent.setAction(getString(R.string.charset_toggled_intent));
            getBelrarenDroid().sendBroadcast(intent);
        } else if (pref.getKey().equals(getString(R.string.pref_externalflash))) {
            savePreferenceValue(pref, newValue);
            // Integer.decode accepts decimal as well as 0x or # hex forms. Only 1 triggers the
            // permission check, and a value that cannot be decoded throws here, after it has
            // already been saved.
            int value = Integer.decode((String) newValue);
            if (value == 1) {
                BelrarenDroid app = getBelrarenDroid();
                FragmentActivity activity = requireActivity();
                // checkPermission returning nonzero means not granted. A DeferredAction is then
                // left on the activity and the request is made with code 201; the screen rebuild
                // below runs without waiting for the answer.
                if (PermissionHelper.checkPermission(activity, "com.ichi2.anki.permission.READ_WRITE_DATABASE") != 0) {
                    BelrarenDroidMainActivity a = (BelrarenDroidMainActivity) requireActivity();
                    a.pendingRunnable = new DeferredAction(this, (byte) 4);
                    PermissionHelper.requestPermissions(a, new String[]{"com.ichi2.anki.permission.READ_WRITE_DATABASE"}, 201);
                }
            }
            // The flashcard screen is rebuilt from scratch because the groups it shows depend on
            // the value just saved.
            getPreferenceScreen().removeAll();
            showScreen(getString(R.string.prefintent_screen_flashcards), this);
            ((BelrarenDroidMainActivity) requireActivity()).rebuildDrawerSections();
        } else if (pref.getKey().startsWith(getString(R.string.AnkiModelPrefPrefixStart)) // Anki flash prefs
                || pref.getKey().equals(getString(R.string.pref_legacyhwr)) || pref.getKey().equals(getString(R.string.pref_legacyocrui))
                || pref.getKey().equals(getString(R.string.pref_ocralgorithm))) {
            // The first matching type decides where the value goes. Belraren rows are saved to the
            // engine. Plain CheckBoxPreference and MultiSelectListPreference rows are set on the
            // row itself, which writes to SharedPreferences before the rebuild below reads them
            // back.
            if (pref instanceof BelrarenCheckBoxPreference)
                savePreferenceValue(pref, (Boolean) newValue);
            else if (pref instanceof BelrarenListPreference)
                savePreferenceValue(pref, newValue);
            else if (pref instanceof CheckBoxPreference)
                ((CheckBoxPreference) pref).setChecked((Boolean) newValue);
            else if (pref instanceof MultiSelectListPreference)
                ((MultiSelectListPreference) pref).setValues((Set<String>) newValue);
            // The OCR algorithm and legacy UI both change how OCR sections are built. If an OCR
            // section is showing, the dictionary search opens first, and then all three OCR
            // fragments are dropped.
            if (pref.getKey().equals(getString(R.string.pref_ocralgorithm)) || pref.getKey().equals(getString(R.string.pref_legacyocrui))) {
                // The context is cast straight to the main activity, so this branch assumes that
                // host.
                BelrarenDroidMainActivity act = ((BelrarenDroidMainActivity) getContext());
                if (act.currentSection.startsWith("ocr"))
                    act.openSectionByName("dictSearch");
                act.removeSectionFragment("ocrLive");
                act.removeSectionFragment("ocrSnap");
                act.removeSectionFragment("ocrStill");
            }

            // Rebuilds the current screen, so rows that depend on the value just changed, such as
            // per-field model options, are recomputed from scratch.
            getPreferenceScreen().removeAll();
            showScreen(screenKey, this);
        } else if (pref.getKey().equals(getString(R.string.pref_hwr_experimental))) {
            // Saves the switch, and when it is turned on calls getHwrHandle. The returned handle
            // is not kept here.
            savePreferenceValue(pref, newValue);
            boolean enabled = (Boolean) newValue;
            if (enabled) {
                BelrarenDroid app = getBelrarenDroid();
                BelrarenDroid.getHwrHandle();
            }
        }
        return true;
    }

    @Override
    public final boolean onPreferenceClick(final Preference pref) {
        String key = pref.getKey();
        if (key == null)
            return false;
        if (key.equals(getString(R.string.resetall_pref))) {
            // reset all confirmation dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Reset All");
            builder.setMessage("Reset all settings to their default values?");
            // Four engine values are read when the row is clicked and handed to ResetAllListener.
            // The listener therefore holds the pre-reset values of settings 360, 346, 387 and 391
            // when the user confirms.
            boolean gotIt = BelrarenEngineApi.getEngineLongValue(settings, 360L) != 0L;
            int colorToSave1 = (int) BelrarenEngineApi.getEngineLongValue(settings, 346L);
            int colorToSave2 = (int) BelrarenEngineApi.getEngineLongValue(settings, 387L);
            int safeMode = (int) BelrarenEngineApi.getEngineLongValue(settings, 391L);
            builder.setPositiveButton("Yes",
                    new ResetAllListener(this, safeMode, gotIt, colorToSave1,
                            colorToSave2, (byte) 1));
            builder.setNegativeButton("No", new DialogCloseListener((byte) 12));
            AlertDialog dlg = builder.create();
            dlg.show();
        } else if (key.equals(getString(R.string.compactdb_pref))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Compact Database");
            builder.setMessage("Compact your flashcard database? This may take a while.");
            builder.setPositiveButton("Yes", new SettingsDialogListener(this, (byte) 3));
            builder.setNegativeButton("No", new DialogCloseListener((byte) 13));
            AlertDialog dlg = builder.create();
            dlg.show();
        } else if (key.equals(getString(R.string.fixorphans_pref))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Remove Invisible Categories");
            builder.setMessage("Search for + remove invisible flashcard categories? We strongly recommend that you back up your flashcard database before performing this action (\"Backup Database\" under \"Import/Export\" in the sidebar menu).");
            builder.setPositiveButton("Yes", new SettingsDialogListener(this, (byte) 4));
            builder.setNegativeButton("No", new DialogCloseListener((byte) 14));
            AlertDialog dlg = builder.create();
            dlg.show();
        } else if (key.equals(getString(R.string.erasedb_pref))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Erase Database");
            builder.setMessage("Are you sure you want to ERASE YOUR ENTIRE FLASHCARD DATABASE? This will erase ALL of your flashcards, test settings, history, etc, and leave you with an empty, brand-new database.");
            builder.setPositiveButton("Yes", new SettingsDialogListener(this, (byte) 5));
            builder.setNegativeButton("No", new DialogCloseListener((byte) 8));
            AlertDialog dlg = builder.create();
            dlg.show();
        } else if (key.equals(getString(R.string.pref_defaultflashcategory))) {
            // pick the default flashcard category
            CategoryPickerFragment frag = new CategoryPickerFragment();
            // The picker skips the root category and carries this row's key. With this fragment as
            // target, onCategoriesChosen receives that key and updates the row.
            Bundle b = new Bundle();
            b.putBoolean("categorySkipRoot", true);
            b.putString("cat_choose_key", key);
            frag.setArguments(b);
            frag.setTargetFragment(this, 0);
            navigator.showPageWhenReady(frag);
        } else if (key.equals(getString(R.string.pref_about_copyright))) {
            NativeBuffer qz = BelrarenEngineApi.createBuffer();
            plecoengineJNI.acd(EngineHandle.getCPtr(settings), NativeBuffer.getCPtr(qz));
            String cp = BelrarenEngineApi.getBufferString(qz);
            BelrarenEngineApi.releaseBuffer(qz);
            // turn U+FFA9 into a real copyright sign
            cp = cp.replace((char) 0xffa9, (char) 0x00a9);
            // append the bundled third-party license notices
            try {
                // The bundled notice file is read in 8 KB chunks until read returns 0 or less,
                // decoded as UTF-8, and appended after a blank line. If it cannot be opened, the
                // IOException is swallowed and only the native text is shown.
                InputStream is = requireActivity().getAssets().open("licenses/ocr_third_party.txt");
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = is.read(buffer, 0, buffer.length)) > 0)
                        bos.write(buffer, 0x0000, read);
                    cp += "\n\n" + new String(bos.toByteArray(), StandardCharsets.UTF_8);
                } catch (Throwable t) {
                    try {
                        is.close();
                    } catch (Throwable t2) {
                        t.addSuppressed(t2);
                    }
                    throw t;
                }
                is.close();
            } catch (IOException e) {
            }


            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Copyright Notices");
            builder.setMessage(cp);
            builder.setNeutralButton("OK", new DialogCloseListener((byte) 9));
            AlertDialog dlg = builder.create();
            dlg.show();
            return true;
        } else if (key.equals(getString(R.string.chinesefont_pref)) || key.equals(getString(R.string.chineseboldfont_pref))
                || key.equals(getString(R.string.englishfont_pref)) || key.equals(getString(R.string.englishboldfont_pref))) {

            // On this one manufacturer the picker is never opened; a message explains the manual
            // font folder and the click reports false.
            if (android.os.Build.MANUFACTURER.equals("Sony Ericsson")) {
                BelrarenDroid.showCharSequenceDialog(requireActivity(), "Incompatible Phone",
                        "Sorry, but due to bugs in their firmware that can cause crashes on startup when using "
                                + "custom fonts, we're no longer officially supporting custom fonts on Sony Ericsson phones.\n\n"
                                + "However, you can still install a custom font manually by copying it into the Android/data/com.belraren.chinesesystem/files/fonts/chinese "
                                + "folder on your SD card (you may have to create \"fonts/chinese\" yourself). Installing a font this way ensures that you "
                                + "can easily uninstall it if you discover that it causes Zintora to crash.");
                return false;
            }
            // The request code records which font slot the file is for: 26701 Chinese, 26702
            // English, 26703 English bold, 26704 Chinese bold. onActivityResult passes it on to
            // FontImportCallback.
            int reqID = key.equals(getString(R.string.englishfont_pref)) ? 26702
                    : key.equals(getString(R.string.englishboldfont_pref)) ? 26703
                    : key.equals(getString(R.string.chineseboldfont_pref)) ? 26704 :
                    26701;
            // fire the filechooser
            FileChooserActivity.openFileChooser(requireActivity(), this, 0, reqID, null);
        } else if (key.equals(getString(R.string.resetchinesefont_pref)) || key.equals(getString(R.string.resetchineseboldfont_pref))
                || key.equals(getString(R.string.resetenglishfont_pref)) || key.equals(getString(R.string.resetenglishboldfont_pref))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            // The reset index runs from 1 to 4: Chinese 1, Chinese bold 2, English 3, English bold
            // 4. FontResetListener receives the index, the display name and the row, so it can act
            // on that row after the reset.
            int index;
            builder.setTitle("Reset Font");
            String fontname = "Chinese";
            if (key.equals(getString(R.string.resetenglishfont_pref))) {
                fontname = "English/Pinyin";
                index = 3;
            } else if (key.equals(getString(R.string.resetenglishboldfont_pref))) {
                fontname = "Bold English/Pinyin";
                index = 4;
            } else if (key.equals(getString(R.string.resetchineseboldfont_pref))) {
                fontname = "Bold Chinese";
                index = 2;
            } else
                index = 1;

            builder.setMessage("Reset your " + fontname + " font to the built-in system one?");
            builder.setPositiveButton("Yes", new FontResetListener(this, index, fontname, pref));
            builder.setNegativeButton("No", new DialogCloseListener((byte) 10));
            AlertDialog dlg = builder.create();
            dlg.show();
        } else if (key.equals(getString(R.string.makecliptoggle_pref)))
            createShortcut(requireActivity(), 1, false);
        else if (key.equals(getString(R.string.makescreenreadertoggle_pref)))
            createShortcut(requireActivity(), 2, false);
        else if (key.equals(getString(R.string.appupdatecheck_pref))) {
            // The update check runs on the shared thread pool so that it does not block this click
            // callback.
            DownloadManager addonManager = getBelrarenDroid().getOrCreateDownloadState((BelrarenDroidMainActivity) requireActivity());
            new BackgroundTask((byte) 2, addonManager, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else if (key.equals(getString(R.string.backupsettings_pref))) {
            // Dialog item positions are passed to SettingsDialogListener with selector 0, which
            // picks the action by position, so the order of these labels must match what it
            // expects.
            final String[] cs = new String[]{"Backup Settings and History", "Backup History Only", "Backup Settings Only",
                    "Backup Color Settings Only", "Cancel"};

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Backup Settings / History");
            builder.setItems(cs, new SettingsDialogListener(this, (byte) 0));
            AlertDialog ad = builder.create();
            ad.show();
        } else if (key.equals(getString(R.string.restoresettings_pref)))
            FileChooserActivity.openFileChooser(requireActivity(), this, 0, 26705, null);
        else if (key.equals(getString(R.string.pinnedshortcut_pref))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Create pinned shortcut");
            // Selector 1 makes the listener act on a pinned-shortcut choice, using the item order
            // of ShortcutOptions.ITEMS.
            SettingsDialogListener listener = new SettingsDialogListener(this, (byte) 1);
            builder.setItems(ShortcutOptions.ITEMS, listener);
            AlertDialog ad = builder.create();
            ad.show();
        }
        return false;
    }

    /**
     * Reached only after the miscellaneous screen registered this fragment. It is skipped once the
     * fragment is detached.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (!isAdded() || requireActivity() == null)
            return;
        // The preference is looked up on this fragment's screen, so only keys shown there get
        // their summary refreshed.
        Preference pref = getPreferenceScreen().findPreference(key);
        // A new file location updates its summary and enables the custom folder row only when the
        // location equals the custom value. A new custom path becomes that row's summary.
        if (key.equals(getString(R.string.androidpref_fileloc))) {
            pref.setSummary(((ListPreference) pref).getEntry());
            Preference custom = getPreferenceScreen().findPreference(getString(R.string.androidpref_customfileloc));
            if (custom != null)
                if (prefs.getString(getString(R.string.androidpref_fileloc), null).equals(getString(R.string.androidpref_fileloc_custom)))
                    custom.setEnabled(true);
                else
                    custom.setEnabled(false);
        } else if (key.equals(getString(R.string.androidpref_customfileloc)))
            pref.setSummary(((EditTextPreference) pref).getText());
    }
}
