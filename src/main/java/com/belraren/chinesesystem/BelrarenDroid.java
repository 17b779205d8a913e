package com.belraren.chinesesystem;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.speech.tts.TextToSpeech;
import android.util.StateSet;
import android.util.TypedValue;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonObject;
import com.google.mlkit.vision.text.internal.zzn;
import com.belraren.chinesesystem.pdfium.PdfiumCore;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import kr.co.evvitia.java.vtapi.EngineInfo;
import kr.co.evvitia.java.vtapi.VoiceText;
import unnamed.ActiveTab;
import unnamed.AddonManager;
import unnamed.CacheEntry;
import unnamed.CardDatabase;
import unnamed.CardInfoFragment;
import unnamed.DictionarySession;
import unnamed.EngineHandle;
import unnamed.HwrHandle;
import unnamed.OcrLoaderTask;
import unnamed.BelrarenEngineApi;
import unnamed.RecentEntry;
import unnamed.ScaleLevel;
import unnamed.ScreenMode;
import unnamed.SectionHost;
import unnamed.SettingsStore;
import unnamed.SpeechQueue;
import unnamed.SyncManager;
import unnamed.TtsVoice;
import unnamed.VoiceDownloader;

public class BelrarenDroid extends Application {
	public static boolean licenseChecked;
	public static boolean ocrLibraryLoaded;
	public static int screenWidthDp;
	public static boolean darkTheme;
	public static final int ENTRY_CACHE_SIZE;
	public static boolean tabletLayout;
	public static Paint textPaint;
	public static zzn ocrRecognizer;
	public static long startupTime;
	public static Paint highlightPaint;
	public static long lastOcrTime;
	public static boolean fullScreen;
	public static volatile boolean ocrBusy;
	public static int orientation;
	public static int ocrRequestCount;
	public static boolean useSystemFonts;
	public static boolean largeText;
	public static Handler backgroundHandler;
	public static Drawable addFlashIcon;
	public static Drawable addFlashNoCatIcon;
	public static Drawable addFlashAddedIcon;
	public static Drawable speakerIcon;
	public static Drawable bookmarkIcon;
	public static Typeface fallbackRegularTypeface;
	public static Typeface fallbackBoldTypeface;
	public static boolean syncEnabled;
	public static Typeface chineseTypeface;
	public static Typeface chineseBoldTypeface;
	public static Typeface englishTypeface;
	public static Typeface symbolTypeface;
	public static Typeface italicTypeface;
	public static Typeface boldItalicTypeface;
	public static Typeface pinyinTypeface;
	public static Typeface bopomofoTypeface;
	public static Typeface cursiveTypeface;
	public static Typeface bracketTypeface;
	public static Typeface monoTypeface;
	public static Typeface customRegularTypeface;
	public static Typeface customBoldTypeface;
	public static volatile long lastActivityTime;
	public static Typeface traditionalTypeface;
	public static Typeface simplifiedTypeface;
	public static Typeface cantoneseTypeface;
	public static EngineHandle engineHandle;
	public static String fontPath;
	public static Typeface pinyinBoldTypeface;
	public static int screenDensityDpi;
	public static Typeface ebookTypeface;
	public static boolean cameraAvailable;
	public static double screenDiagonal;
	public static Typeface ebookBoldTypeface;
	public static SettingsStore settingsStore;
	public static Typeface ebookItalicTypeface;
	public static boolean engineReady;
	public static Typeface ebookBoldItalicTypeface;
	public static SearchState searchState;
	public static Typeface headwordTypeface;
	public static String dataPath;
	public static Typeface headwordBoldTypeface;
	public static String cachePath;
	public static Typeface iconTypeface;
	public static int textColor;
	public static Typeface hwrTypeface;
	public static int backgroundColor;
	public static boolean engineReadOnly;
	public static int accentColor;
	public static boolean ttsAvailable;
	public static int secondaryTextColor;
	public static boolean ttsInitialized;
	public static char[] cachedChars;
	public static int dividerColor;
	public static boolean voiceTextAvailable;
	public static int highlightColor;
	public static boolean voiceTextInitialized;
	public static int linkColor;
	public static boolean audioMuted;
	public static boolean nightMode;
	public static long lastSpeakTime;
	public static boolean initialized;
	public static long lastSyncTime;
	public static boolean animationsEnabled;
	public static String lastSpokenText;
	public static boolean engineLibraryLoaded;
	public static String lastVoiceName;
	public static final long[] timestamps;
	public static final CacheEntry[] entryCache;
	public static final PorterDuffXfermode clearXfermode;
	public static final RectF tempRect;
	public static final String[] screenNames;
	public static int counter;
	public static final int bufferLimit;
	public static final String glyphEac6;
	public static final String glyphEab2;
	public static final String glyphEab3;
	public static final String glyphEac0;
	public static final String glyphEab3Alt;
	public static final boolean[] voiceInstalled;
	public static final boolean[] voiceLicensed;
	public static final boolean[] voiceEnabled;
	public static final String[] voiceNames;
	public static final int[] voiceSpeakerIds;
	public static final long[] voiceSerials;
	public static final int[] voicePathCodes;
	public static final String[] voicePathIds;
	public static ScreenMode displayMode;
	public static final RecentEntry[] recentEntries;
	public static int recentEntryCount;
	public static final long sessionToken;
	public static float textScale;
	public static String pendingSearch;
	public static String pendingSection;
	public static final HashSet specialCodes;
	public static boolean cameraChecked;
	public static final Pattern toneMarkedTextPattern;
	public static final Pattern toneMarkCharPattern;
	public static final int[] modeCodes;
	public static final ScreenMode[] modesForCodes;
	public static volatile long parcelToken;
	public static final ArrayList pendingListeners;
	public static int[] spanStarts;
	public static int[] spanEnds;
	public static int spanCapacity;
	public static final boolean defaultEnabled;
	public static final byte flagBitTwo;
	public static final byte flagBitFour;
	public static final byte flagBitEight;
	public static final byte flagBitSixteen;
	public static final byte flagBitThirtyTwo;
	public static final byte flagBitSixtyFour;
	public static final short flagBit128;
	public static final short flagBit256;
	public static final short flagBit512;
	public static final Object syncLock;
	public AudioTrack primaryTrack;
	public AudioTrack secondaryTrack;
	public long trackStartTime;
	public long trackLength;
	public int sampleRate;
	public DictionarySession currentSession;
	public PdfiumCore pdfCore;
	public CardDatabase cardDatabase;
	public SyncManager syncManager;
	public SharedPreferences preferences;
	public TtsVoice[] ttsVoices;
	public HashMap resourceCache;
	public TextToSpeech tts;
	public SpeechQueue speechQueue;
	public HwrHandle hwrHandle;
	public DictionarySession secondarySession;
	public Context appContext;
	public Handler mainHandler;
	public boolean ttsReady;
	public boolean voiceTextReady;
	public String currentKey;
	public String currentText;
	public VoiceDownloader voiceDownloader;
	public VoiceText voiceText;
	public long lastPlayed;
	public ActiveTab activeTab = null;
	public SWIGTYPE_p__BelrarenMiniView miniView = null;
	public boolean initialized2 = false;
	public boolean dirty = false;
	public AddonManager cardHolder = null;
	public boolean active = false;
	public ImportCardsTask importTask = null;
	public boolean isMuted = false;
	public boolean hidden = false;
	public String importPath = null;
	// VoiceText engine package descriptors, one per entry of voiceNames
	public final String[] voicePackageConfigs = {"packname hui_q22_setup_engine \nPath202:1000b101\nLang:chi\nCodePage:936\nGender:F\nISOCode:zh-CN\nSamplingRate:22050\n",
			"packname liang_q22_setup_engine \nPath203:1000b201\nLang:chi\nCodePage:936\nGender:M\nISOCode:zh-CN\nSamplingRate:22050\n",
			"packname hong_q22_setup_engine \nPath204:1000b301\nLang:chi\nCodePage:936\nGender:F\nISOCode:zh-CN\nSamplingRate:22050\n",
			"packname qiang_q22_setup_engine \nPath205:1000b401\nLang:chi\nCodePage:936\nGender:M\nISOCode:zh-CN\nSamplingRate:22050\n",
			"packname yafang_q22_setup_engine \nPath700:1000b501\nLang:twn\nCodePage:936\nGender:F\nISOCode:zh-TW\nSamplingRate:22050\n",
			"packname kayan_q22_setup_engine \nPath800:1000b701\nLang:yue\nCodePage:936\nGender:F\nISOCode:zh-HK\nSamplingRate:22050\n",
			"packname kaho_q22_setup_engine \nPath801:1000b801\nLang:yue\nCodePage:936\nGender:M\nISOCode:zh-HK\nSamplingRate:22050\n"};
	public final ArrayList pendingTasks = new ArrayList<>();
	public JsonObject configJson = null;
	public final ArrayList pendingActions = new ArrayList<>();
	public EngineInfo engineInfo = null;
	public boolean isExpanded = false;
	public boolean hasMainVoice = false;
	public boolean hasAltVoice = false;
	public boolean hasThirdVoice = false;
	public boolean hasFourthVoice = false;
	public boolean chineseVoiceReady = false;
	public boolean hasFifthVoice = false;
	public boolean englishVoiceReady = false;
	public boolean englishDefaultSet = false;
	public boolean chineseDefaultSet = false;
	/**
	 * lockCondition belongs to lock, so the lock must be held to await or signal it.
	 */
	public final ReentrantLock lock = new ReentrantLock();
	public final Condition lockCondition = lock.newCondition();
	public final OcrLoaderTask leftSwipeHandler = new OcrLoaderTask(this, (byte) 1);
	public final OcrLoaderTask rightSwipeHandler = new OcrLoaderTask(this, (byte) 2);
	public boolean ankiEnabled = false;
	public boolean ankiSyncEnabled = false;

