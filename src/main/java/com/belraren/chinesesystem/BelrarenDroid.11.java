package com.belraren.chinesesystem;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import androidx.fragment.app.FragmentActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import unnamed.CardHandle;
import unnamed.DefinitionInfo;
import unnamed.EngineHandle;
import unnamed.NativeBuffer;
import unnamed.OcrLoaderTask;
import unnamed.BelrarenEngineApi;
import unnamed.SyncWordCallback;
import unnamed.ActionCallback;
import unnamed.HtmlSpannedConverter;

public class BelrarenDroid extends Application
{
	public static int cardFileCount;
	public static long lastSyncTime;
	public static volatile boolean initialized;
	public static int activeSpeakCount;
	public static Typeface bodyFont;
	public static Typeface altTypeface;
	public static Typeface cWrittenTypeface;
	public static Typeface cSpokenTypeface;
	public static EngineHandle engineHandle;
	public static Typeface boldTypeface;
	public static boolean dupeIncludeFlag;
	public static Typeface boldItalicTypeface;
	public static Typeface symbolTypeface;
	public static boolean ttsReady;
	public static char[] cachedChars;
	public static final CardHandle[] audioTracks;
	public static final byte flagBitSixtyFour;
	public static final byte flagBitSixteen;
	public static final short flagBit128;
	public static final Object syncLock;

	public SyncWordCallback wordCallback;
	public ActionCallback ankiDataStore;
	public SharedPreferences preferences;
	public TextToSpeech tts;
	public SyncWordCallback pendingWordCallback;
	public String currentKey;
	public boolean initialized2 = false;
	public String importPath = null;
	public boolean isExpanded = false;
	public boolean ankiEnabled = false;
	public boolean ankiSyncEnabled = false;
	public final ReentrantLock engineLock = new ReentrantLock();
	public final OcrLoaderTask loaderTask = new OcrLoaderTask(this, (byte) 1);
	public boolean resumePending = false;
	public boolean refreshPending = false;

	/**
	 * Any failure, including a missing file or bad Base64, yields null rather than an exception.
	 */
	public final NativeBuffer loadStoredFile(String dicInitRunnable)
	{
		NativeBuffer rv = null;
		try
		{
			// a copy kept in the preferences takes precedence over the private file
			String encodedDictionary = PreferenceManager.getDefaultSharedPreferences(this).getString("plecofileprefs_".concat(dicInitRunnable),null);
			byte[] buffer;
			if ( encodedDictionary != null )
			{
				buffer = Base64.decode(encodedDictionary, Base64.DEFAULT);
			}
			else
			{
				FileInputStream fis = this.openFileInput(dicInitRunnable);
				buffer = new byte[(int) fis.getChannel().size()];
				fis.read(buffer);
				fis.close();
			}

			return BelrarenEngineApi.bufferFromBytes(buffer);
		}
		catch (Exception e)
		{
		}
		return rv;
	}

	public final Long getAnkiNewCardDeckId()
	{
		String deckId = this.preferences.getString(getString(R.string.AnkiNewCardDeckPref), null);
		// Null when unset; a stored value that is not a number throws NumberFormatException.
		return deckId == null ? null : Long.parseLong(deckId);
	}



	public final Long getAnkiModelId(boolean isCloze)
	{
		String modelid = this.preferences.getString(getString(isCloze ? R.string.AnkiDefaultNewCardClozeModelPref:R.string.AnkiDefaultNewCardModelPref), null);
		return modelid == null ? null : Long.parseLong(modelid);
	}

