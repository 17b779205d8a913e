/*
 * Builds the registration settings screen: it picks one of two preference layouts from a native
 * check on the engine handle, makes this fragment the click listener of their entries, and
 * dispatches clicks to dialogs, clipboard copy, email, purchase restore or a background check.
 * onCreate must fetch the engine handle before refreshRegistrationPrefs runs, because every later
 * step reads the registration field; it then registers a non-exported receiver for the add-ons
 * updated broadcast, which onDestroy unregisters. The static helpers start PreclearTask on the
 * thread pool for checks and ID submission, and collectDeviceInfo fills a DeviceInfoMap with
 * build, locale, installer, engine and telephony details.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class RegistrationSettingsFragment extends BelrarenPreferenceFragment implements Preference.OnPreferenceClickListener, PrefScreen {

    /**
     * Engine handle fetched in onCreate; the layout choice, ID text and copy action all read it,
     * so it must be set before refreshRegistrationPrefs.
     */
    public EngineHandle registration;
    /**
     * Stays null when onCreate returns early for lack of an engine, which is why onDestroy checks
     * it.
     */
    public AddonsUpdateReceiver addonsReceiver;


    /**
     * Routes a click by preference key: both enter keys open the ID dialog with an empty field,
     * copy puts the ID on the clipboard, check runs a forced check, both restore keys ask the
     * download state to restore purchases, clear asks for confirmation first, and email goes out
     * only from the main activity. A null key matches nothing, and the method always returns
     * false.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {

        String key = preference.getKey();

        /* both the "active" and "inactive" info panels have this entry */
        if ( (key != null) &&
                (key.equals(getString(R.string.regid_enter_pref)) ||
                        key.equals(getString(R.string.regid_inactive_enter_pref))) ) {
            showRegistrationIdDialog((BelrarenDroidMainActivity)getActivity(), null);
        } else if ( (key != null) && key.equals(getString(R.string.regid_copy_pref)) ) {
            copyRegistrationId(getActivity(),registration);
        } else if ( (key != null) && key.equals(getString(R.string.regid_check_pref)) ) {
            /* this is only used in the "active" info panel */
            checkRegistration((BelrarenDroidMainActivity)getActivity(),true);
        } else if ( (key != null) && (key.equals(getString(R.string.regid_checkinapp_pref)) ||
                key.equals(getString(R.string.regid_inactive_checkinapp_pref)) ) ) {
            getBelrarenDroid().getOrCreateDownloadState((BelrarenDroidMainActivity)getActivity()).restorePurchases(false);
        } else if ( (key != null) && key.equals(getString(R.string.regid_clear_pref)) ) {
            /* this is only used in the "active" info panel */
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            
            // No data is cleared in this method; only the Yes handler, which is given this
            // fragment, acts on the answer.
            builder.setTitle("Clear Registration Data?");
            builder.setMessage("Are you sure you want to clear all registration data? This will detactivate all of your purchases and reset Glossa to the demo version.");
            builder.setPositiveButton("Yes", new ClickHandler2(this, (byte) 20));
            builder.setNegativeButton("", new DialogCloseListener((byte) 7));
            
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if ( (key != null) && key.equals(getString(R.string.regid_email_pref)) ) {
            FragmentActivity activity = getActivity();
            // Unlike the other branches, this one checks the activity type and does nothing when
            // the fragment is detached or hosted by another activity.
            if ((activity != null) && (activity instanceof BelrarenDroidMainActivity)) {
                ((BelrarenDroidMainActivity) activity).sendRegistrationIdEmail();
            }
        }

        return false;
    }

    /**
     * Fills m with device and engine details, each put passing the value first and its label
     * second. Lookups that can fail sit in their own try blocks, so one failure skips that item
     * and not the rest; a failure outside them, such as a context that is not the app's activity,
     * ends collection silently.
     */
    public static void collectDeviceInfo(Context ctx, DeviceInfoMap m)
            {
        m.put(ctx.getString(R.string.short_version_number), "plecoversion");
        m.put(ctx.getString(R.string.flavor), "plecosource");
        m.put(Locale.getDefault().toString(), "locale");
        m.put(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID),"anid");
        m.put(Build.FINGERPRINT, "fingerprint");
        m.put(Build.HARDWARE, "hardware");
        m.put(Build.MANUFACTURER, "manufacturer");
        m.put(Build.SERIAL, "bserial");

        // A thrown installer lookup is skipped without affecting later entries.
        try {
            m.put(ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName()), "installer");
        } catch (Exception ex2) {}

        try {
            BelrarenDroid app = (BelrarenDroid) ctx.getApplicationContext();
            EngineHandle engineHandle = BelrarenDroid.engineHandle;
            // Engine values are read in their own try, so an engine failure still lets the
            // telephony identifiers below be collected.
            try {
                m.put(BelrarenEngineApi.getEngineLongValue(engineHandle, 50L), "");
                m.put(BelrarenEngineApi.getEngineLongValue(engineHandle, 429L), "yy");
                // Two engine settings become 1 or 0 flags: whether setting 91 equals the ZY
                // pronunciation mode's ordinal, and whether setting 433 is 2 or 3.
                m.put(BelrarenEngineApi.getEngineLongValue(engineHandle, 91L)==PronunciationMode.ZY.ordinal?1:0, "");
                int pinpointOffset = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 433L);
                m.put((pinpointOffset == 3 || pinpointOffset == 2) ? 1 : 0, "");
            } catch (Exception ex) {}
            TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service or an engine handle nothing more is collected, since
            // every remaining entry is computed by the engine from a device ID.
            if ((tm == null) || (engineHandle == null)) return;
            String deviceID = null, deviceRev = null, deviceIDint = null,
                                deviceSimInt1 = null, deviceSimInt2 = null;
            Activity actv = (Activity) ctx;
            // If the call throws, deviceID stays null and only candidates from the other lookups
            // are used.
            try { deviceID = tm.getDeviceId(); } catch (Exception ex2) {}
            // Only a 15-character ID gets a shortened form, its first 14 characters; e.g. an ID
            // ending in 7 yields the same characters without the final 7.
            if ((deviceID!=null) && (deviceID.length()==15)) {
                deviceRev = deviceID.substring(0,14);
            }
            try {
                // Looks up a public no-argument method on the manager's runtime class and keeps
                // its result as text; any lookup or call failure leaves deviceIDint null.
                Class<?> tmClass = Class.forName(tm.getClass().getName());
                Method gmiiMethod = tmClass.getMethod("");
                Object gmiiObject = gmiiMethod.invoke(tm);
                if ( gmiiObject != null ) deviceIDint = gmiiObject.toString();
            } catch (Exception ex2) {}

            // Tries three method names in turn for slots 0 and 1, moving on when either call of a
            // pair throws. Slot 0 is assigned before slot 1 is tried, so if a name works for slot
            // 0 but fails for slot 1, and later names fail on slot 0, the earlier slot 0 value
            // remains.
            try {
                try { deviceSimInt1 = getDeviceIdReflective(tm, "getDeviceIdGemini", 0); deviceSimInt2 = getDeviceIdReflective(tm, "getDeviceIdGemini", 1); }
                catch (Exception ex3) {
                    try { deviceSimInt1 = getDeviceIdReflective(tm, "getDeviceIdDs", 0); deviceSimInt2 = getDeviceIdReflective(tm, "getDeviceIdDs", 1); }
                    catch (Exception ex4) {
                        try { deviceSimInt1 = getDeviceIdReflective(tm, "getDeviceId", 0); deviceSimInt2 = getDeviceIdReflective(tm, "getDeviceId", 1); }
                        catch (Exception ex5) {}
                    }
                }
            } catch (Exception ex2) {}

            // Each candidate is passed to the engine with deviceID and the result stored under its
            // own label; a candidate equal to deviceID is skipped, and a null deviceID lets every
            // non-null candidate through.
            if ( deviceRev != null ) m.put(BelrarenEngineApi.runEngineActivityAction(engineHandle, actv, deviceID, deviceRev), "didt");
            if ( (deviceIDint != null) && ((deviceID == null) || !deviceIDint.equals(deviceID)) )
                m.put(BelrarenEngineApi.runEngineActivityAction(engineHandle, actv, deviceID, deviceIDint), "didi");
            if ( (deviceSimInt1 != null) && ((deviceID == null) || !deviceSimInt1.equals(deviceID)) )
                m.put(BelrarenEngineApi.runEngineActivityAction(engineHandle, actv, deviceID, deviceSimInt1), "dida");
            if ( (deviceSimInt2 != null) && ((deviceID == null) || !deviceSimInt2.equals(deviceID)) )
                m.put(BelrarenEngineApi.runEngineActivityAction(engineHandle, actv, deviceID, deviceSimInt2), "didb");
            // The entry for an empty candidate is skipped only when deviceID is itself empty, and
            // the one for a null candidate only when deviceID is null.
            if ( (deviceID == null) || (deviceID.length() > 0) )
                m.put(BelrarenEngineApi.runEngineActivityAction(engineHandle, actv, deviceID, ""), "dide");
            if (deviceID != null) m.put(BelrarenEngineApi.runEngineActivityAction(engineHandle, actv, deviceID, null), "didn");
        } catch (Exception ex) {}
    }

    /**
     * Runs a registration check in the background and returns at once if the application has no
     * engine. With force set, engine setting 375 is zeroed first, and the task gets the negation
     * of force as its fifth argument, so a forced check passes false there.
     */
    public static void checkRegistration(BelrarenDroidMainActivity main, boolean force) {
        BelrarenDroid app = (BelrarenDroid)main.getApplicationContext();
        EngineHandle h = app.getEngine(null);
        if (h == null) return;

        if (force) BelrarenEngineApi.setEngineLongPair(h, 375L, 0L);

        new PreclearTask(main).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "keycheck",BelrarenEngineApi.getEngineText(h, app), BelrarenEngineApi.getEngineName(h),
                String.format(Locale.getDefault(),
                        "", plecoengineJNI.amk(EngineHandle.getCPtr(h))),
                Boolean.toString(!force), Boolean.toString(false));
    }

    /**
     * Groups the engine name for display: names of 12 or more characters become three blocks of
     * four joined by spaces, dropping anything past the twelfth character, e.g. ABCDEFGHIJKLMN
     * gives ABCD EFGH IJKL. Shorter names come back unchanged, and an empty string is returned
     * when isEngineLoaded is true.
     */
    public static String formatRegistrationId(EngineHandle h) {
        if (BelrarenEngineApi.isEngineLoaded(h)) return "";
        String name = BelrarenEngineApi.getEngineName(h);
        if (name.length() >= 12) {
            StringBuilder b = new StringBuilder(name.substring(0, 4));
            name = b.append(" ").append(name.substring(4, 8)).append(" ")
                    .append(name.substring(8, 12)).toString();
        }
        return name;
    }

    /**
     * Does nothing when isEngineLoaded is true or the name is null; otherwise copies the raw,
     * ungrouped name and shows a short toast.
     */
    public static void copyRegistrationId(Context ctx, EngineHandle h) {
        if (BelrarenEngineApi.isEngineLoaded(h)) return;
        String nzName = BelrarenEngineApi.getEngineName(h);
        if (nzName != null) {
            ClipboardManager cManager = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            cManager.setPrimaryClip(ClipData.newPlainText("Belraren Registration ID", nzName));
            Toast.makeText(ctx, "ID copied to clipboard", 0).show();
        }
    }

    /**
     * Builds an ID dialog whose text field takes upper-case input without suggestions, optionally
     * pre-filled. The focus and editor-action listeners are attached only after create() because
     * they take the dialog itself.
     */
    public static void showRegistrationIdDialog(final BelrarenDroidMainActivity main, final String prePopulatedText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(main);
        
        builder.setTitle("Enter Registration ID");
        builder.setMessage("This ID is unique to the Android version of Glossa; see glossa.example/android for more information.");

        EditText input = BelrarenDroid.createInputField(builder,InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,prePopulatedText,"Registration ID");
        
        builder.setPositiveButton("", new RegistrationIdConfirmListener(main,input,(byte)14));
        builder.setNegativeButton("Cancel", new DialogCloseListener((byte) 6));

        AlertDialog dialog = builder.create();
        input.setOnFocusChangeListener(new DialogFocusListener(dialog,(byte)6));
        input.setOnEditorActionListener(new DialogEditorActionListener((byte)3,dialog,input,main));

        dialog.show();
    }

    /**
     * Submits an entered ID through the same background task as checkRegistration, returning
     * silently if there is no engine. It passes the entered value where the check passes the
     * engine name, a fixed 0 where the check passes formatted engine data, and false then true as
     * the two final flags.
     */
    public static void submitRegistrationId(BelrarenDroidMainActivity main, String value) {
        BelrarenDroid app = (BelrarenDroid)main.getApplicationContext();
        EngineHandle h = app.getEngine(null);
        if (h == null) return;

        new PreclearTask(main).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "xreg", BelrarenEngineApi.getEngineText(h, app), value, "0",
                Boolean.toString(false), Boolean.toString(true));
    }

    /**
     * Calls tm's public method of the given name that takes one int, resolved on its runtime
     * class. Lookup and call exceptions reach the caller, which uses them to fall back to the next
     * name; a null result stays null, anything else becomes its toString().
     */
    public static String getDeviceIdReflective(TelephonyManager tm, String methodName, int argument)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> tmClass = Class.forName(tm.getClass().getName());
        Method simDataMethod = tmClass.getMethod(methodName, Integer.TYPE);
        Object simData = simDataMethod.invoke(tm, argument);
        return (simData != null) ? simData.toString() : null;
    }

    /**
     * Rebuilds the screen from scratch on each call, so entries and listeners from an earlier
     * layout don't remain; call only after registration is set.
     */
    public final void refreshRegistrationPrefs() {
        if (getPreferenceScreen() != null) getPreferenceScreen().removeAll();

        // Holds the app's isGooglePlayVersion flag; when it is false the in-app restore entry is
        // removed from its options group.
        boolean engineLoaded = BelrarenDroid.isGooglePlayVersion;

        // A true native result for the handle selects the registered layout, otherwise the
        // unregistered one; the two use different preference keys, so each branch looks up its
        // own.
        if (plecoengineJNI.aau(EngineHandle.getCPtr(registration))) {
            addPreferencesFromResource(R.xml.settings_registration_reg);
            String info = formatRegistrationId(registration);
            // Both spans run from 0 to the ID's length, so the whole summary is monospace at 1.2
            // times normal size.
            SpannableString colorInfo = new SpannableString(info);
            colorInfo.setSpan(new TypefaceSpan("monospace"), 0, info.length(), 0);
            colorInfo.setSpan(new RelativeSizeSpan(1.2f), 0, info.length(), 0);
            // The registered layout must contain this key, since the result is used without a null
            // check.
            Preference pref = getPreferenceScreen().findPreference(getString(R.string.regid_pref));
            pref.setSummary(colorInfo);
            pref.setSelectable(false);

            pref = getPreferenceScreen().findPreference(getString(R.string.regid_checkinapp_pref));
            if (pref != null) {
                if (engineLoaded) {
                    pref.setOnPreferenceClickListener(this);
                    pref.setSummary(R.string.restore_gplay_summary);
                } else ((PreferenceGroup) getPreferenceScreen().findPreference(getString(R.string.regid_activeoptions_pref)))
                        .removePreference(pref);
            }
            pref = getPreferenceScreen().findPreference(getString(R.string.regid_check_pref));
            if (pref != null) {
                pref.setOnPreferenceClickListener(this);
            }
            pref = getPreferenceScreen().findPreference(getString(R.string.regid_clear_pref));
            if (pref != null) {
                pref.setOnPreferenceClickListener(this);
            }
            pref = getPreferenceScreen().findPreference(getString(R.string.regid_enter_pref));
            if (pref != null) {
                pref.setOnPreferenceClickListener(this);
            }
            pref = getPreferenceScreen().findPreference(getString(R.string.regid_copy_pref));
            // Copy and email entries are removed while isEngineLoaded is true, matching
            // formatRegistrationId and copyRegistrationId, which produce nothing in that state.
            if (pref != null) {
                if (BelrarenEngineApi.isEngineLoaded(registration))
                    ((PreferenceGroup) getPreferenceScreen().findPreference(getString(R.string.regid_activeoptions_pref)))
                            .removePreference(pref);
                else pref.setOnPreferenceClickListener(this);
            }
            pref = getPreferenceScreen().findPreference(getString(R.string.regid_email_pref));
            if (pref != null) {
                if (BelrarenEngineApi.isEngineLoaded(registration))
                    ((PreferenceGroup) getPreferenceScreen().findPreference(getString(R.string.regid_activeoptions_pref)))
                            .removePreference(pref);
                else pref.setOnPreferenceClickListener(this);
            }
        } else {
            // The unregistered layout gets only the restore and enter-ID entries.
            addPreferencesFromResource(R.xml.settings_registration_unreg);

            Preference pref = getPreferenceScreen().findPreference(getString(R.string.regid_inactive_checkinapp_pref));
            if (pref != null) {
                if (engineLoaded) {
                    pref.setOnPreferenceClickListener(this);
                    pref.setSummary(R.string.restore_gplay_summary);
                } else ((PreferenceGroup) getPreferenceScreen().findPreference(getString(R.string.regid_inactiveoptions_pref)))
                        .removePreference(pref);
            }

            pref = getPreferenceScreen().findPreference(getString(R.string.regid_inactive_enter_pref));
            if (pref != null) {
                pref.setOnPreferenceClickListener(this);
            }
        }
    }

    /**
     * Without an engine it returns before building preferences or registering the receiver,
     * leaving addonsReceiver null. The receiver is registered as not exported, so only broadcasts
     * from this app reach it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registration = getBelrarenDroid().getEngine(getActivity());
        if (registration == null) return;

        refreshRegistrationPrefs();
        addonsReceiver = new AddonsUpdateReceiver(this,(byte)7);
        IntentFilter filter = new IntentFilter(getString(R.string.addons_updated_intent));
        getActivity().registerReceiver(addonsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Unregisters only when onCreate got far enough to register, and relies on the activity still
     * being attached.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if ( addonsReceiver != null ) getActivity().unregisterReceiver(addonsReceiver);
    }
}