	static {
		ENTRY_CACHE_SIZE = 1024;
		dividerColor = -4934476;
		animationsEnabled = true;
		timestamps = new long[10];
		// The length must equal ENTRY_CACHE_SIZE.
		entryCache = new CacheEntry[1024];
		clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		tempRect = new RectF();
		// The length must equal bufferLimit.
		screenNames = new String[512];
		counter = 0;
		bufferLimit = 512;
		Locale locale = Locale.US;
		// Each glyph is a one-character string built from a code point with %c, using a fixed
		// locale so the result does not depend on device settings.
		glyphEac6 = String.format(locale, "%c", Integer.valueOf(60102));
		String.format(locale, "%c", Integer.valueOf(60092));
		String.format(locale, "%c", Integer.valueOf(60093));
		glyphEab2 = String.format(locale, "%c", Integer.valueOf(60082));
		Object[] altArgs = new Object[1];
		Object[] args = new Object[1];
		// Both argument arrays hold the same value, so glyphEab3 and glyphEab3Alt end up equal.
		altArgs[0] = args[0] = 60083;
		glyphEab3 = String.format(locale, "%c", args);
		glyphEac0 = String.format(locale, "%c", Integer.valueOf(60096));
		glyphEab3Alt = String.format(locale, "%c", altArgs);
		voiceInstalled = new boolean[7];
		voiceLicensed = new boolean[7];
		voiceEnabled = new boolean[7];
		// All seven voice arrays, and voicePackageConfigs, are indexed the same way, so an entry
		// must be added, removed or reordered in every one of them together.
		voiceNames = new String[]{"Hui", "Liang", "Hong", "Qiang", "Yafang", "Kayan", "Kaho"};
		// Each speaker id is the same number as "PathNNN" in the matching voicePackageConfigs
		// entry.
		voiceSpeakerIds = new int[]{202, 203, 204, 205, 700, 800, 801};
		voiceSerials = new long[]{-2147454975L, -2147446783L, -2147172351L, -2147168255L, -2147164159L, -2147160063L,
				-2147155967L};
		// Each path code is the matching voicePathIds string read as hex. For example, 0x1000b101
		// = 268435456 + 45313 = 268480769.
		voicePathCodes = new int[]{268480769, 268481025, 268481281, 268481537, 268481793, 268482305, 268482561};
		voicePathIds = new String[]{"1000b101", "1000b201", "1000b301", "1000b401", "1000b501", "1000b701", "1000b801"};
		displayMode = ScreenMode.NONE;
		recentEntries = new RecentEntry[10];
		recentEntryCount = 0;
		// A fresh random value is drawn for each process, so it differs on every app start.
		sessionToken = new SecureRandom().nextLong();
		textScale = 1.0F;
		pendingSearch = null;
		pendingSection = null;
		String[] codes = {"50414345", "50434544"};
		specialCodes = new HashSet<>(Arrays.asList(codes));
		cameraChecked = false;
		// matches() needs the whole string to match, hence the leading and trailing ".*". Because
		// "." does not match line terminators, text that contains a newline does not match.
		toneMarkedTextPattern = Pattern.compile(".*[\u00c0\u00c1\u00c8\u00c9\u00cc\u00cd\u00d2\u00d3\u00d9\u00da\u00e0\u00e1\u00e8\u00e9\u00ec\u00ed\u00f2\u00f3\u00f9\u00fa\u0100\u0101\u0112\u0113\u011a\u011b\u012a\u012b\u014c\u014d\u016a\u016b\u01cd\u01ce\u01cf\u01d0\u01d1\u01d2\u01d3\u01d4\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc].*");
		// Only macron and caron letters are listed here, without the grave and acute forms. This
		// matches a single character, so it is meant for find() or replace, not matches().
		toneMarkCharPattern = Pattern.compile("[\u0100\u0101\u0112\u0113\u011a\u011b\u012a\u012b\u014c\u014d\u016a\u016b\u01cd\u01ce\u01cf\u01d0\u01d1\u01d2\u01d3\u01d4\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc]");
		modeCodes = new int[]{511, 512, 515, 516, 517, 518, 505, 506, 507, 508, 509};
		// The modes are looked up by the index of the code in modeCodes, so both arrays must stay
		// eleven long and in the same order. Codes 511 and 512 both map to CODE_511, and 515 and
		// 516 both map to CODE_515.
		ScreenMode[] modes = new ScreenMode[11];
		ScreenMode mode511 = ScreenMode.CODE_511;
		ScreenMode mode515 = ScreenMode.CODE_515;
		ScreenMode mode517 = ScreenMode.CODE_517;
		ScreenMode mode518 = ScreenMode.CODE_518;
		ScreenMode mode505 = ScreenMode.CODE_505;
		ScreenMode mode506 = ScreenMode.CODE_506;
		ScreenMode mode507 = ScreenMode.CODE_507;
		ScreenMode mode508 = ScreenMode.CODE_508;
		ScreenMode mode509 = ScreenMode.CODE_509;
		modes[0] = mode511;
		modes[1] = mode511;
		modes[2] = mode515;
		modes[3] = mode515;
		modes[4] = mode517;
		modes[5] = mode518;
		modes[6] = mode505;
		modes[7] = mode506;
		modes[8] = mode507;
		modes[9] = mode508;
		modes[10] = mode509;
		modesForCodes = modes;
		parcelToken = 0L;
		pendingListeners = new ArrayList<>();
		// spanCapacity must equal the length of spanStarts and spanEnds whenever either array is
		// replaced.
		spanStarts = new int[1000];
		spanEnds = new int[1000];
		spanCapacity = 1000;
		defaultEnabled = true;
		flagBitTwo = 2;
		flagBitFour = 4;
		flagBitEight = 8;
		flagBitSixteen = 16;
		flagBitThirtyTwo = 32;
		flagBitSixtyFour = 64;
		flagBit128 = 128;
		flagBit256 = 256;
		flagBit512 = 512;
		syncLock = new Object();
	}

