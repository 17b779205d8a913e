/*
 * Shows export settings for flashcards or for one dictionary, and writes the export to a file the
 * user picks, on a background task. onCreate reads the fragment arguments to choose dictionary or
 * card mode, removes preferences that don't apply, and registers for preference changes.
 * updatePreferenceState and updateSummaries then keep summaries and enabled states in step with
 * stored values. Clicking the file-name preference opens a file saver with request code 4660;
 * onActivityResult stores the chosen URI and starts ExportCardsTask, which turns the stored
 * preferences into a native options object and runs the export. The categories preference opens a
 * picker whose choice comes back through onCategoriesChosen.
 */
package com.belraren.chinesesystem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;

import com.belraren.chinesesystem.filechooser.FileChooserActivity;
import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.ErrorFactory;
import unnamed.BelrarenEngineApi;
import unnamed.EngineHandle;
import unnamed.CategoryChooserCallback;
import unnamed.BelrarenPreferenceFragment;
import unnamed.ExportOptions;
import unnamed.CategoryPickerFragment;

public class ExportCardsFragment extends BelrarenPreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, CategoryChooserCallback {
	/**
	 * Taken from the "card_list" argument; when non-null, card selection offers the results
	 * entries, the include-categories option is removed, and the task passes this list into the
	 * native options.
	 */
	public FlashBigCardList cardList;
	/**
	 * Set true only when both dictListIndex and dictIndex arguments are non-negative; it picks the
	 * dictionary branch in onCreate, doInBackground, onProgressUpdate and onPreferenceClick.
	 */
	public boolean dictMode;
	public int dictListIndex;
	public int dictIndex;

	/**
	 * Fetched in onCreate; the engine value checks in onCreate and onPreferenceClick read from it.
	 */
	public EngineHandle dataState;

	/**
	 * Runs one export whose single String parameter is the destination URI. onPreExecute shows a
	 * non-cancelable spinner and takes a partial wake lock, doInBackground builds the options and
	 * calls the native export, and onPostExecute or onCancelled releases both.
	 */
	public class ExportCardsTask extends AsyncTask<String, Integer, Integer> {
		public ProgressDialog progressDialog;
		/**
		 * Time of the last shown progress message; updates arriving within 100 ms of it are
		 * dropped.
		 */
		public long lastProgressTime = 0;
		public PowerManager.WakeLock wakeLock;

		// publishes [done, total] progress counts
		public void handleProgress(int[] result) {
			// The task itself is passed to the native export as its callback argument; only the
			// first two array elements are read and arrive in onProgressUpdate as progress[0] and
			// progress[1].
			publishProgress(result[0], result[1]);
		}

		@Override
		public final void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("Exporting...");
			progressDialog.setCancelable(false);
			progressDialog.show();

