package com.belraren.chinesesystem;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kr.co.evvitia.java.vtapi.EngineInfo;
import kr.co.evvitia.java.vtapi.VoiceText;
import unnamed.ActionCallback;
import unnamed.AnkiNote;
import unnamed.AppModule;
import unnamed.CancelListener;
import unnamed.ClickHandler;
import unnamed.DefinitionInfo;
import unnamed.DialogClickHandler3;
import unnamed.EngineHandle;
import unnamed.NoteContract;
import unnamed.PopupPart;

public class BelrarenDroid extends Application {

	public static boolean disableFontOverride;
	public static boolean debugEnabled;

	public static Typeface abf;
	public static Typeface abft;
	public static Typeface st;
	public static Typeface ast;
	public static Typeface ffst;
	public static Typeface prt;
	public static Typeface suzft;
	public static Typeface fft;
	public static Typeface csst;
	public static Typeface assetTypeface7;
	public static Typeface srs;
	public static Typeface is;
	public static Typeface as;
	public static Typeface englishTypeface;
	public static Typeface customTypeface;
	public static Typeface chineseTypeface;
	public static Typeface chineseBoldTypeface;
	public static EngineHandle engine;
	public static Typeface spareTypeface;
	public static boolean settingEnabled;
	public static boolean featureActive;
	public static int accentColor;
	public static boolean stateChanged;
	public static char[] cachedChars;
	public static final RectF roundRectBounds;
	public static final String bookmarkIconGlyph;
	public static final boolean[] featureEnabled;
	public static final boolean[] languageFlags;
	public static final boolean[] ttsVoiceSpeakerFound;
	public static final String[] ttsSpeakerNames;
	public static final long[] ttsDataKeys;
	public static final int[] ttsNotificationIds;
	public static final String[] fileNames;
	public static String appDataPath;
	public static final byte flagByte;

	public ActionCallback ankiDataStore;
	public SharedPreferences preferences;
	public PopupPart[] ankiModels;
	public TextToSpeech tts;
	public AppModule appModule;
	public VoiceText voiceText;
	public long lastPlayed;
	public boolean ttsReady = false;
	public final ArrayList<Object> pendingTasks = new ArrayList<Object>();
	public EngineInfo engineInfo = null;
	public boolean englishVoiceReady = false;