	public static Typeface getBoldTypeface() {
		// The order of precedence is system font, then custom font, then fallback. The result is
		// null if none of them was set.
		if (useSystemFonts) {
			return Typeface.DEFAULT_BOLD;
		}
		Typeface custom = BelrarenDroid.customBoldTypeface;
		if (custom != null) {
			return custom;
		}
		return fallbackBoldTypeface;
	}

	// Reads a big-endian int packed either into two 15-bit chars or four 8-bit chars
	public static int readPackedInt(char[] chars, int offset, boolean wide) {
		int high;
		int low;
		if (wide) {
			// Wide form keeps the low 15 bits of each of two chars, so the result fits in 30 bits
			// and is never negative. For example, chars {0x0001, 0x0002} give (1 << 15) | 2 =
			// 32770. The caller must make sure offset + 1 is inside the array.
			high = (chars[offset] & 0x7fff) << 15;
			low = chars[offset + 1] & 0x7fff;
		} else {
			// Narrow form keeps the low byte of each of four chars, so {0x12, 0x34, 0x56, 0x78}
			// gives 0x12345678. A first byte of 0x80 or more makes the result negative. The caller
			// must make sure offset + 3 is inside the array.
			high = (chars[offset] & 0xff) << 24 | (chars[offset + 1] & 0xff) << 16 | (chars[offset + 2] & 0xff) << 8;
			low = chars[offset + 3] & 0xff;
		}
		return low | high;
	}