	public final String[] getAnkiTags()
	{
		if (this.preferences == null) return new String[0];

		Set<String> defaultTags = this.preferences.getStringSet(getString(R.string.AnkiDefaultTagPref), null);
		String[] allTags = null;
		String alltags = this.preferences.getString(getString(R.string.AnkiTagsListPref), null);
		if (alltags == null) return new String[0];
		// Splits on the ASCII comma and several Unicode comma forms, trimming spaces around each
		// one.
		allTags = alltags.split(" *[,"+((char)0x060C)+((char)0x3001)+((char)0xFE50)+((char)0xFE51)+((char)0xFF0C)+((char)0xFF64)+
				"] *");

		if (allTags == null || allTags.length == 0) return new String[0];

		// Keeps only listed tags that are also in the default set, in list order; an empty array,
		// never null, when none match.
		ArrayList<String> results = new ArrayList<String>();
		if (defaultTags != null) for (int i = 0; i < allTags.length; i++)
		{
			if (defaultTags.contains(allTags[i])) results.add(allTags[i]);
		}

		if (results.size() > 0)
		{
			return results.toArray(new String[results.size()]);
		}
		else
		{
			return new String[0];
		}
	}



	/**
	 * Returns null when there is no Anki connection, the model has no field names, or either
	 * engine call yields fewer than five strings.
	 */
	public final Object[] buildAnkiNote(EngineHandle engine, final DefinitionInfo definition, int defIndex, boolean dupeFieldsOnly, long modelId, final DefinitionInfo extraDefinition)
	{
		long dict_mask = BelrarenDroid.flagBitSixteen;
		long noDef = BelrarenDroid.flagBit128;
		long hsk_level = BelrarenDroid.flagBitSixtyFour;
		ensureAnkiConnection();
		if ( this.ankiDataStore == null ) return null;
		SharedPreferences prefs = this.preferences;
		String prefix = String.format(getString(R.string.AnkiModelPrefPrefix), modelId);
		String[] modelFields = getAnkiModelFieldNames(modelId);
		if (modelFields == null) return null;
		String dupeIncludePrefix = getString(R.string.AnkiModelFieldDupeInclude);
		boolean anyExamples = false;
		boolean anyNoExamples = false;
		for (int i=0; i<modelFields.length; i++)
		{
			String fieldPrefix = prefix.concat(String.format(getString(R.string.AnkiModelFieldPrefix), i));
			Set<String> contents = prefs.getStringSet(fieldPrefix+getString(R.string.AnkiModelFieldContents), null);
			// Only fields whose contents set includes the definition option take part in choosing
			// the flags.
			if (contents == null || !contents.contains(getString(R.string.pref_ankicontents_df))) continue;
			// When dupeFieldsOnly is set, fields not marked for duplicate checking are left out.
			if (!prefs.getBoolean(fieldPrefix+dupeIncludePrefix, false) && dupeFieldsOnly) continue;
			if (prefs.getBoolean(fieldPrefix+
					getString(R.string.AnkiModelFieldIncludeExamples), false))
			{
				anyExamples = true;
			}
			else
			anyNoExamples = true;
		}
		// 0x10 asks for the definition without examples
		int refFlags = (!anyExamples && !anyNoExamples) ? 0 : (!anyExamples ? 17 : 1);
		// Worked example: example fields only, defIndex 0, no extra definition gives 1 | 2 | 8 =
		// 11; with an extra definition it is 1 | 6 | 8 = 15.
		if (defIndex >= 0)
		{
			refFlags = (extraDefinition != null ? refFlags | 6 : refFlags | 2) | 8;
		}
		String[] s = plecoengineJNI.Azc(EngineHandle.getPointer(engine), DefinitionInfo.getPointer(definition), defIndex, refFlags, DefinitionInfo.getPointer(extraDefinition));
		// Fewer than five strings means no note: s[0] to s[3] are the cloze-able texts and s[4] is
		// the definition.
		if (s == null || s.length < 5) return null;

		// fields of both kinds need a second definition without examples
		String s6 = null;
		if (anyExamples && anyNoExamples)
		{
			String[] noExamples = plecoengineJNI.Azc(EngineHandle.getPointer(engine), DefinitionInfo.getPointer(definition), defIndex, refFlags | 0x10, DefinitionInfo.getPointer(extraDefinition));
			if (noExamples == null || noExamples.length < 5) return null;
			// Only the definition string is kept from the second call; the other strings come from
			// the first.
			s6 = noExamples[4];
		}

		// Cloze markers are either stripped or wrapped only when a definition index was given.
		if (defIndex >= 0)
		{
			// check if we should suppress clozes ...
			if (prefs.getBoolean(getString(R.string.AnkiClozeNoClozePref), false))
			{
				s[0] = stripCustomMarkers(s[0]);
				s[1] = stripCustomMarkers(s[1]);
				s[2] = stripCustomMarkers(s[2]);
				s[3] = stripCustomMarkers(s[3]);
			}
			else
			{
				s[0] = wrapClozeMarkers(s[0]);
				s[1] = wrapClozeMarkers(s[1]);
				s[2] = wrapClozeMarkers(s[2]);
				s[3] = wrapClozeMarkers(s[3]);
			}
		}

		String s5 = s[4];
		if ( s5 != null)
		{
			// Only the first spanned result is converted, wrapped in a left-aligned div.
			s5 = ("<div align=\"left\">"+HtmlSpannedConverter.toHtml(this, buildSpannedLines(this, s5, null, 0, 0, null, null, 20, hsk_level | noDef | dict_mask)[0])+"</div>");
		}
		if ( s6 != null)
		{
			s6 = ("<div align=\"left\">"+HtmlSpannedConverter.toHtml(this, buildSpannedLines(this, s6, null, 0, 0, null, null, 20, hsk_level | noDef | dict_mask)[0])+"</div>");
		}
		return buildAnkiFieldValues(modelId, definition, defIndex, s[0], s[1], s[2], s[3], s5, s6);
	}