	public final void loadTypefaces() {

		// With built-in typefaces forced, this returns before any font is loaded and before
		// refreshFonts, so the static typefaces keep their earlier values.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				this.getString(R.string.androidpref_forcebuiltintypefaces),
				false)) {
			disableFontOverride = true;
			return;
		}

		disableFontOverride = false;

		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				this.getString(R.string.androidpref_forcebuiltinchinesetypefaces),
				false)) {

			debugEnabled = true;

		} else {

			debugEnabled = false;

		}

		englishTypeface = loadFontFromDirectory(appDataPath + "/fonts/english");


		customTypeface = loadFontFromDirectory(appDataPath + "/fonts/englishbold");

		chineseTypeface = loadFontFromDirectory(appDataPath + "/fonts/chinese");

		chineseBoldTypeface = loadFontFromDirectory(appDataPath + "/fonts/chinesebold");


		abf = loadAssetTypeface(getAssets(), "1.ttf");
		abft = loadAssetTypeface(getAssets(), "2.ttf");
		st = loadAssetTypeface(getAssets(), "3.ttf");
		assetTypeface7 = loadAssetTypeface(getAssets(), "7.ttf");
		ast = loadAssetTypeface(getAssets(), "1.ttf");
		ffst = loadAssetTypeface(getAssets(), "2.ttf");
		prt = loadAssetTypeface(getAssets(), "3.ttf");
		suzft = loadAssetTypeface(getAssets(), "4.ttf");
		fft = loadAssetTypeface(getAssets(), "5.ttf");
		csst = loadAssetTypeface(getAssets(), "6.ttf");



		// When the built-in Chinese preference is set, srs and is are not reloaded and keep any
		// earlier value.
		if (!debugEnabled) {

			srs = loadAssetTypeface(getAssets(), "9.otf");
			is = loadAssetTypeface(getAssets(), "10.otf");

		}

		as = loadAssetTypeface(getAssets(),

				"11.otf");


		// If asset font 1 or 3 fails to load, forcing built-in typefaces is saved with commit, so
		// later calls return at the top.
		if (abf == null || st == null) {

			PreferenceManager
			.getDefaultSharedPreferences(this)
			.edit()
			.putBoolean(
					this.getString(R.string.androidpref_forcebuiltintypefaces),
					true).commit();

			disableFontOverride = true;

		}

		refreshFonts();

	}


	public final boolean initVoiceText(final Context context, boolean justCheckData) {

		// The data-file check and the dialog run only while no engine exists; once voiceText is
		// set, this returns true at once.
		if (voiceText == null) {

			engineInfo = null;

			ArrayList<Integer> badEngines = new ArrayList<Integer>();

			long licenseKey = 0;

			for (int i = 0; i < featureEnabled.length; i++) {

				if (featureEnabled[i]) {

					String enginePath = getModulesDirectory() + "/" + fileNames[i];

					if (licenseKey == 0) {
						// The license key comes from the first enabled entry only.
						licenseKey = ttsDataKeys[i];
					}

					File engineDataFile = new File(enginePath
							+ "/tts_single_db.vtdb2");

					// A missing data file, or one over 25,000,000 bytes, marks the entry as
					// needing an update.
					if (!engineDataFile.exists()
							|| (engineDataFile.length() > (25 * 1000 * 1000))) {
						badEngines.add(ttsNotificationIds[i]);
					}

				}

			}

			if (badEngines.size() > 0) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("TTS Outdated");
				builder.setMessage("Some of your text-to-speech data files need to be updated in \"Add-ons\" before they can " +
						"be used again; would you like to update the now?");

				builder.setPositiveButton("Yes",
						new DialogClickHandler3(context,(byte)0));
				builder.setNeutralButton("No", new CancelListener((byte)18));

				builder.setNegativeButton("Don't ask again", new ClickHandler(
						this, context, badEngines, (byte)5));

				builder.create().show();

			}

			// With justCheckData set, the dialog may still be shown, but no engine is created and
			// false is returned.
			if (!justCheckData) {

				String path = getModulesDirectory();
				String iniPath = path + "/vtpath.ini";

				StringBuilder stringBuilder = new StringBuilder();

				// Only enabled entries not marked for update are listed, joined with no separator.
				for (int ii = 0; ii < featureEnabled.length; ii++)
					if (featureEnabled[ii] && !badEngines.contains(ttsNotificationIds[ii]))
						stringBuilder.append(packageNames[ii]);

				String allEngines = stringBuilder.toString();

				writeTextToUri(context, Uri.fromFile(new File(iniPath)), allEngines);
				voiceText = new VoiceText();

				try {
					// A handle left from an earlier engine is released before init so it is not
					// leaked.
					if (lastPlayed != 0) {
						voiceText.vtapiReleaseHandle(lastPlayed);
						lastPlayed = 0L;
					}
					voiceText.vtapiInit(path);
					lastPlayed = voiceText.vtapiCreateHandle();
					voiceText.vtapiLoadEngineInfo();
				} catch (Exception e) {
					// On failure the handle is released and the engine exited; voiceText is left
					// null, so a later call starts over.
					if (voiceText != null) {
						if (lastPlayed != 0) {
							voiceText.vtapiReleaseHandle(lastPlayed);
							lastPlayed = 0L;
						}
						voiceText.vtapiExit();
					}
					voiceText = null;
					e.printStackTrace();
				}

				byte[] licenseKeyByte = null;

				if (licenseKey != 0) {
					licenseKeyByte = plecoengineJNI.bes(EngineHandle.getCPtr(engine), licenseKey, false).getBytes();
				}

				// The flags are cleared before the null check, so a failed init leaves every
				// language marked unavailable.
				for (int j = 0; j < languageFlags.length; j++) {
					languageFlags[j] = false;
				}

				if (voiceText == null) {
					return false;
				}


				HashMap<String, EngineInfo> engineMap = voiceText
						.vtapiGetEngineInfo();

				if (engineMap != null) {




					for (Map.Entry<String, EngineInfo> pairs : engineMap
							.entrySet()) {
						EngineInfo engineInfo = pairs.getValue();


						pendingTasks.add(engineInfo);



						if (licenseKeyByte != null) {
							voiceText.vtapiSetLicense(engineInfo, licenseKeyByte);
						}

						// Speaker names match case-insensitively. ttsVoiceSpeakerFound is only
						// ever set here, never cleared, unlike languageFlags.
						for (int iii = 0; iii < ttsSpeakerNames.length; iii++) {
							if (ttsSpeakerNames[iii]
									.equalsIgnoreCase(engineInfo.getSpeaker())) {
								languageFlags[iii] = true;
								ttsVoiceSpeakerFound[iii] = true;
							}
						}
					}

				}
				return true;
			} else {
				return false;
			}

		} else {
			return true;
		}

	}


	public final AnkiNote[] findDuplicateCards(final EngineHandle dml,
			final DefinitionInfo info, int mwm,
			final DefinitionInfo gcflags) {
		SharedPreferences prefs;



		PopupPart[] models = ankiModels;


		// Models are loaded once and kept in ankiModels; if loading yields null, the field stays
		// null and the next call tries again.
		if (models == null) {
			models = ankiDataStore.loadModels(false);
			ankiModels = models;
		}

		ArrayList<AnkiNote> cumulativeList = new ArrayList<AnkiNote>();

		if (models != null) {

			prefs = preferences;

			for (int i = 0; i < models.length; i++) {
				String prefKey = String.format(this
						.getString(R.string.AnkiModelPrefPrefix), models[i].id);

				boolean shouldAddDuplicates;

				// A non-negative mwm reads the sentence-duplicate preference of the model; a
				// negative one reads the word-duplicate preference.
				if (mwm >= 0) {

					shouldAddDuplicates = prefs.getBoolean(prefKey
							+ this.getString(R.string.AnkiModelIncludeDupeSent),
							false);

				} else {

					shouldAddDuplicates = prefs
							.getBoolean(prefKey
									+ this
									.getString(R.string.AnkiModelIncludeDupeWord),
									false);


				}

				if (shouldAddDuplicates) {
					long modelId = models[i].id;
					Object[] noteData = buildAnkiNote(dml, info, mwm,
							true, modelId, gcflags);



					if (noteData != null) {
						String[] fieldValues = (String[]) noteData[0];
						boolean[] uiFlags = (boolean[]) noteData[1];
						int fixedLength = fieldValues.length;
						String firstField = fieldValues[0];
						AnkiNote[] duplicates;

						if (firstField != null) {
							try {
								if (firstField.length() != 0) {
									// Checksum of the first field: the top 32 bits of its SHA-1
									Long checksum;
									try {
										byte[] digest = MessageDigest.getInstance("SHA1").digest(firstField.getBytes("UTF-8"));
										// A SHA-1 digest is 160 bits, so shifting right by 128
										// keeps 32 of them; signum 1 makes the value non-negative,
										// from 0 to 4294967295.
										checksum = new BigInteger(1, digest).shiftRight(128).longValue();
									} catch (Exception e) {
										// If hashing fails, the query below looks for notes whose
										// csum is 0.
										checksum = 0L;
									}

									String selection = "mid=" + modelId + " and csum=" + checksum;
									Cursor cursor = ((ContentResolver) ankiDataStore.resolver).query(
											NoteContract.contentUri, ActionCallback.noteProjection, selection, null, null);

									ArrayList<AnkiNote> notes;

									if (cursor != null) {
										notes = new ArrayList<AnkiNote>();
										while (cursor.moveToNext()) {
											try {
												notes.add(new AnkiNote(cursor));
											} catch (Exception e) {
												// rows that cannot be read are skipped
											}
										}
										cursor.close();
									} else {
										notes = null;
									}

									duplicates = notes.toArray(new AnkiNote[notes.size()]);
								} else {
									duplicates = null;
								}
							} catch (Exception e) {
								duplicates = null;
							}
						} else {
							duplicates = null;
						}

						if (duplicates != null && duplicates.length > 0) {

							int validEntryCounter = 0;

							for (int j = 0; j < duplicates.length; j++) {

								String[] duplicateFields = duplicates[j].fields;

								// only the fields present in both notes are compared
								int length = (duplicateFields.length < fixedLength) ? duplicateFields.length
										: fixedLength;
								boolean duplicateInvalid = false;

								for (int k = 0; k < length; k++) {

									String todoThis = fieldValues[k];

									// A candidate is rejected only by a field whose flag is false,
									// whose own value is non-empty and which differs. Flagged or
									// empty fields never reject it, so a note whose fields are all
									// empty or flagged matches every candidate.
									if (!uiFlags[k]
											&& (todoThis.length() > 0)
											&& !todoThis
											.equals(duplicateFields[k])) {
										duplicateInvalid = true;
										break;
									}
								}

								if (!duplicateInvalid) {
									// Matching entries are packed to the front in place;
									// validEntryCounter never exceeds j, so no unread entry is
									// overwritten.
									duplicates[validEntryCounter++] = duplicates[j];
								}
							}

							if (validEntryCounter > 0) {
								AnkiNote[] cards = new AnkiNote[validEntryCounter];

								System.arraycopy(duplicates, 0, cards, 0,
										validEntryCounter);

								cumulativeList.addAll(Arrays.asList(cards));
							}
						}
					}
				}
			}
		}

		// Always returns an array, empty when nothing matched.
		return cumulativeList.toArray(new AnkiNote[cumulativeList.size()]);
	}
}
