package com.belraren.chinesesystem;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;
import android.util.AtomicFile;
import com.google.gson.Gson;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import unnamed.AcknowledgeCallback;
import unnamed.ActionCallback;
import unnamed.ActiveTab;
import unnamed.BuilderUtils;
import unnamed.DefinitionInfo;
import unnamed.EngineHandle;
import unnamed.FontManager;
import unnamed.HtmlSpannedConverter;
import unnamed.OcrLoaderTask;
import unnamed.BelrarenEngineApi;
import unnamed.StringUtils2;
import unnamed.TtsInitListener;

public class BelrarenDroid extends Application {

	public static long lastSyncTime;
	public static volatile boolean initialized;

	public static Typeface altTypeface;
	public static Typeface chineseBoldTypeface;
	public static Typeface octonaryTypeface;
	public static EngineHandle engineHandle;
	public static Typeface bracketTypeface;
	public static boolean ttsReady;
	public static Typeface symbolTypeface;
	public static BookmarkStorage mediaSession;
	public static boolean audioDialogShown;
	public static boolean startupFlag;
	public static char[] cachedChars;
	public static String appDataPath;
	public static final int[] defaultIndices;

	// Display flags passed when rendering an Anki field as a header
	public static final byte spanFlagsPrimary;
	public static final byte spanFlagsSecondary;
	public static final short spanFlagsExtended;

	public ActionCallback ankiDataStore;
	public SharedPreferences preferences;
	public HashMap resourceCache;
	public TextToSpeech tts;
	public FontManager dictionaryHelper;
	public Handler mainHandler;

	public ActiveTab activeTab = null;
	public boolean initialized2 = false;
	public ImportCardsTask importTask = null;
	public boolean isMuted = false;
	public String importPath = null;
	public boolean englishDefaultSet = false;
	public boolean chineseDefaultSet = false;
	public boolean isExpanded = false;
	public boolean pendingRefresh = false;

	public final ReentrantLock stateLock = new ReentrantLock();
	public final Condition stateCondition = stateLock.newCondition();

	public final OcrLoaderTask leftSwipeHandler = new OcrLoaderTask(this, (byte) 1);
	public final OcrLoaderTask rightSwipeHandler = new OcrLoaderTask(this, (byte) 2);

