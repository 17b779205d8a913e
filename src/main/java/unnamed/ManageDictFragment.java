/*
 * Shows and edits the settings of one dictionary, chosen by the dictListIndex and dictIndex
 * fragment arguments, through the engine handle obtained in onCreate. onCreate loads the
 * preference XML and sets dictReady from the boolean that rh returns. When that is true it binds
 * the operation rows; otherwise it drops the operations group and the filename row. In both cases
 * it then binds the flag checkboxes, the abbreviation and the info summaries. Edits flow back
 * through onPreferenceChange, which rewrites the flag word or the abbreviation, and through
 * onPreferenceClick, which starts background tasks, dialogs, the file saver or child pages. Child
 * pages set needsRefresh so that onResume rebinds everything, and the backup location returns
 * through onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.EditText;

import com.belraren.chinesesystem.ExportCardsFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.R.string;
import com.belraren.chinesesystem.R.xml;
import com.belraren.chinesesystem.filechooser.FileChooserActivity;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenBrowserView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

// Preferences fragment for managing a single dictionary's settings.
public class ManageDictFragment extends BelrarenPreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	/**
	 * Engine handle taken from getBelrarenDroid().getEngine in onCreate. Every native call passes
	 * its pointer via EngineHandle.getCPtr. When it is null, onCreate returns right after
	 * super.onCreate, so no preferences are loaded and no bind method runs.
	 */
	public EngineHandle dict;
	/**
	 * Read from the dictListIndex argument in onCreate. Together with dictIndex it picks the
	 * dictionary on every engine call, and both are forwarded unchanged to the import and export
	 * pages.
	 */
	public int dictListIndex;
	public int dictIndex;
	public boolean dictReady;
	/**
	 * Set when a click opens the import, export or browse page. onResume then rebinds all three
	 * groups once and clears it, so later resumes do no extra work.
	 */
	public boolean needsRefresh = false;
	/**
	 * Holds PendingPreference entries, each pairing a parent group with a preference;
	 * bindOperationPrefs re-adds each one to its parent at its start. It is created only in
	 * onCreate after an engine is found, so bindOperationPrefs must not run before that.
	 */
	public ArrayList pendingPreferences;

	/**
	 * Deletes the file when it is still present, on both outcomes, and then shows the success or
	 * the failure dialog, chosen by failed. onActivityResult calls it with failed set to true when
	 * the native backup call returns nonzero.
	 */
	public final void showBackupResult(File f, boolean failed) {
		if(f.exists()) {
			f.delete();
		}

		if(!failed) {
			BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Backup Successful", "Your user dictionary has been backed up successfully.");
		} else {
			BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Backup Failed", "Sorry, your user dictionary could not be backed up.");
		}
	}

	/**
	 * Fills the abbreviation field and the flag checkboxes from a NativeHandle4 that rc fills.
	 * Each checkbox tests one bit of the word that qq returns, so the masks here must match those
	 * in onPreferenceChange. Rows whose key is missing from the screen are skipped.
	 */
	public final void bindDictFlags() {
		NativeHandle4 startMatchHandle = new NativeHandle4();
		int returnCode;
		returnCode = plecoengineJNI.rc(EngineHandle.getCPtr(this.dict), dictListIndex, dictIndex, startMatchHandle.nativePtr, startMatchHandle);
		// A nonzero code returns before any row is touched, so the checkboxes keep their XML state
		// and get no change listener.
		if(returnCode != 0) {
			return;
		}

		final Preference abbrPref;
		{
			String abbrTxt;
			final String prefKey;
			prefKey = this.getString(string.manage_dict_abbreviation_pref);
			abbrPref = (EditTextPreference)this.getPreferenceScreen().findPreference(prefKey);
			abbrTxt = plecoengineJNI.bft(startMatchHandle.nativePtr, startMatchHandle);
			// The summary and the edit text both get the engine value, so the dialog opens with
			// the current abbreviation rather than a stored preference value.
			if(abbrPref != null) {
				abbrPref.setSummary(abbrTxt);
				((EditTextPreference)abbrPref).setText(abbrTxt);
				abbrPref.setOnPreferenceChangeListener(this);
			}
		}

		final Preference includeSearchPref;
		{
			long startMatchFlag;
			boolean preferenceEnabled;
			includeSearchPref = this.getPreferenceScreen().findPreference(this.getString(string.manage_single_dict_include_search_pref));
			if (includeSearchPref != null) {
				startMatchFlag = plecoengineJNI.qq(startMatchHandle.nativePtr, startMatchHandle);
				// Checked when bit 0x4 is set. For example, a word of 0x24 checks this box and the
				// sticky box below, which tests 0x20.
				preferenceEnabled = (startMatchFlag & 0x4L) != 0L;
				((CheckBoxPreference) includeSearchPref).setChecked(preferenceEnabled);
				includeSearchPref.setOnPreferenceChangeListener(this);
			}
		}

		final Preference searchStickyPref;
		{
			long startMatchFlag;
			boolean preferenceEnabled;
			searchStickyPref = this.getPreferenceScreen().findPreference(this.getString(string.manage_single_dict_search_sticky_pref));
			if (searchStickyPref != null) {
				startMatchFlag = plecoengineJNI.qq(startMatchHandle.nativePtr, startMatchHandle);
				preferenceEnabled = (startMatchFlag & 0x20L) != 0L;
				((CheckBoxPreference) searchStickyPref).setChecked(preferenceEnabled);
				searchStickyPref.setOnPreferenceChangeListener(this);
			}
		}

		final Preference readerPref;
		{
			long startMatchFlag;
			boolean preferenceEnabled;
			readerPref = this.getPreferenceScreen().findPreference(this.getString(string.manage_single_dict_reader_pref));
			if (readerPref != null) {
				startMatchFlag = plecoengineJNI.qq(startMatchHandle.nativePtr, startMatchHandle);
				preferenceEnabled = (startMatchFlag & 0x8L) != 0L;
				((CheckBoxPreference) readerPref).setChecked(preferenceEnabled);
				readerPref.setOnPreferenceChangeListener(this);
			}
		}

		final Preference ocrPref;
		{
			long startMatchFlag;
			boolean preferenceEnabled;
			ocrPref = this.getPreferenceScreen().findPreference(this.getString(string.manage_single_dict_ocr_pref));
			if (ocrPref != null) {
				startMatchFlag = plecoengineJNI.qq(startMatchHandle.nativePtr, startMatchHandle);
				preferenceEnabled = (startMatchFlag & 0x40L) != 0L;
				((CheckBoxPreference) ocrPref).setChecked(preferenceEnabled);
				ocrPref.setOnPreferenceChangeListener(this);
			}
		}

		final Preference compoundPref;
		{
			long startMatchFlag;
			boolean preferenceEnabled;
			compoundPref = this.getPreferenceScreen().findPreference(this.getString(string.manage_single_dict_compounds_pref));
			if (compoundPref != null) {
				startMatchFlag = plecoengineJNI.qq(startMatchHandle.nativePtr, startMatchHandle);
				preferenceEnabled = (startMatchFlag & 0x100L) != 0L;
				((CheckBoxPreference) compoundPref).setChecked(preferenceEnabled);
				compoundPref.setOnPreferenceChangeListener(this);
			}
		}

		final Preference searchFallbackPref;
		{
			long startMatchFlag;
			boolean preferenceEnabled;
			searchFallbackPref = this.getPreferenceScreen().findPreference(this.getString(string.manage_single_dict_search_fallback_pref));
			if (searchFallbackPref != null) {
				startMatchFlag = plecoengineJNI.qq(startMatchHandle.nativePtr, startMatchHandle);
				preferenceEnabled = (startMatchFlag & 0x10L) != 0L;
				((CheckBoxPreference) searchFallbackPref).setChecked(preferenceEnabled);
				searchFallbackPref.setOnPreferenceChangeListener(this);
			}
		}

		final Preference useToolbarPref;
		{
			long startMatchFlag;
			boolean preferenceEnabled;
			useToolbarPref = this.getPreferenceScreen().findPreference(this.getString(string.manage_single_dict_use_toolbar_pref));
			if (useToolbarPref != null) {
				startMatchFlag = plecoengineJNI.qq(startMatchHandle.nativePtr, startMatchHandle);
				// Inverted test: the box is checked when bit 0x2 is clear, matching
				// requiresNegation in onPreferenceChange. A word of 0x3 leaves both this box and
				// the show-menu box below unchecked, and a word of 0 checks both.
				preferenceEnabled = (startMatchFlag & 0x2L) == 0L;
				((CheckBoxPreference) useToolbarPref).setChecked(preferenceEnabled);
				useToolbarPref.setOnPreferenceChangeListener(this);
			}
		}

		final Preference showMenuPref;
		{
			long startMatchFlag;
			boolean preferenceEnabled;
			showMenuPref = this.getPreferenceScreen().findPreference(this.getString(string.manage_single_dict_show_menu_pref));
			if (showMenuPref != null) {
				startMatchFlag = plecoengineJNI.qq(startMatchHandle.nativePtr, startMatchHandle);
				preferenceEnabled = (startMatchFlag & 0x1L) == 0L;
				((CheckBoxPreference) showMenuPref).setChecked(preferenceEnabled);
				showMenuPref.setOnPreferenceChangeListener(this);
			}
		}

		final Preference resetDefaultPref;
		{
			resetDefaultPref = this.getPreferenceScreen().findPreference(this.getString(string.manage_dict_reset_default_pref));
			if (resetDefaultPref != null) {
				// Reset is a click rather than a value change, so it gets the click listener;
				// onPreferenceClick then reruns this method to refresh the checkboxes.
				resetDefaultPref.setOnPreferenceClickListener(this);
				return;
			}
		}
	}

	/**
	 * Fills the info rows' summaries from getEngineStringRange, using range 1 to 4 for the
	 * editable name rows and 6 for the entry count. The same values 1 to 4 become infoType in
	 * onPreferenceClick's edit dialog and in getTitle, so these numbers must stay in step with
	 * them.
	 */
	public final void bindInfoPrefs() {
		final Preference shortNamePref;
		{
			final String prefKey;
			prefKey = this.getString(string.manage_dict_short_name_pref);
			shortNamePref = this.getPreferenceScreen().findPreference(prefKey);
			if(shortNamePref != null) {
				String shortNameTxt;
				shortNameTxt = BelrarenEngineApi.getEngineStringRange(dict, dictListIndex, dictIndex, 1);
				shortNamePref.setSummary(shortNameTxt);
				// With a listener, a tap reaches onPreferenceClick and opens the text editor for
				// range 1. Setting null replaces any listener from the XML, so a dictionary that
				// is not ready stays read-only.
				if(this.dictReady) {
					shortNamePref.setOnPreferenceClickListener(this);
				} else {
					shortNamePref.setOnPreferenceClickListener(null);
				}
			}
		}

		final Preference menuNamePref;
		{
			final String prefKey;
			prefKey = this.getString(string.manage_dict_menu_name_pref);
			menuNamePref = this.getPreferenceScreen().findPreference(prefKey);
			if(menuNamePref != null) {
				String menuNameTxt;
				menuNameTxt = BelrarenEngineApi.getEngineStringRange(dict, dictListIndex, dictIndex, 2);
				menuNamePref.setSummary(menuNameTxt);
				if(this.dictReady) {
					menuNamePref.setOnPreferenceClickListener(this);
				} else {
					menuNamePref.setOnPreferenceClickListener(null);
				}
			}
		}

		final Preference fullNamePref;
		{
			final String prefKey;
			prefKey = this.getString(string.manage_dict_full_name_pref);
			fullNamePref = this.getPreferenceScreen().findPreference(prefKey);
			if(fullNamePref != null) {
				String fullNameTxt;
				fullNameTxt = BelrarenEngineApi.getEngineStringRange(dict, dictListIndex, dictIndex, 3);
				fullNamePref.setSummary(fullNameTxt);
				if(this.dictReady) {
					fullNamePref.setOnPreferenceClickListener(this);
				} else {
					fullNamePref.setOnPreferenceClickListener(null);
				}
			}
		}

		final Preference copyrightPref;
		{
			final String prefKey;
			prefKey = this.getString(string.manage_dict_copyright_pref);
			copyrightPref = this.getPreferenceScreen().findPreference(prefKey);
			if(copyrightPref != null) {
				String copyrightTxt;
				copyrightTxt = BelrarenEngineApi.getEngineStringRange(dict, dictListIndex, dictIndex, 4);
				copyrightPref.setSummary(copyrightTxt);
				if(this.dictReady) {
					copyrightPref.setOnPreferenceClickListener(this);
				} else {
					copyrightPref.setOnPreferenceClickListener(null);
				}
			}
		}

		final Preference numEntriesPref;
		{
			final String prefKey;
			String numEntriesTxt;
			prefKey = this.getString(string.manage_dict_num_entries_pref);
			numEntriesPref = this.getPreferenceScreen().findPreference(prefKey);
			// No click listener is set, so the entry count is display-only in both states.
			if(numEntriesPref != null) {
				numEntriesTxt = BelrarenEngineApi.getEngineStringRange(dict, dictListIndex, dictIndex, 6);
				numEntriesPref.setSummary(numEntriesTxt);
			}
		}

		// Only filled when ready, because in the other case onCreate has already removed the
		// filename row from the info group.
		if(this.dictReady) {
			final Preference filePref;
			final String prefKey;
			prefKey = this.getString(string.manage_dict_filename_pref);
			filePref = this.getPreferenceScreen().findPreference(prefKey);
			if(filePref != null) {
				String fileNameTxt;
				fileNameTxt = plecoengineJNI.Ar(EngineHandle.getCPtr(dict), dictListIndex, dictIndex);
				filePref.setSummary(fileNameTxt);
			}
		}

		final Preference browsePref;
		final String query;
		query = this.getString(string.manage_dict_browse_pref);
		browsePref = this.getPreferenceScreen().findPreference(query);
		// Browse is bound in both states. The click handler opens a page only when alg returns a
		// nonzero pointer.
		if(browsePref != null) {
			browsePref.setOnPreferenceClickListener(this);
		}
	}

	/**
	 * Shows, hides, enables or retitles the operation rows from three booleans read from the
	 * engine. Upgrade stays only when upgradeAvailable is true. When upgradeAvailable is false,
	 * the add row stays only if ftsAvailable is false, and the remove, optimize and rebuild rows
	 * only if it is true. When upgradeAvailable is true, all four of those are hidden. The
	 * full-text rows and import are disabled, not hidden, while isDictLocked is true.
	 */
	public final void bindOperationPrefs() {
		// put back preferences hidden by an earlier pass
		if(!this.pendingPreferences.isEmpty()) {
			Iterator allPendingPrefs;
			allPendingPrefs = this.pendingPreferences.iterator();
			while(allPendingPrefs.hasNext()) {
				PendingPreference pending;
				pending = (PendingPreference) allPendingPrefs.next();
				pending.parent.addPreference(pending.preference);
			}
			// Emptied after the re-adds so that the next pass cannot add the same entries to their
			// groups a second time.
			this.pendingPreferences.clear();
		}

		boolean isDictLocked;
		boolean upgradeAvailable;
		boolean ftsAvailable;
		isDictLocked = plecoengineJNI.ri(EngineHandle.getCPtr(this.dict), dictListIndex, dictIndex);
		upgradeAvailable = plecoengineJNI.rk(EngineHandle.getCPtr(this.dict), dictListIndex, dictIndex);
		ftsAvailable = plecoengineJNI.rn(EngineHandle.getCPtr(this.dict), dictListIndex, dictIndex);

		// Looked up as a group and used as the parent for the upgrade removal and the hide calls
		// below, so it must exist whenever any of those rows is present.
		final PreferenceGroup operationsGroup;
		{
			String prefKey;
			prefKey = this.getString(string.manage_dict_operations_pref);
			operationsGroup = (PreferenceGroup) this.getPreferenceScreen().findPreference(prefKey);
		}

		final Preference upgradeDatabasePref;
		{
			String prefKey;
			prefKey = this.getString(string.manage_dict_upgrade_database_pref);
			upgradeDatabasePref = this.getPreferenceScreen().findPreference(prefKey);
			if(upgradeDatabasePref != null) {
				if(!upgradeAvailable) {
					// This removal does not put the row into pendingPreferences, so the restore
					// loop at the top of this method does not bring the upgrade row back.
					operationsGroup.removePreference(upgradeDatabasePref);
				} else {
					upgradeDatabasePref.setOnPreferenceClickListener(this);
				}
			}
		}

		final Preference lockPref;
		{
			String prefKey;
			prefKey = this.getString(string.manage_dict_lock_database_pref);
			lockPref = this.getPreferenceScreen().findPreference(prefKey);
			if(lockPref != null) {
				lockPref.setOnPreferenceClickListener(this);
				// The same row serves both directions. Here ri's result picks the unlock or the
				// lock wording, and onPreferenceClick reads ri again to choose op 2 or op 1.
				if(isDictLocked) {
					lockPref.setTitle(R.string.manage_dict_unlock_database_title);
					lockPref.setSummary(R.string.manage_dict_unlock_database_text);
				} else {
					lockPref.setTitle(R.string.manage_dict_lock_database_title);
					lockPref.setSummary(R.string.manage_dict_lock_database_text);
				}
			}
		}

		final Preference nukeFtsPref;
		final String ftsPrefKey;
		ftsPrefKey = this.getString(string.manage_dict_fulltext_add_pref);
		nukeFtsPref = this.getPreferenceScreen().findPreference(ftsPrefKey);
		if(nukeFtsPref != null) {
			if(!upgradeAvailable && !ftsAvailable) {
				nukeFtsPref.setOnPreferenceClickListener(this);
				// A locked dictionary shows the row greyed out instead of hiding it, because only
				// isDictLocked feeds setEnabled.
				nukeFtsPref.setEnabled(!isDictLocked);
			} else {
				PreferenceHelper.hide(nukeFtsPref, operationsGroup, this.pendingPreferences, nukeFtsPref);
			}
		}

		final Preference nukeOptimizePref;
		{
			final String ftsOptimizeKey;
			ftsOptimizeKey = this.getString(string.manage_dict_fulltext_remove_pref);
			nukeOptimizePref = this.getPreferenceScreen().findPreference(ftsOptimizeKey);
			if(nukeOptimizePref != null) {
				// Worked case: with upgradeAvailable false and ftsAvailable true, this row,
				// optimize and rebuild stay while add is hidden. If both values are false, only
				// add stays.
				if(!upgradeAvailable && ftsAvailable) {
					nukeOptimizePref.setOnPreferenceClickListener(this);
					nukeOptimizePref.setEnabled(!isDictLocked);
				} else {
					PreferenceHelper.hide(nukeOptimizePref, operationsGroup, this.pendingPreferences, nukeOptimizePref);
				}
			}
		}

		final Preference optimizePref;
		final String optimizePrefKey;
		optimizePrefKey = this.getString(string.manage_dict_fulltext_optimize_pref);
		optimizePref = this.getPreferenceScreen().findPreference(optimizePrefKey);

		if(optimizePref != null) {
			if(!upgradeAvailable && ftsAvailable) {
				optimizePref.setOnPreferenceClickListener(this);
				optimizePref.setEnabled(!isDictLocked);
			} else {
				PreferenceHelper.hide(optimizePref, operationsGroup, this.pendingPreferences, optimizePref);
			}
		}

		final Preference rebuildFtsPref;
		{
			final String ftsRebuildPrefKey;
			ftsRebuildPrefKey = this.getString(string.manage_dict_fulltext_rebuild_pref);
			rebuildFtsPref = this.getPreferenceScreen().findPreference(ftsRebuildPrefKey);
			if(rebuildFtsPref != null) {
				if(!upgradeAvailable && ftsAvailable) {
					rebuildFtsPref.setOnPreferenceClickListener(this);
					rebuildFtsPref.setEnabled(!isDictLocked);
				} else {
					PreferenceHelper.hide(rebuildFtsPref, operationsGroup, this.pendingPreferences, rebuildFtsPref);
				}
			}
		}

		final Preference importEntriesPref;
		{
			String importEntriesPrefKey;
			importEntriesPrefKey = this.getString(string.manage_dict_import_entries_pref);
			importEntriesPref = this.getPreferenceScreen().findPreference(importEntriesPrefKey);
			if(importEntriesPref != null) {
				importEntriesPref.setOnPreferenceClickListener(this);
				// Import is disabled while locked, but export, backup and delete below get
				// listeners and stay enabled in both states.
				importEntriesPref.setEnabled(!isDictLocked);
			}
		}

		final Preference exportDictPref;
		{
			String exportDictPrefKey;
			exportDictPrefKey = this.getString(string.manage_dict_export_entries_pref);
			exportDictPref = this.getPreferenceScreen().findPreference(exportDictPrefKey);
			if(exportDictPref != null) {
				exportDictPref.setOnPreferenceClickListener(this);
			}
		}

		final Preference backupPref;
		{
			String backupPrefKey;
			backupPrefKey = this.getString(string.manage_dict_backup_pref);
			backupPref = this.getPreferenceScreen().findPreference(backupPrefKey);
			if(backupPref != null) {
				backupPref.setOnPreferenceClickListener(this);
			}
		}

		final Preference deletePref;
		{
			String deletePrefKey;
			deletePrefKey = this.getString(string.manage_dict_delete_pref);
			deletePref = this.getPreferenceScreen().findPreference(deletePrefKey);
			if(deletePref != null) {
				deletePref.setOnPreferenceClickListener(this);
			}
		}
	}

	/**
	 * Acts only on an OK result for request code 13906, which the backup row passes to
	 * openFileSaver. A missing Uri returns before the super call; every other path reaches it.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		if(requestCode == 13906 && resultCode == Activity.RESULT_OK) {
			String tempPath;
			File tempFile;
			if(resultData == null || resultData.getData() == null) {
				return;
			}
			FileChooserActivity.markMiuiAlertShown(this.getActivity());

			Uri chosenUri;
			chosenUri = resultData.getData();
			// The temporary path under cachePath is handed to rm. Any file already there is
			// deleted first so that nothing from an earlier run remains when rm is called.
			tempPath = BelrarenDroid.cachePath.concat("/tempdictbackup.pqb");
			tempFile = new File(tempPath);
			if(tempFile.exists()) {
				tempFile.delete();
			}

			int backupResult;
			backupResult = plecoengineJNI.rm(EngineHandle.getCPtr(this.dict), dictListIndex, dictIndex, tempPath);
			// A nonzero return shows the failure dialog at once; showBackupResult also removes the
			// temporary file.
			if(backupResult != 0) {
				this.showBackupResult(tempFile, true);
			} else {
				BackupCallback backupCallback;
				DictionaryCopyTask backupTask;
				// On success, a DictionaryCopyTask is started with the activity, the temporary
				// file's Uri and the chosen Uri, in that order. Its BackupCallback holds the same
				// temporary file and this fragment.
				backupTask = new DictionaryCopyTask();
				backupCallback = new BackupCallback(this, tempFile, (byte) 15, false);
				backupTask.callback = backupCallback;

				Context context;
				Uri tempUri = Uri.fromFile(tempFile);
				context = this.getActivity();
				backupTask.execute(new Object[] { context, tempUri, chosenUri });
			}
		}
		super.onActivityResult(requestCode, resultCode, resultData);
	}

	/**
	 * Without an engine, only super.onCreate runs, so no preferences load and the fields keep
	 * their defaults. Otherwise the arguments must be present and hold both indexes before the XML
	 * is loaded and the bind methods run.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		BaseBundle fragmentArgs;

		this.dict = this.getBelrarenDroid().getEngine(this.getActivity());
		if(this.dict == null) {
            super.onCreate(savedInstanceState);
            return;
        }

		super.onCreate(savedInstanceState);
		fragmentArgs = this.getArguments();

		{
			int returnVal;
			returnVal = fragmentArgs.getInt("dictListIndex");
			this.dictListIndex = returnVal;
		}

		{
			int returnVal;
			returnVal = fragmentArgs.getInt("dictIndex");
			this.dictIndex = returnVal;
		}

		// Created before any bind call, because bindOperationPrefs iterates it right away.
		this.pendingPreferences = new ArrayList();

		this.addPreferencesFromResource(xml.manage_single_dict);

		boolean isDictReady;
		isDictReady = plecoengineJNI.rh(EngineHandle.getCPtr(this.dict), dictListIndex, dictIndex);
		// When true, the operation rows are bound here. bindDictFlags and bindInfoPrefs run below
		// in both cases.
		if(isDictReady != false) {
			this.dictReady = true;
			this.bindOperationPrefs();
		} else {
			final PreferenceGroup infoGroup;
			final String infoGroupName;
			final Preference infoGroupPref;

			this.dictReady = false;
			// The key read here is the operations key, so this branch drops the whole operations
			// group from the screen.
			infoGroupName = this.getString(string.manage_dict_operations_pref);

			infoGroupPref = this.getPreferenceScreen().findPreference(infoGroupName);
			if(infoGroupPref != null) {
				this.getPreferenceScreen().removePreference(infoGroupPref);
			}

			{
				String filePrefKey;
				filePrefKey = this.getString(string.manage_dict_information_pref);
				infoGroup = (PreferenceGroup) this.getPreferenceScreen().findPreference(filePrefKey);
			}

			{
				final Preference filePref;
				String filePrefKey;

				filePrefKey = this.getString(string.manage_dict_filename_pref);
				filePref = this.getPreferenceScreen().findPreference(filePrefKey);

				// Assumes the information group and the filename row both exist. After removal,
				// bindInfoPrefs never finds the row, so a dictionary that is not ready shows no
				// filename.
				infoGroup.removePreference(filePref);
			}
		}

		this.bindDictFlags();
		this.bindInfoPrefs();
	}

	/**
	 * Uses range 1, the same text shown as the short name row's summary.
	 */
	@Override
	public final CharSequence getTitle() {
		return BelrarenEngineApi.getEngineStringRange(dict, dictListIndex, dictIndex, 1);
	}

	/**
	 * Rebinds only after a child page was opened from this screen. The order is info, then
	 * operations, then flags; needsRefresh is cleared last so that later resumes return early.
	 */
	@Override
	public final void onResume() {
		super.onResume();

		if(!needsRefresh) {
			return;
		}

		this.bindInfoPrefs();
		this.bindOperationPrefs();
		this.bindDictFlags();
		needsRefresh = false;
		return;
	}

	/**
	 * Fetches a fresh NativeHandle4 through rc for every change; a nonzero code returns true
	 * without writing anything. Checkbox rows map their key to one bit, set or clear it in the
	 * word from qq, store it with qp and pass the handle to rd. The abbreviation row stores
	 * upper-cased text with bfu and rd. Any other key only returns true, so the new value is
	 * accepted.
	 */
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String key;
		NativeHandle4 startMatchHandle;
		int returnCode;

		{
			key = preference.getKey();
			startMatchHandle = new NativeHandle4();
			returnCode = plecoengineJNI.rc(EngineHandle.getCPtr(this.dict), dictListIndex, dictIndex, startMatchHandle.nativePtr, startMatchHandle);
		}
		if(returnCode != 0) {
			return true;
		}

		if(getPreferenceScreen().findPreference(key) instanceof CheckBoxPreference) {
			long bitMask;
			long preExistingFlags;
			boolean newFlagStatus;
			boolean requiresNegation;
			// A checkbox key that matches none of the branches keeps mask 0, so the word is
			// written back unchanged.
			bitMask = 0;
			// the show-menu and toolbar flags are stored inverted
			requiresNegation = false;
			if(key.equals(getString(string.manage_single_dict_include_search_pref))) {
				bitMask = 4L;
			} else if(key.equals(getString(string.manage_single_dict_search_sticky_pref))) {
				bitMask = 32L;
			} else if(key.equals(getString(string.manage_single_dict_reader_pref))) {
				bitMask = 8L;
			} else if(key.equals(getString(string.manage_single_dict_ocr_pref))) {
				bitMask = 64L;
			} else if(key.equals(getString(string.manage_single_dict_compounds_pref))) {
				bitMask = 256L;
			} else if(key.equals(getString(string.manage_single_dict_search_fallback_pref))) {
				bitMask = 16L;
			} else if(key.equals(getString(string.manage_single_dict_show_menu_pref))) {
				bitMask = 1L;
				requiresNegation = true;
			} else if(key.equals(getString(string.manage_single_dict_use_toolbar_pref))) {
				bitMask = 2L;
				requiresNegation = true;
			}

			preExistingFlags = plecoengineJNI.qq(startMatchHandle.nativePtr, startMatchHandle);
			newFlagStatus = ((Boolean) newValue).booleanValue();
			// Worked cases: unchecking show-menu gives false != true, so bit 0x1 is set. Checking
			// include-search gives true != false, so 0x4 is set. Checking show-menu gives true ==
			// true, so 0x1 is cleared, which is what bindDictFlags reads back as checked.
			if(newFlagStatus != requiresNegation) {
				preExistingFlags |= bitMask;
			} else {
				preExistingFlags &= ~bitMask;
			}

			plecoengineJNI.qp(startMatchHandle.nativePtr, startMatchHandle, preExistingFlags);
			plecoengineJNI.rd(EngineHandle.getCPtr(this.dict), dictListIndex, dictIndex, startMatchHandle.nativePtr, startMatchHandle);

			return true;
		}

		if(key.equals(getString(string.manage_dict_abbreviation_pref))) {
			String dictAbbreviation;
			String upperCaseAbbr;
			dictAbbreviation = (String) newValue;
			// Null or empty input is not written to the engine, yet true is still returned, so the
			// field accepts the value.
			if(dictAbbreviation == null || dictAbbreviation.length() <= 0) {
				return true;
			}

			// Uppercased with the default locale, so typing abc stores ABC. The summary is set to
			// the uppercased text because, on a true return, the EditTextPreference keeps the text
			// as typed.
			upperCaseAbbr = dictAbbreviation.toUpperCase(Locale.getDefault());
			plecoengineJNI.bfu(startMatchHandle.nativePtr, startMatchHandle, upperCaseAbbr);

			plecoengineJNI.rd(EngineHandle.getCPtr(this.dict), dictListIndex, dictIndex, startMatchHandle.nativePtr, startMatchHandle);

			{
				Preference abbrPref;
				abbrPref = (EditTextPreference) getPreferenceScreen().findPreference(key);
				if(abbrPref != null) {
					abbrPref.setSummary(upperCaseAbbr);
				}
			}

			return true;
		}

		return true;
	}

	/**
	 * Dispatches on the key. Reset runs re, rebinds the flags and returns true. The four name rows
	 * skip the middle branch and reach the text edit dialog at the end, which also returns true.
	 * Every other key goes through the middle branch and returns false.
	 */
	@Override
	public final boolean onPreferenceClick(Preference pref) {
		final Activity dialogActivity = this.getActivity();

		String prefKey = pref.getKey();
		if(prefKey.equals(dialogActivity.getString(R.string.manage_dict_reset_default_pref))) {
			plecoengineJNI.re(EngineHandle.getCPtr(this.dict), dictListIndex, dictIndex);
			this.bindDictFlags();
			return true;
		}
		else if(!(prefKey.equals(dialogActivity.getString(R.string.manage_dict_short_name_pref)) ||
				prefKey.equals(dialogActivity.getString(R.string.manage_dict_menu_name_pref)) ||
				prefKey.equals(dialogActivity.getString(R.string.manage_dict_full_name_pref)) ||
				prefKey.equals(dialogActivity.getString(R.string.manage_dict_copyright_pref)))) {
			if(prefKey.equals(dialogActivity.getString(R.string.manage_dict_upgrade_database_pref))) {
				// Upgrade is refused with a dialog while ri returns true; otherwise a
				// DictionaryOperationTask runs op 3 on the thread pool executor.
				boolean isLocked = plecoengineJNI.ri(EngineHandle.getCPtr(this.dict), this.dictListIndex, this.dictIndex);

				if(isLocked) {
					BelrarenDroid.showCharSequenceDialog(dialogActivity, "Database Locked", "Please unlock this database to enable editing before you upgrade its format.");
				}
				else {
					DictionaryOperationTask upgradeTask;
					upgradeTask = new DictionaryOperationTask(this, (byte)1);
					upgradeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{3});
				}
				return false;
			}
			else if(prefKey.equals(dialogActivity.getString(R.string.manage_dict_lock_database_pref))) {
				boolean isLocked;

				isLocked = plecoengineJNI.ri(EngineHandle.getCPtr(this.dict), dictListIndex, dictIndex);

				// Op 2 runs when ri returns true and op 1 otherwise. Both are started the same way
				// and return false without rebinding, so the row's title follows on the next bind.
				if(isLocked != false) {
					DictionaryOperationTask unlockTask;
					unlockTask = new DictionaryOperationTask(this, (byte)1);
					unlockTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{2});
					return false;
				} else {
					DictionaryOperationTask lockTask;
					lockTask = new DictionaryOperationTask(this, (byte)1);
					lockTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{1});

					return false;
				}
			}
			else if(prefKey.equals(dialogActivity.getString(R.string.manage_dict_import_entries_pref))) {
				final Bundle importArgs = new Bundle();

				final ImportCardsFragment importFrag = new ImportCardsFragment();
				importArgs.putInt("dictListIndex", this.dictListIndex);
				importArgs.putInt("dictIndex", this.dictIndex);
				importFrag.setArguments(importArgs);
				this.navigator.showPageWhenReady(importFrag);
				// needsRefresh makes the next onResume rebind all three groups, so counts or state
				// changed by the child page appear on return.
				this.needsRefresh = true;

				return false;

			}
			else if(prefKey.equals(dialogActivity.getString(R.string.manage_dict_export_entries_pref))) {
				final Bundle exportArgs = new Bundle();
				final ExportCardsFragment exportFrag = new ExportCardsFragment();
				exportArgs.putInt("dictListIndex", this.dictListIndex);
				exportArgs.putInt("dictIndex", this.dictIndex);
				exportFrag.setArguments(exportArgs);

				this.navigator.showPageWhenReady(exportFrag);
				this.needsRefresh = true;

				return false;

			}
			else if(prefKey.equals(dialogActivity.getString(R.string.manage_dict_delete_pref))) {
				String message;
				String title;

				Builder deleteBuilder = new Builder(this.getActivity());
				title = "Delete Dictionary";
				deleteBuilder.setTitle(title);

				message = "Permanently delete this dictionary database?";
				deleteBuilder.setMessage(message);

				// The Yes button hands control to ClickHandler2; No has no listener and only
				// closes the dialog.
				ClickHandler2 deletionListener = new ClickHandler2(this, (byte)5);
				deleteBuilder.setPositiveButton("Yes", deletionListener);

				deleteBuilder.setNegativeButton("No", null);

				AlertDialog deleteDialog;
				deleteDialog = deleteBuilder.create();
				deleteDialog.show();

				return false;

			}
			else if(prefKey.equals(dialogActivity.getString(R.string.manage_dict_backup_pref))) {
				// The chosen location comes back in onActivityResult under request code 13906.
				// This branch falls through to the shared return false.
				FileChooserActivity.openFileSaver(dialogActivity, this, 0, 13906, "application/x-sqlite3", "dict.pqb");

			} else if(prefKey.equals(dialogActivity.getString(R.string.manage_dict_browse_pref))) {
				Bundle browseArgs;
				SWIGTYPE_p__BelrarenBrowserView pleBview;

				DictBrowserFragment browseFrag;
				browseFrag = new DictBrowserFragment();
				browseArgs = new Bundle();
				{
					long browserViewPtr = plecoengineJNI.alg(EngineHandle.getCPtr(this.dict), dictListIndex, dictIndex);
					// A zero pointer gives no browser object. Then no page opens, needsRefresh
					// stays unset and the shared return false is reached.
					pleBview = (browserViewPtr == 0L) ? (SWIGTYPE_p__BelrarenBrowserView) null : new SWIGTYPE_p__BelrarenBrowserView(browserViewPtr);
				}
				if(pleBview != null) {
					browseArgs.putParcelable("com.belraren.chinesesystem.parcel.browser", pleBview);
					browseFrag.setArguments(browseArgs);
					this.navigator.showPageWhenReady(browseFrag);
					this.needsRefresh = true;

					return false;
				}
			} else if(prefKey.equals(dialogActivity.getString(R.string.manage_dict_fulltext_add_pref))) {
				DictionaryOperationTask addFtsTask;
				addFtsTask = new DictionaryOperationTask(this, (byte)1);
				// The full-text rows use op 4 for add, 5 for optimize, 6 for rebuild and 7 for
				// remove, alongside 1 to 3 for lock, unlock and upgrade, all on the same executor.
				addFtsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{4});

			} else if(prefKey.equals(dialogActivity.getString(R.string.manage_dict_fulltext_optimize_pref))) {
				DictionaryOperationTask optimizeTask;
				optimizeTask = new DictionaryOperationTask(this, (byte)1);
				optimizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{5});

			} else if(prefKey.equals(dialogActivity.getString(R.string.manage_dict_fulltext_rebuild_pref))) {
				DictionaryOperationTask rebuildTask;
				rebuildTask = new DictionaryOperationTask(this, (byte)1);
				rebuildTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{6});

			} else if(prefKey.equals(dialogActivity.getString(R.string.manage_dict_fulltext_remove_pref))) {
				DictionaryOperationTask removeTask;
				removeTask = new DictionaryOperationTask(this, (byte)1);
				removeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{7});
			}

			return false;
		}

		Builder editTextBuilder;
		editTextBuilder = new Builder(this.getActivity());

		// infoType starts at 0, but only the four name keys get here, so it always becomes 1 to 4,
		// the same ranges that bindInfoPrefs shows.
		int infoType = 0;
		if(prefKey.equals(this.getString(string.manage_dict_short_name_pref))) {
			infoType = 1;
			editTextBuilder.setTitle("Short Name");
		} else if(prefKey.equals(this.getString(string.manage_dict_menu_name_pref))) {
			infoType = 2;
			editTextBuilder.setTitle("Menu Name");
		} else if(prefKey.equals(this.getString(string.manage_dict_full_name_pref))) {
			editTextBuilder.setTitle("Full Name");
			infoType = 3;
		} else if(prefKey.equals(this.getString(string.manage_dict_copyright_pref))) {
			infoType = 4;
			editTextBuilder.setTitle("Copyright");
		}

		// The current text seeds the input field, so the editor opens with the existing value for
		// that range.
		String currentText = BelrarenEngineApi.getEngineStringRange(this.dict, this.dictListIndex, this.dictIndex, infoType);

		editTextBuilder.setMessage("Enter new text:");
		EditText inputField = BelrarenDroid.createInputField(editTextBuilder, 8193, currentText, "Name");
		DialogClickListener3 dialogButtonListener = new DialogClickListener3(this, inputField, infoType, (byte)0);
		editTextBuilder.setPositiveButton("OK", dialogButtonListener);
		DialogCloseListener cancelButtonListener = new DialogCloseListener((byte) 0);
		editTextBuilder.setNegativeButton("Cancel", cancelButtonListener);
		AlertDialog editTextDialog = editTextBuilder.create();
		DialogFocusListener focusListener = new DialogFocusListener(editTextDialog, (byte)2);
		inputField.setOnFocusChangeListener(focusListener);
		// The OK button listener and the editor action listener both get this fragment, the same
		// field and infoType; the action listener also gets the dialog.
		EditorActionListener editorActionListener = new EditorActionListener(this, inputField, infoType, editTextDialog, (byte)0);
		inputField.setOnEditorActionListener(editorActionListener);
		editTextDialog.show();

		return true;
	}

}