	public static Typeface getRegularTypeface() {
		// Same order of precedence as getBoldTypeface.
		if (useSystemFonts) {
			return Typeface.DEFAULT;
		}
		Typeface custom = BelrarenDroid.customRegularTypeface;
		if (custom != null) {
			return custom;
		}
		return fallbackRegularTypeface;
	}

	public static boolean loadEngineLibrary(Context context) {
		// The flag is set only after a successful load, so a failed load is tried again on the
		// next call.
		if (engineLibraryLoaded) {
			return true;
		}
		Activity activity;
		if (context instanceof Activity) {
			activity = (Activity) context;
		} else {
			activity = null;
		}
		try {
			System.loadLibrary("plecoengine");
			engineLibraryLoaded = true;
			return true;
		} catch (UnsatisfiedLinkError e) {
			// An alert can be shown only when the caller passed an Activity. Other contexts just
			// get false.
			if (activity != null) {
				showAlert(activity, "Load Failed",
						"Sorry, but this copy of Lexora appears to be corrupted and cannot run.\n\nTry powering your device completely off and on again (hold down the power button); if that doesn't help, please delete and re-download Lexora, or contact support@lexora.example for assistance.",
						true);
			}
			return false;
		} catch (Exception e) {
			if (activity != null) {
				showAlert(activity, "Load Failed",
						"Sorry, but this copy of Lexora appears to be corrupted and cannot run.\n\nTry powering your device completely off and on again (hold down the power button); if that doesn't help, please delete and re-download Lexora, or contact support@lexora.example for assistance.",
						true);
			}
			return false;
		}
	}

