/*
 * Preference screen that collects card-import settings, starts an ImportCardsTask and offers to
 * undo the last import. onCreate picks one of two modes from the fragment arguments: import from a
 * dictionary when both indices are non-negative, otherwise import from a user-chosen file. The
 * mode decides which preferences are removed and which native option setters run when the import
 * starts. The chosen file arrives through onActivityResult and the dictionary selection through
 * onItemsSelected. Both are saved to shared preferences, and the change listener keeps the
 * summaries current. Click listeners are attached only when onCreate obtains an engine.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.belraren.chinesesystem.ImportCardsTask;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.filechooser.FileChooserActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public class ImportCardsFragment extends BelrarenPreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, ItemSelectListener {
    /**
     * Set only in file-import mode. It stays null in dictionary mode or when the screen has no
     * such preference.
     */
    public Preference dictionariesPreference;
    /**
     * Engine obtained in onCreate. Null means the screen was created without loading any
     * preferences.
     */
    public EngineHandle database;
    /**
     * True only when both argument indices are non-negative. It selects dictionary-import
     * behaviour in onCreate, in the import options and in undo.
     */
    public boolean restoredFromDict;
    /**
     * Read from the arguments with -1 as the default. In dictionary mode it is passed to the
     * engine together with dictIndex.
     */
    public int dictListIndex;
    public int dictIndex;

    /**
     * Counts the saved selection by parsing the stored id string into an int array and halving its
     * length, two ints per dictionary. For example, six ints give "3 dicts" and an odd five give 2
     * by integer division. An empty string skips parsing and shows "0 dicts".
     */
    public static void updateDictSummary(Preference pref) {
        final String prefDictIds = pref.getSharedPreferences().getString(pref.getKey(), "");
        if (prefDictIds.length() > 0) {
            final int[] prefDictList = plecoengineJNI.Dk(prefDictIds, false, 2);
            final int chosenCount = prefDictList.length / 2;
            pref.setSummary(chosenCount + " dicts");
        } else pref.setSummary("0 dicts");
    }

    @Override
    public final void onItemsSelected(final String dictList, final int[] selDicts) {
        // commit() writes synchronously, so the summary refresh below reads the new string. The
        // change also reaches onSharedPreferenceChanged.
        this.getPreferenceScreen().getSharedPreferences().edit().putString(this.getString(R.string.flash_import_dictionaries_pref), dictList).commit();
        updateDictSummary(this.dictionariesPreference);
    }

    /**
     * Walks only the children of a group, not the group itself. Each child first gets its
     * key-specific summary. List preferences then overwrite it with their selected entry text, and
     * nested groups are descended into.
     */
    public final void updateSummariesRecursive(final Preference thisPref) {
        if (thisPref instanceof PreferenceGroup) {
            final PreferenceGroup thisGroup = (PreferenceGroup) thisPref;
            final int num = thisGroup.getPreferenceCount();
            for (int i = 0; i < num; ++i) {
                final Preference thisElement = thisGroup.getPreference(i);
                this.updateSummary(thisElement);
                if (thisElement instanceof ListPreference)
                    thisElement.setSummary(((ListPreference) thisElement).getEntry());
                else if (thisElement instanceof PreferenceGroup)
                    this.updateSummariesRecursive(thisElement);
            }
        }
    }

    public final void updateSummary(final Preference thisPref) {
        // Preferences without a key, such as plain categories, are left untouched.
        final String prefKey = thisPref.getKey();
        if (prefKey == null)
            return;

        if (prefKey.equals(this.getString(R.string.flash_import_file_name_pref))) {
            // When no file has been chosen, the default empty string is what gets parsed as the
            // URI.
            final String prefFilename = thisPref.getSharedPreferences().getString(thisPref.getKey(), "");
            if (prefFilename != null) {
                final String shortName = BelrarenDroid.displayName(this.getActivity(), Uri.parse(prefFilename));
                thisPref.setSummary(shortName);
            }
        } else if (prefKey.equals(this.getString(R.string.flash_import_dictionaries_pref))) {
            updateDictSummary(thisPref);
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 0x1234 is the request code given to the file chooser in onPreferenceClick. Any other
        // code goes straight to super.
        if (requestCode == 0x1234) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                final Uri resultUri;
                // A missing intent or URI returns here, before super is called.
                if (data == null || (resultUri = data.getData()) == null) {
                    return;
                }

                FileChooserActivity.markMiuiAlertShown(this.getActivity());

                try {
                    // The mask keeps only the read-grant bit, so only read access is persisted,
                    // even if write was granted as well.
                    final int takeFlags = data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
                    final ContentResolver resolver = this.getActivity().getContentResolver();
                    resolver.takePersistableUriPermission(data.getData(), takeFlags);
                } catch (final Exception e) {
                    // a permission that can't be persisted is ignored
                }

                // Backup files are rejected by extension with an explanatory dialog, and the
                // stored file name is left unchanged.
                if (resultUri.getPath().endsWith(".pqb") || resultUri.getPath().endsWith(".pqb-backup")) {
                    BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Database File", "The file that you selected is actually a Belraren database backup file. These cannot be imported; instead, go into the main \"Flashcards\" screen and tap \"Restore Database\" to restore that database backup on your Android device.");
                } else {
                    // The saved URI string is what onPreferenceClick later uses as the import
                    // path. The summary is also set directly.
                    this.getPreferenceScreen().getSharedPreferences().edit().putString(this.getString(R.string.flash_import_file_name_pref), resultUri.toString()).commit();
                    this.getPreferenceScreen().findPreference(this.getString(R.string.flash_import_file_name_pref)).setSummary(BelrarenDroid.displayName(this.getActivity(), resultUri));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Without an engine the fragment still calls super, but it loads no preferences and wires
        // no listeners.
        if ((this.database = this.getBelrarenDroid().getEngine(this.getActivity())) == null) {
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.xml.import_cards);
        this.restoredFromDict = false;
        // Both indices default to -1. For example, dictListIndex 0 with dictIndex -1 stays in file
        // mode.
        final Bundle res = this.getArguments();
        if (res != null) {
            this.dictListIndex = res.getInt("dictListIndex", -1);
            this.dictIndex = res.getInt("dictIndex", -1);
            if (this.dictListIndex >= 0 && this.dictIndex >= 0) {
                this.restoredFromDict = true;
            }
        }
        // Later edits to any stored value refresh the matching summary through
        // onSharedPreferenceChanged.
        this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        updateSummariesRecursive(this.getPreferenceScreen());
        final Preference universalPref = this.getPreferenceScreen().findPreference(this.getString(R.string.flash_import_start_pref));
        if (universalPref != null) {
            universalPref.setOnPreferenceClickListener(this);
        }
        final Preference filePref = this.getPreferenceScreen().findPreference(this.getString(R.string.flash_import_file_name_pref));
        if (filePref != null) {
            filePref.setOnPreferenceClickListener(this);
        }
        // Dictionary mode hides the definition-format and problem-type settings and never wires
        // the dictionaries preference, so dictionariesPreference stays null.
        if (this.restoredFromDict) {
            final Preference defnFormatPref = this.getPreferenceScreen().findPreference(this.getString(R.string.flash_import_defn_pref));
            this.getPreferenceScreen().removePreference(defnFormatPref);
            final Preference probTypePref = this.getPreferenceScreen().findPreference(this.getString(R.string.flash_import_problem_pref));
            this.getPreferenceScreen().removePreference(probTypePref);
        } else {
            this.dictionariesPreference = this.getPreferenceScreen().findPreference(this.getString(R.string.flash_import_dictionaries_pref));
            if (this.dictionariesPreference != null) {
                this.dictionariesPreference.setOnPreferenceClickListener(this);
            }
        }
        // The language choice is hidden in dictionary mode and also when engine value 209 is zero.
        // That is the same test that fixes the language to 4096 when the import starts.
        if (this.restoredFromDict || BelrarenEngineApi.getEngineLongValue(this.database, 209L) == 0L) {
            final Preference languagePref = this.getPreferenceScreen().findPreference(this.getString(R.string.flash_import_language_pref));
            final PreferenceGroup formatCat = ((PreferenceGroup) this.getPreferenceScreen().findPreference(this.getString(R.string.flash_import_format_pref)));
            if (languagePref != null && formatCat != null) {
                formatCat.removePreference(languagePref);
            }
        }
        final Preference undoPref = this.getPreferenceScreen().findPreference(this.getString(R.string.flash_import_undo_pref));
        if (undoPref != null) {
            undoPref.setOnPreferenceClickListener(this);
        }
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        if (preference.getKey().equals(this.getString(R.string.flash_import_start_pref))) {
            // a previous import is still around: cancel it, wake its handler and refuse to start a new one
            if ((((BelrarenDroid) this.getActivity().getApplicationContext()).importTask != null)) {
                final ImportCardsTask oldTask = ((BelrarenDroid) this.getActivity().getApplicationContext()).importTask;
                oldTask.cancelled = true;

                final Handler handler = oldTask.handler;
                if (handler != null) {
                    // notifyAll must be called while holding the handler's monitor. It wakes
                    // threads waiting on that object so they can observe the cancelled flag.
                    synchronized (handler) {
                        oldTask.handler.notifyAll();
                    }

                }
                BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Import Canceling", "Belraren is still in the process of cleaning up your previous canceled import - please wait a few minutes and try again.");
                return true;
            }

            // The task is stored on the application object before it runs, so a second tap finds
            // it and takes the cancel branch above.
            final ImportCardsTask task = new ImportCardsTask();
            ((BelrarenDroid) this.getActivity().getApplicationContext()).importTask = task;
            task.setActivity(this.getActivity());

            final ImportOptions options = new ImportOptions();
            final SharedPreferences prefs = this.getPreferenceScreen().getSharedPreferences();

            // source file name
            final String prefFilename = prefs.getString(getString(R.string.flash_import_file_name_pref), "");
            // The stored URI string becomes the path, and it is empty if no file was ever picked.
            task.filePath = prefFilename;

            // source file type
            if (this.restoredFromDict) {
                // Dictionary mode sets bbc to 2 and bbg to 0, then hands the engine, both indices
                // and the options to bba.
                task.countEntries = true;
                plecoengineJNI.bbc(options.swigCPtr, options, 2);
                long prefFromDict = (long) 0;
                plecoengineJNI.bbg(options.swigCPtr, options, prefFromDict);
                plecoengineJNI.bba(EngineHandle.getCPtr(this.database), this.dictListIndex, this.dictIndex, options.swigCPtr, options);
            } else {
                task.countEntries = false;

                // The MIME type reported by the content resolver picks the file type.
                // application/xml or text/xml gives 1, and anything else, including null, gives 0.
                final String ext = this.getActivity().getContentResolver().getType(Uri.parse(prefFilename));
                long prefFileType;

                if (ext != null && (ext.equals("application/xml") || ext.equals("text/xml"))) {
                    prefFileType = (long) 1;
                } else {
                    // default to plain text
                    prefFileType = (long) 0;
                }
                plecoengineJNI.bbg(options.swigCPtr, options, prefFileType);
                long prefFromDict = (long) 1;
                // File mode sets bbc to 1, whereas dictionary mode uses 2.
                plecoengineJNI.bbc(options.swigCPtr, options, prefFromDict);
                // When engine value 209 is zero, onCreate removed the language preference, so the
                // fixed value 4096 is used instead of reading it.
                if (BelrarenEngineApi.getEngineLongValue(this.database, 209L) == 0L) {
                    final int lang = 4096;
                    plecoengineJNI.bbi(options.swigCPtr, options, lang);
                } else {
                    // Integer.decode accepts decimal and hex strings, so "0x10" gives 16 and the
                    // default "0" gives 0.
                    final int prefLang = Integer.decode(prefs.getString(getString(R.string.flash_import_language_pref), "0"));
                    plecoengineJNI.bbi(options.swigCPtr, options, prefLang);
                }

                // missing/ambiguous entry action
                final long prefMissingEntries = (long) Integer.decode(prefs.getString(getString(R.string.flash_import_missingentries_pref), "0"));
                plecoengineJNI.bbk(options.swigCPtr, options, prefMissingEntries);
                final long prefAmbigEntries = (long) Integer.decode(prefs.getString(getString(R.string.flash_import_ambigentries_pref), "0"));
                plecoengineJNI.bbm(options.swigCPtr, options, prefAmbigEntries);

                // duplicate card action
                final int prefDupeCards = Integer.decode(prefs.getString(getString(R.string.flash_import_dupecards_pref), "0"));
                plecoengineJNI.bbo(options.swigCPtr, options, prefDupeCards);

                // definition source
                final int prefDefinitionType = Integer.decode(prefs.getString(getString(R.string.flash_import_defn_source_pref), "0"));
                plecoengineJNI.bbq(options.swigCPtr, options, prefDefinitionType);

                // user dictionary option
                final int prefUserDict = prefs.getBoolean(getString(R.string.flash_import_user_dict_pref), false) ? 1 : 0;
                plecoengineJNI.bbs(options.swigCPtr, options, prefUserDict);

                int useDefn = (prefs.getBoolean(getString(R.string.flash_import_fillin_pref), false)) ? 1 : 0;
                plecoengineJNI.bbw(options.swigCPtr, options, useDefn);

                // chosen dictionaries, if any
                final String prefDictIds = prefs.getString(getString(R.string.flash_import_dictionaries_pref), "");
                if (prefDictIds.length() > 0) {
                    // The parsed selection is stored in task.progressCounts. When no dictionaries
                    // are chosen, that field is not assigned here.
                    final int[] prefDictList = plecoengineJNI.Dk(prefDictIds, false, 2);
                    task.progressCounts = prefDictList;
                }
            }

            // text encoding
            long TextEncoding;
            // Text encoding and the unsafe flag are applied in both modes.
            final int prefTextEncoding = Integer.decode(prefs.getString(this.getString(R.string.flash_import_text_encoding_pref), "0"));
            TextEncoding = (long) prefTextEncoding;

            plecoengineJNI.bbe(options.swigCPtr, options, TextEncoding);

            // unsafe import
            int unsafe = (prefs.getBoolean(getString(R.string.flash_import_unsafe_pref), false)) ? 1 : 0;
            plecoengineJNI.bbu(options.swigCPtr, options, unsafe);

            // The fully populated options are attached to the task just before it is executed.
            task.importOptions = options;

            // run the task on the shared thread pool
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null, null});
            return false;
        } else if (preference.getKey().equals(this.getString(R.string.flash_import_file_name_pref))) {
            // Request code 0x1234 routes the chosen file back to onActivityResult.
            FileChooserActivity.openFileChooser(this.getActivity(), this, 0, 0x1234, null);
            return true;
        } else if (preference.getKey().equals(this.getString(R.string.flash_import_dictionaries_pref))) {
            final DictReorderFragment frag = new DictReorderFragment();

            final Bundle bundle = new Bundle();
            // The current ids are passed so the reorder screen starts from the existing selection.
            // The result comes back through onItemsSelected.
            bundle.putString("dict_ids", preference.getSharedPreferences().getString(this.getString(R.string.flash_import_dictionaries_pref), ""));

            // set want_ec_dicts when the import language preference is 0
            if ((BelrarenEngineApi.getEngineLongValue(this.database, 209L) != 0L) && (Integer.decode(this.getPreferenceScreen().getSharedPreferences().getString(this.getString(R.string.flash_import_language_pref), "")) == 0)) {
                // Because the && test short-circuits, the language preference is read only when
                // engine value 209 is non-zero. The flag is added only when it decodes to 0.
                bundle.putBoolean("want_ec_dicts", true);
            }

            frag.setArguments(bundle);
            frag.setTargetFragment(this, 0);
            navigator.showPageWhenReady(frag);
            return true;
        } else if (preference.getKey().equals(this.getString(R.string.flash_import_undo_pref))) {
            // The engine is fetched again rather than taken from the field. If none is available,
            // the click shows nothing.
            final EngineHandle engineTarget = this.getBelrarenDroid().getEngine(this.getActivity());
            if (engineTarget != null) {
                CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(engineTarget);
                long[] undoInfo = null;
                // Dictionary mode asks the engine for undo data about that dictionary, and file
                // mode asks through a card handle.
                if (this.restoredFromDict) {
                    undoInfo = plecoengineJNI.As(engineTarget.swigCPtr, dictListIndex, dictIndex);
                } else {
                    undoInfo = plecoengineJNI.Dp(CardHandle.getCPtr(cardHandle));
                }
                // At least three values are required. Index 1 is a time in seconds, multiplied by
                // 1000 for milliseconds (1,700 becomes 1,700,000), and index 2 is the count shown
                // in the message.
                if (undoInfo != null && undoInfo.length >= 3) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                    final String dateStr = DateUtils.formatDateTime(this.getActivity(), undoInfo[1] * 1000, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
                    builder.setTitle("Undo Import");
                    builder.setMessage("Undo import of " + undoInfo[2] + " " + (restoredFromDict ? "entries" : "cards") + " which was completed at " + dateStr + "?");
                    builder.setPositiveButton("Yes", new ClickHandler2(this, (byte) 2));
                    builder.setNegativeButton("No", new DialogCloseListener((byte) 0));
                    builder.create().show();
                    return false;
                } else
                    BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Cannot Undo", "No previous imports were found to undo.");
            }
        }
        // Unmatched keys, a missing engine and the nothing-to-undo case all end here with false.
        return false;
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        // The listener stays registered on shared preferences, so changes can arrive while the
        // fragment is detached. Those changes are ignored.
        if (!this.isAdded() || this.getActivity() == null)
            return;

        final PreferenceManager pm = getPreferenceManager();
        final Preference prefChanged;
        // A key that is not on this screen, such as one removed in onCreate, yields null and
        // leaves all summaries unchanged.
        if (pm == null) {
            prefChanged = null;
        } else prefChanged = pm.findPreference(key);

        if (prefChanged != null) {
            this.updateSummary(prefChanged);

            // As in updateSummariesRecursive, a list preference's selected entry overrides the
            // summary set just above.
            if (prefChanged instanceof ListPreference) {
                prefChanged.setSummary(((ListPreference) prefChanged).getEntry());

            }
        }
    }
}