	/**
	 * Returns {String[] fieldValues, boolean[] dupeCheckFlags}, with one entry per Anki field name
	 * of the model. Returns null when there is no data store, no engine or no field names. Fields
	 * without a contents preference get "".
	 */
	public final Object[] buildAnkiFields(long modelId, DefinitionInfo defInfo, int clozeIndex, String simplifiedText, String traditionalText, String pinyinText, String yaleText, String noteValue1, String definitionText) {
		this.refreshState();
		if(this.ankiDataStore == null || engineHandle == null) {
			return null;
		}

		String[] fieldNames = lookupAnkiTags(modelId);
		if(fieldNames == null) {
			return null;
		}

		// The model id fills the first format argument here. The field prefix is appended still
		// unformatted, so its placeholder is filled with the field index inside the loop.
		String fieldKeyFormat = String.format(this.getString(com.belraren.chinesesystem.R.string.AnkiModelPrefPrefix), Long.valueOf(modelId)) + this.getString(com.belraren.chinesesystem.R.string.AnkiModelFieldPrefix);
		String contentsSuffix = this.getString(com.belraren.chinesesystem.R.string.AnkiModelFieldContents);

		String keyNameSimplifiedCheck = this.getResources().getString(R.string.pref_ankicontents_sc);
		String keyNameTraditionalCheck = this.getResources().getString(R.string.pref_ankicontents_tc);
		String keyNamePinyinCheck = this.getResources().getString(R.string.pref_ankicontents_py);
		String keyNameCantoneseCheck = this.getResources().getString(R.string.pref_ankicontents_yy);
		String keyNameDictionaryCheck = this.getResources().getString(R.string.pref_ankicontents_df);
		String keyNameDupeCheck = this.getResources().getString(R.string.pref_ankicontents_dupekey);

		boolean[] dupeCheckFlags = new boolean[fieldNames.length];
		String[] fieldValues = new String[fieldNames.length];

		int fieldIndex = 0;
		while(fieldIndex < fieldNames.length) {
			String generatedKeyString = String.format(fieldKeyFormat, Integer.valueOf(fieldIndex));
			Set<String> selectedFields = this.preferences.getStringSet(generatedKeyString + contentsSuffix, null);
			if(fieldIndex == 0) {
				dupeCheckFlags[fieldIndex] = false;
			}
			else {
				// The flag is the inverse of the DupeInclude preference, so fields default to
				// being dupe-checked. Field 0 is always false.
				dupeCheckFlags[fieldIndex] = !this.preferences.getBoolean(generatedKeyString + this.getString(R.string.AnkiModelFieldDupeInclude), false);
			}

			// Spacing preferences apply per field, so start from the original text each time
			String spacedPinyin = pinyinText;
			String spacedYale = yaleText;
			String fieldValue = "";
			if(pinyinText != null) {
				String spacingSelected = this.preferences.getString(generatedKeyString + this.getString(com.belraren.chinesesystem.R.string.AnkiModelFieldPYSpacing), null);
				if(spacingSelected != null) {
					if(spacingSelected.equals(this.getString(com.belraren.chinesesystem.R.string.prefenum_spacing_mode_none))) {
						spacedPinyin = pinyinText.replaceAll(" ", "");
					}
					else if(spacingSelected.equals(this.getString(com.belraren.chinesesystem.R.string.prefenum_spacing_mode_syllables))) {
						// Syllable mode first removes every space. It then puts one space after
						// each character in the range and trims the trailing one.
						spacedPinyin = pinyinText.replaceAll(" ", "").replaceAll("([\uE000-\uE9EF])", "$1 ").trim();
					}
				}
			}

			if(yaleText != null) {
				String yaleSpacingSelected = this.preferences.getString(generatedKeyString + this.getString(com.belraren.chinesesystem.R.string.AnkiModelFieldYYSpacing), null);
				if(yaleSpacingSelected != null) {
					if(yaleSpacingSelected.equals(this.getString(com.belraren.chinesesystem.R.string.prefenum_spacing_mode_none))) {
						spacedYale = yaleText.replaceAll(" ", "");
					}
					else if(yaleSpacingSelected.equals(this.getString(com.belraren.chinesesystem.R.string.prefenum_spacing_mode_syllables))) {
						// Same as the pinyin syllable spacing, but over this range for the
						// Cantonese text.
						spacedYale = yaleText.replaceAll(" ", "").replaceAll("([\uAC00-\uBF7F])", "$1 ").trim();
					}
				}
			}

			if(selectedFields != null) {
				// With none of the four text parts selected the value stays empty. The definition
				// and dupe key can still be appended below.
				if (!selectedFields.contains(keyNameSimplifiedCheck) &&
					!selectedFields.contains(keyNameTraditionalCheck) &&
					!selectedFields.contains(keyNamePinyinCheck) &&
					!selectedFields.contains(keyNameCantoneseCheck)) {
					fieldValue = "";
				}
				else {
					// A system stays 0 when its preference is missing or matches none of the
					// listed values.
					long cantoSystem = 0;
					long pinyinSystem = 0;
					if (selectedFields.contains(keyNamePinyinCheck)) {
						String pinyinSystemSelected = this.preferences.getString(generatedKeyString + this.getString(com.belraren.chinesesystem.R.string.AnkiModelFieldPYSystem), null);
						if (pinyinSystemSelected != null) {
							if (pinyinSystemSelected.equals(this.getString(com.belraren.chinesesystem.R.string.prefenum_pron_mode_pytones))) {
								pinyinSystem = 4097;
							} else if (pinyinSystemSelected.equals(this.getString(com.belraren.chinesesystem.R.string.prefenum_pron_mode_pynumbers))) {
								pinyinSystem = 4098;
							} else if (pinyinSystemSelected.equals(this.getString(com.belraren.chinesesystem.R.string.prefenum_pron_mode_zy))) {
								pinyinSystem = 12289;
							}
						}
					}

					if (selectedFields.contains(keyNameCantoneseCheck)) {
						String cantoSystemSelected = this.preferences.getString(generatedKeyString + this.getString(com.belraren.chinesesystem.R.string.AnkiModelFieldYYSystem), null);
						if (cantoSystemSelected != null) {
							if (cantoSystemSelected.equals(this.getString(com.belraren.chinesesystem.R.string.prefenum_canto_pron_mode_jpnumbers))) {
								cantoSystem = 4098;
							} else if (cantoSystemSelected.equals(this.getString(com.belraren.chinesesystem.R.string.prefenum_canto_pron_mode_jpsuperscripts))) {
								cantoSystem = 4099;
							} else if (cantoSystemSelected.equals(this.getString(com.belraren.chinesesystem.R.string.prefenum_canto_pron_mode_yltones))) {
								cantoSystem = 8193;
							} else if (cantoSystemSelected.equals(this.getString(com.belraren.chinesesystem.R.string.prefenum_canto_pron_mode_ylnumbers))) {
								cantoSystem = 8194;
							} else if (cantoSystemSelected.equals(this.getString(com.belraren.chinesesystem.R.string.prefenum_canto_pron_mode_slnumbers))) {
								cantoSystem = 12290;
							} else if (cantoSystemSelected.equals(this.getString(com.belraren.chinesesystem.R.string.prefenum_canto_pron_mode_slsuperscripts))) {
								cantoSystem = 12291;
							}
						}
					}

					// A field is rendered as a header only when there is no cloze (clozeIndex <
					// 0), it is not field 0, and its FormatAsHeader preference is set. Every other
					// case builds plain text.
					if (clozeIndex >= 0 || fieldIndex <= 0 || !this.preferences.getBoolean(generatedKeyString + this.getString(com.belraren.chinesesystem.R.string.AnkiModelFieldFormatAsHeader), false)) {
						if (selectedFields.contains(keyNameSimplifiedCheck) || selectedFields.contains(keyNameTraditionalCheck)) {
							if (selectedFields.contains(keyNameSimplifiedCheck) && selectedFields.contains(keyNameTraditionalCheck)) {
								if (this.preferences.getBoolean(generatedKeyString + this.getString(com.belraren.chinesesystem.R.string.AnkiModelFieldTraditionalFirst), false)) {
									// There is no space before the bracket, e.g. "TRAD[SIMP]".
									fieldValue = StringUtils2.concat5("", traditionalText, "[", simplifiedText, "]");
								} else {
									fieldValue = StringUtils2.concat5("", simplifiedText, "[", traditionalText, "]");
								}
							}
							else if (selectedFields.contains(keyNameSimplifiedCheck)) {
								fieldValue = StringUtils2.concat2("", simplifiedText);
							}
							else if (selectedFields.contains(keyNameTraditionalCheck)) {
								fieldValue = StringUtils2.concat2("", traditionalText);
							}
						}

						if (selectedFields.contains(keyNamePinyinCheck) && spacedPinyin != null) {
							if (fieldValue.length() > 0) {
								fieldValue = fieldValue.concat(" ");
							}

							fieldValue += BelrarenEngineApi.formatPronunciation(engineHandle, spacedPinyin, false, pinyinSystem);
						}

						if (selectedFields.contains(keyNameCantoneseCheck) && spacedYale != null) {
							boolean isPinyinSelected = selectedFields.contains(keyNamePinyinCheck);
							if (fieldValue.length() > 0) {
								fieldValue = fieldValue.concat(" ");
							}

							// When pinyin is also selected, the Cantonese part is wrapped in
							// braces, as in "pinyin {yale}". The braces are added even if
							// pinyinText was null.
							if (isPinyinSelected) {
								fieldValue = fieldValue.concat("{");
							}

							fieldValue += BelrarenEngineApi.formatPronunciation(engineHandle, spacedYale, true, cantoSystem);
							if (isPinyinSelected) {
								fieldValue = fieldValue.concat("}");
							}
						}
					}
					else {
						String convertedSimplifiedCheck = null;
						String convertedTraditionalCheck = null;
						String convertedPinyinCheck = null;
						String convertedCantoneseCheck = null;
						boolean result = true;
						if (!selectedFields.contains(keyNameSimplifiedCheck)) {
							result = false;
						}

						if (result) {
							convertedSimplifiedCheck = simplifiedText;
						}

						if (selectedFields.contains(keyNameTraditionalCheck)) {
							convertedTraditionalCheck = traditionalText;
						}

						if (selectedFields.contains(keyNamePinyinCheck)) {
							// In the header branch, pronunciations are always converted with
							// system 4098. The chosen systems are passed to the engine separately.
							convertedPinyinCheck = BelrarenEngineApi.formatPronunciation(engineHandle, spacedPinyin, false, 4098);
						}

						if (selectedFields.contains(keyNameCantoneseCheck)) {
							convertedCantoneseCheck = BelrarenEngineApi.formatPronunciation(engineHandle, spacedYale, true, 4098);
						}

						long convertedLong2 = 268435584;
						if (this.preferences.getBoolean(generatedKeyString + this.getString(com.belraren.chinesesystem.R.string.AnkiModelFieldTraditionalFirst), false)) {
							convertedLong2 = 268435600;
						}

						if (convertedSimplifiedCheck != null && convertedTraditionalCheck != null) {
							// 32 is added only when both simplified and traditional text are
							// included.
							convertedLong2 += 32;
						}

						// Flags are combined by addition, and each value is added at most once.
						// With all three tone colour preferences set and the 32768 condition true,
						// the total is 16416 + 1 + 2 + 32768 = 49187.
						long convertedLong3 = 16384;
						if (this.preferences.getBoolean(generatedKeyString + this.getString(com.belraren.chinesesystem.R.string.AnkiModelFieldToneColorCanto), false)) {
							convertedLong3 = 16416;
						}

						if (this.preferences.getBoolean(generatedKeyString + this.getString(com.belraren.chinesesystem.R.string.AnkiModelFieldToneColorChars), false)) {
							convertedLong3 += 1;
						}

						if (this.preferences.getBoolean(generatedKeyString + this.getString(com.belraren.chinesesystem.R.string.AnkiModelFieldToneColorPron), false)) {
							convertedLong3 += 2;
						}

						// 32768 is added only when neither character form is present, no
						// definition is selected, and at most one pronunciation was converted.
						if (convertedSimplifiedCheck == null && convertedTraditionalCheck == null && !selectedFields.contains(keyNameDictionaryCheck) && (convertedPinyinCheck == null || convertedCantoneseCheck == null)) {
							convertedLong3 += 32768;
						}

						String convertedString = plecoengineJNI.Aaaa(EngineHandle.getCPtr(engineHandle), convertedLong2, convertedLong3,
								pinyinSystem, cantoSystem, convertedSimplifiedCheck, convertedTraditionalCheck, convertedPinyinCheck, convertedCantoneseCheck);

						SpannableStringBuilder[] convertedSpanned = BelrarenDroid.buildSpannedLines(this, convertedString, null, 0, 0, null, null,
								20, BelrarenDroid.spanFlagsExtended | (long) BelrarenDroid.spanFlagsPrimary | BelrarenDroid.spanFlagsSecondary);
						// Only the first rendered line is used.
						fieldValue = "<div align=\"left\">" + HtmlSpannedConverter.toHtml(this, convertedSpanned[0]) + "</div>";
					}
				}

				if (selectedFields.contains(keyNameDictionaryCheck) && defInfo != null) {
					String output;
					boolean plaintextOnly = false;

					// The short definition is used unless IncludeExamples is set or it is null.
					// Otherwise noteValue1 is used. If both are null, nothing is appended.
					if (definitionText != null && !this.preferences.getBoolean(generatedKeyString + this.getString(R.string.AnkiModelFieldIncludeExamples), false)) {
						output = definitionText;
					}
					else if (noteValue1 != null) {
						output = noteValue1;
					}
					else {
						output = null;
					}

					// Each "</div>" becomes a newline, every other tag becomes a space, and runs
					// of two or more spaces collapse. "<div>a</div><b>b</b>" becomes " a\n b ".
					if (output != null && this.preferences.getBoolean(generatedKeyString + this.getString(R.string.AnkiModelFieldPlaintextOnly), false)) {
						output = output.replaceAll("</div>", "\n");
						output = output.replaceAll("<[^>]*>", " ");
						output = output.replaceAll("  +", " ");
						plaintextOnly = true;
					}

					if (output != null) {
						fieldValue = fieldValue.concat(output);
					}

					// Rich fields carry a marker identifying the dictionary entry
					if (!plaintextOnly) {
						// The marker holds three 8-digit hex values and the cloze index. A
						// clozeIndex of -1 prints as "-1".
						String entryTokenStream = String.format(Locale.US, "<plecoentry c=\"%08x\" d=\"%08x\" e=\"%08x\" x=\"%d\"/>",
								plecoengineJNI.sb(EngineHandle.getCPtr(engineHandle), (int) plecoengineJNI.gx(defInfo.swigCPtr, defInfo)),
								plecoengineJNI.sc(EngineHandle.getCPtr(engineHandle), (int) plecoengineJNI.gx(defInfo.swigCPtr, defInfo)),
								plecoengineJNI.st(EngineHandle.getCPtr(engineHandle), (int) plecoengineJNI.gx(defInfo.swigCPtr, defInfo), plecoengineJNI.gz(defInfo.swigCPtr, defInfo)),
								clozeIndex);
						fieldValue = fieldValue.concat(entryTokenStream);
					}
				}

				if (selectedFields.contains(keyNameDupeCheck)) {
					// The dupe key is the lowercased pronunciation in format 4098, reduced to
					// ASCII letters. Cloze markers are swapped for letter-only placeholders first
					// so that their braces, colons and digit survive the filter. For example,
					// "{{c1::ni3}} hao3" becomes "CLOZESTARTni3CLOZEEND hao3", then
					// "CLOZESTARTniCLOZEENDhao", then "{{c1::ni}}hao".
					String dupeKey = BelrarenEngineApi.formatPronunciation(engineHandle, spacedPinyin, false, 4098).toLowerCase();
					if (clozeIndex >= 0) {
						// The placeholders are uppercase and are inserted after toLowerCase, so
						// they match exactly when restored below.
						dupeKey = dupeKey.replace("{{c1::", "CLOZESTART").replace("}}", "CLOZEEND");
					}

					dupeKey = dupeKey.replaceAll("[^a-zA-Z]", "");
					if (clozeIndex >= 0) {
						dupeKey = dupeKey.replace("CLOZESTART", "{{c1::").replace("CLOZEEND", "}}");
					}

					// The characters and key are appended to the existing value with no separator,
					// as simplified[traditional] followed by the key.
					fieldValue = BuilderUtils.builderOf(fieldValue, simplifiedText, "[", traditionalText, "]").append(dupeKey).toString();
				}
			}

			fieldValues[fieldIndex] = fieldValue;
			++fieldIndex;
		}

		return new Object[]{fieldValues, dupeCheckFlags};
	}