	public static Class getScreenReaderServiceClass() {
		if (ScreenReaderServiceShared.usesNewService()) {
			return ScreenReaderServiceNew.class;
		}
		return ScreenReaderServiceOld.class;
	}

	public static boolean loadOcrLibrary() {
		if (ocrLibraryLoaded) {
			return true;
		}
		try {
			// The library must be loaded before the JNI call, or the call cannot link.
			System.loadLibrary("plecoocr");
			ocrLibraryLoaded = true;
			plecoocrJNI.ly();
			return true;
		} catch (UnsatisfiedLinkError | Exception e) {
			return false;
		}
	}

	public static float getScaleFactor() {
		ScaleLevel level;
		try {
			// Engine setting 72 holds the scale level. A value with no matching level falls back
			// to MEDIUM (0.6). A level not listed below yields 0.
			level = ScaleLevel.fromValue((int) BelrarenEngineApi.getSetting(engineHandle, 72L));
		} catch (IllegalArgumentException e) {
			level = ScaleLevel.MEDIUM;
		}
		if (level == ScaleLevel.VERY_HIGH) {
			return 2.0F;
		}
		if (level == ScaleLevel.HIGH) {
			return 0.9F;
		}
		if (level == ScaleLevel.MEDIUM) {
			return 0.6F;
		}
		if (level == ScaleLevel.LOW) {
			return 0.4F;
		}
		if (level == ScaleLevel.VERY_LOW) {
			return 0.2F;
		}
		return 0.0F;
	}