			// acquire a wakelock so the export keeps running with the screen off
			PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
			try {
				// If creating or acquiring the lock throws, wakeLock stays null and the release in
				// onPostExecute and onCancelled is skipped.
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "BelrarenExportWakeLock");
				wakeLock.acquire();
			}
			catch (Exception ex) { wakeLock = null; }
		}

		@Override
		public final Integer doInBackground(String... params) {

			Uri fileNameUri = Uri.parse(params[0]);

			// A missing engine ends the task at once with 1, which onPostExecute reports as a
			// failure.
			EngineHandle engineHandle = getBelrarenDroid().getEngine(getActivity());
			if (engineHandle == null) {
				return 1;
			}

			SharedPreferences sp = getPreferenceScreen().getSharedPreferences();

			// Build the export options
			long optionsPointer = plecoengineJNI.bde();
			ExportOptions exportOptions = new ExportOptions();
			// Following the SWIG convention, setting swigCMemOwn marks the Java wrapper as owner
			// of the native memory at optionsPointer.
			exportOptions.swigCMemOwn = true;
			exportOptions.swigCPtr = optionsPointer;

			// Stays null unless card mode finds a non-empty stored category string; it is passed
			// as-is to the export call.
			int[] categoryList = null;

			// Determine dict or flashcard mode
			if (dictMode) {
				// Dict mode - fixed values
				plecoengineJNI.bca(exportOptions.swigCPtr, exportOptions, 2L);
				plecoengineJNI.bce(exportOptions.swigCPtr, exportOptions, 0L);
				// Both indices are non-negative here, since dictMode is set only under that
				// condition in onCreate.
				plecoengineJNI.bbb(engineHandle.swigCPtr, dictListIndex, dictIndex, exportOptions.swigCPtr, exportOptions);
			} else {
				// Flashcard mode
				plecoengineJNI.bca(exportOptions.swigCPtr, exportOptions, 1L);

				// Language
				if (BelrarenEngineApi.getEngineLongValue(engineHandle, 209L) == 0) {
					// When engine value 209 is zero, onCreate removes the language preference, so
					// a fixed value is sent instead of the stored one.
					plecoengineJNI.bcg(exportOptions.swigCPtr, exportOptions, 4096);
				} else {
					String exportLanguageStr = sp.getString(getString(R.string.flash_export_language_pref), "0");
					// Integer.decode reads the stored list value, so "16" and "0x10" both give 16;
					// the default "0" applies when nothing is stored.
					int exportLanguage = Integer.decode(exportLanguageStr);
					plecoengineJNI.bcg(exportOptions.swigCPtr, exportOptions, exportLanguage);
				}

				// Card selection
				String cardSelectionStr = sp.getString(getString(R.string.flash_export_card_selection_pref), "0");
				// The decoded int is widened to long for the native setter.
				long cardSelection = Integer.decode(cardSelectionStr);
				plecoengineJNI.bck(exportOptions.swigCPtr, exportOptions, cardSelection);

				// File format
				String fileFormatStr = sp.getString(getString(R.string.flash_export_file_format_pref), "0");
				long fileFormat = Integer.decode(fileFormatStr);
				plecoengineJNI.bce(exportOptions.swigCPtr, exportOptions, fileFormat);

				// Boolean options
				boolean oneEntryPerLine = sp.getBoolean(getString(R.string.flash_export_include_categories_pref), false);
				plecoengineJNI.bcs(exportOptions.swigCPtr, exportOptions, oneEntryPerLine);

				boolean includeCantonese = sp.getBoolean(getString(R.string.flash_export_include_cantonese_pref), false);
				plecoengineJNI.bda(exportOptions.swigCPtr, exportOptions, includeCantonese);

				boolean exportLearningStats = sp.getBoolean(getString(R.string.flash_export_include_statistics_pref), false);
				plecoengineJNI.bcq(exportOptions.swigCPtr, exportOptions, exportLearningStats);

				// Include card definitions
				boolean cardDefsSdcard = sp.getBoolean(getString(R.string.flash_export_include_carddefinitions_pref), false);
				plecoengineJNI.bcu(exportOptions.swigCPtr, exportOptions, cardDefsSdcard);

				// Include dictionary definitions
				boolean ddsdcard = sp.getBoolean(getString(R.string.flash_export_include_dictdefinitions_pref), false);
				plecoengineJNI.bcw(exportOptions.swigCPtr, exportOptions, ddsdcard);

				// Remap dictionary definitions
				boolean ddrm = sp.getBoolean(getString(R.string.flash_export_remap_dictdefinitions_pref), false);
				plecoengineJNI.bcy(exportOptions.swigCPtr, exportOptions, ddrm);

				// Prefer dictionary definitions
				boolean ddpref = sp.getBoolean(getString(R.string.flash_export_preferdictdefinitions_pref), false);
				plecoengineJNI.bco(exportOptions.swigCPtr, exportOptions, ddpref);

				// Exclude examples
				boolean exportNoExamples = sp.getBoolean(getString(R.string.flash_export_no_examples_pref), false);
				plecoengineJNI.bdc(exportOptions.swigCPtr, exportOptions, exportNoExamples);

				// Export specific categories
				String defaultChosenCategories = "";
				// The empty default means no category filter, leaving categoryList null.
				String chosen_categories = sp.getString(getString(R.string.flash_export_categories_pref), defaultChosenCategories);
				if (chosen_categories != null && chosen_categories.length() > 0) {
					// The same conversion is used in updatePreferenceState to count the selected
					// categories.
					categoryList = plecoengineJNI.Dk(chosen_categories, false, 1);
				}

				// card list
				plecoengineJNI.bcm(exportOptions.swigCPtr, exportOptions, FlashBigCardList.getCPtr(cardList), cardList);
			}

			// Common file parameters
			String textEncodingStr = sp.getString(getString(R.string.flash_export_text_encoding_pref), "0");
			// Encoding and character set are read in both modes, and are still read from stored
			// values when the file-format handler has disabled their preferences for format 1.
			long textEncoding = Integer.decode(textEncodingStr);
			plecoengineJNI.bcc(exportOptions.swigCPtr, exportOptions, textEncoding);

			String characterSetStr = sp.getString(getString(R.string.flash_export_character_set_pref), "0");
			long characterSet = Integer.decode(characterSetStr);
			plecoengineJNI.bci(exportOptions.swigCPtr, exportOptions, characterSet);

			// Do the export
			try {
				// Mode "w" opens the URI for writing through the content resolver; only the raw
				// descriptor number goes to native code, so pfd stays open until Di returns.
				ParcelFileDescriptor pfd = getActivity().getContentResolver().openFileDescriptor(fileNameUri, "w");
				int fd = pfd.getFd();
				Integer progCount = plecoengineJNI.Di(
						engineHandle.swigCPtr,
						fd,
						exportOptions.swigCPtr,
						this,      // AsyncCallback
						categoryList);
				pfd.close();
				// The native return value becomes the task result; onPostExecute treats 0 as
				// success and any other value as failure.
				return progCount;
			} catch (IOException e) {
				// returning 1 reports failure
				return 1;
			}
		}

		@Override
		public final void onProgressUpdate(Integer... progress) {
			long curTime = System.currentTimeMillis();
			if (curTime - lastProgressTime < 100)
				return; // don't update faster than 0.1s
			lastProgressTime = curTime;

			// A total of zero or less means no total is known, so the message shows only the done
			// count, e.g. "12 cards exported" instead of "12/40 cards exported".
			int progResult = progress[0];
			int progCount = progress[1];

			if (dictMode) {
				if (progCount > 0)
					progressDialog.setMessage(String.format(Locale.US, "%d/%d entries exported", progResult, progCount));
				else
					progressDialog.setMessage(String.format(Locale.US, "%d entries exported", progResult));
			} else {
				if (progCount > 0)
					progressDialog.setMessage(String.format(Locale.US, "%d/%d cards exported", progResult, progCount));
				else
					progressDialog.setMessage(String.format(Locale.US, "%d cards exported", progResult));
			}
		}

		@Override
		public final void onPostExecute(Integer result) {

			// Releases the lock from onPreExecute only if acquiring it succeeded.
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}

			if (progressDialog != null && progressDialog.isShowing())
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
				}

			String msgTitle = "Export Finished";
			String msgText = "The export has completed successfully.";

			// Only 0 counts as success; the missing-engine and IOException paths both return 1.
			if (result != 0) { // error
				msgTitle = "Export Failed";
				msgText = "The export did not complete successfully.";
			}

			BelrarenDroid.showCharSequenceDialog(getActivity(), msgTitle, msgText);
		}

		@Override
		public final void onCancelled() {
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}

			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	/**
	 * Refreshes one preference according to its key; null preferences, null keys and keys not
	 * handled here are ignored. Card selection value 1 enables the categories preference and
	 * refreshes its summary, and file format value 1 enables the statistics option while disabling
	 * encoding, character set and language.
	 */
	public final void updatePreferenceState(Preference pref) {
		if (pref == null)
			return;
		String key = pref.getKey();
		if (key == null)
			return;

		if (key.equals(getString(R.string.flash_export_categories_pref))) {
			if (!pref.isEnabled()) {
				pref.setSummary("choose \"Cards in categories\" above to customize");
				return;
			}
			String customized_categories = pref.getSharedPreferences().getString(pref.getKey(), "");
			int selected_categories_count = 0;
			// An empty stored string gives "all categories selected"; otherwise the parsed array's
			// length is shown, e.g. three ids give "3 categories selected", and a zero-length
			// array also falls back to the all-categories text.
			if (customized_categories.length() > 0) {
				int categoryList[] = plecoengineJNI.Dk(customized_categories, false, 1);
				selected_categories_count = categoryList.length;
			}
			pref.setSummary((selected_categories_count > 0) ? String.format(Locale.getDefault(), "%d categories selected", selected_categories_count) : "all categories selected");
		} else if (key.equals(getString(R.string.flash_export_card_selection_pref))) {
			// categories can only be chosen for card selection 1
			String dpValue = pref.getSharedPreferences().getString(pref.getKey(), "0");
			if (dpValue != null) {
				Preference exportCategoriesPref = getPreferenceScreen().findPreference(getString(R.string.flash_export_categories_pref));
				if (exportCategoriesPref != null) {
					boolean exportCategories = (Integer.valueOf(dpValue).intValue() == 1);
					exportCategoriesPref.setEnabled(exportCategories);
					// Recursing on the categories preference makes its summary match the enabled
					// state just set.
					updatePreferenceState(exportCategoriesPref);
				}
			}
		} else if (key.equals(getString(R.string.flash_export_file_format_pref))) {
			// enable the options that apply to the chosen file format
			String dpValue = pref.getSharedPreferences().getString(pref.getKey(), "0");
			if (dpValue != null) {
				// Value 1 is the format onPreferenceClick gives an .xml name; with it statistics
				// are enabled and the three text options disabled, and any other value does the
				// reverse.
				boolean plecoised = (Integer.valueOf(dpValue).intValue() == 1);

				Preference includeLearningStatisticsPref = getPreferenceScreen().findPreference(getString(R.string.flash_export_include_statistics_pref));
				if (includeLearningStatisticsPref != null)
					includeLearningStatisticsPref.setEnabled(plecoised);

				Preference textEncodingPref = getPreferenceScreen().findPreference(getString(R.string.flash_export_text_encoding_pref));
				if (textEncodingPref != null)
					textEncodingPref.setEnabled(!plecoised);

				Preference characterSetPref = getPreferenceScreen().findPreference(getString(R.string.flash_export_character_set_pref));
				if (characterSetPref != null)
					characterSetPref.setEnabled(!plecoised);

				Preference exportLanguagePref = getPreferenceScreen().findPreference(getString(R.string.flash_export_language_pref));
				if (exportLanguagePref != null)
					exportLanguagePref.setEnabled(!plecoised);
			}
		}
	}

	/**
	 * Walks the group depth-first: each child goes through updatePreferenceState, each
	 * ListPreference then shows its current entry as summary, and nested groups are recursed into.
	 */
	public final void updateSummaries(PreferenceGroup preferenceGroup) {
		if (preferenceGroup == null) {
			return;
		}
		int prefCount = preferenceGroup.getPreferenceCount();
		for (int i = 0; i < prefCount; i++) {
			Preference pref = preferenceGroup.getPreference(i);
			updatePreferenceState(pref);
			if (pref instanceof ListPreference) {
				ListPreference listPref = (ListPreference) pref;
				// Set after updatePreferenceState, so a ListPreference's summary ends as its
				// chosen entry text.
				pref.setSummary(listPref.getEntry());
			} else if (pref instanceof PreferenceGroup) {
				updateSummaries((PreferenceGroup) pref);
			}
		}
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// The listener lives on the shared preferences and can fire while the fragment is
		// detached; such calls return early because getString and the preference screen need an
		// attached activity.
		if (!isAdded() || getActivity() == null)
			return;

		PreferenceManager manager = getPreferenceManager();
		// Keys with no matching preference on this screen are skipped.
		final Preference preference = (manager == null) ? null : manager.findPreference(key);
		if (null != preference) {
			updatePreferenceState(preference);
			if (preference instanceof ListPreference) {
				ListPreference listPref = (ListPreference) preference;
				preference.setSummary(listPref.getEntry());
			}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 4660 matches the request code given to openFileSaver in onPreferenceClick; other codes
		// go to the superclass, and a cancelled chooser or a missing data URI returns without
		// exporting.
		if (requestCode == 4660 && resultCode == Activity.RESULT_OK) {
			if (data != null && data.getData() != null) {
				FileChooserActivity.markMiuiAlertShown(getActivity());
				// The URI is committed before the task starts, so the next file-name click reads
				// this location back.
				Uri fileNameUri = data.getData();

				// save the uri
				getPreferenceScreen().getSharedPreferences().edit()
						.putString(getString(R.string.flash_export_file_name_pref), fileNameUri.toString())
						.commit();

				// start exporting!
				new ExportCardsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileNameUri.toString(), null, null);
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Without an engine, super.onCreate still runs, but no preferences are loaded and no
		// listeners are registered.
		dataState = getBelrarenDroid().getEngine(getActivity());
		if (dataState == null) {
			super.onCreate(savedInstanceState);
			return;
		}

		super.onCreate(savedInstanceState);

		Bundle args = getArguments();

		dictMode = false;

		if (args != null) {
			cardList = args.getParcelable("card_list");

			dictListIndex = args.getInt("dictListIndex", -1);
			dictIndex = args.getInt("dictIndex", -1);
			// Both indices must be non-negative, so a missing argument's -1 default keeps card
			// mode, e.g. dictListIndex 2 with no dictIndex.
			if ((dictListIndex >= 0) && (dictIndex >= 0))
				dictMode = true;
		}

		addPreferencesFromResource(R.xml.export_cards);

		if (dictMode) { // dict mode
			Preference pref;
			PreferenceGroup prefGroup;

			// remove "Cards" section with stuff not relevant for dictionary mode
			pref = getPreferenceScreen().findPreference(getString(R.string.flash_export_cards_pref));
			getPreferenceScreen().removePreference(pref);

			// remove export file format
			prefGroup = (PreferenceGroup)getPreferenceScreen().findPreference(getString(R.string.flash_export_format_pref));
			// The file-format item is removed through its parent group, because removePreference
			// acts only on direct children, while the top-level sections are removed from the
			// screen.
			pref = getPreferenceScreen().findPreference(getString(R.string.flash_export_file_format_pref));
			prefGroup.removePreference(pref);

			// remove "Include" section
			pref = getPreferenceScreen().findPreference(getString(R.string.flash_export_include_pref));
			getPreferenceScreen().removePreference(pref);
		}
		else {
			ListPreference pref;

			// With a passed card list the choices switch to the results arrays and default to
			// search results; otherwise the value is reset to all cards on every creation.
			pref = (ListPreference)getPreferenceScreen().findPreference(getString(R.string.flash_export_card_selection_pref));
			if (pref != null) {
				if (cardList != null) {
					pref.setEntries(R.array.entries_export_card_selection_results);
					pref.setEntryValues(R.array.entryvalues_export_card_selection_results);

					pref.setValue(getString(R.string.export_card_selection_search_results));
				} else {
					pref.setValue(getString(R.string.export_card_selection_all_cards));
				}
			}

			if (cardList != null) {
				Preference includeCatsIndexesPref = getPreferenceScreen().findPreference(getString(R.string.flash_export_include_categories_pref));
				PreferenceGroup prefGroup = (PreferenceGroup)getPreferenceScreen().findPreference(getString(R.string.flash_export_include_pref));
				if (includeCatsIndexesPref != null && prefGroup != null)
					prefGroup.removePreference(includeCatsIndexesPref);
			}
		}

		// remove Language option in dict mode or when engine value 209 is zero
		if (dictMode || (BelrarenEngineApi.getEngineLongValue(dataState, 209L) == 0)) {
			Preference pref = getPreferenceScreen().findPreference(getString(R.string.flash_export_language_pref));
			PreferenceGroup prefGroup = (PreferenceGroup)getPreferenceScreen().findPreference(getString(R.string.flash_export_format_pref));
			if (pref != null && prefGroup != null)
				prefGroup.removePreference(pref);
		}

		// Registration comes after every setValue and removal above, so those changes reach the
		// screen through the updateSummaries pass below rather than through the listener.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		updateSummaries(getPreferenceScreen());

		Preference pref = getPreferenceScreen().findPreference(getString(R.string.flash_export_file_name_pref));
		if (pref != null)
			pref.setOnPreferenceClickListener(this);

		if (!dictMode) {
			pref = getPreferenceScreen().findPreference(getString(R.string.flash_export_categories_pref));
			if (pref != null)
				pref.setOnPreferenceClickListener(this);
		}
	}

	// Preference click handler
	@Override
	public final boolean onPreferenceClick(final Preference pref) {
		// Builds a suggested file name and opens the file saver. A stored URI whose scheme is
		// missing or not "file" is replaced by a name under external storage, then the extension
		// is made to match the format; only this branch returns true.
		if (pref.getKey().equals(getString(R.string.flash_export_file_name_pref))) {
			String exportFileName = pref.getSharedPreferences().getString(getString(R.string.flash_export_file_name_pref), "");
			String exportFileFormatOptionValue = pref.getSharedPreferences().getString(getString(R.string.flash_export_file_format_pref), "");

			Uri exportedFileUri = Uri.parse(exportFileName);
			String scheme = exportedFileUri.getScheme();

			// When engine value 471 is zero, a stored name starting with "flash-" is discarded, so
			// each click produces a fresh timestamped name.
			if ((BelrarenEngineApi.getEngineLongValue(dataState, 471L) == 0) && (exportedFileUri.getLastPathSegment() != null) && (exportedFileUri.getLastPathSegment().startsWith("flash-")))
				scheme = null; // force path reset below

			// start from a default file name
			if ((scheme == null) || !scheme.equals("file")) {
				Uri fn = Uri.fromFile(Environment.getExternalStorageDirectory());
				if (BelrarenEngineApi.getEngineLongValue(dataState, 471L) == 0) {
					// The pattern yields ten digits, two each for year, month, day, hour and
					// minute, appended after "flash-".
					SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm");
					String out = format.format(System.currentTimeMillis());
					exportedFileUri = Uri.withAppendedPath(fn, String.format(Locale.US, "flash-%s", out));
				}
				else exportedFileUri = Uri.withAppendedPath(fn, "flash");
				exportFileName = exportedFileUri.toString();
			}

			// Extension checks use this lowercased copy, so ".TXT" matches ".txt", while the edits
			// apply to the original name.
			String lowerCaseFileName = exportFileName.toLowerCase(Locale.getDefault());

			// change extension based on file format
			String mimeType;
			// Format 1 in card mode gives .xml, passing a trailing .txt to trimEnd first; every
			// other case, including all of dictionary mode, gives .txt. In dictionary mode the
			// short-circuit skips parsing the format value.
			if (!dictMode && (Integer.valueOf(exportFileFormatOptionValue).intValue() == 1)) { // XML Format=1
				if (!lowerCaseFileName.endsWith(".xml")) {
					if (lowerCaseFileName.endsWith(".txt"))
						exportFileName = ErrorFactory.trimEnd(4, 0, exportFileName);
					exportFileName += ".xml";
				}
				mimeType = "text/xml";
			} else { // txt
				if (!lowerCaseFileName.endsWith(".txt")) {
					if (lowerCaseFileName.endsWith(".xml"))
						exportFileName = ErrorFactory.trimEnd(4, 0, exportFileName);
					exportFileName += ".txt";
				}
				mimeType = "text/plain";
			}
			exportedFileUri = Uri.parse(exportFileName);

			// Only the last path segment is offered as the suggested name; the picked URI returns
			// to onActivityResult with request code 4660.
			FileChooserActivity.openFileSaver(getActivity(), this, 0, 4660,
					mimeType, exportedFileUri.getLastPathSegment());

			return true;
		}
		else if (pref.getKey().equals(getString(R.string.flash_export_categories_pref))) {
			CategoryPickerFragment categoryPickerFragment = new CategoryPickerFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("categoryMultiSel", true); // whether to allow multiselection or not
			bundle.putString("chosenCategories", pref.getSharedPreferences().getString(getString(R.string.flash_export_categories_pref), ""));
			// the currently chosen categories, so they can be shown as checked
			categoryPickerFragment.setArguments(bundle);
			categoryPickerFragment.setTargetFragment(this, 0); // this is how this Fragment gets the result from CategoryPickerFragment
			navigator.showPageWhenReady(categoryPickerFragment);
		}
		// The categories branch reaches this after showing the picker, so it also returns false.
		return false;
	}

	@Override
	public final void onCategoriesChosen(final String username, final int[] categoriesIds, final String categoriesNames) {
		getPreferenceScreen().getSharedPreferences().edit()
				.putString(getString(R.string.flash_export_categories_pref), categoriesNames)
				.commit();

		updatePreferenceState(getPreferenceScreen().findPreference(getString(R.string.flash_export_categories_pref)));
	}
}