	public final String[] lookupAnkiTags(long modelId) {
		if(this.resourceCache == null) {
			this.resourceCache = new HashMap();
		}

		// A null result is not cached, so a model with no field names is queried again on every
		// call. Both put and get box modelId to Long, so the keys match.
		if(this.resourceCache.get(modelId) == null) {
			// Requires ankiDataStore to be non-null. buildAnkiFields checks this before calling.
			this.resourceCache.put(modelId, this.ankiDataStore.getFieldNames(modelId));
		}

		return (String[])this.resourceCache.get(modelId);
	}

	public final boolean hasAnkiFields(long modelId) {
		// Only field 0's contents preference is checked. A model counts as configured once that
		// one field has a saved selection.
		String generatedKeyString = String.format(this.getString(com.belraren.chinesesystem.R.string.AnkiModelPrefPrefix), Long.valueOf(modelId)) + String.format(this.getString(com.belraren.chinesesystem.R.string.AnkiModelFieldPrefix), Integer.valueOf(0));
		boolean hasFound = (this.preferences.getStringSet(generatedKeyString + this.getString(com.belraren.chinesesystem.R.string.AnkiModelFieldContents), null) != null);
		return hasFound;
	}

	public final long awaitLastSyncTime() {
		this.stateLock.lock();
		try {
			// The loop re-checks after every wakeup and re-posts the loader task each time. It
			// returns once lastSyncTime is non-zero or initialized is true.
			while (lastSyncTime == 0L && !initialized) {
				getBackgroundHandler().post(leftSwipeHandler);
				// The wait ends only when another thread signals stateCondition while holding
				// stateLock. Interrupts do not end it.
				this.stateCondition.awaitUninterruptibly();
			}

			return lastSyncTime;
		} finally {
			this.stateLock.unlock();
		}
	}