	public static void deleteRecursively(File file) {
		// Children are deleted first because File.delete() cannot remove a non-empty directory.
		// listFiles() returns null for unreadable directories, and then the final delete fails
		// silently.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					deleteRecursively(child);
				}
			}
		}
		file.delete();
	}

	public static Dialog createAlertDialog(Context context) {
		TypedValue value = new TypedValue();
		// If the theme has no alertDialogTheme, resourceId stays 0 and Dialog falls back to its
		// default theme.
		context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
		return new Dialog(context, value.resourceId);
	}

	public static void saveEngineSettings() {
		EngineHandle handle = BelrarenDroid.engineHandle;
		// Read-only engines and a missing handle both skip saving without any error.
		if (handle != null && !engineReadOnly) {
			BelrarenEngineApi.saveSettings(handle);
		}
	}

	public static boolean hasCameraFeature(FragmentActivity activity) {
		if (cameraChecked) {
			return cameraAvailable;
		}
		// The result is cached only once a PackageManager was obtained. A null activity returns
		// false without caching, so a later call can still check.
		if (activity != null) {
			cameraAvailable = false;
			PackageManager packageManager = activity.getPackageManager();
			if (packageManager != null) {
				if (packageManager.hasSystemFeature("android.hardware.camera")) {
					cameraAvailable = true;
				}
				cameraChecked = true;
				return cameraAvailable;
			}
		}
		return false;
	}

	public static StateListDrawable createTabIndicatorDrawable(Context context) {
		Drawable indicatorMask = context.getResources()
				.getDrawable(com.belraren.chinesesystem.R.drawable.tab_indicator_mtrl_alpha);
		ColorDrawable indicator = new ColorDrawable(0);
		StateListDrawable stateListDrawable = new StateListDrawable();
		// A StateListDrawable uses the first state that matches. The wildcard must therefore come
		// last, or it would also be picked for selected tabs.
		stateListDrawable.addState(new int[]{android.R.attr.state_selected}, indicatorMask);
		stateListDrawable.addState(StateSet.WILD_CARD, indicator);
		// mutate() keeps the accent tint from reaching other users of the same drawable loaded
		// from resources. MULTIPLY leaves the transparent ColorDrawable transparent.
		stateListDrawable.mutate().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
		return stateListDrawable;
	}

	public static void showCardInfo(Context context, SectionHost host, int cardId, int relevantCategory) {
		if (host == null) {
			// A screen reader overlay is hidden first so it does not cover the activity being
			// launched.
			if (context instanceof ScreenReaderServiceShared) {
				ScreenReaderServiceShared shared = (ScreenReaderServiceShared) context;
				if (!shared.isHidden()) {
					shared.hide();
				}
			}
			Intent intent = new Intent();
			intent.setClass(context.getApplicationContext(), BelrarenDroidMainActivity.class);
			intent.setFlags(339738628);
			// These extra keys must match the Bundle keys below, which the card info screen reads
			// in both paths.
			intent.putExtra("skip_clipboard", true);
			intent.putExtra("launch_section", "flashForceInfo");
			intent.putExtra("com.belraren.chinesesystem.parcel.cardid", cardId);
			intent.putExtra("com.belraren.chinesesystem.parcel.relevantcat", relevantCategory);
			context.startActivity(intent);
			return;
		}
		CardInfoFragment fragment = new CardInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("com.belraren.chinesesystem.parcel.cardid", cardId);
		bundle.putInt("com.belraren.chinesesystem.parcel.relevantcat", relevantCategory);
		fragment.setCardArguments(bundle);
		host.getNavigator().pushFragment(fragment);
	}

	public static ColorStateList createTabTextColors() {
		// This keeps the accent's RGB and replaces its alpha with 0x9f (159/255, about 62%). For
		// example, 0xFF2196F3 becomes 0x9F2196F3.
		int dimmedColor = accentColor & 0xffffff | 0x9f000000;
		int[] colors = new int[2];
		// Selected comes before the wildcard for the same first-match reason as the tab indicator.
		int[][] states = {{android.R.attr.state_selected}, StateSet.WILD_CARD};
		colors[0] = accentColor;
		colors[1] = dimmedColor;
		return new ColorStateList(states, colors);
	}

	public static Typeface loadFirstFontInDirectory(String path) {
		File directory = new File(path);
		if (directory.exists()) {
			File[] files = directory.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (!files[i].isDirectory()) {
						// The extension check is case-insensitive. "First" follows listFiles()
						// order, which the file system decides. Files that fail to load are
						// skipped.
						String name = files[i].getName().toLowerCase(Locale.getDefault());
						if (name.endsWith(".ttf") || name.endsWith(".ttc") || name.endsWith(".otf")) {
							try {
								Typeface typeface = Typeface.createFromFile(files[i]);
								if (typeface != null) {
									return typeface;
								}
							} catch (Exception e) {}
						}
					}
				}
			}
		}
		return null;
	}

	public static boolean usesSecondaryProfile() {
		EngineHandle handle = BelrarenDroid.engineHandle;
		if (handle == null) {
			return false;
		}
		// Engine setting 187 being nonzero selects the secondary profile.
		return BelrarenEngineApi.getSetting(handle, 187L) != 0L;
	}

	public static boolean isFeatureEnabled() {
		// The secondary profile reads setting 304 and the other profile reads setting 871.
		if (usesSecondaryProfile() ? BelrarenEngineApi.getSetting(engineHandle, 304L) != 0L : BelrarenEngineApi.getSetting(engineHandle, 871L) != 0L) {
			return true;
		}
		return false;
	}

	public static boolean writeTextToUri(Context context, Uri uri, String text) {
		ParcelFileDescriptor descriptor;
		try {
			descriptor = context.getContentResolver().openFileDescriptor(uri, "wt");
		} catch (IOException e) {
			// some providers don't support truncate mode
			try {
				// Under plain "w" a provider may keep old bytes past the end of a shorter new
				// text.
				descriptor = context.getContentResolver().openFileDescriptor(uri, "w");
			} catch (IOException e2) {
				return false;
			}
		}
		try {
			FileOutputStream stream = new FileOutputStream(descriptor.getFileDescriptor());
			// getBytes() uses the platform default charset, which is UTF-8 on Android.
			stream.write(text.getBytes());
			stream.close();
			descriptor.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