	public final void queueLoaderTask()
	{
		synchronized (syncLock)
		{
			activeSpeakCount++;
		}
		// Every call posts the loader while no sync time is set and initialization has not
		// finished.
		if (lastSyncTime == 0L && !initialized)
		{
			getBackgroundHandler().post(this.loaderTask);
		}
	}

	// hands the card files added by the scan to the engine
	public final void registerNewCardFiles(File file)
	{
		// Relies on scanCardFiles raising cardFileCount and filling audioTracks from countBefore
		// onward.
		int countBefore = cardFileCount;
		scanCardFiles(file);
		int countAfter = cardFileCount;
		if (countAfter > countBefore)
		{
			int added = countAfter - countBefore;
			long arrayPointer = plecoengineJNI.bet(added);
			long nullPointer = 0L;
			CardHandle array;
			if (arrayPointer == 0L)
			{
				array = null;
			}
			else
			{
				array = new CardHandle();
				array.pointer = arrayPointer;
			}
			for (int i = 0; i < added; i++)
			{
				CardHandle handle = audioTracks[countBefore + i];
				// A null handle or a zero array pointer is passed as 0 rather than skipped, so
				// every slot index is used.
				plecoengineJNI.beu(array == null ? 0L : array.pointer, i, handle == null ? 0L : handle.pointer);
			}
			EngineHandle engine = BelrarenDroid.engineHandle;
			long newCount = cardFileCount - countBefore;
			// The array pointer goes through beu, Aaa and then bev in that order; bev is reached
			// even when the pointer is zero.
			plecoengineJNI.Aaa(EngineHandle.getPointer(engine), array == null ? 0L : array.pointer, newCount, this);
			plecoengineJNI.bev(array != null ? array.pointer : nullPointer);
		}
	}

	public final void openEntryFromActivity(FragmentActivity activity, int entryId)
	{
		int openFlags = BelrarenEngineApi.getEngineValue(engineHandle, 987L) != 0L ? 4 : 0;
		// The activity must be a BelrarenDroidMainActivity or the cast throws ClassCastException.
		openEntry((BelrarenDroidMainActivity) activity, entryId, null, null, 65535, 0, openFlags);
	}
}