	public final BookmarkStorage loadBookmarkStorage() {
		try {
			// The storage is built once and then cached in the static mediaSession.
			if(mediaSession == null) {
				BookmarkStorage newStorage = new BookmarkStorage();
				newStorage.filePath = BelrarenDroid.appDataPath.concat("/databases").concat("/docbookmarks.json");
				newStorage.gson = new Gson();

				this.getContentResolver();
				InputStreamReader jsonReader = null;

				try {
					File bookmarkFile = new File(newStorage.filePath);
					AtomicFile atomicBookmarkFile = new AtomicFile(bookmarkFile);
					jsonReader = new InputStreamReader(atomicBookmarkFile.openRead());
					DocumentBookmarks bookmarks = newStorage.gson.fromJson(jsonReader, DocumentBookmarks.class);
					newStorage.bookmarks = bookmarks;
					if(bookmarks != null) {
						DocumentBookmarks.cleanupDocuments(bookmarks);
					}
				}
				catch(FileNotFoundException notFound) {
					// A missing file is not an error; it leads to empty bookmarks.
					newStorage.bookmarks = null;
				}
				catch(Exception readFailure) {
					newStorage.bookmarks = null;
					if(jsonReader != null) {
						try {
							// The reader is closed before the rename below and then nulled so that
							// finally does not close it again.
							jsonReader.close();
						}
						catch(IOException closeFailure) {
						}
						jsonReader = null;
					}

					// Keep the unreadable file aside so a fresh one can be written
					File unreadableFile = new File(newStorage.filePath);
					// The timestamp suffix keeps earlier unreadable copies from being overwritten.
					unreadableFile.renameTo(new File(newStorage.filePath + ".unreadable-" + System.currentTimeMillis()));
				}
				finally {
					if(jsonReader != null) {
						try {
							jsonReader.close();
						}
						catch(IOException closeFailure) {
						}
					}
				}

				// Gson can also yield null, for example on an empty file. Every null path ends
				// with an empty DocumentBookmarks.
				if(newStorage.bookmarks == null) {
					newStorage.bookmarks = new DocumentBookmarks(0);
				}

				mediaSession = newStorage;
				return newStorage;
			}

			return mediaSession;
		} catch(Throwable undeclared) {
			throw rethrowUnchecked(undeclared);
		}
	}

	public final Locale getTtsLocale() {
		Locale ttsLocale = null;
		String ttsEngine = PreferenceManager.getDefaultSharedPreferences(this).getString(this.getString(com.belraren.chinesesystem.R.string.ttsengine_pref), null);
		// Only this one engine package gets the "zho" language code. All other engines, and a
		// missing preference, get "yue".
		if(ttsEngine != null && ttsEngine.equals("com.samsung.SMT")) {
			ttsLocale = new Locale("zho", "HK");
		}
		else {
			ttsLocale = new Locale("yue", "HK");
		}

		return ttsLocale;
	}

	public final void startTts(String engineName, boolean triggerCantoneseTts, AcknowledgeCallback callback, Activity activityContext) {
		// Any previous engine is shut down before a new one is created, so only one instance is
		// live.
		if(tts != null) {
			tts.shutdown();
			tts = null;
		}

		if(dictionaryHelper == null) {
			dictionaryHelper = new FontManager(this);
		}

		if(mainHandler == null) {
			// new Handler() binds to the calling thread's Looper, so the first call must come from
			// a thread that has one.
			mainHandler = new Handler();
		}

		// The listener holds the activity only weakly, so a pending initialisation does not keep a
		// finished activity alive.
		WeakReference<Activity> activityReference = new WeakReference<>(activityContext);
		tts = new TextToSpeech(this, new TtsInitListener(this, activityReference, engineName, triggerCantoneseTts, callback), engineName);

		return;
	}
}
