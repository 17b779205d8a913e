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
import org.apache.commons.io.IOUtils;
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
import unnamed.DownloadManager;
import unnamed.CardInfoFragment;
import unnamed.EngineHandle;
import unnamed.HwrHandle;
import unnamed.OcrLoaderTask;
import unnamed.BelrarenEngineApi;
import unnamed.ScaleLevel;
import unnamed.VoiceEngineType;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.ParcelableSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import unnamed.AddCallback;
import unnamed.BaseFragment;
import unnamed.DataSource;
import unnamed.NavigationFragment;
import unnamed.PaintSpec;
import unnamed.StorageUtils;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.AudioDeviceInfo;
import android.os.Build;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.belraren.chinesesystem.plecoengine.hwrdual.plecohwrdualJNI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import unnamed.CharStyle;
import unnamed.CardHandle;
import unnamed.PopupPart;
import unnamed.TypedHolder;
import unnamed.ToolbarHost;
import unnamed.CardRef;
import unnamed.AddonsUpdateReceiver;
import unnamed.StringUtils2;
import unnamed.DialogClickHandler5;
import unnamed.CardAddClickListener;
import unnamed.CategoryClickListener;
import unnamed.MiniViewClickListener;
import unnamed.CardTextUpdateListener;
import unnamed.DialogActionListener2;
import unnamed.DialogButtonListener;
import unnamed.Logger3;
import android.content.res.AssetManager;
import android.text.Layout;
import unnamed.AlertCancelListener;
import unnamed.AlertOkListener;
import unnamed.DialogClickHandler;
import unnamed.LifecycleCloseable;
import unnamed.RecognizerOptions;
import unnamed.TextRecognizerFactory;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.QuoteSpan;
import android.text.style.TabStopSpan;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;
import unnamed.AnchorSpan;
import unnamed.PinyinToneSpan;
import unnamed.ApiCallback;
import unnamed.FixedWidthSpan;
import unnamed.GlyphReplacementSpan;
import unnamed.GroupMarkerSpan;
import unnamed.GroupSpan;
import unnamed.HorizontalScaleSpan;
import unnamed.IndexedSpan;
import unnamed.NamedRequest;
import unnamed.NumberedSpan;
import unnamed.ClickableLinkSpan;
import unnamed.LineBackgroundSpanImpl;
import unnamed.DialogCloseListener;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import unnamed.ScaleSpan;
import android.app.Service;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.Toast;
import com.google.android.material.snackbar.Snackbar;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import unnamed.ClickHandler2;
import unnamed.EngineFeature;
import unnamed.ErrorFactory;
import unnamed.FontManager;
import unnamed.SyncWordCallback;
import unnamed.TaskQueue;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import java.util.Set;
import java.util.regex.Matcher;
import unnamed.AnkiCardDialog;
import unnamed.ZipInstallTask;
import unnamed.DefinitionInfo;
import unnamed.PrefsSaveTask;
import unnamed.NativeBuffer;
import unnamed.SpeechPlaybackTask;
import unnamed.ActionCallback;
import unnamed.AnkiPermissionRequest;
import unnamed.NativeHandle6;
import unnamed.BackgroundTask;
import android.view.LayoutInflater;
import android.widget.ImageView;
import unnamed.DisplayMode;
import unnamed.EntryListHolder;
import unnamed.ListItemViews;
import unnamed.RecentEntryHolder;
import android.content.ContentResolver;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import unnamed.AnkiNote;
import unnamed.ClickHandler;
import unnamed.DialogClickHandler3;
import unnamed.NoteContract;
import android.util.AtomicFile;
import com.google.gson.Gson;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import unnamed.AcknowledgeCallback;
import unnamed.HtmlSpannedConverter;
import unnamed.TtsInitListener;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import com.belraren.chinesesystem.plecoengine.BelrarenEngineInit;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import unnamed.NativeHandle;
import unnamed.ShareShortcuts;
import android.os.PowerManager;
import android.view.ViewConfiguration;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Random;
import unnamed.DispatchTask;
import unnamed.PendingPurchaseSupport;
import unnamed.DirectoryCleanupTask;
import unnamed.BillingTestConfig;
import unnamed.SequentialExecutorWorker;
import unnamed.BillingClientImpl;
import unnamed.WeakMessageHandler;
import unnamed.ManifestParser;
import unnamed.WorkManagerDispatcher;
import unnamed.LinkListener;
import unnamed.DispatchRunnable;
import unnamed.DownloadItem;
import unnamed.MultiRoleDelegate;
import unnamed.PackageImportTask;
import unnamed.ReaderTask;
import unnamed.TaskRunnable2;
import unnamed.Preconditions3;
import unnamed.RegistrationSettingsFragment;
import unnamed.ItemCatalog;
import unnamed.DBUpdateCheckSetting;
import unnamed.DictHandle;
import unnamed.AddOnUpdateCheck;
import unnamed.NativeHandle5;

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
	public static Typeface ebookItalicTypeface;
	public static boolean engineReady;
	public static Typeface ebookBoldItalicTypeface;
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
	public static volatile boolean initialized;
	public static long lastSyncTime;
	public static boolean animationsEnabled;
	public static String lastSpokenText;
	public static boolean engineLibraryLoaded;
	public static String lastVoiceName;
	public static final long[] timestamps;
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
	public static final boolean[] voiceLicensed;
	public static final boolean[] voiceEnabled;
	public static final String[] voiceNames;
	public static final int[] voiceSpeakerIds;
	public static final long[] voiceSerials;
	public static final int[] voicePathCodes;
	public static final String[] voicePathIds;
	public static VoiceEngineType displayMode;
	public static final long sessionToken;
	public static float textScale;
	public static String pendingSearch;
	public static String pendingSection;
	public static final HashSet specialCodes;
	public static boolean cameraChecked;
	public static final Pattern toneMarkedTextPattern;
	public static final Pattern toneMarkCharPattern;
	public static final int[] modeCodes;
	public static final VoiceEngineType[] modesForCodes;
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
	public long startTime;
	public long endTime;
	public int retryCount;
	public PdfiumCore pdfCore;
	public SharedPreferences preferences;
	public HashMap resourceCache;
	public TextToSpeech tts;
	public HwrHandle hwrHandle;
	public Context appContext;
	public Handler mainHandler;
	public static boolean ttsReady;
	public boolean voiceTextReady;
	public String currentKey;
	public String currentText;
	public VoiceText voiceText;
	public long lastPlayed;
	public ActiveTab activeTab = null;
	public SWIGTYPE_p__BelrarenMiniView miniView = null;
	public boolean initialized2 = false;
	public boolean dirty = false;
	public DownloadManager cardHolder = null;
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
	 * stateCondition belongs to stateLock, so the lock must be held to await or signal it.
	 */
	public final ReentrantLock stateLock = new ReentrantLock();
	public final Condition stateCondition = stateLock.newCondition();
	public final OcrLoaderTask leftSwipeHandler = new OcrLoaderTask(this, (byte) 1);
	public final OcrLoaderTask rightSwipeHandler = new OcrLoaderTask(this, (byte) 2);
	public boolean ankiEnabled = false;
	public boolean ankiSyncEnabled = false;

    public static boolean debugEnabled;
    public static Paint labelTextPaint;
    public static Paint labelFramePaint;
    public static boolean disableFontOverride;
    public static Typeface defaultFont;
    public static Typeface defaultBoldFont;
    public static Typeface monoFont;
    public static Typeface italicFallbackTypeface;
    public static Typeface octonaryTypeface;
    public static Typeface boldItalicFallbackTypeface;
    public static Typeface denaryTypeface;
    public static Typeface hzBoldFallbackTypeface;
    public static Typeface typefaceBold;
    public static Typeface typefaceItalic;
    public static Typeface overrideTypeface;
    public static Typeface customTypeface;
    public static Typeface fallbackTypeface;
    public static Typeface ebookRomanTypeface;
    public static Typeface ebookRomanBoldTypeface;
    public static Typeface ebookRomanItalicTypeface;
    public static Typeface ebookRomanBoldItalicTypeface;
    public static Typeface ebookHzTypeface;
    public static Typeface ebookRomanSansTypeface;
    public static Typeface ebookRomanSansBoldTypeface;
    public static Typeface ebookRomanSansItalicTypeface;
    public static Typeface ebookRomanSansBoldItalicTypeface;
    public static boolean fontPreloaded;
    public static int defaultColor;
    public static int labelColor;
    public static boolean disableSubpixelText;
    public static String lastLanguage;
    public static final PaintSpec[] bitmapCache;
    public static int bitmapCacheSize;
    public static float density;
    public static String currentLanguage;
    public DataSource dataSource;
    public boolean pendingUpdate = false;
    public static long lastUpdateTime;
    public static Typeface boldTypeface;
    public static String hanziFontPath;
    public static boolean tabletMode;
    public static HwrHandle dataStore;
    public static boolean onyxDevice;
    public static long cardEventCount;
    public static String hwrDbPath;
    public static String currentPath;
    public static volatile long lastAudioPlaybackEnd;
    public PopupPart[] ankiModels;
    public AddonsUpdateReceiver downloadManager;
    public long initializationTime;
   public static zzn textRecognizer;
   public static Typeface bodyFont;
   // Number of valid entries in timestamps
   public static int recentWordCount;
   public static double randomSeed2;
   public static boolean compactMode;
   public static String currentDictionary;
   public static boolean fullscreenEnabled;
   public static boolean nightMode2;
   public static int textSize;
   public static boolean settingsLoaded;
   public static int listSelectionColor;
   public static boolean audioAvailable;
   public static int fontScale;
   public Handler handler;
   public String statusText;
   public boolean enabled = false;
    public static int baseTextSize;
    public static Typeface hanziTypeface;
    public static Typeface emojiTypeface;
    public static Typeface zhuyinTypeface;
    public static Typeface latinTypeface;
    /**
     * Scratch array reused across calls. buildSpannedLines reads and writes it under the
     * pendingListeners lock.
     */
    public static char[] digitBuffer;
    public static int secondaryColor;
    public static boolean stripCombiningMarks;
    public SyncWordCallback audioCallback;
    public FontManager dictionaryHelper;
    public boolean dirty2;
    public static Paint SwirlyPaint;
    public static Typeface serifTypeface;
    public static Typeface defaultTypeface;
    public static Typeface altTypeface;
    public static boolean firstLaunch;
    public static int reusableInt;
    public static boolean firstTimeLaunch;
    public static boolean engineOptionEnabled;
    public static boolean videoInitialized;
    public static long SleepTime;
    public static boolean loadDefaultDisplayFile;
    public static long idleCounter;
    public static boolean croakOnLatePtrUsage;
    public static String lastErrorMessage;
    public static boolean dictionaryLoaded;
    public static String lastCopiedText;
    /**
     * Dictionary slots up to moduleCount; a null entry is a closed slot.
     */
    public static String apkAppName;
    public AudioTrack audioTrack;
    public AudioTrack audioTrackSecondary;
    public boolean paused;
    public ActiveTab popupBuf = null;
   public static Typeface quaternaryTypeface;
   public static double scaleFactor;
   public static boolean isReady;
   public static String lastSearchText;
   public static int launchCount;
   public int ttsStatus;
   public ActionCallback ankiDataStore;
   public boolean syncPending = false;
    public static boolean pendingFlag;
    public DownloadManager addonManager;
    public AddonsUpdateReceiver updateReceiver = null;
    public SyncWordCallback syncCallback = null;
    public String pendingKey = null;
    public boolean resumed = false;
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
	public static Typeface spareTypeface;
	public static boolean settingEnabled;
	public static boolean featureActive;
	public static boolean stateChanged;
	public static final boolean[] featureEnabled;
	public static BookmarkStorage mediaSession;
	public static boolean audioDialogShown;
	public static boolean startupFlag;
	public boolean pendingRefresh = false;
	public static int activeSpeakCount;
	public static Typeface cWrittenTypeface;
	public static Typeface cSpokenTypeface;
	public static Typeface supplementaryTypeface;
	public static boolean dupeIncludeFlag;
	public SyncWordCallback dictionaryLoader;
	public SyncWordCallback pendingWordCallback;
	public boolean resumePending = false;
	public boolean refreshPending = false;
    public static int moduleCount;
    public static boolean isLargeScreen;
    public static boolean isTabletScreen;
    public static Paint primaryPaint;
    public static long flashcardDbModified;
    public static Paint secondaryPaint;
    public static int minScreenSize;
    public static boolean optionEnabled;
    public static Drawable addedFlashcardIcon;
    public static Drawable noCategoryFlashcardIcon;
    public static boolean isDesktopDevice;
    public static Typeface typefaceRegular;
    public static Typeface typefaceBoldItalic;
    public static String lastQuery;
    public static int currentMode;
    public static Typeface typefaceSerif;
    public static Typeface typefaceSymbol;
    public static boolean showUpgradeDialog;
    public static int selectedIndex;
    public static boolean serviceRunning;
    public static boolean disableBackgroundRecognizer;
    public static char[] charBuffer;
    public static boolean engineInitialized;
    public static boolean highResImages;
    public static boolean storageReady;
    public static String secondaryAddonPath;
    public static final CardHandle[] modules;
    public SyncWordCallback primaryCallback;
    public SyncWordCallback secondaryCallback;
    public boolean hasTranslateApp;
    public boolean hasWebSearch;
    public boolean showHeaderFlashcards;
    public boolean showHeaderReader;
    public boolean showBrowseRow;
    public boolean isRecordingEnabled;
    public String translatePackage;
    public String translateActivity;
    public TaskQueue taskQueue;
    public long lastTimestamp;
    public boolean miniViewShown = false;
    public boolean engineDisabled = false;
    public String registrationInfo = null;
    public boolean needsRefresh = false;
    public boolean isRestarting = false;
    public boolean settingsChanged = false;
    public boolean popupActive = false;
	public static VoiceEngineType currentLanguageType;
	public boolean traditionalChineseReady = false;
	public static boolean isGooglePlayVersion;
	public static Typeface chineseFontFallback;
	public static Typeface boldItalicTypeface2;
	public static Typeface boldItalicTypeface3;
	public static int stateCode;
	public static String headerIconGlyph;
	public static boolean wordWrap;
	public static boolean engineAvailable;

	static {
		ENTRY_CACHE_SIZE = 1024;
		dividerColor = -4934476;
		animationsEnabled = true;
		timestamps = new long[10];
		// The length must equal ENTRY_CACHE_SIZE.
		modules = new CardHandle[1024];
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
		featureEnabled = new boolean[7];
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
		displayMode = VoiceEngineType.NONE;
		bitmapCache = new PaintSpec[10];
		bitmapCacheSize = 0;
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
		// eleven long and in the same order. Codes 511 and 512 both map to CHINESE, and 515 and
		// 516 both map to LOCALIZED.
		VoiceEngineType[] modes = new VoiceEngineType[11];
		VoiceEngineType mode511 = VoiceEngineType.CHINESE;
		VoiceEngineType mode515 = VoiceEngineType.LOCALIZED;
		VoiceEngineType mode517 = VoiceEngineType.VOICE_0;
		VoiceEngineType mode518 = VoiceEngineType.VOICE_1;
		VoiceEngineType mode505 = VoiceEngineType.VOICE_2;
		VoiceEngineType mode506 = VoiceEngineType.VOICE_3;
		VoiceEngineType mode507 = VoiceEngineType.VOICE_4;
		VoiceEngineType mode508 = VoiceEngineType.VOICE_5;
		VoiceEngineType mode509 = VoiceEngineType.VOICE_6;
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
		if (disableFontOverride) {
			return Typeface.DEFAULT_BOLD;
		}
		Typeface custom = BelrarenDroid.customTypeface;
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
		if (disableFontOverride) {
			return Typeface.DEFAULT;
		}
		Typeface custom = BelrarenDroid.englishTypeface;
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
				showAlertDialog(activity, "Load Failed",
						"Sorry, but this copy of Lexora appears to be corrupted and cannot run.\n\nTry powering your device completely off and on again (hold down the power button); if that doesn't help, please delete and re-download Lexora, or contact support@lexora.example for assistance.",
						true);
			}
			return false;
		} catch (Exception e) {
			if (activity != null) {
				showAlertDialog(activity, "Load Failed",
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
			level = ScaleLevel.fromValue((int) BelrarenEngineApi.getEngineLongValue(engineHandle, 72L));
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

	public static void showCardInfo(Context context, ToolbarHost host, int cardId, int relevantCategory) {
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
		fragment.setArguments(bundle);
		host.getNavigator().showPageWhenReady(fragment);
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
		return BelrarenEngineApi.getEngineLongValue(handle, 187L) != 0L;
	}

	// Reads the engine's licence state; it grants nothing. False while no engine runs.
	public static boolean hasSupportLicense() {
		EngineHandle handle = BelrarenDroid.engineHandle;
		return handle != null && BelrarenEngineApi.isFullVersion(handle);
	}

	public static boolean isMainActivity(Context context) {
		return context instanceof BelrarenDroidMainActivity;
	}

	public static boolean isFeatureEnabled() {
		// The secondary profile reads setting 304 and the other profile reads setting 871.
		if (usesSecondaryProfile() ? BelrarenEngineApi.getEngineLongValue(engineHandle, 304L) != 0L : BelrarenEngineApi.getEngineLongValue(engineHandle, 871L) != 0L) {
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
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(descriptor.getFileDescriptor());
			// getBytes() uses the platform default charset, which is UTF-8 on Android.
			stream.write(text.getBytes());
			stream.close();
			descriptor.close();
			return true;
		} catch (IOException e) {
			IOUtils.closeQuietly(stream);
			IOUtils.closeQuietly(descriptor);
			return false;
		}
	}

    /**
     * Returns "" when uri is null or no name can be found, so callers always get a non-null
     * string.
     */
    public static String displayName(Context context, Uri uri) {
        if (uri != null) {
            if (uri.getScheme() != null && uri.getScheme().equals("content")) {
                Cursor cur = null;
                try {
                    cur = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME}, null, null, null);
                    // A null or empty cursor falls through to the path-based lookup below, but a
                    // row without a DISPLAY_NAME column returns "" immediately.
                    if (cur != null && cur.moveToFirst()) {
                        int j = cur.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                        if (j >= 0)
                            return cur.getString(j);
                        return "";
                    }
                } catch (SecurityException e) {
                    return "(file name not readable)";
                } finally {
                    if (cur != null)
                        cur.close();
                }
            }
            // A failure in StorageUtils is swallowed so the last path segment can still serve as
            // the name.
            String a = null;
            if (context != null) {
                try {
                    a = StorageUtils.getFileName(context, uri);
                } catch (Exception e) {
                    a = null;
                }
            }
            if (a == null)
                a = uri.getLastPathSegment();
            if (a != null) {
                // keep only the part after the last ':' and then after the last '/'
                if (a.contains(":")) {
                    int b = a.lastIndexOf(":");
                    // The cut happens only when at least two characters follow the separator, e.g.
                    // "primary:Download/a.txt" gives "Download/a.txt" and then "a.txt", while
                    // "x:a" is kept whole.
                    if (b < a.length() - 2)
                        a = a.substring(b + 1);
                }
                if (a.contains("/")) {
                    int c = a.lastIndexOf("/");
                    if (c < a.length() - 2)
                        a = a.substring(c + 1);
                }
                return a;
            }
        }
        return "";
    }

    /**
     * Both checks are false in the dark theme or when the font override is disabled, whatever
     * fonts are loaded.
     */
    public static boolean hasHzBoldOverride() {
        return fallbackTypeface != null && !disableFontOverride && !darkTheme;
    }

    public static boolean hasHzBoldFont() {
        return customTypeface != null && !disableFontOverride && !darkTheme;
    }

    /**
     * Renders a text label into a bitmap, optionally framed. Flags: 1 white, 2 black,
     * 4 framed, 8 outlined frame. The last ten labels are cached, most recent first.
     */
    public static Bitmap createLabelBitmap(int flags, String text) {
        boolean white = (flags & 1) != 0;
        boolean black = (flags & 2) != 0;
        boolean framed = (flags & 4) != 0;
        boolean outlined = (flags & 8) != 0;
        String label = text == null ? "?" : text;
        int length = label.length();
        // A cache hit is moved to slot 0, so the least recently used entry always sits at the end.
        for (int i = 0; i < bitmapCacheSize; i++) {
            PaintSpec entry = bitmapCache[i];
            if (((String) entry.text).contentEquals(label) && entry.flags == flags) {
                for (int j = i; j > 0; j--) {
                    bitmapCache[j] = bitmapCache[j - 1];
                }
                bitmapCache[0] = entry;
                return (Bitmap) bitmapCache[0].bitmap;
            }
        }
        // The text starts at 22dp; at density 2 that is 44px, shrinking by 4px per pass against a
        // 96px width limit.
        int textSize = (int) (density * 22.0f);
        // These paints are shared across calls, so color, clearXfermode and style are set again on
        // every call rather than only at creation.
        if (labelTextPaint == null) {
            labelTextPaint = new Paint();
            labelTextPaint.setTextAlign(Paint.Align.CENTER);
            labelTextPaint.setStyle(Paint.Style.FILL);
            labelTextPaint.setAntiAlias(true);
            labelTextPaint.setTypeface(getDefaultTypeface2());
            if (!disableSubpixelText) {
                labelTextPaint.setSubpixelText(true);
            }
            labelTextPaint.setHinting(Paint.HINTING_ON);
        }
        if (white) {
            labelTextPaint.setColor(Color.WHITE);
        } else if (black) {
            labelTextPaint.setColor(Color.BLACK);
        } else {
            labelTextPaint.setColor(labelColor);
        }
        Paint framePaint = null;
        int inset;
        int padding;
        boolean hasFrame;
        if (!framed) {
            labelTextPaint.setXfermode(null);
            inset = 0;
            padding = 0;
            hasFrame = false;
        } else {
            if (labelFramePaint == null) {
                labelFramePaint = new Paint();
                labelFramePaint.setAntiAlias(true);
                labelFramePaint.setStrokeWidth(density * 2.0f);
            }
            if (white) {
                labelFramePaint.setColor(Color.WHITE);
            } else if (black) {
                labelFramePaint.setColor(Color.BLACK);
            } else {
                labelFramePaint.setColor(labelColor);
            }
            if (outlined) {
                labelFramePaint.setStyle(Paint.Style.STROKE);
                labelTextPaint.setXfermode(null);
                // The stroke is 2dp wide and centred on the edge, so insetting by ceil(density)
                // keeps its outer half inside the bitmap.
                inset = (int) Math.ceil(density);
            } else {
                // a filled frame: the text is cut out of it
                labelFramePaint.setStyle(Paint.Style.FILL);
                labelTextPaint.setXfermode(clearXfermode);
                inset = 0;
            }
            padding = (int) (density * 4.0f);
            framePaint = labelFramePaint;
            hasFrame = true;
        }
        int bottom;
        int textWidth;
        int width;
        int height;
        // shrink the text until the label is no wider than 48dp
        do {
            float size = textSize;
            labelTextPaint.setTextSize(size);
            Paint.FontMetricsInt metrics = labelTextPaint.getFontMetricsInt();
            int ascent = metrics.ascent * -1;
            bottom = metrics.bottom;
            height = ascent + padding;
            textWidth = (int) Math.floor(labelTextPaint.measureText(label, 0, length) + 0.5f);
            width = textWidth + padding;
            textSize = (int) (size - density * 2.0f);
        } while (width > density * 48.0f && textSize > 0);
        // A framed label is never narrower than it is tall, so short text gets a square frame.
        if (hasFrame && width < height) {
            width = height;
        }
        // Matching the parity of width and textWidth makes the margin on each side a whole pixel;
        // at density 0.75 the padding is 3, so a 30px text gives 33 and is widened to 34.
        if (width % 2 != textWidth % 2) {
            width++;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (framePaint != null) {
            float offset = inset;
            RectF bounds = tempRect;
            bounds.set(offset, offset, width - inset, height - inset);
            // Integer division: a 40px-high label gets a corner radius of 6.
            float radius = height / 6;
            canvas.drawRoundRect(bounds, radius, radius, framePaint);
        }
        // With centre alignment, x is the horizontal middle; the baseline sits half the padding
        // and half the font's bottom above the lower edge.
        canvas.drawText(label, 0, length, width / 2 - 1, height - padding / 2 - bottom / 2, labelTextPaint);
        int size = bitmapCacheSize;
        // The cache grows to at most ten entries; the array must hold at least ten slots.
        if (size < 10) {
            bitmapCacheSize = size + 1;
            bitmapCache[size] = new PaintSpec();
            size = size + 1;
        }
        // This is the new slot while the cache is growing, otherwise the least recently used
        // entry, which is reused and overwritten.
        PaintSpec entry = bitmapCache[size - 1];
        for (int i = size - 1; i > 0; i--) {
            bitmapCache[i] = bitmapCache[i - 1];
        }
        entry.bitmap = bitmap;
        entry.text = label;
        entry.flags = flags;
        bitmapCache[0] = entry;
        return bitmap;
    }

    public static boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // A finishing activity counts as destroyed, so work for it can be skipped before it is
            // torn down.
            if (activity.isFinishing() || activity.isDestroyed())
                return true;
        }
        return false;
    }

    /** Whether the engine has started, so that entries can be read from it. */
    public static boolean isEngineReady() {
        return engineHandle != null;
    }

    /**
     * Without an engine this only reports whether a language was ever recorded.
     */
    public static boolean isDictionaryLoaded() {
        EngineHandle engine = engineHandle;
        if (engine != null)
            return plecoengineJNI.aay(EngineHandle.getCPtr(engine)) && BelrarenEngineApi.isEngineReady(engineHandle);
        return lastLanguage != null;
    }

    public static final boolean isCjkIdeograph(int codePoint) {
        // Covers CJK Extension A and the main unified block, plus all of Unicode plane 2;
        // compatibility ideographs near U+F900 are not counted.
        return codePoint >= 0x3400 && codePoint <= 0x9FAF || codePoint >= 0x20000 && codePoint <= 0x2FFFF;
    }

    /**
     * Synchronized so only one worker thread is ever started; the thread is never quit and lives
     * as long as the process.
     */
    public static synchronized Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            final HandlerThread workerThread = new HandlerThread("BDOCR");
            workerThread.start();
            backgroundHandler = new Handler(workerThread.getLooper());
        }
        return backgroundHandler;
    }

    public static boolean isLanguageSupported(TextToSpeech tts, Locale lang) {
        // Any of the three "available" levels counts; missing data and unsupported languages
        // return false.
        int result = tts.isLanguageAvailable(lang);
        return result == TextToSpeech.LANG_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_AVAILABLE
                || result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE;
    }

    public static void dismissDictSearch(BaseFragment context) {
        if (context.getNavigator() != null) {
            // In drawer mode only the drawer is closed; the section stays registered.
            if (context.getNavigator().isInDrawer()) {
                context.getNavigator().setDrawerOpen(false);
                return;
            }
            try {
                final BelrarenDroidMainActivity a = (BelrarenDroidMainActivity) context.getActivity();
                final NavigationFragment f = context.getNavigator();
                // Removes only the first map entry whose value is this fragment.
                a.sectionFragments.values().remove(f);
                // Switching away only when the closed section was showing, so another open section
                // is left in place.
                if (a.currentFragment == f)
                    a.openSectionByName("dictSearch");
            } catch (NullPointerException e) {
                // the activity is already gone; nothing left to update
            }
        }
    }

    public static StateListDrawable createCheckDrawable(Context context) {
        Drawable drawableOn = createTintedDrawable(context, R.drawable.listback_check_on, accentColor, true, false);
        Drawable drawableOff = createTintedDrawable(context, R.drawable.listback_check_off, defaultColor, true, false);
        StateListDrawable states = new StateListDrawable();
        // The checked state must be added before the wildcard, because StateListDrawable uses the
        // first state that matches.
        states.addState(new int[] {android.R.attr.state_checked }, drawableOn);
        states.addState(StateSet.WILD_CARD, drawableOff);
        return states;
    }

    public static void deleteRecursive(File fileOrDirectory, int depthLimit) {
        if (fileOrDirectory == null)
            return;
        // Starting from 0, at most eleven levels are visited; anything deeper is left, so its
        // ancestors stay non-empty and their delete calls fail.
        if (depthLimit > 10)
            return;
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            // When listing fails, deleting the directory is still attempted.
            if (children != null)
                for (File child : children)
                    deleteRecursive(child, depthLimit + 1);
        }
        fileOrDirectory.delete();
    }

    /**
     * Flags: 0x01 bold, 0x02 semibold, 0x04 italic, 0x08 small caps, 0x10 hanzi,
     * 0x20 serif (ebook), 0x40 sans, 0x80 reduced hanzi size.
     */
    public static ParcelableSpan createTypefaceSpan(int flags, boolean isEnglishTranslation) {
        boolean bold = (flags & 0x01) != 0;
        boolean semibold = (flags & 0x02) != 0;
        boolean italic = (flags & 0x04) != 0;
        final boolean smallCaps = (flags & 0x08) != 0;
        final boolean hz = (flags & 0x10) != 0;
        boolean serif = (flags & 0x20) != 0;
        final boolean sans = (flags & 0x40) != 0;
        final boolean reduced = (flags & 0x80) != 0;
        boolean serifFallback = false;
        // serif together with sans selects the ebook sans faces
        if (serif && sans) {
            serif = false;
            serifFallback = true;
        }
        // Hanzi in the dark theme, or any text with the override disabled, uses the platform
        // styles below instead of bundled fonts.
        final boolean forceSans = hz && darkTheme ? true : disableFontOverride;

        if (isEnglishTranslation || forceSans) {
            // In this branch small caps render as plain bold.
            if (smallCaps) {
                return new StyleSpan(Typeface.BOLD);
            } else if (bold || semibold && hz) {
                return italic ? new StyleSpan(Typeface.BOLD_ITALIC) : new StyleSpan(Typeface.BOLD);
            } else if (semibold) {
                return italic ? new StyleSpan(Typeface.BOLD_ITALIC) : new TypefaceSpan("sans-serif-medium");
            } else {
                return italic ? new StyleSpan(Typeface.ITALIC) : new StyleSpan(Typeface.NORMAL);
            }
        } else {

            if (hz) {
                final CustomTypefaceSpan span;
                // Serif and sans together fall through to the bold or regular hanzi faces, because
                // serif was cleared above.
                if (serif && ebookHzTypeface != null) {
                    final String fontName = "ebookHZ";
                    span = new CustomTypefaceSpan(fontName, ebookHzTypeface);
                } else if (sans && bracketTypeface != null) {
                    final String fontName = "hzregular";
                    span = new CustomTypefaceSpan(fontName, bracketTypeface);
                } else if (bold) {
                    final String fontName = "hzbold";
                    final Typeface typeface;
                    if (disableFontOverride || darkTheme) {
                        typeface = Typeface.DEFAULT_BOLD;
                    } else if (customTypeface != null) {
                        // fallbackTypeface wins over customTypeface when both are loaded.
                        typeface = fallbackTypeface != null ? fallbackTypeface : customTypeface;
                    } else {
                        typeface = hzBoldFallbackTypeface;
                    }
                    span = new CustomTypefaceSpan(fontName, typeface);
                } else {
                    final Typeface typeface2 = getActiveTypeface();
                    final String fontName = "hzregular";
                    span = new CustomTypefaceSpan(fontName, typeface2);
                }
                // Only hanzi spans are scaled down; the flag has no effect on other spans.
                if (reduced)
                    span.textScale = 0.85f;
                return span;
            } else if (smallCaps) {
                final Typeface typeface2;
                if (disableFontOverride)
                    typeface2 = Typeface.DEFAULT;
                else
                    typeface2 = overrideTypeface != null ? overrideTypeface : denaryTypeface;
                final String fontName = "smallcaps";
                return new CustomTypefaceSpan(fontName, typeface2);
            }

            if (bold) {
                if (italic) {
                    if (serif && ebookRomanBoldItalicTypeface != null) {
                        return new CustomTypefaceSpan("ebookRomanBoldItalic", ebookRomanBoldItalicTypeface);
                    } else if (serifFallback && ebookRomanSansBoldItalicTypeface != null) {
                        return new CustomTypefaceSpan("ebookRomanSansBoldItalic", ebookRomanSansBoldItalicTypeface);
                    } else {
                        final Typeface typeface2;
                        if (disableFontOverride)
                            typeface2 = Typeface.DEFAULT_BOLD;
                        else
                            typeface2 = overrideTypeface != null ? overrideTypeface : boldItalicFallbackTypeface;
                        return new CustomTypefaceSpan("bold_italic", typeface2);
                    }
                } else if (serif && ebookRomanBoldTypeface != null) {
                    return new CustomTypefaceSpan("ebookRomanBold", ebookRomanBoldTypeface);
                } else if (serifFallback && ebookRomanSansBoldTypeface != null) {
                    return new CustomTypefaceSpan("ebookRomanSansBold", ebookRomanSansBoldTypeface);
                } else {
                    Typeface typeface2 = getBoldTypeface();
                    return new CustomTypefaceSpan("bold", typeface2);
                }
            } else if (semibold && !(serif || serifFallback)) {
                if (italic) {
                    final Typeface typeface;
                    if (disableFontOverride)
                        typeface = Typeface.DEFAULT_BOLD;
                    else
                        typeface = overrideTypeface != null ? overrideTypeface : octonaryTypeface;
                    return new CustomTypefaceSpan("semibold_italic", typeface);
                } else {
                    Typeface typeface = getDefaultTypeface2();
                    return new CustomTypefaceSpan("semibold", typeface);
                }
            } else if (italic) {
                if (serif && ebookRomanItalicTypeface != null) {
                    return new CustomTypefaceSpan("ebookRomanItalic", ebookRomanItalicTypeface);
                } else if (serifFallback && ebookRomanSansItalicTypeface != null) {
                    return new CustomTypefaceSpan("ebookRomanSansItalic", ebookRomanSansItalicTypeface);
                } else {
                    final Typeface typeface2;
                    if (disableFontOverride)
                        typeface2 = Typeface.DEFAULT;
                    else
                        typeface2 = typefaceItalic != null ? typefaceItalic : italicFallbackTypeface;
                    return new CustomTypefaceSpan("italic", typeface2);
                }
            } else {
                if (serif && ebookRomanTypeface != null) {
                    return new CustomTypefaceSpan("ebookRoman", ebookRomanTypeface);
                } else if (serifFallback && ebookRomanSansTypeface != null) {
                    return new CustomTypefaceSpan("ebookRomanSans", ebookRomanSansTypeface);
                } else {
                    Typeface typeface2 = getRegularTypeface();
                    return new CustomTypefaceSpan("regular", typeface2);
                }
            }
        }
    }

    public static void showMiniView(final Context appContext, ToolbarHost source,
            final int windowRole, final int charset, final SWIGTYPE_p__BelrarenMiniView mv, final AddCallback callBack) {
        // The value from the engine is passed on unchanged as the result argument of
        // showCardResult.
        final int rx = plecoengineJNI.akh(SWIGTYPE_p__BelrarenMiniView.getCPtr(mv));
        showCardResult(appContext, source, null, windowRole, charset, rx, null, mv, null, callBack);
    }

    public static Drawable createTintedDrawable(Context context, int resId, int color, boolean allowNinePatch, boolean renderBitmap) {
        if (!renderBitmap) {
            Drawable drawable = context.getResources().getDrawable(resId);
            // mutate() keeps the colour filter off other drawables that share this resource's
            // state.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            return drawable;
        }
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        // A resource that cannot be decoded falls back to a flat drawable of the tint colour.
        if (source == null) {
            return new ColorDrawable(color);
        }
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tinted);
        Paint paint = new Paint();
        // Multiplies each channel by the tint colour and adds 1.
        paint.setColorFilter(new LightingColorFilter(color, 1));
        canvas.drawBitmap(source, 0.0F, 0.0F, paint);
        if (allowNinePatch) {
            byte[] ninePatchChunk = source.getNinePatchChunk();
            if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
                Resources resources = context.getResources();
                // The chunk is read in native byte order, and its first byte must be nonzero
                // before the counts are parsed.
                ByteBuffer buffer = ByteBuffer.wrap(ninePatchChunk).order(ByteOrder.nativeOrder());
                byte deserialized = buffer.get();
                TypedHolder chunk = null;
                if (deserialized != 0) {
                    // Parse the serialized nine-patch chunk: div counts, padding, then divs and colors.
                    chunk = new TypedHolder((byte) 8);
                    Rect padding = (Rect) chunk.first;
                    chunk.second = new int[buffer.get()];
                    chunk.third = new int[buffer.get()];
                    chunk.fourth = new int[buffer.get()];
                    int xDivCount = ((int[]) chunk.second).length;
                    // Div counts must be even and nonzero. Otherwise null is returned, so callers
                    // of the bitmap path must accept a null Drawable.
                    if (xDivCount == 0 || (xDivCount & 1) != 0) {
                        Logger3.warn(StringUtils2.concat("invalid nine-patch: ", xDivCount));
                        return null;
                    }
                    int yDivCount = ((int[]) chunk.third).length;
                    if (yDivCount == 0 || (yDivCount & 1) != 0) {
                        Logger3.warn(StringUtils2.concat("invalid nine-patch: ", yDivCount));
                        return null;
                    }
                    // Skips two ints before the padding and one after it. Padding is read in left,
                    // right, top, bottom order.
                    buffer.getInt();
                    buffer.getInt();
                    padding.left = buffer.getInt();
                    padding.right = buffer.getInt();
                    padding.top = buffer.getInt();
                    padding.bottom = buffer.getInt();
                    buffer.getInt();
                    int[] xDivs = (int[]) chunk.second;
                    for (int idx = 0; idx < xDivs.length; idx++) {
                        xDivs[idx] = buffer.getInt();
                    }
                    int[] yDivs = (int[]) chunk.third;
                    for (int idx = 0; idx < yDivs.length; idx++) {
                        yDivs[idx] = buffer.getInt();
                    }
                    int[] colors = (int[]) chunk.fourth;
                    for (int idx = 0; idx < colors.length; idx++) {
                        colors[idx] = buffer.getInt();
                    }
                }
                Rect padding = chunk != null ? (Rect) chunk.first : null;
                return new NinePatchDrawable(resources, tinted, ninePatchChunk, padding, null);
            }
        }
        Resources resources = context.getResources();
        return new BitmapDrawable(resources, tinted);
    }

    /**
     * Does nothing when there is no card database or the context is null. cardEventCount counts
     * every result handled after those checks.
     */
    public static void showCardResult(Context context, ToolbarHost host, BelrarenPopupReaderView view, int result, int categoryId, int cardId, ActiveTab activeTab, SWIGTYPE_p__BelrarenMiniView miniView, CardRef cardRef, AddCallback callback) {
      CardHandle database = BelrarenEngineApi.createCardHandleFromEngine(engineHandle);
      if(database != null) {
         long databaseHandle = database.swigCPtr;
         if(context == null) {
            return;
         }

         ++cardEventCount;
         String categoryName = BelrarenEngineApi.getCardLabel(database, categoryId);
         if(result == 1) {
            // Category -3 gets the message without a category name.
            if(categoryId == -3) {
               showSnackbar(context, view, "Card created");
            } else {
               showSnackbar(context, view, "Card created (category \"" + categoryName + "\")");
            }
         } else if(result != 4 && result != 5 && (result != 6 || activeTab != null || miniView != null || cardRef != null)) {
            if(result != 11 && result != 12) {
               if(result == 2) {
                  showCharSequenceDialog(context, "Flashcard Failure", "Sorry, the flashcard could not be created because your flashcard file could not be accessed - please exit and reopen Belraren and try again.");
               } else if(result == 3) {
                  showCharSequenceDialog(context, "Unsupported Dictionary", "Sorry, flashcards are not currently supported in this dictionary database.");
               } else if(result == 7) {
                  showSnackbar(context, view, "Card deleted");
               } else if(result == 8) {
                  showSnackbar(context, view, "Removed from category \"" + categoryName + "\"");
               } else if(result == 13) {
                  showCardInfo(context, host, cardId, categoryId);
               } else if(result == 6 || result == 10 || result == 9) {
                  Dialog dialog = createAlertDialog(context);
                  dialog.setContentView(R.layout.dupe_dialog);
                  dialog.setTitle("Duplicate Card");
                  TextView textView = dialog.findViewById(R.id.DupeDialogIntroText);
                  if(result == 6) {
                     textView.setText("You\'ve already created another flashcard for this word:");
                  } else if(result == 10) {
                     textView.setText("You\'ve already created another flashcard for this word, but that card is not yet in category \"" + categoryName + "\":");
                  } else if(result == 9) {
                     textView.setText("You\'ve already created another flashcard for this word, and that card is already in category \"" + categoryName + "\":");
                  }

                  SpannableStringBuilder tagText = null;
                  if(plecoengineJNI.avj(CardHandle.getCPtr(database))) {
                     int[] cardIds = new int[]{cardId};
                     int[] tagIds = plecoengineJNI.Dva(CardHandle.getCPtr(database), cardIds);
                     if(tagIds != null) {
                        for(int tagId : tagIds) {
                           String tagName = plecoengineJNI.avh(CardHandle.getCPtr(database), tagId, true);
                           if(tagName != null && tagName.length() > 0) {
                              if(tagText == null) {
                                 tagText = new SpannableStringBuilder("Tags: ");
                              } else {
                                 tagText.append(", ");
                              }

                              // Setting 360 selects which colour variant the tag colour comes
                              // from.
                              boolean useAlternateColor = BelrarenEngineApi.getEngineLongValue(engineHandle, 360L) > 0L;

                              // The alpha byte is forced to 0xff so the tag colour is drawn fully
                              // opaque.
                              int tagColor = (int)plecoengineJNI.avi(CardHandle.getCPtr(database), tagId, useAlternateColor, true) | 0xff000000;
                              int spanStart = tagText.length();
                              tagText.append(tagName);
                              tagText.setSpan(new ForegroundColorSpan(tagColor), spanStart, tagText.length(), 0);
                           }
                        }
                     }
                  }

                  TextView tagList = (TextView)dialog.findViewById(R.id.DupeDialogTagList);
                  // The tag row is hidden when the card has no named tags.
                  if(tagText == null) {
                     tagList.setVisibility(View.GONE);
                  } else {
                     tagList.setVisibility(View.VISIBLE);
                     tagList.setText(tagText);
                  }

                  ((Button)dialog.findViewById(R.id.DupeDialogCardInfoButton)).setOnClickListener(new DialogClickHandler5(context, host, cardId, categoryId, dialog));
                  ((Button)dialog.findViewById(R.id.DupeDialogCreateNewButton)).setOnClickListener(new CardAddClickListener(activeTab, categoryId, miniView, cardRef, context, view, callback, dialog));
                  ((Button)dialog.findViewById(R.id.DupeDialogDeleteButton)).setOnClickListener(new DialogActionListener2(database, cardId, context, view, callback, dialog));
                  Button addCategoryButton = (Button)dialog.findViewById(R.id.DupeDialogAddCatButton);
                  Button removeCategoryButton = (Button)dialog.findViewById(R.id.DupeDialogRemoveCatButton);
                  // Result 6 shows neither category button. Result 10 can only add to the
                  // category, and 9 can only remove from it.
                  if(result == 6) {
                     addCategoryButton.setVisibility(View.GONE);
                     removeCategoryButton.setVisibility(View.GONE);
                  } else {
                     if(result == 10) {
                        removeCategoryButton.setVisibility(View.GONE);
                        addCategoryButton.setOnClickListener(new CategoryClickListener(database, cardId, categoryId, context, view, categoryName, callback, dialog, (byte) 0));
                     } else if(result == 9) {
                        addCategoryButton.setVisibility(View.GONE);
                        removeCategoryButton.setOnClickListener(new CategoryClickListener(database, cardId, categoryId, context, view, categoryName, callback, dialog, (byte) 1));
                     }
                  }

                  boolean entryMatches;
                  if(activeTab != null) {
                     entryMatches = plecoengineJNI.ayt(databaseHandle, cardId, activeTab.swigCPtr);
                  } else if(miniView != null) {
                     entryMatches = plecoengineJNI.ayu(databaseHandle, cardId, miniView.nativePtr);
                  } else if(cardRef != null) {
                     entryMatches = plecoengineJNI.ayv(databaseHandle, cardId, cardRef.swigCPtr);
                  } else {
                     entryMatches = false;
                  }

                  View updateSection = dialog.findViewById(R.id.DupeDialogUpdateSection);
                  // The update section appears only when the card differs from the entry being
                  // viewed. Update-and-add is offered only for result 10.
                  if(entryMatches) {
                     updateSection.setVisibility(View.GONE);
                  } else {
                     updateSection.setVisibility(View.VISIBLE);
                     Button updateAddButton = (Button)dialog.findViewById(R.id.DupeDialogUpdateEntryAddButton);
                     if(result != 10) {
                        updateAddButton.setVisibility(View.GONE);
                     } else {
                        updateAddButton.setVisibility(View.VISIBLE);
                        updateAddButton.setOnClickListener(new MiniViewClickListener(database, cardId, categoryId, activeTab, miniView, cardRef, context, view, categoryName, callback, dialog));
                     }

                     ((Button)dialog.findViewById(R.id.DupeDialogUpdateEntryButton)).setOnClickListener(new CardTextUpdateListener(activeTab, database, cardId, miniView, cardRef, context, view, callback, dialog));
                  }

                  ((Button)dialog.findViewById(R.id.DupeDialogCancelButton)).setOnClickListener(new DialogButtonListener(dialog, (byte) 4));
                  // Without a host the dialog gets an explicit window type before show().
                  if(host == null) {
                     dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                  }

                  dialog.show();
               }
            } else if(result == 11) {
               showSnackbar(context, view, "Updated + Added to category \"" + categoryName + "\"");
            } else {
               showSnackbar(context, view, "Card Text Updated");
            }
         } else if(result == 5) {
            showSnackbar(context, view, "Added to category \"" + categoryName + "\"");
         } else {
            showSnackbar(context, view, "Duplicate card");
         }
      }
   }

    /**
     * Overwrites buf[pos] with a newline. dstarts records the index the span will take, read
     * before addSpanRange appends it, so the entry points at the RelativeSizeSpan for that one
     * character.
     */
    public static void insertLineBreakSpan(char[] buf, int pos, float relSize, SparseIntArray dstarts) {
        buf[pos] = 10;
        dstarts.append(pos, BelrarenDroid.pendingListeners.size());
        addSpanRange(pos, pos + 1, new RelativeSizeSpan(relSize));
    }

    /**
     * Despite the names, the span covers [length, start). Nothing is added unless start is greater
     * than length.
     */
    public static void addSpan(int start, MetricAffectingSpan span, int length) {
        if(start <= length) {
            return;
        }

        addSpanRange(length, start, span);
    }

    /**
     * Only this directory's own entries are scanned; it does not recurse. Scanning stops once
     * moduleCount has reached ENTRY_CACHE_SIZE. The directory name is upper-cased before the
     * specialCodes lookup.
     */
    public static void scanDataDirectory(File dir) {
        if(!dir.isDirectory()) {
            return;
        } else if(BelrarenDroid.moduleCount >= BelrarenDroid.ENTRY_CACHE_SIZE) {
            return;
        } else {
            File[] files = dir.listFiles();
            if(files == null) {
                return;
            }

            String dirName = dir.getName().toUpperCase();
            boolean isKnownCardDir = specialCodes.contains(dirName);
            int fileCount = files.length;
            for(int idx = 0; idx < fileCount; ++idx) {
                String fileName = files[idx].getName().toLowerCase(Locale.getDefault());
                // The first "ocrocr" entry wins, whether it is a file or a directory. The path
                // gets "64/" when the device lists any 64-bit ABI and "32/" otherwise.
                if(fileName.equals("ocrocr") && currentPath == null) {
                    currentPath = dir.getAbsolutePath() + "/";
                    int is64 = (0 < Build.SUPPORTED_64_BIT_ABIS.length) ? 1:0;
                    currentPath += is64 != 0 ? "64/":"32/";
                    if(engineHandle != null) {
                        plecoengineJNI.aaz(EngineHandle.getCPtr(engineHandle), true);
                    }
                } else if(files[idx].isFile()) {
                    if(fileName.endsWith(".pdb")) {
                        CardHandle handle = null;
                        long rawHandle = plecoengineJNI.bfa(files[idx].getAbsolutePath(), isKnownCardDir);
                        if(rawHandle != 0L) {
                            handle = new CardHandle(rawHandle);
                        }
                        if(handle != null) {
                            // Only .pdb files that yield a nonzero native handle take a slot in
                            // modules.
                            int cnt = BelrarenDroid.moduleCount++;
                            modules[cnt] = handle;
                        }
                    } else if(fileName.endsWith(".xml")) {
                        // ignore
                    } else if(fileName.equals("belraren_hwr_dual.db") && hwrDbPath == null) {
                        hwrDbPath = files[idx].getAbsolutePath();
                        if(engineHandle != null) {
                            EngineHandle wrapper = engineHandle;
                            plecoengineJNI.abi(EngineHandle.getCPtr(wrapper), true);
                        }
                    } else if(fileName.equals("hanaminb.ttf") && boldItalicTypeface == null) {
                        try {
                            boldItalicTypeface = Typeface.createFromFile(files[idx]);
                            hanziFontPath = files[idx].getAbsolutePath();
                        } catch(Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Created lazily. If the library fails to load, or the native call returns 0, dataStore stays
     * null and the next call tries again.
     */
    public static HwrHandle getHwrHandle() {
        if(dataStore == null && hwrDbPath != null) {
            if(!fontPreloaded) {
                try {
                    System.loadLibrary("plecohwrdual");
                    fontPreloaded = true;
                } catch(UnsatisfiedLinkError | Exception ignored) {
                }
            }

            if(fontPreloaded) {
                long handleVal = plecohwrdualJNI.dg(EngineHandle.getCPtr(engineHandle), hwrDbPath);
                HwrHandle hwrHandle;
                if(handleVal == 0L) {
                    hwrHandle = null;
                } else {
                    hwrHandle = new HwrHandle();
                    hwrHandle.swigCPtr = handleVal;
                }
                dataStore = hwrHandle;
            }
        }
        return dataStore;
    }

    public static void enlargeBopomofo(char[] src, int start, int length) {
        int segStart = start;
        int pos = start;
        int end = length;
        while(pos < end) {
            char ch = src[pos];
            if(ch >= 12544 && ch < 12592) {
                if(pos > segStart) {
                    addSpanRange(segStart, pos, new RelativeSizeSpan(1.5f));
                }
                segStart = pos + 1;
            }
            pos += 1;
        }

        if(end > segStart) {
            addSpanRange(segStart, end, new RelativeSizeSpan(1.5f));
        }
    }

    /**
     * Either flag forces the platform default typeface.
     */
    public static Typeface getDefaultTypeface() {
        return (disableFontOverride || debugEnabled) ? Typeface.DEFAULT : getActiveTypeface();
    }

    public static EditText createInputField(AlertDialog.Builder builder, int inputType, String initialText, String hint) {
        EditText editText = new EditText(builder.getContext());
        editText.setInputType(inputType);
        if(initialText != null) {
            editText.setText(initialText);
            // Places the cursor after the initial text.
            editText.setSelection(initialText.length());
        }
        if(hint != null) {
            editText.setHint(hint);
        }
        FrameLayout container = new FrameLayout(builder.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        // A 20 dp side margin; at density 2.0 that is 40 px on each side.
        int margin = (int)(density * 20.0f);
        lp.setMargins(margin, 0, margin, 0);
        editText.setLayoutParams(lp);
        container.addView(editText);
        editText.requestLayout();
        builder.setView(container);
        return editText;
    }

    /**
     * A half-second lead-in is returned only for the listed routed-device types, and only when at
     * least 2 s have passed since lastAudioPlaybackEnd. At 44100 Hz that is 44100 * 500 / 1000 =
     * 22050 frames.
     */
    public static int getAudioLeadInFrames(AudioTrack audioTrack) {
        if(SystemClock.elapsedRealtime() - lastAudioPlaybackEnd < 2000L) {
            return 0;
        }
        AudioDeviceInfo device = audioTrack.getRoutedDevice();
        if(device != null) {
            int rt = device.getType();
            if(rt == 8 || rt == 7 || rt == 23 || rt == 26 || rt == 27 || rt == 30) {
                return audioTrack.getSampleRate() * 500 / 1000;
            }
        }
        return 0;
    }

    /**
     * Stores span and range at the same index, so pendingListeners, spanStarts and spanEnds stay
     * parallel. Empty or reversed ranges are dropped without adding anything. When the index
     * reaches spanCapacity, both arrays grow by 1000 and the old spanCapacity entries are
     * copied over. This relies on both arrays being exactly spanCapacity long.
     */
    public static void addSpanRange(int start, int end, Object span) {
        if(end <= start) {
            return;
        }
        ArrayList list = BelrarenDroid.pendingListeners;
        int idx = list.size();
        list.add(span);
        if(idx >= BelrarenDroid.spanCapacity) {
            BelrarenDroid.spanCapacity += 1000;
            int[] newStarts = new int[BelrarenDroid.spanCapacity];
            int[] newEnds = new int[BelrarenDroid.spanCapacity];
            System.arraycopy(spanStarts, 0, newStarts, 0, BelrarenDroid.spanCapacity - 1000);
            System.arraycopy(spanEnds, 0, newEnds, 0, BelrarenDroid.spanCapacity - 1000);
            spanStarts = newStarts;
            spanEnds = newEnds;
        }
        spanStarts[idx] = start;
        spanEnds[idx] = end;
    }

    public static void appendCodePoint(StringBuilder sb, int cp, int extra) {
        sb.append((char)cp);
        // These markers are followed by a 32-bit argument, one byte per private-use char.
        if(cp == 60090 || cp == 60097 || cp == 60101 || cp == 60099 || cp == 60103 || cp == 60128 || cp == 60117 || cp == 60141) {
            sb.append((char)(0xec00 | ((extra >> 24) & 0xff)));
            sb.append((char)(0xec00 | ((extra >> 16) & 0xff)));
            sb.append((char)(0xec00 | ((extra >> 8) & 0xff)));
            sb.append((char)(0xec00 | (extra & 0xff)));
        }
    }

    /**
     * Bits are only ever set here, never cleared, and zero fields leave the style unchanged. Bits
     * 6-11 give the first-line indent in sixteenths, and bit 28 negates it. For example, 0x10000080
     * gives 2/16, negated to -0.125. Bits 0-5 give the indent in sixteenths, so 0x18 gives
     * 24/16 = 1.5.
     */
    public static void applyStyleFlags(CharStyle style, int packed) {
        if((packed & 0x20000000) != 0) {
            style.quoteSuppressed = true;
        }
        int nibble = packed & 0xfc0;
        if(nibble != 0) {
            float val = (float)(nibble >> 6) / 16.0f;
            if((packed & 0x10000000) != 0) {
                val = -val;
            }
            style.firstLineIndent = val;
        }
        nibble = packed & 0x3f;
        if(nibble != 0) {
            style.indent = (float)nibble / 16.0f;
        }
    }

    /**
     * On a magic mismatch the read position is restored, so the caller can read the parcel from
     * its start. On a match the position stays after the int and the long. A parcelToken of 0
     * never validates.
     */
    public static boolean isValidParcel(Parcel in) {
        int startPos = in.dataPosition();
        if(in.readInt() != 1347175248) {
            in.setDataPosition(startPos);
            return false;
        }
        long tkn = in.readLong();
        return parcelToken != 0L && tkn == parcelToken;
    }

   // Decodes a packed style value: bits 28-29 alignment, bits 24-26 flags (normal alignment only),
   // then four 6-bit fields in sixteenths.
   public static void applyPackedStyle(CharStyle style, int packed) {
      style.tabPosition = -1;
      Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
      style.alignment = alignment;
      style.horizontalScale = 0.0F;
      style.offsetEnd = 0.0F;
      int alignBits = 0x30000000 & packed;
      Layout.Alignment resolved;
      // Only one alignment bit may be set. 0x10000000 means center, 0x20000000 means opposite, and
      // both bits together fall back to normal.
      if (alignBits == 268435456) {
         resolved = Layout.Alignment.ALIGN_CENTER;
         style.alignment = resolved;
      } else if (alignBits == 536870912) {
         resolved = Layout.Alignment.ALIGN_OPPOSITE;
         style.alignment = resolved;
      } else {
         resolved = alignment;
      }
      // The three flags and the indent are read only for normal alignment. Centered or opposite
      // text gets them cleared.
      if (resolved == alignment) {
         style.absoluteIndent = (0x1000000 & packed) != 0;
         style.quoted = (0x2000000 & packed) != 0;
         style.quoteSuppressed = false;
         style.hangingBullet = (0x4000000 & packed) != 0;
         style.indent = (packed & 0x3f) / 16.0F;
      } else {
         style.absoluteIndent = false;
         style.quoted = false;
         style.quoteSuppressed = false;
         style.hangingBullet = false;
         style.indent = 0.0F;
      }
      // Fields are masked before shifting, so each is non-negative, 0 to 63 sixteenths (0 to
      // 3.9375). For example, a leading field of 32 gives 2.0.
      style.spaceBefore = ((0xfc0000 & packed) >> 18) / 16.0F;
      style.spaceAfter = ((0x3f000 & packed) >> 12) / 16.0F;
      style.firstLineIndent = ((packed & 0xfc0) >> 6) / 16.0F;
   }

   public static StateListDrawable createHighlightDrawable() {
      StateListDrawable drawable = new StateListDrawable();
      // StateListDrawable uses the first state that matches, so the wildcard entry must come last.
      // Pressed shows the full accent color, and every other state shows it at alpha 0x33.
      drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(accentColor));
      drawable.addState(StateSet.WILD_CARD, new ColorDrawable(accentColor & 0xffffff | 0x33000000));
      return drawable;
   }

   // Encodes a text size (dp, the settings readDisplayOptions reads) as the push-a-font-size marker
   // (U+EAC5, which glyphEac6 pops) followed by one private-use character per byte
   public static String encodeColorTag(int color) {
      // Each byte is ORed into 0xEC00, so every byte maps to U+EC00–U+ECFF. For example,
      // 20 becomes EAC5, EC00, EC00, EC00, EC14.
      char[] chars = {'\ueac5', (char) (color >> 24 & 0xff | 0xec00), (char) (color >> 16 & 0xff | 0xec00),
              (char) (color >> 8 & 0xff | 0xec00), (char) (color & 0xff | 0xec00)};
      return new String(chars);
   }

   public static LifecycleCloseable getTextRecognizer() {
      zzn recognizer = textRecognizer;
      // The recognizer is created on first use and then cached in the static field for later
      // calls.
      if (recognizer == null) {
         recognizer = TextRecognizerFactory.createTextRecognizer(new RecognizerOptions());
         textRecognizer = recognizer;
      }
      return recognizer;
   }

   // Rate limit: allows fewer than 8 requests in a ~90 second window and fewer than 3 in 10 seconds
   public static Boolean tryAcquireSlot() {
      long now = System.currentTimeMillis();
      // The long window starts later by randomSeed2 × 30 s. For example, 0.5 shortens it to 75 s.
      long windowStart = now - 90000L + (long) (randomSeed2 * 30000.0);
      long burstStart = now - 10000L;
      int inWindow = 0;
      int inBurst = 0;
      int count = recentWordCount;
      long[] timestamps = BelrarenDroid.timestamps;
      for (int index = 0; index < count; index++) {
         long timestamp = timestamps[index];
         if (timestamp >= windowStart) {
            inWindow++;
         }
         if (timestamp >= burstStart) {
            inBurst++;
         }
      }
      // A rejected call records nothing, so repeated denied attempts never prolong the block.
      if (inWindow < 8 && inBurst < 3) {
         // At most ten timestamps are kept, so the array needs at least ten slots. Once full, the
         // oldest entry is dropped by shifting everything left one slot.
         if (count >= 10) {
            for (int index = 0; index < 9; index++) {
               timestamps[index] = timestamps[index + 1];
            }
            timestamps[9] = now;
         } else {
            recentWordCount = count + 1;
            timestamps[count] = now;
         }
         return Boolean.TRUE;
      }
      return Boolean.FALSE;
   }

   public static Typeface getActiveTypeface() {
      // Either flag forces the system default. Otherwise the bold face is used, falling back to
      // bracketTypeface when it is null.
      if (!disableFontOverride && !debugEnabled) {
         Typeface font = boldTypeface;
         if (font != null) {
            return font;
         }
         return bracketTypeface;
      }
      return Typeface.DEFAULT;
   }

   public static void noteAudioPlaybackFinished() {
      // elapsedRealtime is monotonic, so changes to the wall clock do not affect this mark. The
      // field is volatile so other threads see the latest value.
      lastAudioPlaybackEnd = SystemClock.elapsedRealtime();
   }

   public static int[] readDisplayOptions(boolean alternate, boolean skipSecond) {
      int key = alternate ? 490 : 97;
      int[] values = new int[3];
      // Engine values are longs narrowed to int. When skipSecond is set, the second slot is always
      // 0.
      values[0] = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, key);
      if (skipSecond) {
         values[1] = 0;
      } else {
         values[1] = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 292L);
      }
      values[2] = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 93L);
      return values;
   }

   public static String stripCustomMarkers(String text) {
      // This removes the same two markers that wrapClozeMarkers converts into cloze syntax.
      return text.replace(Character.toString('\uea95'), "").replace(Character.toString('\uea96'), "");
   }

   public static StateListDrawable createPressedFocusDrawable() {
      StateListDrawable drawable = new StateListDrawable();
      // Pressed and focused both show the accent color at alpha 0xAA. Every other state is fully
      // transparent.
      drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(accentColor & 0xffffff | 0xaa000000));
      drawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(accentColor & 0xffffff | 0xaa000000));
      drawable.addState(StateSet.WILD_CARD, new ColorDrawable(0));
      return drawable;
   }

   public static boolean hasCustomTypeface() {
      return customTypeface != null && !disableFontOverride;
   }

   // Converts marker characters to cloze syntax, closing a trailing unclosed marker first
   public static String wrapClozeMarkers(String text) {
      if (text != null) {
         // This matches when the last open marker has no close marker after it. For example, "a" +
         // open + "b" gets a close appended and becomes "a{{c1::b}}". Null is returned unchanged.
         if (text.matches(String.format(".*%c[^%c]*$", Character.valueOf('\uea95'), Character.valueOf('\uea96')))) {
            text = new StringBuilder(text).append(Character.toString('\uea96')).toString();
         }
         text = text.replace(Character.toString('\uea95'), "{{c1::").replace(Character.toString('\uea96'), "}}");
      }
      return text;
   }

   public static Typeface loadAssetTypeface(AssetManager manager, String fileName) {
      // Any failure, including a missing font file, yields null, so callers must handle a null
      // typeface.
      try {
         return Typeface.createFromAsset(manager, "fonts/".concat(fileName));
      } catch (Exception e) {
         return null;
      }
   }

   public static void loadThemeColors(BelrarenDroidMainActivity activity) {
      TypedValue value = new TypedValue();
      activity.getTheme().resolveAttribute(R.attr.belrarenUITextColor, value, true);
      textColor = value.data;
      activity.getTheme().resolveAttribute(R.attr.belrarenBasicBackground, value, true);
      backgroundColor = value.data;
      activity.getTheme().resolveAttribute(R.attr.belrarenTintColor, value, true);
      // The assignment sets accentColor first. textSize then takes the same RGB with alpha forced
      // to 0x7F.
      textSize = (accentColor = value.data) & 0xffffff | 0x7f000000;
      activity.getTheme().resolveAttribute(R.attr.belrarenGrayColor, value, true);
      defaultColor = value.data;
      activity.getTheme().resolveAttribute(R.attr.belrarenListSelectionColor, value, true);
      listSelectionColor = value.data;
      // Here resolveRefs is false, so data may hold a reference id instead of a resolved color.
      activity.getTheme().resolveAttribute(R.attr.toolbarItemTint, value, false);
      fontScale = value.data;
      // mutate() gives each icon its own state, so the color filters below do not tint other users
      // of the same drawable resource.
      addFlashIcon = activity.getResources().getDrawable(R.drawable.addflash_whiteopaque).mutate();
      addFlashAddedIcon = activity.getResources().getDrawable(R.drawable.addflashadded_whiteopaque).mutate();
      addFlashNoCatIcon = activity.getResources().getDrawable(R.drawable.addflashnocat_whiteopaque).mutate();
      Drawable drawable = addFlashIcon;
      int tint = accentColor;
      PorterDuff.Mode mode = PorterDuff.Mode.MULTIPLY;
      drawable.setColorFilter(tint, mode);
      addFlashAddedIcon.setColorFilter(accentColor, mode);
      addFlashNoCatIcon.setColorFilter(accentColor, mode);
      bitmapCacheSize = 0;
   }

   public static String getModulesDirectory() {
      return dataPath.concat("/modules");
   }

   public static String romanizeIfMatches(String text) {
      // Null passes through unchanged. Only text that matches the whole pattern is converted.
      return text != null && toneMarkedTextPattern.matcher(text).matches() ? plecoengineJNI.Bx(text, false) : text;
   }

   public static final boolean containsCjkCharacter(CharSequence sequence) {
      // Null input counts as containing no CJK character.
      if (sequence == null) {
         return false;
      }
      int length = sequence.length();
      for (int index = 0; index < length; index++) {
         if (isCjkIdeograph(sequence.charAt(index))) {
            return true;
         }
      }
      return false;
   }

   public static void showAlertDialog(Activity activity, String title, String message, boolean finishOnClose) {
      // Nothing is shown for a null or destroyed activity, since a dialog cannot attach to a
      // window that is gone.
      if (activity != null && !isActivityDestroyed(activity)) {
         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
         builder.setTitle(title);
         builder.setMessage(message);
         builder.setNeutralButton("OK", new AlertOkListener(activity, finishOnClose));
         builder.setOnCancelListener(new AlertCancelListener(activity, finishOnClose));
         builder.show();
      }
   }

   public static final SpannableStringBuilder formatText(BelrarenDroid droid, String text, int flags) {
      // Only the first element of the formatted result is returned.
      return buildSpannedLines(droid, text, null, 0, 0, null, null, flags, 0L)[0];
   }

   public static void showAudioMissingDialog(Activity activity) {
      Dialog dialog = new Dialog(activity);
      dialog.setContentView(R.layout.audio_dialog);
      dialog.setTitle("Audio Files Missing");
      Button maleButton = (Button) dialog.findViewById(R.id.AudioDialogDownloadMaleButton);
      Button femaleButton = (Button) dialog.findViewById(R.id.AudioDialogDownloadFemaleButton);
      Button bothButton = (Button) dialog.findViewById(R.id.AudioDialogDownloadBothButton);
      // A single handler serves all three download buttons and tells them apart by the button
      // references it receives.
      DialogClickHandler handler = new DialogClickHandler(maleButton, femaleButton, bothButton, activity, dialog);
      maleButton.setOnClickListener(handler);
      femaleButton.setOnClickListener(handler);
      bothButton.setOnClickListener(handler);
      ((Button) dialog.findViewById(R.id.AudioDialogCancelButton))
              .setOnClickListener(new DialogButtonListener(dialog, (byte) 3));
      dialog.show();
   }

    /**
     * Its own type, so search highlights can be told apart from the plain BackgroundColorSpan used
     * for inverted text.
     */
    public static class BelrarenFullTextHighlightSpan extends BackgroundColorSpan {
        public BelrarenFullTextHighlightSpan(int bgColor) {
            super(bgColor);
        }
    }

    /**
     * Used for hanging text before a tab when simple spans are off, so it can be told apart by
     * type from the plain margin spans.
     */
    public static class BelrarenLeadingMarginSpan extends LeadingMarginSpan.Standard {
        public BelrarenLeadingMarginSpan(int first, int rest) {
            super(first, rest);
        }
    }

    /**
     * Turns engine markup text into styled blocks. Markup chars in 0xEA00–0xEAFF open and close
     * ranges, and some carry packed numbers after them. Returns one builder per block, and always
     * a single block unless splitBlocks is set. A null string gives an empty array. fontScale
     * multiplies paragraph indents.
     */
    public static final SpannableStringBuilder[] buildSpannedLines(BelrarenDroid app, String string, int[] spanArray,
            int searchIndex, int foundColor, ApiCallback callback, String docId, int fontScale, long flags) {
        if (string == null) {
            return new SpannableStringBuilder[0];
        }
        // defaultEnabled acts as a mask of 1 when true and 0 when false, so only bit 0 of flags
        // can enable splitting.
        boolean splitBlocks = (flags & (long) (defaultEnabled ? 1 : 0)) != 0L;
        boolean isPlain = (flags & flagBitTwo) != 0L;
        boolean useBopomofoStyle = (flags & flagBitFour) != 0L;
        boolean noColor = (flags & flagBitEight) != 0L;
        boolean simpleSpans = (flags & flagBitSixteen) != 0L;
        boolean hangingSpace = (flags & flagBitThirtyTwo) != 0L;
        boolean noSpacing = (flags & flagBitSixtyFour) != 0L;
        boolean noIndent = (flags & flagBit128) != 0L;
        boolean shortNumbers = (flags & flagBit256) != 0L;
        // 0x20 is then part of every typeface span's flags.
        int styleFlags = (flags & flagBit512) != 0L ? 32 : 0;
        // packed numbers in the markup take 2 or 4 chars
        int numberLength = shortNumbers ? 2 : 4;
        SpannableStringBuilder[] builders;
        // The lock covers all shared scratch state: digitBuffer, the span list pendingListeners,
        // and its bounds in spanStarts and spanEnds. Everything from clearing the list to copying
        // spans into the builders stays inside it, because another call would clear the list and
        // overwrite the buffer.
        synchronized (pendingListeners) {
            pendingListeners.clear();
            int length = string.length();
            int tenth = length / 10;
            // Output is written back into the array the input is read from: buf and digitBuffer
            // are one array, read at pos and written at glyphOffset. Markup chars and their packed
            // numbers consume input without writing anything, which usually keeps glyphOffset
            // behind pos. Inserted spacers, newlines and the two-char emoji expansion write extra
            // chars, and the slack (a tenth of the length, at least 4) gives them room at the end
            // of the array. For example, 20 input chars give a 24-char buffer and 200 give 220.
            int bufSize = (tenth < 4 ? 4 : tenth) + length;
            char[] buf = digitBuffer;
            if (buf == null || buf.length < bufSize) {
                buf = new char[bufSize];
                digitBuffer = buf;
            }
            string.getChars(0, length, buf, 0);
            buf = digitBuffer;
            CharStyle[] styleStack;
            if (!isPlain) {
                styleStack = new CharStyle[4];
                for (int i = 0; i < 4; i++) {
                    styleStack[i] = new CharStyle();
                }
            } else {
                styleStack = null;
            }
            int[] fontSizeStartStack = new int[4];
            int[] fontSizeStack = new int[4];
            boolean[] fontSizeAltStyle = new boolean[4];
            boolean[] fontSizeTypeface = new boolean[4];
            int[] colorStartStack = new int[4];
            int[] colorStack = new int[4];
            SparseIntArray relSizeSpanIndex = new SparseIntArray();
            SparseIntArray lineBgFlags = new SparseIntArray();
            int spanCount;
            if (spanArray != null) {
                spanCount = spanArray.length / 2;
            } else {
                spanCount = 0;
            }
            float pendingSpacing = 0.0F;
            int glyphStart = -1;
            String href = null;
            int foundSpanIndex = 0;
            int glyphOffset = 0;
            int hanziStart = -1;
            int highlightIndex = -1;
            boolean boldVariant = false;
            boolean hideText = false;
            boolean directLink = false;
            int linkParam = 65535;
            int colorDepth = 0;
            boolean useNamedRequest = false;
            int paragraphDepth = 0;
            int fontSizeDepth = 0;
            int boldStart = -1;
            int italicStart = -1;
            int underlineStart = -1;
            int linkStart = -1;
            int invertStart = -1;
            int smallStart = -1;
            int indexedStart = -1;
            int numberedStart = -1;
            int spanCounter = -1;
            int groupStart = -1;
            int annotationStart = -1;
            int annotationParam = 0;
            String annotationText = null;
            for (int pos = 0; pos < length; pos++) {
                int c = digitBuffer[pos];
                // full-text search highlight ranges
                if (foundSpanIndex < spanCount) {
                    // spanArray holds start and end pairs, shifted by searchIndex into input
                    // offsets. Only the current pair is checked, so pairs must be ascending and
                    // must not overlap. A boundary that lands on a position skipped by a markup
                    // jump (anchor name, packed number) is never matched. A missed start stalls
                    // every later pair. A missed end lets the highlight run to the end of the
                    // text.
                    int pairIndex = foundSpanIndex * 2;
                    if (pos == spanArray[pairIndex] + searchIndex) {
                        highlightIndex = glyphOffset;
                    } else if (highlightIndex >= 0) {
                        pairIndex++;
                        if (pos == spanArray[pairIndex] + searchIndex) {
                            addSpanRange(highlightIndex, glyphOffset, new BelrarenFullTextHighlightSpan(foundColor));
                            foundSpanIndex++;
                            highlightIndex = -1;
                        }
                    }
                }
                // Non-ASCII chars outside 12288–55295 and 65280–65535, other than 9749 and the
                // four listed code points, take the markup and special-glyph path. Everything else
                // takes the text path.
                if (c >= 128 && c != 9749 && ((c < 12288 || c >= 55296) && (c < 65280 || c > 65535)
                        && c != 714 && c != 711 && c != 715 && c != 729)) {
                    if (c != 8729 && c != 9451 && c != 9755 && c != 10687) {
                        // The anchor name runs to the 0xEADF char, which is consumed with it. The
                        // span covers the next char written. Without a terminator, pos reaches the
                        // end and the rest of the input is dropped.
                        if (c == 60126) {
                            pos++;
                            int end;
                            for (end = pos; end < length && digitBuffer[end] != '\ueadf'; end++) {}
                            if (end < length) {
                                String name = String.valueOf(digitBuffer, pos, end - pos);
                                AnchorSpan anchor = new AnchorSpan();
                                anchor.anchorName = name;
                                addSpanRange(glyphOffset, glyphOffset + 1, anchor);
                            }
                            pos = end;
                            continue;
                        }
                        if (c == 60128) {
                            // A packed number is read only when all numberLength chars after the
                            // marker exist. pos then lands on its last char, and the loop's
                            // increment moves past it. linkParam stays in effect for every later
                            // link in this call, starting from 65535.
                            if (pos < length - numberLength) {
                                linkParam = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                pos += numberLength;
                            }
                            continue;
                        }
                        // These ranges skip the switch and go to bullet substitution, like the
                        // four chars tested above.
                        boolean isBulletMark = c >= 9455 && c <= 9463 || c >= 10102 && c <= 10111;
                        if (!isBulletMark) {
                            switch (c) {
                                case 60081:
                                    if (!isPlain) {
                                        if (pendingSpacing > 0.0F) {
                                            if (!noSpacing) {
                                                insertLineBreakSpan(buf, glyphOffset, pendingSpacing, relSizeSpanIndex);
                                                glyphOffset++;
                                            }
                                            pendingSpacing = 0.0F;
                                        }
                                        if (hanziStart >= 0) {
                                            int runFlags = styleFlags | 0x10;
                                            // Bold Chinese flags apply only when boldStart > 0.
                                            // boldStart then moves to the run end, so the bold
                                            // span doesn't repeat the run.
                                            if (boldStart > 0) {
                                                runFlags = styleFlags | 0x11;
                                            }
                                            addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(runFlags, simpleSpans), hanziStart);
                                            if (useBopomofoStyle) {
                                                enlargeBopomofo(buf, hanziStart, glyphOffset);
                                            }
                                            if (boldStart >= 0) {
                                                boldStart = glyphOffset;
                                            }
                                            hanziStart = -1;
                                        }
                                        buf[glyphOffset] = '\n';
                                        glyphOffset++;
                                    }
                                    continue;
                                case 60082:
                                    // Opening bold closes the Chinese run so far with a plain run
                                    // span and restarts it here, so bold and the run begin
                                    // together. A second open is ignored.
                                    if (boldStart < 0) {
                                        if (hanziStart >= 0) {
                                            addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(styleFlags | 0x10, simpleSpans), hanziStart);
                                            if (useBopomofoStyle) {
                                                enlargeBopomofo(buf, hanziStart, glyphOffset);
                                            }
                                            hanziStart = glyphOffset;
                                        }
                                        boldStart = glyphOffset;
                                        boldVariant = false;
                                    }
                                    continue;
                                case 60083:
                                    // Closing bold emits one typeface span and leaves nothing
                                    // overlapping. Inside a Chinese run, the run so far gets flags
                                    // 0x11 and a new run starts here. With italic open, a
                                    // bold-italic span covers from italicStart and italic restarts
                                    // here. Otherwise a bold span covers from boldStart.
                                    // hanziStart is borrowed to hold the span start and is
                                    // restored afterwards.
                                    if (boldStart >= 0) {
                                        ParcelableSpan span;
                                        int nextHanziStart;
                                        if (hanziStart >= 0) {
                                            if (useBopomofoStyle) {
                                                enlargeBopomofo(buf, hanziStart, glyphOffset);
                                            }
                                            span = createTypefaceSpan(styleFlags | 0x11, simpleSpans);
                                            nextHanziStart = glyphOffset;
                                        } else if (italicStart >= 0) {
                                            span = boldVariant ? createTypefaceSpan(styleFlags | 6, simpleSpans)
                                                    : createTypefaceSpan(styleFlags | 5, simpleSpans);
                                            nextHanziStart = hanziStart;
                                            hanziStart = italicStart;
                                            italicStart = glyphOffset;
                                        } else {
                                            span = boldVariant ? createTypefaceSpan(styleFlags | 2, simpleSpans)
                                                    : createTypefaceSpan(styleFlags | 1, simpleSpans);
                                            nextHanziStart = hanziStart;
                                            hanziStart = boldStart;
                                        }
                                        addSpan(glyphOffset, (MetricAffectingSpan) span, hanziStart);
                                        hanziStart = nextHanziStart;
                                        boldStart = -1;
                                    }
                                    continue;
                                case 60084:
                                    // Opening italic ends a Chinese run without reopening it,
                                    // unlike bold.
                                    if (italicStart < 0) {
                                        if (hanziStart >= 0) {
                                            addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(styleFlags | 0x10, simpleSpans), hanziStart);
                                            if (useBopomofoStyle) {
                                                enlargeBopomofo(buf, hanziStart, glyphOffset);
                                            }
                                            hanziStart = -1;
                                        }
                                        italicStart = glyphOffset;
                                    }
                                    continue;
                                case 60085:
                                    // With bold also open, the overlap gets one bold-italic span
                                    // from boldStart, and bold restarts here so it isn't applied
                                    // twice. Otherwise an italic span covers from italicStart.
                                    if (italicStart >= 0) {
                                        ParcelableSpan span;
                                        if (boldStart >= 0) {
                                            span = boldVariant ? createTypefaceSpan(styleFlags | 6, simpleSpans)
                                                    : createTypefaceSpan(styleFlags | 5, simpleSpans);
                                            italicStart = boldStart;
                                            boldStart = glyphOffset;
                                        } else {
                                            span = createTypefaceSpan(styleFlags | 4, simpleSpans);
                                        }
                                        addSpan(glyphOffset, (MetricAffectingSpan) span, italicStart);
                                        italicStart = -1;
                                    }
                                    continue;
                                case 60086:
                                    if (underlineStart < 0) {
                                        underlineStart = glyphOffset;
                                    }
                                    continue;
                                case 60087:
                                    if (underlineStart >= 0) {
                                        addSpanRange(underlineStart, glyphOffset, new UnderlineSpan());
                                        underlineStart = -1;
                                    }
                                    continue;
                                case 60088:
                                case 60089:
                                    // pos is not moved past the target, so its chars are also
                                    // output as the visible link text, up to the 0xEABB (60091)
                                    // char that closes the link. Without that terminator, the
                                    // whole rest of the input is the target. An opener while a
                                    // link is already open is ignored.
                                    if (linkStart < 0) {
                                        int end;
                                        for (end = pos; end < length && digitBuffer[end] != '\ueabb'; end++) {}
                                        int textStart = pos + 1;
                                        if (end > textStart) {
                                            href = String.valueOf(digitBuffer, textStart, end - textStart);
                                        } else {
                                            href = null;
                                        }
                                        linkStart = glyphOffset;
                                        directLink = false;
                                        useNamedRequest = false;
                                    }
                                    continue;
                                case 60090:
                                    // A numeric target is stored as its decimal string and makes
                                    // the link direct.
                                    if (linkStart < 0 && pos < length - numberLength) {
                                        int number = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                        pos += numberLength;
                                        href = String.valueOf(number);
                                        linkStart = glyphOffset;
                                        directLink = true;
                                        useNamedRequest = false;
                                    }
                                    continue;
                                case 60091:
                                case 60114:
                                    // end of a link
                                    if (linkStart >= 0) {
                                        if (href != null) {
                                            if (callback != null) {
                                                String target;
                                                if (!href.startsWith("dictabbr:") && !href.startsWith("dictnote:")
                                                        && !href.startsWith("plecosentflash")
                                                        && !href.startsWith("plecobuy:")
                                                        && !href.startsWith("plecodoclink")
                                                        && (!href.startsWith("plecocharinfo:")
                                                        && !href.startsWith("plecotts:")
                                                        && !href.startsWith("belraren-entry-audio-mandarin")
                                                        && !href.startsWith("belraren-entry-audio-cantonese")
                                                        && !href.startsWith("belraren-entry-audio-english")
                                                        && !href.startsWith("plecoyytts")
                                                        && !href.startsWith("plecoentts")
                                                        && !href.startsWith("plecodocinternallink")
                                                        && !href.startsWith("plecodocnote"))) {
                                                    target = "plecoxref:" + href;
                                                } else {
                                                    target = href;
                                                }
                                                addSpanRange(linkStart, glyphOffset,
                                                        useNamedRequest ? new NamedRequest(target, docId, callback, directLink, linkParam)
                                                        : new ClickableLinkSpan(target, docId, callback, directLink, linkParam));
                                            }
                                            if (c == 60114) {
                                                hideText = false;
                                            }
                                        }
                                        directLink = false;
                                        linkStart = -1;
                                    }
                                    continue;
                                case 60092:
                                    if (invertStart < 0) {
                                        invertStart = glyphOffset;
                                    }
                                    continue;
                                case 60093:
                                    if (invertStart >= 0) {
                                        // Inverted text: opaque grey background 0xFF7F7F7F with
                                        // white text (-1 is 0xFFFFFFFF).
                                        addSpanRange(invertStart, glyphOffset, new BackgroundColorSpan(-8421505));
                                        addSpanRange(invertStart, glyphOffset, new ForegroundColorSpan(Color.WHITE));
                                        invertStart = -1;
                                    }
                                    continue;
                                case 60094:
                                    // Opening small text drops an open bold range without emitting
                                    // its span.
                                    if (boldStart >= 0) {
                                        boldStart = -1;
                                    }
                                    if (smallStart < 0) {
                                        smallStart = glyphOffset;
                                    }
                                    continue;
                                case 60095:
                                    if (smallStart >= 0) {
                                        addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(styleFlags | 8, simpleSpans), smallStart);
                                        // Simple spans also shrink small text to 0.8×.
                                        if (simpleSpans) {
                                            addSpanRange(smallStart, glyphOffset, new RelativeSizeSpan(0.8F));
                                        }
                                        smallStart = -1;
                                    }
                                    continue;
                                // Same as the other bold opener, but boldVariant selects flags 2
                                // or 6 instead of 1 or 5 at the close.
                                case 60096:
                                    if (boldStart < 0) {
                                        if (hanziStart >= 0) {
                                            addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(styleFlags | 0x10, simpleSpans), hanziStart);
                                            if (useBopomofoStyle) {
                                                enlargeBopomofo(buf, hanziStart, glyphOffset);
                                            }
                                            hanziStart = glyphOffset;
                                        }
                                        boldStart = glyphOffset;
                                        boldVariant = true;
                                    }
                                    continue;
                                case 60097:
                                    // push a text color
                                    if (!noColor && (colorDepth < 3 && pos < length - numberLength)) {
                                        // Nested colors never overlap: the current top color's
                                        // span ends at this offset before the new one starts.
                                        // Depth stops at 3. A push beyond that, or with noColor
                                        // set, still skips its number so the digits are never
                                        // shown.
                                        if (colorDepth > 0) {
                                            int top = colorDepth - 1;
                                            if (glyphOffset > colorStartStack[top] && colorStack[top] != 0) {
                                                ForegroundColorSpan span = new ForegroundColorSpan(colorStack[top]);
                                                addSpanRange(colorStartStack[top], glyphOffset, span);
                                            }
                                        }
                                        int color = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                        pos += numberLength;
                                        colorStartStack[colorDepth] = glyphOffset;
                                        int argb;
                                        // An entry of 0 means no span, so color pushed inside a
                                        // link makes no color span over the link text.
                                        if (linkStart >= 0) {
                                            argb = 0;
                                        } else {
                                            // Palette codes: 0x20000001 is accentColor and
                                            // 0x20000002 is secondaryColor. 0x20000004 becomes
                                            // 0xFF6666 when engine value 360 is non-zero, and
                                            // 0xFF0000 otherwise.
                                            if ((0x20000000 & color) != 0) {
                                                if (color == 536870913) {
                                                    color = accentColor;
                                                } else if (color == 536870914) {
                                                    color = secondaryColor;
                                                } else if (color == 536870916) {
                                                    if (BelrarenEngineApi.getEngineLongValue(engineHandle, 360L) != 0L) {
                                                        color = 16737894;
                                                    } else {
                                                        color = 16711680;
                                                    }
                                                }
                                            }
                                            // Alpha is forced opaque, e.g. 0x336699 becomes
                                            // 0xFF336699.
                                            argb = 0xff000000 | color;
                                        }
                                        colorStack[colorDepth] = argb;
                                        colorDepth++;
                                        continue;
                                    }
                                    pos += numberLength;
                                    continue;
                                case 60098:
                                    if (colorDepth > 0) {
                                        int top = colorDepth - 1;
                                        if (glyphOffset > colorStartStack[top] && colorStack[top] != 0) {
                                            ForegroundColorSpan span = new ForegroundColorSpan(colorStack[top]);
                                            addSpanRange(colorStartStack[top], glyphOffset, span);
                                        }
                                        // Example with depth 2: the span for entry 1 ends here,
                                        // entry 0's start moves here so the outer color resumes
                                        // without covering the inner range, and depth becomes 1.
                                        // colorDepth -= 2 is only the index of the new top.
                                        int newDepth = colorDepth - 1;
                                        if (newDepth > 0) {
                                            colorDepth -= 2;
                                            colorStartStack[colorDepth] = glyphOffset;
                                        }
                                        colorDepth = newDepth;
                                    }
                                    continue;
                                case 60099:
                                    // paragraph start
                                    if (!isPlain) {
                                        if (hanziStart >= 0) {
                                            int runFlags = styleFlags | 0x10;
                                            if (boldStart > 0) {
                                                runFlags = styleFlags | 0x11;
                                            }
                                            addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(runFlags, simpleSpans), hanziStart);
                                            if (useBopomofoStyle) {
                                                enlargeBopomofo(buf, hanziStart, glyphOffset);
                                            }
                                            if (boldStart >= 0) {
                                                boldStart = glyphOffset;
                                            }
                                            hanziStart = -1;
                                        }
                                        if (glyphOffset > 0) {
                                            char prev = buf[glyphOffset - 1];
                                            if (prev != '\n' && prev != '\t') {
                                                buf[glyphOffset] = '\n';
                                                glyphOffset++;
                                            }
                                        }
                                        // Spacing is not summed: the larger of the pending space
                                        // after and this paragraph's space before wins. For
                                        // example, 0.5 after and 1.0 before give one 1.0 spacer.
                                        // Nesting stops at 4, and a deeper start only skips its
                                        // number.
                                        if (pos < length - numberLength) {
                                            if (paragraphDepth < 4) {
                                                int style = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                                pos += numberLength;
                                                applyPackedStyle(styleStack[paragraphDepth], style);
                                                float spaceBefore = styleStack[paragraphDepth].spaceBefore;
                                                if (spaceBefore > pendingSpacing) {
                                                    pendingSpacing = spaceBefore;
                                                }
                                                if (pendingSpacing > 0.0F) {
                                                    if (!noSpacing) {
                                                        insertLineBreakSpan(buf, glyphOffset, pendingSpacing, relSizeSpanIndex);
                                                        glyphOffset++;
                                                    }
                                                    pendingSpacing = 0.0F;
                                                }
                                                CharStyle paragraph = styleStack[paragraphDepth];
                                                paragraph.start = glyphOffset;
                                                // This placeholder space is the char a
                                                // FixedWidthSpan covers at paragraph end when a tab
                                                // follows.
                                                if (paragraph.hangingBullet && !simpleSpans && hangingSpace) {
                                                    buf[glyphOffset] = ' ';
                                                    glyphOffset++;
                                                }
                                                paragraphDepth++;
                                                continue;
                                            }
                                            pos += numberLength;
                                        }
                                    } else {
                                        // In plain mode a paragraph becomes a single separating
                                        // space, and its number is skipped.
                                        pos += numberLength;
                                        if (glyphOffset > 0 && buf[glyphOffset - 1] != '\n') {
                                            buf[glyphOffset] = ' ';
                                            glyphOffset++;
                                        }
                                    }
                                    continue;
                                case 60100:
                                    // paragraph end
                                    if (isPlain) {
                                        buf[glyphOffset] = ' ';
                                        glyphOffset++;
                                        continue;
                                    }
                                    // Indents of the enclosing paragraphs are combined: relative
                                    // indents add, and absolute ones take the maximum. An absolute
                                    // indent here is reduced by that outer amount, never below 0,
                                    // because Android also applies the enclosing paragraphs'
                                    // leading margins to these lines. Example: outer relative 10
                                    // then absolute 16 give 16, and an absolute 24 here becomes 8.
                                    if (paragraphDepth > 0) {
                                        float outerIndent = 0.0F;
                                        int top = paragraphDepth - 1;
                                        for (int level = 0; level < top; level++) {
                                            CharStyle outer = styleStack[level];
                                            if (outer.absoluteIndent) {
                                                if (outerIndent < outer.indent) {
                                                    outerIndent = outer.indent;
                                                }
                                            } else {
                                                outerIndent += outer.indent;
                                            }
                                        }
                                        CharStyle paragraph = styleStack[top];
                                        float indent = paragraph.indent;
                                        if (paragraph.absoluteIndent) {
                                            indent = Math.max(indent - outerIndent, 0.0F);
                                        }
                                        float scaledIndent = indent * density;
                                        if (paragraph.quoted && !paragraph.quoteSuppressed) {
                                            if (!simpleSpans) {
                                                BelrarenQuoteSpan span = new BelrarenQuoteSpan(accentColor);
                                                addSpanRange(paragraph.start, glyphOffset, span);
                                            } else {
                                                QuoteSpan span = new QuoteSpan(accentColor);
                                                addSpanRange(paragraph.start, glyphOffset, span);
                                            }
                                        }
                                        if (paragraph.alignment != Layout.Alignment.ALIGN_NORMAL) {
                                            AlignmentSpan.Standard alignmentSpan = new AlignmentSpan.Standard(paragraph.alignment);
                                            addSpanRange(paragraph.start, glyphOffset, alignmentSpan);
                                        }
                                        // margin is indent × density × fontScale, truncated, e.g.
                                        // 8 × 2.0 × 1 = 16 px. A first-line indent applies only
                                        // when no tab was seen. It may be negative, and the
                                        // first-line margin is clamped at 0: margin 16 with
                                        // first-line -10 gives -4, which becomes 0.
                                        if (!noIndent) {
                                            float scale = fontScale;
                                            int margin = (int) (scaledIndent * scale);
                                            float firstLineIndent = paragraph.firstLineIndent;
                                            LeadingMarginSpan.Standard marginSpan;
                                            if (firstLineIndent != 0.0F && paragraph.tabPosition < 0) {
                                                int firstMargin = (int) (firstLineIndent * scale * density) + margin;
                                                if (firstMargin < 0) {
                                                    firstMargin = 0;
                                                }
                                                marginSpan = new LeadingMarginSpan.Standard(firstMargin, margin);
                                            } else {
                                                marginSpan = new LeadingMarginSpan.Standard(margin);
                                            }
                                            addSpanRange(paragraph.start, glyphOffset, marginSpan);
                                            if (paragraph.horizontalScale > 0.0F) {
                                                HorizontalScaleSpan scaleSpan = new HorizontalScaleSpan();
                                                addSpanRange(paragraph.start, glyphOffset, scaleSpan);
                                            }
                                            // With a tab, the text before it gets a margin of
                                            // -margin, and a tab stop at margin covers the
                                            // paragraph. tabPosition is the offset just after the
                                            // tab char. In hanging-space mode, only the
                                            // placeholder space at the paragraph start gets the
                                            // width, and the tab stop starts after it.
                                            if (paragraph.tabPosition >= 0) {
                                                int tabStart = paragraph.start;
                                                if (simpleSpans) {
                                                    LeadingMarginSpan.Standard hangSpan = new LeadingMarginSpan.Standard(-margin, 0);
                                                    addSpanRange(paragraph.start, paragraph.tabPosition, hangSpan);
                                                } else if (paragraph.hangingBullet && hangingSpace) {
                                                    FixedWidthSpan widthSpan = new FixedWidthSpan(-margin);
                                                    addSpanRange(paragraph.start, paragraph.start + 1, widthSpan);
                                                    tabStart++;
                                                } else {
                                                    BelrarenLeadingMarginSpan hangSpan = new BelrarenLeadingMarginSpan(-margin, 0);
                                                    addSpanRange(paragraph.start, paragraph.tabPosition, hangSpan);
                                                }
                                                addSpanRange(tabStart, glyphOffset, new TabStopSpan.Standard(margin));
                                            }
                                        }
                                        // Space after a paragraph is deferred into pendingSpacing.
                                        // It is written only before later visible text, so spacing
                                        // at the very end never appears.
                                        float spaceAfter = paragraph.spaceAfter;
                                        if (spaceAfter > pendingSpacing) {
                                            pendingSpacing = spaceAfter;
                                        }
                                        paragraphDepth--;
                                    }
                                    // Paragraph end always leaves one newline, even when no
                                    // paragraph was open.
                                    if (glyphOffset == 0 || buf[glyphOffset - 1] != '\n') {
                                        buf[glyphOffset] = '\n';
                                        glyphOffset++;
                                    }
                                    continue;
                                case 60101:
                                    // push a font size
                                    if (fontSizeDepth < 3 && pos < length - numberLength) {
                                        // As with colors, the enclosing size's span ends here so
                                        // nested sizes never overlap.
                                        if (fontSizeDepth > 0) {
                                            int top = fontSizeDepth - 1;
                                            if (glyphOffset > fontSizeStartStack[top]) {
                                                int size = fontSizeStack[top];
                                                if (size < 0) {
                                                    addSpan(glyphOffset, new RelativeSizeSpan(-size / 64.0F), fontSizeStartStack[top]);
                                                } else {
                                                    addSpan(glyphOffset, new AbsoluteSizeSpan(fontSizeStack[top], true), fontSizeStartStack[top]);
                                                }
                                            }
                                        }
                                        int sizeSpec = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                        pos += numberLength;
                                        fontSizeStartStack[fontSizeDepth] = glyphOffset;
                                        int size = sizeSpec & 0xfff;
                                        if ((sizeSpec & 0x1000) != 0) {
                                            fontSizeStack[fontSizeDepth] = -size;
                                        } else {
                                            fontSizeStack[fontSizeDepth] = size;
                                        }
                                        int newFlags;
                                        if ((0x800000 & sizeSpec) != 0) {
                                            fontSizeAltStyle[fontSizeDepth] = true;
                                            newFlags = styleFlags | 0x80;
                                        } else {
                                            fontSizeAltStyle[fontSizeDepth] = false;
                                            newFlags = styleFlags & ~0x80;
                                        }
                                        if ((0x200000 & sizeSpec) != 0 && (sizeSpec & 0x400000) != 0) {
                                            fontSizeTypeface[fontSizeDepth] = true;
                                            styleFlags = newFlags | 0x40;
                                        } else {
                                            fontSizeTypeface[fontSizeDepth] = false;
                                            styleFlags = newFlags & ~0x40;
                                        }
                                        fontSizeDepth++;
                                        continue;
                                    }
                                    pos += numberLength;
                                    continue;
                                case 60102:
                                    if (fontSizeDepth > 0) {
                                        int top = fontSizeDepth - 1;
                                        // A typeface span with the current flags is emitted only
                                        // for ranges that set 0x40. After the pop, styleFlags gets
                                        // back the 0x40 and 0x80 bits of the restored level, and
                                        // at depth 0 both are cleared.
                                        if (glyphOffset > fontSizeStartStack[top]) {
                                            if (fontSizeTypeface[top]) {
                                                ParcelableSpan span = createTypefaceSpan(styleFlags, simpleSpans);
                                                int start = fontSizeStartStack[top];
                                                addSpan(glyphOffset, (MetricAffectingSpan) span, start);
                                            }
                                            int size = fontSizeStack[top];
                                            if (size < 0) {
                                                addSpan(glyphOffset, new RelativeSizeSpan(-size / 64.0F), fontSizeStartStack[top]);
                                            } else {
                                                addSpan(glyphOffset, new AbsoluteSizeSpan(fontSizeStack[top], true), fontSizeStartStack[top]);
                                            }
                                        }
                                        int newDepth = fontSizeDepth - 1;
                                        if (newDepth > 0) {
                                            fontSizeDepth -= 2;
                                            fontSizeStartStack[fontSizeDepth] = glyphOffset;
                                            int newFlags;
                                            if (fontSizeTypeface[fontSizeDepth]) {
                                                newFlags = styleFlags | 0x40;
                                            } else {
                                                newFlags = styleFlags & ~0x40;
                                            }
                                            if (fontSizeAltStyle[fontSizeDepth]) {
                                                styleFlags = newFlags | 0x80;
                                            } else {
                                                styleFlags = newFlags & ~0x80;
                                            }
                                        } else {
                                            styleFlags &= ~0xc0;
                                        }
                                        fontSizeDepth = newDepth;
                                    }
                                    continue;
                                case 60103:
                                    {
                                        int next;
                                        if (isPlain) {
                                            pos += numberLength;
                                            next = glyphOffset + 1;
                                            buf[glyphOffset] = ' ';
                                        } else {
                                            // In rich mode the divider is its own newline carrying
                                            // a LineBackgroundSpanImpl, preceded by a newline unless the line
                                            // already ended. lineBgFlags marks its offset so block
                                            // trimming stops there. Bit 0x100000 of the number is
                                            // passed to the span. Simple spans give a bare
                                            // newline, and plain text gives a space.
                                            if (pos >= length - numberLength) {
                                                continue;
                                            }
                                            if (!simpleSpans) {
                                                if (glyphOffset > 0) {
                                                    char prev = buf[glyphOffset - 1];
                                                    if (prev != '\n' && prev != '\t') {
                                                        buf[glyphOffset] = '\n';
                                                        glyphOffset++;
                                                    }
                                                }
                                                lineBgFlags.append(glyphOffset, 1);
                                                int end = glyphOffset + 1;
                                                buf[glyphOffset] = '\n';
                                                int divider = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                                pos += numberLength;
                                                addSpanRange(glyphOffset, end, new LineBackgroundSpanImpl((divider & 0x100000) != 0));
                                                glyphOffset = end;
                                                continue;
                                            }
                                            next = glyphOffset + 1;
                                            buf[glyphOffset] = '\n';
                                            pos += numberLength;
                                        }
                                        glyphOffset = next;
                                        continue;
                                    }
                                case 60105:
                                    continue;
                                case 60106:
                                    if (groupStart < 0) {
                                        groupStart = glyphOffset;
                                    }
                                    continue;
                                case 60107:
                                    if (groupStart >= 0) {
                                        addSpanRange(groupStart, glyphOffset, new GroupSpan());
                                        groupStart = -1;
                                    }
                                    continue;
                                case 60110:
                                    if (indexedStart < 0) {
                                        indexedStart = glyphOffset;
                                    }
                                    continue;
                                case 60111:
                                    // spanCounter starts at -1, so the first counted item gets 0.
                                    // Indexed spans are omitted with simple spans.
                                    if (indexedStart >= 0) {
                                        if (!simpleSpans) {
                                            addSpanRange(indexedStart, glyphOffset, new IndexedSpan(spanCounter));
                                        }
                                        indexedStart = -1;
                                    }
                                    continue;
                                case 60112:
                                    // Ends hidden text and makes the current href count as a
                                    // direct link.
                                    hideText = false;
                                    directLink = true;
                                    continue;
                                case 60113:
                                case 60116:
                                    // start of a link whose target precedes the shown text
                                    if (linkStart < 0) {
                                        useNamedRequest = c == 60116;
                                        int end;
                                        for (end = pos; end < length; end++) {
                                            char ch = digitBuffer[end];
                                            if (ch == '\uead0') {
                                                break;
                                            }
                                            if (ch == '\ueabb' || ch == '\uead2') {
                                                end = -1;
                                                break;
                                            }
                                        }
                                        int textStart = pos + 1;
                                        href = end > textStart
                                                ? String.valueOf(digitBuffer, textStart,
                                                end - textStart) : null;
                                        linkStart = glyphOffset;
                                        hideText = true;
                                        directLink = false;
                                    }
                                    continue;
                                case 60115:
                                    if (isPlain) {
                                        buf[glyphOffset] = ' ';
                                        glyphOffset++;
                                        continue;
                                    }
                                    // A tab is kept only inside a paragraph. tabPosition records
                                    // the offset after it, for use at paragraph end.
                                    if (paragraphDepth > 0) {
                                        int tabEnd = glyphOffset + 1;
                                        buf[glyphOffset] = '\t';
                                        styleStack[paragraphDepth - 1].tabPosition = tabEnd;
                                        glyphOffset = tabEnd;
                                    }
                                    continue;
                                case 60117:
                                    if (isPlain) {
                                        pos += numberLength;
                                    } else {
                                        // This updates the innermost open paragraph. It is ignored
                                        // outside a paragraph, or when the number would run past
                                        // the end.
                                        if (paragraphDepth <= 0 || pos >= length - numberLength) {
                                            continue;
                                        }
                                        int style = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                        pos += numberLength;
                                        applyStyleFlags(styleStack[paragraphDepth - 1], style);
                                    }
                                    continue;
                                case 60134:
                                    if (numberedStart < 0) {
                                        numberedStart = glyphOffset;
                                    }
                                    continue;
                                case 60135:
                                    if (numberedStart >= 0) {
                                        // Numbered spans are made only when engine value 965 is
                                        // non-zero.
                                        if (BelrarenEngineApi.getEngineLongValue(engineHandle, 965L) != 0L) {
                                            addSpanRange(numberedStart, glyphOffset, new NumberedSpan(spanCounter));
                                        }
                                        numberedStart = -1;
                                    }
                                    continue;
                                case 60136:
                                case 60137:
                                    spanCounter++;
                                    continue;
                                case 60140:
                                    // A marker runs from the group start to here without closing
                                    // the group, so repeated markers give ranges with the same
                                    // start.
                                    if (groupStart >= 0) {
                                        addSpanRange(groupStart, glyphOffset, new GroupMarkerSpan());
                                    }
                                    continue;
                                case 60141:
                                    {
                                        int param;
                                        if (pos < length - numberLength) {
                                            param = readPackedInt(digitBuffer, pos + 1, shortNumbers);
                                            pos += numberLength;
                                        } else {
                                            param = 0;
                                        }
                                        // The parameter is read first, and the text runs from
                                        // after it to the 0xEAEE (60142) char, which also ends the
                                        // hiding. If 0xEAEF (60143) comes first, there is no text
                                        // and the close makes no span. While an annotation is
                                        // open, a later opener only skips its number.
                                        if (annotationStart < 0) {
                                            int end;
                                            for (end = pos; end < length; end++) {
                                                char ch = digitBuffer[end];
                                                if (ch == '\ueaee') {
                                                    break;
                                                }
                                                if (ch == '\ueaef') {
                                                    end = -1;
                                                    break;
                                                }
                                            }
                                            int textStart = pos + 1;
                                            if (end > textStart) {
                                                annotationText = String.valueOf(digitBuffer, textStart,
                                                        end - textStart);
                                                annotationParam = param;
                                            }
                                            annotationStart = glyphOffset;
                                            hideText = true;
                                        }
                                        continue;
                                    }
                                case 60142:
                                    hideText = false;
                                    continue;
                                case 60143:
                                    if (annotationStart >= 0) {
                                        if (annotationText != null) {
                                            addSpan(glyphOffset, new PinyinToneSpan(annotationText, annotationParam), annotationStart);
                                            annotationText = null;
                                        }
                                        annotationStart = -1;
                                    }
                                    continue;
                                default:
                                    // Chars in 11904–12031, surrogates, 57344–59903 and 60160 and
                                    // up are glyph-replacement text. Codes 59904–60159 without a
                                    // case above are dropped. While hideText is set, every char
                                    // reaching here is dropped.
                                    if (c >= 11904
                                            && (c < 12032 || c >= 55296)
                                            || hideText) {
                                        if (!hideText && (c >= 11904 && c < 12032
                                                || c >= 55296 && c <= 57343
                                                || c >= 57344 && c <= 59903
                                                || c >= 60160)) {
                                            char ch = (char) c;
                                            if (Character.isHighSurrogate(ch)
                                                    && pos < length - 1) {
                                                int next = pos + 1;
                                                char low = digitBuffer[next];
                                                if (Character.isLowSurrogate(low)) {
                                                    int codePoint = Character.toCodePoint(ch, low);
                                                    // While directLink is set and href is non-null, code
                                                    // point 1110015 becomes a two-char glyph span built
                                                    // from href.
                                                    if (href != null && directLink) {
                                                        if (codePoint == 1110015) {
                                                            buf[glyphOffset] = ch;
                                                            int end = glyphOffset + 2;
                                                            buf[glyphOffset + 1] = low;
                                                            addSpanRange(glyphOffset, end, new GlyphReplacementSpan(app, href));
                                                            glyphOffset = end;
                                                            pos = next;
                                                            continue;
                                                        }
                                                    } else if (codePoint >= 786432
                                                            && codePoint < 917488
                                                            && (codePoint & 1) == 1) {
                                                        // inline image glyph, sized to the text
                                                        buf[glyphOffset] = ch;
                                                        int end = glyphOffset + 2;
                                                        buf[glyphOffset + 1] = low;
                                                        Bitmap bitmap = new GlyphReplacementSpan(app, null)
                                                                .loadBitmap(codePoint);
                                                        if (bitmap != null) {
                                                            float aspect = (float) bitmap.getWidth()
                                                                    / bitmap.getHeight();
                                                            float size = baseTextSize * 0.7F;
                                                            if (aspect > 1.0F) {
                                                                size /= aspect;
                                                            }
                                                            addSpanRange(glyphOffset, end,
                                                                    new AbsoluteSizeSpan((int) size, false));
                                                            addSpanRange(glyphOffset, end, new GlyphReplacementSpan(app, null));
                                                        }
                                                        glyphOffset = end;
                                                        pos = next;
                                                        continue;
                                                    }
                                                }
                                            }
                                            // Consecutive glyph chars share one span. The run
                                            // always ends right after a low surrogate, so a
                                            // surrogate pair is never split across spans.
                                            if (glyphStart < 0) {
                                                glyphStart = glyphOffset;
                                            }
                                            int end = glyphOffset + 1;
                                            buf[glyphOffset] = ch;
                                            if (glyphStart >= 0 && Character.isLowSurrogate(ch)) {
                                                addSpan(end, new GlyphReplacementSpan(app), glyphStart);
                                                glyphOffset = end;
                                                glyphStart = -1;
                                                continue;
                                            }
                                            glyphOffset = end;
                                        }
                                    } else if (!stripCombiningMarks || c < 768 || c > 879) {
                                        if (glyphStart >= 0) {
                                            addSpan(glyphOffset, new GlyphReplacementSpan(app), glyphStart);
                                            glyphStart = -1;
                                        }
                                        if (hanziStart >= 0) {
                                            int runFlags = styleFlags | 0x10;
                                            if (boldStart > 0) {
                                                runFlags = styleFlags | 0x11;
                                            }
                                            addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(runFlags, simpleSpans), hanziStart);
                                            if (useBopomofoStyle) {
                                                enlargeBopomofo(buf, hanziStart, glyphOffset);
                                            }
                                            if (boldStart >= 0) {
                                                boldStart = glyphOffset;
                                            }
                                            hanziStart = -1;
                                        }
                                        if (pendingSpacing > 0.0F) {
                                            if (!noSpacing) {
                                                insertLineBreakSpan(buf, glyphOffset, pendingSpacing, relSizeSpanIndex);
                                                glyphOffset++;
                                            }
                                            pendingSpacing = 0.0F;
                                        }
                                        buf[glyphOffset] = (char) c;
                                        glyphOffset++;
                                    }
                                    continue;
                            }
                        }
                    }
                    // bullets and circled numbers
                    if (glyphStart >= 0) {
                        addSpan(glyphOffset, new GlyphReplacementSpan(app), glyphStart);
                        glyphStart = -1;
                    }
                    if (hanziStart >= 0) {
                        int runFlags = styleFlags | 0x10;
                        if (boldStart > 0) {
                            runFlags = styleFlags | 0x11;
                        }
                        addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(runFlags, simpleSpans), hanziStart);
                        if (useBopomofoStyle) {
                            enlargeBopomofo(buf, hanziStart, glyphOffset);
                        }
                        if (boldStart >= 0) {
                            boldStart = glyphOffset;
                        }
                        hanziStart = -1;
                    }
                    if (pendingSpacing > 0.0F) {
                        if (!noSpacing) {
                            insertLineBreakSpan(buf, glyphOffset, pendingSpacing, relSizeSpanIndex);
                            glyphOffset++;
                        }
                        pendingSpacing = 0.0F;
                    }
                    // 10102–10111 shift down by 790 (10102 becomes 9312), and 9451 and 9455–9463
                    // shift down by 129 (9451 becomes 9322). A hidden bullet writes nothing.
                    if (!hideText) {
                        int next;
                        if (c == 8729) {
                            next = glyphOffset + 1;
                            buf[glyphOffset] = '\u00b7';
                        } else if (c == 10687) {
                            next = glyphOffset + 1;
                            buf[glyphOffset] = '\u25c9';
                        } else if (c == 9755) {
                            next = glyphOffset + 1;
                            buf[glyphOffset] = '\u261e';
                        } else if (c >= 10102 && c <= 10111) {
                            next = glyphOffset + 1;
                            c -= 790;
                            buf[glyphOffset] = (char) c;
                        } else {
                            if (c < 9451 || c > 9463) {
                                continue;
                            }
                            next = glyphOffset + 1;
                            c -= 129;
                            buf[glyphOffset] = (char) c;
                        }
                        glyphOffset = next;
                    }
                } else {
                    if (glyphStart >= 0) {
                        addSpan(glyphOffset, new GlyphReplacementSpan(app), glyphStart);
                        glyphStart = -1;
                    }
                    if (pendingSpacing > 0.0F) {
                        if (!noSpacing) {
                            insertLineBreakSpan(buf, glyphOffset, pendingSpacing, relSizeSpanIndex);
                            glyphOffset++;
                        }
                        pendingSpacing = 0.0F;
                    }
                    boolean openerBeforeHanzi;
                    boolean bracketGlyph;
                    // The two bracket chars get a one-char Chinese-run span of their own, but only
                    // when hasHzBoldFont() is true and bracketTypeface is set.
                    if (hasHzBoldFont() && (c == 12308 || c == 12309) && bracketTypeface != null) {
                        bracketGlyph = true;
                        openerBeforeHanzi = false;
                    } else {
                        char next;
                        // An ASCII opener or 183 right before a char in 0x3000–0x9FFF is treated
                        // as Chinese, so it joins the run that follows.
                        if ((c == 60 || c == 40 || c == 91 || c == 123 || c == 183) && pos < length - 1
                                && (next = digitBuffer[pos + 1]) >= '\u3000' && next <= '\u9fff') {
                            bracketGlyph = false;
                            openerBeforeHanzi = true;
                        } else {
                            bracketGlyph = false;
                            openerBeforeHanzi = false;
                        }
                    }
                    closeRun: {
                        if (!openerBeforeHanzi && (c < 12288 || c > 40959) && c < 65280 || bracketGlyph) {
                            if (hanziStart >= 0) {
                                // plain punctuation does not end a run of Chinese text
                                if (c < 127 && (c < 48 || c > 57) && (c < 65 || c > 90)
                                        && (c < 97 || c > 122) && c != 714 && c != 711 && c != 715
                                        && c != 729) {
                                    if (c != 60 && c != 40 && c != 91 && c != 123 && c != 183
                                            || pos >= length - 1) {
                                        break closeRun;
                                    }
                                    char next = digitBuffer[pos + 1];
                                    if ((next < 'a' || next > 'z') && (next < 'A' || next > 'Z')) {
                                        break closeRun;
                                    }
                                }
                                // The run gets bold Chinese flags 0x11 only when boldStart > 0.
                                // boldStart then moves here, so the bold span emitted later
                                // doesn't cover the run a second time.
                                int runFlags = styleFlags | 0x10;
                                if (boldStart > 0) {
                                    runFlags = styleFlags | 0x11;
                                }
                                addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(runFlags, simpleSpans), hanziStart);
                                if (useBopomofoStyle) {
                                    enlargeBopomofo(buf, hanziStart, glyphOffset);
                                }
                                if (boldStart >= 0) {
                                    boldStart = glyphOffset;
                                }
                                hanziStart = -1;
                            }
                        } else if (hanziStart < 0 && !hideText) {
                            if (boldStart >= 0) {
                                ParcelableSpan span;
                                if (italicStart >= 0) {
                                    span = boldVariant ? createTypefaceSpan(styleFlags | 6, simpleSpans)
                                            : createTypefaceSpan(styleFlags | 5, simpleSpans);
                                    boldStart = italicStart;
                                    italicStart = glyphOffset;
                                } else {
                                    span = boldVariant ? createTypefaceSpan(styleFlags | 2, simpleSpans)
                                            : createTypefaceSpan(styleFlags | 1, simpleSpans);
                                }
                                addSpan(glyphOffset, (MetricAffectingSpan) span, boldStart);
                                hanziStart = glyphOffset;
                                boldStart = hanziStart;
                            } else {
                                hanziStart = glyphOffset;
                            }
                        }
                    }
                    if (!hideText) {
                        boolean emoji;
                        // With an emoji typeface and font override enabled, 9749 is written as the
                        // surrogate pair of code point 128265. This grows the output by one char,
                        // and the pair gets a span with the current flags.
                        if (emojiTypeface != null && !disableFontOverride && c == 9749) {
                            int lowIndex = glyphOffset + 1;
                            buf[glyphOffset] = Character.highSurrogate(128265);
                            glyphOffset += 2;
                            buf[lowIndex] = Character.lowSurrogate(128265);
                            emoji = true;
                        } else {
                            buf[glyphOffset] = (char) c;
                            glyphOffset++;
                            emoji = false;
                        }
                        if (bracketGlyph) {
                            ParcelableSpan span = createTypefaceSpan(styleFlags | 0x10, simpleSpans);
                            int start = glyphOffset - 1;
                            addSpan(glyphOffset, (MetricAffectingSpan) span, start);
                            if (useBopomofoStyle) {
                                enlargeBopomofo(buf, start, glyphOffset);
                            }
                        } else if (emoji) {
                            addSpan(glyphOffset, (MetricAffectingSpan) createTypefaceSpan(styleFlags, simpleSpans), glyphOffset - 2);
                        }
                    }
                }
            }
            // Trailing newlines are dropped before open runs are closed, so the final spans end at
            // the last visible char. Other ranges still open here (bold, italic, underline, links,
            // colors, sizes, paragraphs) are discarded.
            for (; glyphOffset > 0 && buf[glyphOffset - 1] == '\n'; glyphOffset--) {}
            if (highlightIndex >= 0) {
                addSpanRange(highlightIndex, glyphOffset, new BelrarenFullTextHighlightSpan(foundColor));
            }
            if (hanziStart >= 0) {
                addSpanRange(hanziStart, glyphOffset, createTypefaceSpan(boldStart > 0 ? styleFlags | 0x11 : styleFlags | 0x10, simpleSpans));
                if (useBopomofoStyle) {
                    enlargeBopomofo(buf, hanziStart, glyphOffset);
                }
            }
            if (glyphStart >= 0) {
                addSpanRange(glyphStart, glyphOffset, new GlyphReplacementSpan(app));
            }
            SparseArray<Boolean> blockStarts = new SparseArray<>();
            Object[] spans = pendingListeners.toArray();
            int spanTotal = pendingListeners.size();
            // Offset 0 always starts a block, so at least one builder is returned, even when no
            // text was written.
            blockStarts.append(0, Boolean.TRUE);
            if (splitBlocks) {
                // split at line breaks that no span crosses
                SparseArray<ArrayList<Integer>> transitions = new SparseArray<>();
                // Spans are clipped to the output end. Spans that start at or past it, or end up
                // empty, play no part in splitting.
                for (int index = 0; index < spanTotal; index++) {
                    int start = spanStarts[index];
                    if (start < glyphOffset) {
                        int end = spanEnds[index];
                        if (end > glyphOffset) {
                            end = glyphOffset;
                        }
                        if (end != start) {
                            ArrayList<Integer> startList = transitions.get(start);
                            if (startList == null) {
                                startList = new ArrayList<>();
                                transitions.append(start, startList);
                            }
                            startList.add(Integer.valueOf(index));
                            ArrayList<Integer> endList = transitions.get(end);
                            if (endList == null) {
                                endList = new ArrayList<>();
                                transitions.append(end, endList);
                            }
                            // ends are stored as -index - 1
                            endList.add(Integer.valueOf(index * -1 - 1));
                        }
                    }
                }
                SparseArray<Boolean> openSpans = new SparseArray<>();
                int transitionCount = transitions.size();
                int scanned = 0;
                for (int t = 0; t < transitionCount; t++) {
                    // SparseArray keeps its keys sorted, so offsets are visited in ascending
                    // order. At each offset, ends are removed before starts are added, and isEmpty
                    // is taken between the two steps. So two spans that only touch still leave a
                    // gap where a block may start.
                    boolean wasEmpty = openSpans.size() == 0;
                    int location = transitions.keyAt(t);
                    ArrayList<Integer> changes = transitions.valueAt(t);
                    int changeCount = changes.size();
                    int n = 0;
                    while (n < changeCount) {
                        Integer change = changes.get(n);
                        n++;
                        if (change.intValue() < 0) {
                            openSpans.remove((change.intValue() + 1) * -1);
                        }
                    }
                    boolean isEmpty = openSpans.size() == 0;
                    int addCount = changes.size();
                    int m = 0;
                    while (m < addCount) {
                        Integer change = changes.get(m);
                        m++;
                        if (change.intValue() >= 0) {
                            openSpans.append(change, Boolean.TRUE);
                        }
                    }
                    // Only an offset where every span has closed can start a block. If some span
                    // was open just before, this offset qualifies only when the char before it is
                    // a newline.
                    if (isEmpty) {
                        if (!wasEmpty) {
                            if (location > 0) {
                                int prev = location - 1;
                                if (buf[prev] == '\n') {
                                    if (blockStarts.get(prev) != null) {
                                        blockStarts.remove(prev);
                                    }
                                    blockStarts.append(location, Boolean.TRUE);
                                }
                            }
                        } else {
                            // If nothing was open since the last gap, every newline up to here
                            // becomes a boundary, with the block starting after it. A newline
                            // directly after another moves the boundary past itself, so a run of
                            // newlines stays at the end of one block and is trimmed there.
                            for (; scanned < location; scanned++) {
                                if (buf[scanned] == '\n') {
                                    if (blockStarts.get(scanned) != null) {
                                        blockStarts.remove(scanned);
                                    }
                                    blockStarts.append(scanned + 1, Boolean.TRUE);
                                }
                            }
                        }
                        // scanned advances only at gaps, so newlines inside spans are never
                        // treated as boundaries. Newlines after the last span boundary are never
                        // scanned either, so text past the last span end stays in one block.
                        scanned = location;
                    }
                }
            }
            int blockCount = blockStarts.size();
            builders = new SpannableStringBuilder[blockCount];
            // span start in the high half, span index in the low half
            long[] sortedSpans = new long[spanTotal];
            for (int index = 0; index < spanTotal; index++) {
                // Sorting the packed values orders spans by start offset, and by creation index
                // among equal starts. The index needs no mask because it is non-negative.
                sortedSpans[index] = (long) spanStarts[index] << 32 | index;
            }
            Arrays.sort(sortedSpans);
            int nextSpan = 0;
            for (int block = 0; block < blockCount; block++) {
                int blockStart = blockStarts.keyAt(block);
                int blockEnd;
                if (block < blockCount - 1) {
                    blockEnd = blockStarts.keyAt(block + 1);
                } else {
                    blockEnd = glyphOffset;
                }
                int textEnd;
                float trailingSize;
                if (splitBlocks) {
                    textEnd = blockEnd;
                    trailingSize = 0.0F;
                    // This trims trailing newlines from a split block but keeps at least its first
                    // char. The relative sizes of removed spacer newlines are summed: spacers of
                    // 0.5 and 1.0 give trailingSize 1.5, which is set on the whole block as a
                    // ScaleSpan. A divider newline stops trimming and sets -1 instead.
                    for (; textEnd > blockStart + 1; textEnd--) {
                        int last = textEnd - 1;
                        if (buf[last] != '\n') {
                            break;
                        }
                        if (lineBgFlags.get(last) > 0) {
                            trailingSize = -1.0F;
                            break;
                        }
                        // relSizeSpanIndex maps a spacer newline's offset to the index of its
                        // RelativeSizeSpan in spans.
                        int spanIndex = relSizeSpanIndex.get(last, -1);
                        if (spanIndex >= 0) {
                            trailingSize += ((RelativeSizeSpan) spans[spanIndex]).getSizeChange();
                        }
                    }
                } else {
                    textEnd = blockEnd;
                    trailingSize = 0.0F;
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(buf, blockStart, textEnd - blockStart));
                builders[block] = builder;
                // Each span goes to the block its start falls in. nextSpan only moves forward, so
                // blocks must be filled in ascending order.
                while (nextSpan < spanTotal) {
                    long entry = sortedSpans[nextSpan];
                    int entryStart = (int) (entry >> 32);
                    if (entryStart >= blockEnd) {
                        break;
                    }
                    int index = (int) entry;
                    nextSpan++;
                    // Spans starting inside trimmed trailing newlines are dropped. Others are
                    // clipped to textEnd and shifted to block-relative offsets, and a span left
                    // with zero length is not set.
                    if (entryStart < textEnd) {
                        Object span = spans[index];
                        int spanStart = spanStarts[index];
                        int spanEnd = spanEnds[index];
                        if (span != null && spanStart < textEnd) {
                            if (spanStart < blockStart) {
                                spanStart = blockStart;
                            }
                            if (spanEnd > textEnd) {
                                spanEnd = textEnd;
                            }
                            if (spanStart < spanEnd) {
                                builder.setSpan(span, spanStart - blockStart, spanEnd - blockStart, 0);
                            }
                        }
                    }
                }
                // A ScaleSpan is set only when trimming removed a sized spacer or reached a
                // divider, so unsplit blocks never get one.
                if (trailingSize != 0.0F) {
                    builder.setSpan(new ScaleSpan(trailingSize), 0, builder.length(), 0);
                }
            }
        }
        return builders;
    }

    /**
     * Nothing is shown for a null or destroyed context, since a dialog cannot attach to a finished
     * activity.
     */
    public static void showMessageDialog(Context context, String title, String message, DialogInterface.OnClickListener okHandler)
    {
        if(context == null) return;
        if(isActivityDestroyed(context)) return;

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(title);
        b.setMessage(message);
        b.setNeutralButton("OK", okHandler);
        b.create().show();

    }

    /**
     * Copies one asset to a path, replacing any existing file. Returns false on any exception; a
     * partly written file may remain at destName.
     */
    public static boolean copyAssetFile(AssetManager a, String assetName, String destName)
    {
        int bytesRead;
        byte[] tempBuffer;
        InputStream selectedIn;
        selectedIn = null;
        FileOutputStream selectedOut;
        selectedOut = null;

        try {
            selectedIn = a.open(assetName);
            new File(destName).createNewFile();
            selectedOut = new FileOutputStream(destName);
            tempBuffer = new byte[1024];
            do {
                bytesRead = selectedIn.read(tempBuffer);
                if(bytesRead == -1) break;
                selectedOut.write(tempBuffer, 0, bytesRead);
            } while(true);
            selectedIn.close();
            selectedOut.flush();
            // Forces the bytes to storage before reporting success.
            selectedOut.getFD().sync();
            selectedOut.close();
            return true;
        }catch(Exception bufferlen) {
            bufferlen.printStackTrace();
            if(selectedIn != null) try {
                selectedIn.close();
            } catch(Exception s2) {

            }
            if(selectedOut != null) try {
                selectedOut.close();
             } catch(Exception s3) {

            }
            return false;
        }
        finally {
            if(selectedIn != null) try {
                selectedIn.close();
            } catch(Exception s2) {

            }
            if(selectedOut != null) try {
                selectedOut.close();
            } catch(Exception s3) {

            }
        }
    }

    public static void showAlertDialog(BaseFragment activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
        builder.setTitle(title);
        builder.setMessage(message);

        // Not cancelable, so only the OK button, handled by ClickHandler2, closes it.
        builder.setCancelable(false);

        builder.setNeutralButton("OK", new ClickHandler2(activity, (byte) 11));
        builder.show();
    }

    /**
     * Recursively mirrors an asset folder. Copying goes on after a failure, because &= does not
     * short-circuit, and the result is false if any entry failed.
     */
    public static boolean copyAssetDirectory(AssetManager a, String assetPath, String destPath)
    {
        try {
            String[] names = a.list(assetPath);
            new File(destPath).mkdirs();
            boolean allCopied = true;
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                // entries with a dot are copied as files, the rest as folders
                allCopied &= name.contains(".") ? copyAssetFile(a, assetPath + "/" + name, destPath + "/" + name)
                        : copyAssetDirectory(a, assetPath + "/" + name, destPath + "/" + name);
            }
            return allCopied;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The three typeface getters share one rule: the override switch forces DEFAULT_BOLD,
     * otherwise customTypeface wins over the style-specific face.
     */
    public static Typeface getDefaultTypeface2() {
        if(BelrarenDroid.disableFontOverride) {
            return Typeface.DEFAULT_BOLD;
        }
        return BelrarenDroid.customTypeface != null ? BelrarenDroid.customTypeface : BelrarenDroid.defaultTypeface;
    }

    /**
     * A null view, or the popup reader view, falls back to a toast.
     */
    public static void showSnackbar(Context c, View v, String s) {
        if((v != null) && !(v instanceof BelrarenPopupReaderView)) {
            Snackbar sb2 = Snackbar.make(v, s, Snackbar.LENGTH_SHORT);
            // Styling failures are ignored so the snackbar still shows with default colors.
            try {
                View sbView = sb2.getView();
                sbView.setBackgroundColor(backgroundColor);
                ((TextView) sbView.findViewById(R.id.snackbar_text)).setTextColor(textColor);
           } catch(Throwable r) {

            }
            sb2.show();
        } else {
            Toast.makeText(c, s, Toast.LENGTH_SHORT).show();

        }
    }

    public static Typeface getSerifTypeface() {
        if(BelrarenDroid.disableFontOverride) {
            return Typeface.DEFAULT_BOLD;
        }
        return BelrarenDroid.customTypeface != null ? BelrarenDroid.customTypeface : BelrarenDroid.serifTypeface;
    }

    public static void showCharSequenceDialog(Context context, String title, CharSequence message) {
        if(context == null)
            return;
        if(isActivityDestroyed(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton("OK", new DialogCloseListener((byte) 0x11));
        AlertDialog dialog = builder.create();
        // A Service has no activity window to attach to, so the dialog is shown as an application
        // overlay.
        if(context instanceof Service) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();
    }

    /**
     * Streams content from one URI to another in 64 KiB chunks. Only an IOException makes it
     * return false.
     */
    public static boolean copyUriContents(Context c, Uri sourceIn, Uri destIn) {
        AssetFileDescriptor in = null;
        ParcelFileDescriptor pfd = null;
        InputStream selectedIn = null;
        OutputStream selectedOut = null;
        try {

            in = c.getContentResolver().openAssetFileDescriptor(sourceIn, "r");
            pfd = c.getContentResolver().openFileDescriptor(destIn, "w");

            selectedIn = new FileInputStream(in.getFileDescriptor());
            selectedOut = new FileOutputStream(pfd.getFileDescriptor());

            int tempLength;
            byte[] tempBuffer = new byte[0x10000];
            while ((tempLength = selectedIn.read(tempBuffer)) != -1) {
                selectedOut.write(tempBuffer, 0, tempLength);
            }
            selectedIn.close();
            selectedOut.close();
            in.close();
            pfd.close();
            return true;
        }catch(IOException e) {
            IOUtils.closeQuietly(selectedIn);
            IOUtils.closeQuietly(selectedOut);
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(pfd);
            return false;
        }

    }

    public static Typeface getFallbackTypeface() {
        if(BelrarenDroid.disableFontOverride) {
            return Typeface.DEFAULT_BOLD;
        }
        return BelrarenDroid.customTypeface != null ? BelrarenDroid.customTypeface : BelrarenDroid.cursiveTypeface;
    }

    /**
     * The result code is shown in parentheses, e.g. -1 gives "...unknown error. (-1)".
     */
    public static void showTtsErrorDialog(Context act, int result) {
           showCharSequenceDialog(act,
                    "Error",
                    String.format(Locale.US, "%s%s%s%s",
                            "Sorry, text-to-speech could not play due to an unknown error.",
                            String.format(Locale.US, " (%d)", result),
                            "\n\n",
                            "To fix this error, try rebooting your device. " +
                            "If that doesn't help, go into the Lexora " +
                                    "\"Settings\" screen / " +
                                    "\"Audio\" and make sure Google is " +
                                    "selected as your \"System TTS Engine," +
                                    "\" then go into \"System TTS Settings\"" +
                                    ", make sure Google is your \"preferred " +
                                    "engine\", tap on the gear next to " +
                                    "it, tap \"Install Voice Data\", and " +
                                    "delete and re-download all of your " +
                                    "Chinese voice files.\n\n" +
                                    "If that doesn't work, you can also try " +
                                    "selecting whatever other engine is built " +
                                    "into your phone - Samsung or \u8baf\u98de e.g. - " +
                                    "as your \"System TTS Engine\" instead of " +
                                    "Google."
                    ));

    }

    /**
     * Replays a prefs file in the shared_prefs XML format from the assets into the named
     * preferences. Only string, boolean, int and long entries are applied, and keys absent from
     * the file are left as they are.
     */
    public final void loadPrefsFromAssets(String prefsName)
    {
        String assetName2 = StringUtils2.concat("ink/shared_prefs/", prefsName, ".xml");
        InputStream assetIn = null;
        try {
            XmlPullParserFactory xmlFactory = XmlPullParserFactory.newInstance();
            org.xmlpull.v1.XmlPullParser xmlPullParser = xmlFactory.newPullParser();

            assetIn = getAssets().open(assetName2);
            xmlPullParser.setInput(assetIn, null);
            android.content.SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
            int eventType = xmlPullParser.getEventType();
            String name = null;
            String key = null;
            StringBuilder sb = null;
            SharedPreferences.Editor e = prefs.edit();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_TAG) {

                    name = xmlPullParser.getName();

                    key = xmlPullParser.getAttributeValue(null, "name");
                    String value = xmlPullParser.getAttributeValue(null, "value");

                    // Text inside a string element can arrive as several TEXT events, so it is
                    // gathered until the end tag. An empty element still stores "".
                    if(name.equals("string")) {
                        sb = new StringBuilder();
                    }
                    else if (value != null) {
                        if (name.equals("boolean")) {
                            boolean value2 = Boolean.parseBoolean(value);
                            e.putBoolean(key, value2);
                        } else if (name.equals("int")) {
                            e.putInt(key, Integer.parseInt(value));
                        } else if (name.equals("long")) {
                            e.putLong(key, Long.parseLong(value));
                        }
                    }
                }
                else if(eventType == XmlPullParser.END_TAG) {
                   if ((xmlPullParser.getName().equals("string")) && (sb != null) && (key != null)) {
                        e.putString(key, sb.toString());
                    }
                   // Reset on every end tag, so text after the element closes is not appended to
                   // the next string.
                   sb = null;
                   key = null;


                } else if(eventType == XmlPullParser.TEXT) {
                    if (sb != null) {

                        sb.append(xmlPullParser.getText());

                    }

                }

                eventType = xmlPullParser.next();
            }
            // Committed only after the whole document parsed. A malformed file or a bad number
            // throws first, and then nothing is written.
            e.commit();

        }catch(Exception d) {

        } finally {
            IOUtils.closeQuietly(assetIn);
        }
    }

    /**
     * The pending sync callback is told (0, 0) once and then dropped, so it never fires again
     * after a stop. Nothing happens when tts is null.
     */
    public final void stopTts() {
        if(tts != null) {
            if (audioCallback != null) {
                audioCallback.onSyncWord(0, 0);
                audioCallback = null;
            }
            appContext = null;
            tts.stop();
        }

    }

    public final void clearOgdenvillePrefs()
    {
        SharedPreferences prefs = getSharedPreferences("ogdenville", MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.clear();
        e.commit();

    }

    /**
     * The pref key is the path with a prefix, e.g. "notes.txt" gives "plecofileprefs_notes.txt".
     */
    public final void deletePrefsAndFile(String filePath)
    {

        String prefKey = "plecofileprefs_" + filePath;
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove(prefKey).commit();
        deleteFile(filePath);


    }

    /**
     * Unloads whatever is backed by the files in a directory before they are removed. Returns
     * false if the path is missing, is not a directory or cannot be listed, or if any loaded
     * dictionary refused to close.
     */
    public final boolean removeStaleFiles(String path, boolean skipEngineNull)
    {

        boolean returnValue;

        returnValue = false;

        File d = new File(path);
        if(d.exists() && d.isDirectory()) {
            java.io.File[] f = d.listFiles();
            if(f != null) {

                boolean allSucceeded = true;

                for (int i = 0; i < f.length; i++) {

                    String fileName = f[i].getAbsolutePath();
                    boolean foundAddon = true;
                    if (fileName.endsWith(".pdb")) {

                        // close every loaded dictionary backed by this file
                        for (int j = 0; j < moduleCount; j++) {
                            // A file may back several open slots, so every slot up to
                            // moduleCount is checked by the path bfb reports, not just the first
                            // match.
                            if (modules[j] != null && plecoengineJNI.bfb(modules[j].swigCPtr).equals(fileName)) {

                                // A nonzero result from acf means the slot stays open and
                                // non-null, and the whole call then reports false.
                                if(plecoengineJNI.acf(EngineHandle.getCPtr(engineHandle), modules[j].swigCPtr, skipEngineNull) != 0) {
                                    foundAddon = false;
                                } else {
                                    plecoengineJNI.bfc(modules[j].swigCPtr);
                                    modules[j] = null;
                                }
                            }
                        }

                    } else if (hwrDbPath != null && fileName.equals(hwrDbPath)) {
                        // Cleared before the engine check, so the match is forgotten even when no
                        // engine exists; dataStore is released only when one does.
                        hwrDbPath = null;
                        if(engineHandle != null) {
                            plecoengineJNI.abi(EngineHandle.getCPtr(engineHandle), false);
                            if( dataStore != null) {
                                plecohwrdualJNI.dj(dataStore.swigCPtr, dataStore);
                                dataStore = null;
                            }
                        }
                    } else if (currentPath != null && fileName.startsWith(currentPath)) {
                        currentPath = null;
                        if(engineHandle != null) {
                            plecoengineJNI.aaz(EngineHandle.getCPtr(engineHandle), false);
                        }

                    } else if (currentLanguage != null && fileName.equals(currentLanguage)) {
                        boldItalicTypeface = null;
                        currentLanguage = null;
                    } else if ((fileName.endsWith(".otf"))) {
                    } else if (fileName.endsWith(".ttf")) {
                    }


                    // A single refused close fails the method, but the remaining files are still
                    // processed.
                    if (!foundAddon) {
                        allSucceeded = false;

                    }

                }
                for (int k = 0; k < voicePathIds.length; k++) {

                    String fileName2 = d.getAbsolutePath();
                    if ((fileName2.endsWith(voicePathIds[k]))) {

                        try {
                            releaseEngines();
                        } catch (Exception p) {

                        }
                    }
                }
                returnValue = allSucceeded;
            }
        }

        return returnValue;
    }

    /**
     * Re-detects which add-on files are present and loaded, then pushes the result into the
     * engine. featureEnabled, voicePathIds and voiceSpeakerIds are parallel arrays, and
     * indexes 0 to 6 are read below, so they need at least seven entries.
     */
    public final void refreshAddonFiles(Context context)
    {
        engineOptionEnabled = BelrarenEngineApi.applyEngineEntry(engineHandle, EngineFeature.DEFAULT, 0L);
        plecoengineJNI.abb(EngineHandle.getCPtr(engineHandle), true);

        boolean changed = false;
        for (int i = 0; i < featureEnabled.length; i++) {
            boolean wasLoaded = featureEnabled[i];
            // Reset first, so a missing file or an unknown app code always counts as not loaded.
            featureEnabled[i] = false;
            String filePath = getModulesDirectory() + "/" + voicePathIds[i];
            if (new File(filePath).exists()) {
                boolean loaded;
                switch (voiceSpeakerIds[i]) {
                    case 202:
                        loaded = plecoengineJNI.abw(EngineHandle.getCPtr(engineHandle));
                        break;
                    case 203:
                        loaded = plecoengineJNI.abx(EngineHandle.getCPtr(engineHandle));
                        break;
                    case 204:
                        loaded = plecoengineJNI.aby(EngineHandle.getCPtr(engineHandle));
                        break;
                    case 205:
                        loaded = plecoengineJNI.abz(EngineHandle.getCPtr(engineHandle));
                        break;
                    case 700:
                        loaded = plecoengineJNI.aca(EngineHandle.getCPtr(engineHandle));
                        break;
                    case 800:
                        loaded = plecoengineJNI.acb(EngineHandle.getCPtr(engineHandle));
                        break;
                    case 801:
                        loaded = plecoengineJNI.acc(EngineHandle.getCPtr(engineHandle));
                        break;
                    default:
                        loaded = false;
                        break;
                }
                if (loaded) {
                    featureEnabled[i] = true;
                }
            }
            // Any flip in either direction, such as a file deleted or newly loaded, triggers a
            // single releaseEngines after the loop.
            if (featureEnabled[i] != wasLoaded) {
                changed = true;
            }
        }
        if (changed) {
            releaseEngines();
        }

        Activity activity = context instanceof Activity ? (Activity) context : null;
        // Several add-on slots feed one engine flag: slots 1 or 3 set abm, and slots 0, 2 or 4 set
        // abn.
        plecoengineJNI.abm(EngineHandle.getCPtr(engineHandle), featureEnabled[1] || featureEnabled[3]);
        plecoengineJNI.abn(EngineHandle.getCPtr(engineHandle), featureEnabled[0] || featureEnabled[2] || featureEnabled[4]);
        plecoengineJNI.abr(EngineHandle.getCPtr(engineHandle), featureEnabled[6]);
        plecoengineJNI.abs(EngineHandle.getCPtr(engineHandle), featureEnabled[5]);

        // activity is null when the context is not an Activity.
        if (this.tts == null) {
            speakWithDefaultEngine(null, activity);
        }
        // Registered only once per process, since downloadManager stays set afterwards. Exported
        // because the TTS-data broadcast comes from the speech engine's app, not this one.
        if (downloadManager == null) {
            downloadManager = new AddonsUpdateReceiver(this, (byte) 5);
            IntentFilter filter = new IntentFilter("android.speech.tts.engine.TTS_DATA_INSTALLED");
            registerReceiver(downloadManager, filter, Context.RECEIVER_EXPORTED);
        }
    }
   
   public final void applyTypefaceSettings()
   {
      // The native flag is true only when (boldTypeface is null or chineseBoldTypeface is set) and
      // bracketTypeface differs from hzBoldFallbackTypeface.
      if(BelrarenDroid.boldTypeface == null || BelrarenDroid.chineseBoldTypeface != null)
      {
         if(BelrarenDroid.bracketTypeface != BelrarenDroid.hzBoldFallbackTypeface)
         {
            plecoengineJNI.abv(EngineHandle.getCPtr(BelrarenDroid.engineHandle),true);
         }
         else
         {
            plecoengineJNI.abv(EngineHandle.getCPtr(BelrarenDroid.engineHandle),false);
         }
      }
      else
      {
         plecoengineJNI.abv(EngineHandle.getCPtr(BelrarenDroid.engineHandle),false);
      }
      boolean forceBuiltIn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean((this.getString(R.string.androidpref_forcebuiltintypefaces)), false);
      boolean forceBuiltInHZ = PreferenceManager.getDefaultSharedPreferences(this).getBoolean((this.getString(R.string.androidpref_forcebuiltinchinesetypefaces)), false);
      // Typefaces are reloaded only when either preference differs from the corresponding static
      // flag.
      if(forceBuiltIn != BelrarenDroid.disableFontOverride || forceBuiltInHZ != BelrarenDroid.debugEnabled)
      {
         this.loadTypefaces();
      }
   }
   
   /**
    * Bit 8 of flags skips the duplicate check, which leads straight to the dialog (shiftKey) or
    * note creation. Result codes 1 and 2 from the check are handled here and reported to the
    * caller as 0.
    */
   public final int routeAnkiAction(Context context, EngineHandle sharedEngine, DefinitionInfo term1, int sentenceIdx, int flags, DefinitionInfo term2, String[] requestedTags, boolean shiftKey, Runnable saveOcr, long preferredDeck, long preferredModel) {
      String[] tags = requestedTags;
      if (requestedTags == null) {
         tags = this.getAnkiTags();
      }
      int handled = 0;
   if ((flags & 8) == 0) {
      handled = this.createAnkiNote(context, sharedEngine, term1, sentenceIdx, term2, tags, true, null, null, preferredDeck, preferredModel);
   }
      if (handled == 1) {  
      // Result 1: a duplicate already carries all tags, so the card dialog opens instead of
      // creating another note.
      new AnkiCardDialog(this, context, sharedEngine, false, term1, sentenceIdx, term2, saveOcr).dialog.show();
         handled = 0;
      } else {
         if (handled == 2) {
            handled = 0;
            AnkiNote[] flashCards = this.findDuplicateCards(sharedEngine, term1, sentenceIdx, term2);
            if (flashCards != null && flashCards.length > 0) {
               // With no tags requested, a duplicate is left untouched and no toast is shown.
               if (tags != null && tags.length > 0) {
                  String[] outTags = tags;
                  if (flashCards[0].tags != null && flashCards[0].tags.length != 0) {
                     HashSet<String> hash = new HashSet<String>();
                     hash.addAll(Arrays.asList(flashCards[0].tags));
                     hash.addAll(Arrays.asList(tags));
                     // The HashSet union drops repeated tags. Tag order is not kept.
                     outTags = hash.toArray(new String[hash.size()]);
                  }
                  // Only the first duplicate's note receives the merged tags.
                  this.ankiDataStore.updateNoteTags(flashCards[0].noteId, null, outTags);
                  if (saveOcr != null) {
                     saveOcr.run();
                  }
                  // For tags {"a","b"} this shows: Added Tags "a, b" to note. Only the requested
                  // tags are listed, not the merged set.
                  Toast.makeText((Context)this, new StringBuilder(StringUtils2.concat("Added Tag", (tags.length > 1) ? "s" : "", " \"")).append(TextUtils.join(", ", tags)).append("\" to note").toString(), Toast.LENGTH_SHORT).show();
               }
            }
         } else if (shiftKey) {
            new AnkiCardDialog(this, context, sharedEngine, true, term1, sentenceIdx, term2, saveOcr).dialog.show();
            handled = 0;
         } else {
            handled = this.createAnkiNote(context, sharedEngine, term1, sentenceIdx, term2, tags, false, null, saveOcr, preferredDeck, preferredModel);
         }
      }
      return handled;
   }
   
   public final void startSpeechPlayback(Context context, Object anchorView, String text, SyncWordCallback syncCallback, int voiceId, int speed, int language) {
      try {
         this.initVoiceText(context, false);
      } catch (Exception e) {
         e.printStackTrace();
      }
      // Init failure is only logged. The missing-audio dialog appears only for the main activity
      // and when language bit 4 is clear. Other callers go on to queue playback.
      if (!BelrarenEngineApi.applyEngineEntry(engineHandle, EngineFeature.AUDIO, 0L) && context instanceof BelrarenDroidMainActivity && (language & 4) == 0) {
         BelrarenDroid.showAudioMissingDialog((BelrarenDroidMainActivity)context);
      } else {
         SpeechPlaybackTask task = new SpeechPlaybackTask(this, anchorView, text, context, syncCallback, voiceId, speed, language);
         // With no taskQueue the request is dropped silently.
         if (this.taskQueue != null) {
            this.taskQueue.clear();
            this.taskQueue.add(task);
         }
      }
   }
   
   /**
    * Looks in <external storage>/Android/obb/<package> for "patch.<number>.<package>.obb" and
    * installs that patch at most once per version number. Nothing happens if external storage is
    * absent.
    */
   public final void checkPatchObb(BelrarenDroidMainActivity context) {
      BelrarenDroid app = (BelrarenDroid) this.getApplicationContext();
      File externalStorage = Environment.getExternalStorageDirectory();
      String patchPath = null;
      if (externalStorage != null && externalStorage.exists()) {
         patchPath = externalStorage.getAbsolutePath() + "/Android/obb/" + app.getPackageName();
      }
      String packageName = this.getApplicationContext().getPackageName();
      if (patchPath != null && packageName != null) {
         // Escapes the dots so the package name matches literally. For example,
         // "com.belraren.chinesesystem" becomes "com\.belraren\.chinesesystem" inside the pattern.
         String mainSearch = packageName.replaceAll("\\.", "\\\\.");
         File dir = new File(patchPath);
         if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
               for(int i = 0; i < files.length; ++i) {
                  File real = files[i];
                  if (real != null) {
                     // only the first patch file found is considered
                     Pattern pattern = Pattern.compile("patch\\.([0-9]+)\\." + mainSearch + "\\.obb");
                     Matcher matcher = pattern.matcher(real.getName());
                     if (matcher.find()) {
                        String s = matcher.group(1);
                        int version = 0;
                        try {
                           // A digit run too large for an int (more than 10 digits) throws here
                           // and stops the whole scan without installing anything.
                           version = Integer.valueOf(s);
                        } catch (Exception e) {
                           return;
                        }
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                        // The stored version only moves forward. With 7 recorded, patch.5 or
                        // patch.7 is left alone and patch.8 is installed.
                        if (preferences.getInt("lastPatchFileVersion", 0) < version) {
                           BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 931L, plecoengineJNI.dj());
                           DownloadManager downloadTask = this.getOrCreateDownloadState(context);
                           ZipInstallTask installTask = new ZipInstallTask(downloadTask);
                           installTask.showProgress = false;
                           installTask.deleteSource = false;
                           // The version is committed right after the install task is handed to
                           // the thread pool, not when it finishes. A later launch will not queue
                           // this same version again, whatever the install's outcome.
                           installTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{real, 4098L, 0});
                           SharedPreferences.Editor editor = preferences.edit();
                           editor.putInt("lastPatchFileVersion", version);
                           editor.commit();
                           return;
                        }
                        // A matching file that is not newer still ends the scan.
                        return;
                     }
                  }
               }
            }
         }
      }
   }
   
   public final boolean canUseDictionaryFeature()
   {
      return BelrarenDroid.isDictionaryLoaded() && (this.readEngineLong(437L) > 0L || this.resolveDictionaryState(true) == 2);
   }
   
   /**
    * Does nothing unless hasTranslateApp is set. Any failure, such as the target activity being
    * missing, is swallowed.
    */
   public final void sendProcessText(int requestCode, Object context, String text, boolean forced)
   {
      if(this.hasTranslateApp)
      {
         try
         {
            Intent intent = new Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain");
            intent.setPackage(this.translatePackage);
            intent.setClassName(this.translatePackage, this.translateActivity);
            intent.putExtra("android.intent.extra.PROCESS_TEXT", text);
            if(!forced)
            {
               intent.putExtra("android.intent.extra.PROCESS_TEXT_READONLY", true);
            }
            if(!(context instanceof Activity) && !(context instanceof BaseFragment))
            {
               // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
               // non-activity context such as the Application or a Service.
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Only a forced request from an Activity or BaseFragment is started for a result. Any
            // other object that is not a Context starts nothing.
            if(!forced || (!(context instanceof Activity) && !(context instanceof BaseFragment)))
            {
               if(context instanceof Context)
               {
                  ((Context)(context)).startActivity(intent);
               }
            }
            else if(context instanceof BaseFragment)
            {
               ((BaseFragment)(context)).startActivityForResult(intent, requestCode);
            }
            else
            {
               ((Activity)(context)).startActivityForResult(intent, requestCode);
            }
         }
         catch(Exception e)
         {
         }
      }
   }
   
   /**
    * Check mode returns 0 for no duplicate or missing store, deck or model, 1 when a duplicate
    * already has every requested tag, and 2 when a duplicate lacks one. Create mode returns 2 on
    * every path, including when no note is added.
    */
   public final int createAnkiNote(Context context, EngineHandle sharedEngine, DefinitionInfo term1, int sentenceIdx, DefinitionInfo term2, String[] requestedTags, boolean checkOnly, Set<String> existingTags, Runnable onCreated, long preferredDeck, long preferredModel) {
      int status = 0;
      if (!checkOnly) {
         status = 2;
      }

      this.initAnkiStore();
      if (this.ankiDataStore != null) {
         // A negative preferred deck or model falls back to the configured one. A sentence index
         // of 0 or more selects the sentence model.
         Long deckId = preferredDeck >= 0L ? Long.valueOf(preferredDeck) : this.getAnkiNewCardDeckId();
         Long modelId = preferredModel >= 0L ? Long.valueOf(preferredModel) : this.getAnkiModelId(sentenceIdx >= 0);
         if (deckId != null && modelId != null) {
            String[] newTags = requestedTags;
            if (requestedTags == null) {
               newTags = this.getAnkiTags();
            }

            if (checkOnly) {
               AnkiNote[] cards = this.findDuplicateCards(sharedEngine, term1, sentenceIdx, term2);
               if (cards == null || cards.length == 0) {
                  return 0;
               }
               
               // With both tag sets null, any duplicate counts as complete and 1 is returned.
               if (newTags != null || existingTags != null) {
                  HashSet<String> cardTags = new HashSet<String>();
                  for(int i = 0; i < cards.length; ++i) {
                     if (cards[i].tags != null) {
                        cardTags.addAll(Arrays.asList(cards[i].tags));
                     }
                  }

                  if (existingTags != null) {
                     // Filled with the union of all duplicates' tags before the missing-tag check,
                     // so callers get it on both the 1 and the 2 result.
                     existingTags.addAll(cardTags);
                  }

                  if (newTags != null) {
                      // One absent tag is enough for 2. An empty tag array yields 1.
                      for(int i = 0; i < newTags.length; ++i) {
                        if (!cardTags.contains(newTags[i])) {
                           return 2;
                        }
                     }
                  }
               }

               return 1;
            } else {
               Object[] noteInfo = this.buildAnkiNote(sharedEngine, term1, sentenceIdx, checkOnly, modelId, term2);
               if (noteInfo != null) {
                  String[] noteFields = (String[])noteInfo[0];
                  if (noteFields != null) {
                     // The note is added once, as soon as any field is non-empty. If every field
                     // is empty, nothing is stored.
                     for(int i = 0; i < noteFields.length; ++i) {
                        String noteField = noteFields[i];
                        if (noteField != null && noteField.length() > 0) {
                           this.ankiDataStore.addNote(modelId, deckId, noteFields, newTags);
                           // The "Note Created" toast appears only when a callback is supplied.
                           if (onCreated != null) {
                              onCreated.run();
                              Toast.makeText(this.getApplicationContext(), "Note Created", Toast.LENGTH_SHORT).show();
                           }

                           return status;
                        }
                     }
                  }

                  // The configuration warning is only shown from an Activity or Service context.
                  // Other contexts fail without a message.
                  if (!this.hasAnkiFields(modelId) && (context instanceof Activity || context instanceof Service)) {
                     BelrarenDroid.showCharSequenceDialog(context, "Model Not Configured", "Cannot create a flashcard because settings for this AnkiDroid model have not been configured yet; please configure them in Settings / Flashcards.");
                  }
               }

               return status;
            }
         } else {
            return status;
         }
      } else {
         return status;
      }
   }

   /**
    * The store is created only once and only when a provider is found. Exceptions are swallowed,
    * so ankiDataStore can remain null and callers must check it.
    */
   public final void initAnkiStore()
     {
        try
        {
           if(this.ankiDataStore == null && ActionCallback.findProvider(this) != null)
           {
              ActionCallback newStore = new ActionCallback((byte) 1);
              newStore.resolver = this.getContentResolver();
              this.ankiDataStore = newStore;
           }
           if(this.preferences == null)
           {
              this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
           }
        }
        catch(Exception e)
        {
        }
     }
   
   public final int createAnkiNoteDefault(Context context, EngineHandle engine, DefinitionInfo pinyinEntry, int chineseEntry, int flags, DefinitionInfo hwrEntry, Runnable saveOcr)
   {
      // -1 deck and model select the configured defaults, and null tags select the configured tag
      // list.
      return this.createAnkiNoteWithPermission(context, engine, pinyinEntry, chineseEntry, null, flags, hwrEntry, saveOcr, -1L, -1L);
   }
   
   public final void saveBlobPref(byte[] blob, String prefs)
   {
      try
      {
         // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
         String string = Base64.encodeToString(blob, 0);
         SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
         // Keys are prefixed. For example, "prefs_ocrentries" is stored as
         // "plecofileprefs_prefs_ocrentries".
         editor.putString(("plecofileprefs_" + prefs), string);
         editor.commit();
      }     
      catch(Exception e){}
   }
   
   public final void startAnkiSync()
   {
	   // The flag is set before the task starts, so repeated calls launch at most one load while
	   // dataSource is still null.
	   if(this.dataSource == null && !this.ankiSyncEnabled)
	   {
		      this.ankiSyncEnabled = true;
		      BackgroundTask loadTask = new BackgroundTask((byte) 1, this, false);
		      loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	   }
   }

   /**
    * Returns 2 unless permission is already granted, in which case routeAnkiAction's result is
    * returned. Without a support license, or when engine value 187 is not 1, nothing happens.
    */
   public final int createAnkiNoteWithPermission(Context context, EngineHandle engine, DefinitionInfo pinyinEntry, int i11, String[] overrideTags, int flags, DefinitionInfo hwrEntry, Runnable runnable, long deckIdOverride, long modelIdOverride)
   {
      if(BelrarenDroid.hasSupportLicense())
      {
         long ankiFeatureEnabled = BelrarenEngineApi.getEngineLongValue(engine, 187L);
         // Bit 1 of flags becomes routeAnkiAction's shiftKey, forcing the card dialog.
         boolean forceDialog = (flags & 1) != 0;
         if(ankiFeatureEnabled == 1)
         {
            // 0 is PackageManager.PERMISSION_GRANTED.
            if(ContextCompat.checkSelfPermission(context, "com.ichi2.anki.permission.READ_WRITE_DATABASE") == 0)
            {
               return this.routeAnkiAction(context, engine, pinyinEntry, i11, flags, hwrEntry, overrideTags, forceDialog, runnable, deckIdOverride, modelIdOverride);
            }
            if(context instanceof BelrarenDroidMainActivity)
            {
               // The pending action is stored on the activity before the request with code 201 is
               // made. It carries every argument, so the operation can be rebuilt with the same
               // inputs.
               AnkiPermissionRequest pendingTask = new AnkiPermissionRequest(this, context, engine, pinyinEntry, i11, flags, hwrEntry, overrideTags, forceDialog, runnable, deckIdOverride, modelIdOverride);
               ((BelrarenDroidMainActivity)context).pendingRunnable = pendingTask;
               ActivityCompat.requestPermissions((Activity)context, new String[] {"com.ichi2.anki.permission.READ_WRITE_DATABASE"}, 201);
            }
            else
            {
               BelrarenDroid.showCharSequenceDialog(context, "Permissions Error", "Sorry, Lexora does not seem to have permission to connect to AnkiDroid's database; please open the main Lexora app and perform a flashcard operation there to reconnect.");
            }
         }
      }
      return 2;
   }
   
   public final boolean hasSavedFlashSession()
   {
      return this.getSharedPreferences("flashprefs", Context.MODE_PRIVATE).contains("savedsession");
   }
   
   public final void clearFlashSession()
   {
      SharedPreferences.Editor editor = this.getSharedPreferences("flashprefs", Context.MODE_PRIVATE).edit();
      editor.remove("savedsession");
      editor.commit();
   }
   
   public final void createAnkiNoteSimple(Context context, EngineHandle engine, DefinitionInfo pinyinEntry, Runnable runnable) {
      // Sentence index -1 selects the word model. Flags 0 neither skips the check nor forces the
      // dialog.
      this.createAnkiNoteWithPermission(context, engine, pinyinEntry, -1, null, 0, null, runnable, -1L, -1L);
   }
   
   public final void saveOcrState()
   {
      // A zero pointer means there are no OCR entries, and the stored copy is deleted instead.
      long ocrLines = plecoengineJNI.ajz(SWIGTYPE_p__BelrarenMiniView.getCPtr(this.miniView));
      NativeBuffer ocrBuf;
      if (ocrLines == 0L) {
         ocrBuf = null;
      } else {
         ocrBuf = new NativeBuffer(ocrLines);
      }
  
      if(ocrBuf != null)
      {
         BelrarenDroid app = (BelrarenDroid)this.getApplicationContext();
         try
         {
            byte[] blob = BelrarenEngineApi.getBufferBytes(ocrBuf);
            if(blob != null)
            {
               app.saveBlobPref(blob, "prefs_ocrentries");
            }
         }
         catch(Exception e){}
         // The native buffer is released even if serialising it throws.
         BelrarenEngineApi.releaseBuffer(ocrBuf);
      }
      else
      {
         ((BelrarenDroid)this.getApplicationContext()).deletePrefsAndFile(("prefs_ocrentries"));
      }
  
      // ocrHistory is deleted only once per setting of initialized2.
      if(this.initialized2)
      {
         ((BelrarenDroid)this.getApplicationContext()).deletePrefsAndFile("ocrHistory");
         this.initialized2 = false;
      }
   }
   
   /**
    * Off the main thread this only posts OcrLoaderTask (mode 0) to the main looper and saves
    * nothing itself. The native reads below therefore run on the main thread.
    */
   public final void persistEngineState()
   {

		      if(BelrarenDroid.engineHandle == null || BelrarenDroid.fullscreenEnabled)
		      {
		    	  return;
		      }
		      else if(Looper.myLooper() != Looper.getMainLooper())
		      {
		         Handler handler = new Handler(Looper.getMainLooper());
		         OcrLoaderTask runnable = new OcrLoaderTask(this, (byte) 0);
		         handler.post(runnable);
		      }
		      else
		      {
		         PrefsSaveTask persistTask = new PrefsSaveTask(this);
		         if(this.activeTab != null)
		         {
		            long dictSessionId = plecoengineJNI.aff(this.activeTab.swigCPtr, true);
		            NativeHandle6 session;
		            if (dictSessionId == 0L) {
		               session = null;
		            } else {
		               session = new NativeHandle6();
		               session.owned = true;
		               session.handle = dictSessionId;
		            }
		            if(session != null)
		            {

			               long queriesBlob = plecoengineJNI.adu(session.handle, session);
			               // A zero native pointer is queued as a null value for its key.
			               persistTask.add(queriesBlob == 0L ? null : new NativeBuffer(queriesBlob), "prefs_dictqueries4", true);
			               
			               long entriesBlob = plecoengineJNI.adw(session.handle, session);
			               persistTask.add(entriesBlob == 0L ? null : new NativeBuffer(entriesBlob), "prefs_dictentries", true);


		            }
		         }

		         if(this.miniView != null)
		         {
		            long miniViewState = plecoengineJNI.ajz(SWIGTYPE_p__BelrarenMiniView.getCPtr(this.miniView));
		            persistTask.add(miniViewState == 0L ? null : new NativeBuffer(miniViewState), "prefs_ocrentries", true);
		            
		            if(this.initialized2)
		            {
		               ((ArrayList) persistTask.keys).add("ocrHistory");
		               ((ArrayList) persistTask.values).add(null);
		               this.initialized2 = false;
		            }
		         }
		         long engineState = plecoengineJNI.pz(EngineHandle.getCPtr(BelrarenDroid.engineHandle));
		         persistTask.add(engineState == 0L ? null : new NativeBuffer(engineState), "prefs_engine", false);
		         long dictList = plecoengineJNI.qa(EngineHandle.getCPtr(BelrarenDroid.engineHandle));
		         persistTask.add(dictList == 0L ? null : new NativeBuffer(dictList), "prefs_dictlist", false);
		         long dictGroups = plecoengineJNI.qb(EngineHandle.getCPtr(BelrarenDroid.engineHandle));
		         persistTask.add(dictGroups == 0L ? null : new NativeBuffer(dictGroups), "prefs_dictgroups", false);
		         long readerHistory = plecoengineJNI.qc(EngineHandle.getCPtr(BelrarenDroid.engineHandle));
		         persistTask.add(readerHistory == 0L ? null : new NativeBuffer(readerHistory), "prefs_readerhistory", true);
		         // SERIAL_EXECUTOR runs saves one at a time in submission order, so two persist
		         // calls never write the same keys concurrently.
		         persistTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
	      }
	   }


    /**
     * Builds a list row, or fills in a recycled one, for a single entry. texts holds the headword,
     * pronunciation, definition and an optional extra line, in that order. indices are highlight
     * positions within the definition, and indices[0] also drives trimming. flags is a bitmask
     * choosing layout, mode and decorations. label goes into the dictionary icon view when the
     * layout has one. Returns the view to display.
     */
    public final View getEntryListView(String texts[], int indices[],
    		LayoutInflater layoutInflater, int flags, View view, String label) {

        // Bit 1 clear means the abbreviated layout. fullLayout starts as its opposite, though some
        // modes override it below.
        boolean abbreviated = (flags & 1) == 0;
        boolean highlight = (flags & 2) != 0;
        boolean fullLayout = !abbreviated;
        boolean usePinyinFirst = (flags & 32) != 0;
        boolean flashCardItem = (flags & 0x400) != 0;

        /***
         * Display mode and line limits
         */
        DisplayMode mode;
        boolean showExtra;
        int extraMaxLines;
        int maxLines;
        // Flag precedence: 0x100, then 0x200, then 0x1000. Only when 0x2000 is clear does the mode
        // come from engine settings. When 0x2000 is set, a fixed ten-line layout is used.
        if((flags & 0x100) != 0){
            mode = DisplayMode.HEADWORD;
            maxLines = 0;
            // Forcing fullLayout off only changes the text sizes readDisplayOptions picks. Line
            // assignment still follows abbreviated, which remains as the flags set it.
            fullLayout = false;
            showExtra = true;
            extraMaxLines = 1;
        }else if((flags & 0x200) != 0){
            mode = DisplayMode.HEADWORD_PRON_OVER_DEF;
            showExtra = false;
            fullLayout = false;
            extraMaxLines = 0;
            maxLines = 1;
        }else if((flags & 0x1000) != 0){
            maxLines = 7;
            mode = DisplayMode.HEADWORD_OVER_PRON_OVER_DEF;
            showExtra = false;
            extraMaxLines = 0;
        }else if((flags & 0x2000) == 0){
            if(flashCardItem){
                try{
                    // Engine values that DisplayMode.fromValue rejects fall back to
                    // HEADWORD_PRON_OVER_DEF. The same fallback applies to every engine-read mode
                    // below.
                    mode = DisplayMode.fromValue((int)BelrarenEngineApi.getEngineLongValue(engineHandle, 581L));
                }catch(IllegalArgumentException iae){
                    mode = DisplayMode.HEADWORD_PRON_OVER_DEF;
                }
                maxLines = (int)BelrarenEngineApi.getEngineLongValue(engineHandle, 586L);
                if(BelrarenEngineApi.getEngineLongValue(engineHandle, 587L) == 0L){
                    showExtra = false;
                }else{
                    // Any non-zero engine value shows the extra line on flashcard rows.
                    showExtra = true;
                }
            }else if(usePinyinFirst){
                long lines;
                if(!abbreviated){
                    try{
                        mode = DisplayMode.fromValue((int)BelrarenEngineApi.getEngineLongValue(engineHandle, 459L));
                    }catch(IllegalArgumentException iae){
                        mode = DisplayMode.HEADWORD_PRON_OVER_DEF;
                    }
                    lines = BelrarenEngineApi.getEngineLongValue(engineHandle, 476L);
                }else{
                    try{
                        mode = DisplayMode.fromValue((int)BelrarenEngineApi.getEngineLongValue(engineHandle, 279L));
                    }catch(IllegalArgumentException iae){
                        mode = DisplayMode.HEADWORD_PRON_OVER_DEF;
                    }
                    lines = BelrarenEngineApi.getEngineLongValue(engineHandle, 286L);
                }
                maxLines = (int)lines;
                // The extra line follows the 0x10000 flag. The same flag selects the
                // recent_entry_item layout, which is the layout that holds the extra text view.
                if((flags & 0x10000) == 0){
                    showExtra = false;
                }else{
                    showExtra = true;
                }
            }else{
                long lines;
                if(!abbreviated){
                    try{
                        mode = DisplayMode.fromValue((int)BelrarenEngineApi.getEngineLongValue(engineHandle, 458L));
                    }catch(IllegalArgumentException iae){
                        mode = DisplayMode.HEADWORD_PRON_OVER_DEF;
                    }
                    lines = BelrarenEngineApi.getEngineLongValue(engineHandle, 475L);
                }else{
                    try{
                        mode = DisplayMode.fromValue((int)BelrarenEngineApi.getEngineLongValue(engineHandle, 278L));
                    }catch(IllegalArgumentException iae){
                        mode = DisplayMode.HEADWORD_PRON_OVER_DEF;
                    }
                    lines = BelrarenEngineApi.getEngineLongValue(engineHandle, 285L);
                }
                maxLines = (int)lines;
                if((flags & 0x10000) == 0){
                    showExtra = false;
                }else{
                    showExtra = true;
                }
            }
            // When shown, the extra line is held to a single line.
            extraMaxLines = showExtra ? 1 : 0;
        }else{
            maxLines = 10;
            mode = DisplayMode.HEADWORD_OVER_PRON_OVER_DEF;
            showExtra = false;
            extraMaxLines = 0;
        }

        // Index 0 is the headword text size, 1 the pronunciation's and 2 the definition's (dp).
        int entryColors[] = readDisplayOptions(fullLayout, (flags & 0x10) != 0);
        int headwordColor = entryColors[0];
        int pronunciationColor = entryColors[1];
        int definitionColor = entryColors[2];

        /***
         * Which parts go on which line
         */
        boolean showHeadword = false;
        boolean headwordOnPronunciationLine = false;
        boolean pronunciationOnHeadwordLine = false;
        boolean definitionOnHeadwordLine = false;
        boolean showPronunciation = false;
        boolean definitionOwnLine = false;
        boolean definitionOnPronunciationLine = false;
        boolean pronunciationFirst = false;
        // In the non-abbreviated layout the mode only decides whether the definition goes on its
        // own line or after the headword. The headword is always shown, and showPronunciation and
        // pronunciationOnHeadwordLine stay false. That means texts[1] never reaches the cell here.
        if(!abbreviated){
            if(mode == DisplayMode.HEADWORD_PRON_OVER_DEF || mode == DisplayMode.HEADWORD_OVER_PRON_OVER_DEF
                    || mode == DisplayMode.PRON_HEADWORD_OVER_DEF || mode == DisplayMode.PRON_OVER_HEADWORD_OVER_DEF
                    || mode == DisplayMode.HEADWORD_OVER_PRON_DEF || mode == DisplayMode.PRON_OVER_HEADWORD_DEF
                    || mode == DisplayMode.HEADWORD_OVER_DEF || mode == DisplayMode.PRON_OVER_DEF){
                showHeadword = true;
                definitionOwnLine = true;
            }else if(mode == DisplayMode.HEADWORD_DEF || mode == DisplayMode.HEADWORD_PRON_DEF
                    || mode == DisplayMode.PRON_DEF || mode == DisplayMode.PRON_HEADWORD_DEF){
                showHeadword = true;
                definitionOnHeadwordLine = true;
            }else{
                showHeadword = true;
            }
        }else if(mode == DisplayMode.HEADWORD){
            showHeadword = true;
        }else if(mode == DisplayMode.HEADWORD_PRON){
            showHeadword = true;
            pronunciationOnHeadwordLine = true;
        }else if(mode == DisplayMode.HEADWORD_OVER_PRON){
            showHeadword = true;
            showPronunciation = true;
        }else if(mode == DisplayMode.HEADWORD_OVER_DEF){
            showHeadword = true;
            definitionOwnLine = true;
        }else if(mode == DisplayMode.HEADWORD_PRON_OVER_DEF){
            showHeadword = true;
            pronunciationOnHeadwordLine = true;
            definitionOwnLine = true;
        }else if(mode == DisplayMode.HEADWORD_OVER_PRON_DEF){
            showHeadword = true;
            showPronunciation = true;
            definitionOnPronunciationLine = true;
        }else if(mode == DisplayMode.HEADWORD_OVER_PRON_OVER_DEF){
            showHeadword = true;
            showPronunciation = true;
            definitionOwnLine = true;
        }else if(mode == DisplayMode.HEADWORD_DEF){
            showHeadword = true;
            definitionOnHeadwordLine = true;
        }else if(mode == DisplayMode.HEADWORD_PRON_DEF){
            showHeadword = true;
            pronunciationOnHeadwordLine = true;
            definitionOnHeadwordLine = true;
        }else if(mode == DisplayMode.PRON){
            showPronunciation = true;
        }else if(mode == DisplayMode.PRON_HEADWORD){
            headwordOnPronunciationLine = true;
            showPronunciation = true;
        }else if(mode == DisplayMode.PRON_OVER_HEADWORD){
            showHeadword = true;
            showPronunciation = true;
            pronunciationFirst = true;
        }else if(mode == DisplayMode.PRON_OVER_DEF){
            showPronunciation = true;
            definitionOwnLine = true;
        }else if(mode == DisplayMode.PRON_HEADWORD_OVER_DEF){
            headwordOnPronunciationLine = true;
            showPronunciation = true;
            definitionOwnLine = true;
        }else if(mode == DisplayMode.PRON_OVER_HEADWORD_DEF){
            showHeadword = true;
            definitionOnHeadwordLine = true;
            showPronunciation = true;
            pronunciationFirst = true;
        }else if(mode == DisplayMode.PRON_OVER_HEADWORD_OVER_DEF){
            showHeadword = true;
            showPronunciation = true;
            definitionOwnLine = true;
            pronunciationFirst = true;
        }else if(mode == DisplayMode.PRON_DEF){
            showPronunciation = true;
            definitionOnPronunciationLine = true;
        }else if(mode == DisplayMode.PRON_HEADWORD_DEF){
            headwordOnPronunciationLine = true;
            showPronunciation = true;
            definitionOnPronunciationLine = true;
        }

        TypedValue colorReader = new TypedValue();
        layoutInflater.getContext().getTheme().resolveAttribute(com.belraren.chinesesystem.R.attr.belrarenUITextColor, colorReader, true);
        int menuTextColor = colorReader.data;
        layoutInflater.getContext().getTheme().resolveAttribute(com.belraren.chinesesystem.R.attr.belrarenBasicBackground, colorReader, true);

        boolean selected = false;
        // -1 is opaque white as an ARGB int. Selected rows also add flagBitEight to the taskQueue
        // flags.
        if((flags & 0x1000000) != 0){
            menuTextColor = -1;
            selected = true;
        }

        /***
         * View Holders
         */
        TextView listText = null;
        TextView dictIconView = null;
        View moveHandle = null;
        TextView extraText = null;
        View topBorder = null;
        ImageView flashIcon = null;
        // The expected tag type follows the same order of flag tests used when tagging at 363. A
        // recycled row built under a different flag set therefore fails the cast, or has a null
        // tag, and is rebuilt below.
        if(view != null){
            try {
                if ((flags & 0x20000) != 0) {
                    listText = (TextView) view.getTag();
                } else if ((flags & 0x800) != 0) {
                    EntryListHolder reorderHolder = (EntryListHolder) view.getTag();
                    listText = reorderHolder.textView;
                    moveHandle = reorderHolder.view;
                } else if (!flashCardItem && (flags & 0x10000) == 0) {
                    ListItemViews itemHolder = (ListItemViews) view.getTag();
                    listText = itemHolder.title;
                    dictIconView = itemHolder.subtitle;
                    flashIcon = itemHolder.icon;
                    topBorder = itemHolder.divider;
                } else {
                    RecentEntryHolder extraHolder = (RecentEntryHolder) view.getTag();
                    listText = extraHolder.text;
                    extraText = extraHolder.extra;
                }
                if ((flags & 0x800) != 0) {
                    view.setDrawingCacheEnabled(false);
                }
            } catch(ClassCastException | NullPointerException e) {
                // Not a recyclable view of this kind: build a new one
                listText = null;
                dictIconView = null;
                moveHandle = null;
                extraText = null;
                topBorder = null;
                flashIcon = null;
                view = null;
            }
        }
        // A holder that yields no text view cannot be filled in, so a fresh view is inflated.
        if(listText == null){
            view = null;
        }

        /***
         * Create view if needed.
         */
        if(view == null){
            if((flags & 0x800) != 0){
                view = layoutInflater.inflate(com.belraren.chinesesystem.R.layout.flash_card_reorder_item, null);
                view.findViewById(com.belraren.chinesesystem.R.id.CheckContainer)
                        .setBackgroundDrawable(createCheckDrawable(layoutInflater.getContext()));
            } else if(flashCardItem){
                view = layoutInflater.inflate(com.belraren.chinesesystem.R.layout.flash_card_item, null);
            } else if((flags & 0x10000) != 0) {
                view = layoutInflater.inflate(com.belraren.chinesesystem.R.layout.recent_entry_item, null);
            } else if((flags & 0x20000) != 0) {
                view = layoutInflater.inflate(com.belraren.chinesesystem.R.layout.browse_entry_edit_item, null);
                view.setBackgroundDrawable(createCheckDrawable(layoutInflater.getContext()));
            } else if((flags & 4) != 0){
                view = layoutInflater.inflate(com.belraren.chinesesystem.R.layout.entry_list_item_noabbr, null);
            } else if((flags & 0x2000000) != 0){
                view = layoutInflater.inflate(com.belraren.chinesesystem.R.layout.entry_list_item_topborder, null);
            } else{
                view = layoutInflater.inflate(com.belraren.chinesesystem.R.layout.entry_list_item, null);
            }

            listText = (TextView)view.findViewById(com.belraren.chinesesystem.R.id.BelrarenEntryListText);
            listText.setTypeface(getRegularTypeface());
            if(!animationsEnabled){
                // 0x80 is Paint.SUBPIXEL_TEXT_FLAG. It is set only when a view is first created,
                // so a recycled view keeps whatever it was built with.
                listText.setPaintFlags(listText.getPaintFlags() | 0x80);
            }

            if((flags & 0x20000) != 0){
                view.setTag(listText);
            } else if((flags & 0x800) != 0){
                moveHandle = view.findViewById(com.belraren.chinesesystem.R.id.BelrarenMoveHandle);
                EntryListHolder reorderHolder = new EntryListHolder();
                reorderHolder.textView = listText;
                reorderHolder.view = moveHandle;
                view.setTag(reorderHolder);
            } else if(!flashCardItem && (flags & 0x10000) == 0){
                dictIconView = (TextView)view.findViewById(com.belraren.chinesesystem.R.id.BelrarenEntryListDictIcon);
                // Not every entry layout has the dictionary icon view, so it may be null.
                if(dictIconView != null){
                    dictIconView.setTypeface(getDefaultTypeface2());
                    if(!animationsEnabled){
                        dictIconView.setPaintFlags(dictIconView.getPaintFlags() | 0x80);
                    }
                }
                flashIcon = (ImageView)view.findViewById(com.belraren.chinesesystem.R.id.BelrarenEntryListFlashIcon);
                topBorder = view.findViewById(com.belraren.chinesesystem.R.id.BelrarenEntryListCellTopBorder);
                ListItemViews itemHolder = new ListItemViews();
                itemHolder.title = listText;
                itemHolder.subtitle = dictIconView;
                itemHolder.icon = flashIcon;
                itemHolder.divider = topBorder;
                view.setTag(itemHolder);
            } else{
                extraText = (TextView)view.findViewById(com.belraren.chinesesystem.R.id.BelrarenEntryListExtra);
                extraText.setTypeface(getRegularTypeface());
                if(!animationsEnabled){
                    extraText.setPaintFlags(extraText.getPaintFlags() | 0x80);
                }
                RecentEntryHolder extraHolder = new RecentEntryHolder();
                extraHolder.text = listText;
                extraHolder.extra = extraText;
                view.setTag(extraHolder);
            }
        }

        // The move handle is shown unless 0x4000 is set, and is set either way so a recycled row
        // does not keep a stale state.
        if((flags & 0x800) != 0 && moveHandle != null){
            if((flags & 0x4000) != 0){
                moveHandle.setVisibility(View.GONE);
            } else{
                moveHandle.setVisibility(View.VISIBLE);
            }
        }

        // 16dp horizontal and 4dp vertical padding. At density 2.0 that is 32px and 8px.
        if((0x8000000 & flags) != 0 && listText != null){
            float scale = density;
            int padding = (int)(scale * 16.0F);
            int m_padding = (int)(scale * 8.0F / 2.0F);
            listText.setPadding(padding, m_padding, padding, m_padding);
        }
        // The else branch resets padding, because a recycled view may still carry the 8dp padding
        // from an earlier use.
        if((0x10000000 & flags) != 0){
            int dp8 = (int)(density * 8.0F);
            view.setPadding(dp8, 0, dp8, 0);
        } else{
            view.setPadding(0, 0, 0, 0);
        }

        /***
         * Cell Content
         */
        String szCombined = "";
        String definitionLine;
        String extraLine;
        String pronunciationLine;
        String headwordLine;
        int cellEdgePadding;
        if(texts != null){
            int numbers = texts.length;
            String headwordText;
            // Only a non-empty texts[0] is used, wrapped in its text size push and glyphEac6 (its
            // pop). The extra glyphEab2/glyphEab3 wrap applies only in the non-abbreviated layout.
            if(numbers >= 1 && (showHeadword || headwordOnPronunciationLine) && (headwordText = texts[0]) != null && headwordText.length() > 0){
                headwordLine = StringUtils2.append(new StringBuilder(encodeColorTag(headwordColor)), texts[0], glyphEac6);
                if(!abbreviated){
                    headwordLine = glyphEab2 + headwordLine + glyphEab3;
                }
            } else{
                headwordLine = null;
            }
            String pronunciationText;
            // A null or empty texts[1] leaves no pronunciation line.
            if(texts.length >= 2 && (showPronunciation || pronunciationOnHeadwordLine) && (pronunciationText = texts[1]) != null && pronunciationText.length() > 0){
                pronunciationLine = StringUtils2.append(new StringBuilder(encodeColorTag(pronunciationColor)).append(glyphEac0).append(texts[1]), glyphEab3Alt, glyphEac6);
            } else{
                pronunciationLine = null;
            }
            String definitionText;
            if(texts.length >= 3 && (definitionOwnLine || definitionOnHeadwordLine || definitionOnPronunciationLine) && (definitionText = texts[2]) != null && definitionText.length() > 0){
                String definition = texts[2];
                trimmed: {
                    // Drop everything up to the marker before the highlight start, and the spaces after it
                    if(indices != null && indices.length > 1){
                        int limit = indices[0];
                        int length = definition.length();
                        if(limit > length){
                            limit = length;
                        }
                        for(int j = limit - 1; j >= 0; j--){
                            if(definition.charAt(j) == '\ueac9'){
                                int start;
                                for(start = j + 1; start < limit && definition.charAt(start) == ' '; start++){}
                                definition = definition.substring(start);
                                cellEdgePadding = 0 - start;
                                break trimmed;
                            }
                        }
                    }
                    cellEdgePadding = 0;
                }
                if(currentLanguage == null){
                    StringBuilder sb = new StringBuilder("\ueac5");
                    for(int nz = 0; nz < 4; nz++){
                        sb.append(".");
                    }
                    currentLanguage = sb.toString();
                }
                if(currentDictionary == null){
                    currentDictionary = String.format(Locale.US, "%c", Character.valueOf('\ueac6'));
                }
                String strKey = definition.replaceAll(currentLanguage, "").replaceAll(currentDictionary, "");
                // Newlines become spaces, so the only line breaks in the cell are the ones the
                // joins below insert.
                definitionLine = new StringBuilder(encodeColorTag(definitionColor)).append(strKey.replace("\n", " ")).append(glyphEac6).toString();
                cellEdgePadding += 5;
            } else{
                definitionLine = null;
                cellEdgePadding = 0;
            }
            if(texts.length >= 4 && showExtra){
                extraLine = StringUtils2.append(new StringBuilder(encodeColorTag(definitionColor)), texts[3], glyphEac6);
            } else{
                extraLine = null;
            }
        } else{
            pronunciationLine = null;
            extraLine = null;
            definitionLine = null;
            headwordLine = null;
            cellEdgePadding = 0;
        }

        /***
         * Organize Cell Content
         */
        boolean definitionAppended;
        // A line is built whenever any of its pieces exists. An empty base lets the pronunciation
        // or definition be joined even when there is no headword.
        if(showHeadword && (headwordLine != null || pronunciationOnHeadwordLine && pronunciationLine != null || definitionOnHeadwordLine && definitionLine != null)){
            if(headwordLine == null){
                headwordLine = "";
            }
            if(pronunciationOnHeadwordLine && pronunciationLine != null){
                headwordLine = StringUtils2.concat(headwordLine, " ", pronunciationLine);
            }
            if(definitionOnHeadwordLine && definitionLine != null){
                cellEdgePadding = cellEdgePadding + headwordLine.length() + 1;
                headwordLine = StringUtils2.concat(headwordLine, " ", definitionLine);
                definitionAppended = true;
            } else{
                definitionAppended = false;
            }
        } else{
            definitionAppended = false;
        }
        // In the PRON_HEADWORD modes the headword is not shown separately. It only appears here,
        // after the pronunciation.
        if(showPronunciation && (pronunciationLine != null || headwordOnPronunciationLine && headwordLine != null || definitionOnPronunciationLine && definitionLine != null)){
            if(pronunciationLine == null){
                pronunciationLine = "";
            }
            if(headwordOnPronunciationLine && headwordLine != null){
                pronunciationLine = StringUtils2.concat(pronunciationLine, " ", headwordLine);
            }
            if(definitionOnPronunciationLine && definitionLine != null){
                cellEdgePadding = cellEdgePadding + pronunciationLine.length() + 1;
                pronunciationLine = StringUtils2.concat(pronunciationLine, " ", definitionLine);
                definitionAppended = true;
            }
        }
        // With both lines present, pronunciationFirst decides which one comes first, joined by a
        // newline.
        if(showHeadword && showPronunciation && headwordLine != null && pronunciationLine != null){
            if(pronunciationFirst){
                szCombined = StringUtils2.concat(pronunciationLine, "\n", headwordLine);
            } else{
                szCombined = StringUtils2.concat(headwordLine, "\n", pronunciationLine);
            }
            if(definitionOnHeadwordLine && definitionLine != null){
                cellEdgePadding = cellEdgePadding + pronunciationLine.length() + 1;
            } else if(definitionOnPronunciationLine && definitionLine != null){
                cellEdgePadding = cellEdgePadding + headwordLine.length() + 1;
            }
        } else if(showHeadword && headwordLine != null){
            szCombined = headwordLine;
        } else if(showPronunciation && pronunciationLine != null){
            szCombined = pronunciationLine;
        }
        boolean keepIndices;
        // The definition gets its own line, preceded by a newline only when something is shown
        // above it.
        if(definitionOwnLine){
            if(showHeadword || showPronunciation){
                szCombined = szCombined.concat("\n");
            }
            // The offset grows by everything placed before the definition, including the
            // separating newline. For example, "AB\n" before it adds 3.
            cellEdgePadding += szCombined.length();
            if(definitionLine != null){
                szCombined = szCombined.concat(definitionLine);
            }
            keepIndices = true;
        } else{
            keepIndices = definitionAppended;
        }
        // Highlight indices are passed on only when the definition sits on its own line or was
        // appended to another line. Otherwise null is passed.
        int highlightIndices[] = keepIndices ? indices : null;
        long rendererFlags = flagBitTwo;
        long rendererFlagsSelected = selected ? rendererFlags | flagBitEight : rendererFlags;

        // Sony devices get at most 256 characters
        String displayText = Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("sony") && szCombined.length() > 256
                ? szCombined.substring(0, 256) : szCombined;

        // The border is set explicitly in both cases so a recycled row does not keep a stale
        // state.
        if(topBorder != null){
            if((flags & 0x4000000) != 0){
                topBorder.setVisibility(View.VISIBLE);
            } else {
                topBorder.setVisibility(View.GONE);
            }
        }

        // Only the first element of the returned array is used.
        SpannableStringBuilder styledText = buildSpannedLines(this, displayText, highlightIndices,
                cellEdgePadding, textSize, null, null, definitionColor, rendererFlagsSelected)[0];
        listText.setTextColor(menuTextColor);
        listText.setMaxLines(maxLines);
        listText.setText(styledText);

        if(dictIconView != null){
            dictIconView.setText(label);
            if(highlight){
                dictIconView.setTextColor(highlightColor);
            } else{
                dictIconView.setTextColor(defaultColor);
            }
        }

        if(flashIcon != null){
            // 0x100000 takes precedence over 0x200000. Without either, the icon is hidden, which
            // also clears it on recycled rows.
            if((flags & 0x100000) != 0){
                flashIcon.setImageDrawable(addedFlashcardIcon);
                flashIcon.setVisibility(View.VISIBLE);
                flashIcon.setColorFilter(highlight ? highlightColor : defaultColor);
            } else if((flags & 0x200000) != 0) {
                flashIcon.setImageDrawable(noCategoryFlashcardIcon);
                flashIcon.setVisibility(View.VISIBLE);
                flashIcon.setColorFilter(highlight ? highlightColor : defaultColor);
            } else{
                flashIcon.setVisibility(View.GONE);
            }
        }

        // Hidden when not shown, so a recycled row does not keep an earlier extra line.
        if(showExtra && extraLine != null && extraText != null){
            SpannableStringBuilder styledCardString = formatText(this, extraLine, 0);
            extraText.setVisibility(View.VISIBLE);
            extraText.setTextColor(menuTextColor);
            extraText.setMaxLines(extraMaxLines);
            extraText.setText(styledCardString);
        } else if(extraText != null){
            extraText.setVisibility(View.GONE);
        }

        return view;

    }



	public final void loadTypefaces() {

		// With built-in typefaces forced, this returns before any font is loaded and before
		// applyTypefaceSettings, so the static typefaces keep their earlier values.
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

		englishTypeface = loadFirstFontInDirectory(dataPath + "/fonts/english");


		customTypeface = loadFirstFontInDirectory(dataPath + "/fonts/englishbold");

		chineseTypeface = loadFirstFontInDirectory(dataPath + "/fonts/chinese");

		chineseBoldTypeface = loadFirstFontInDirectory(dataPath + "/fonts/chinesebold");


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

		applyTypefaceSettings();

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

					String enginePath = getModulesDirectory() + "/" + voicePathIds[i];

					if (licenseKey == 0) {
						// The license key comes from the first enabled entry only.
						licenseKey = voiceSerials[i];
					}

					File engineDataFile = new File(enginePath
							+ "/tts_single_db.vtdb2");

					// A missing data file, or one over 25,000,000 bytes, marks the entry as
					// needing an update.
					if (!engineDataFile.exists()
							|| (engineDataFile.length() > (25 * 1000 * 1000))) {
						badEngines.add(voicePathCodes[i]);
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
				builder.setNeutralButton("No", new DialogCloseListener((byte) 18));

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
					if (featureEnabled[ii] && !badEngines.contains(voicePathCodes[ii]))
						stringBuilder.append(voicePackageConfigs[ii]);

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
					licenseKeyByte = plecoengineJNI.bes(EngineHandle.getCPtr(engineHandle), licenseKey, false).getBytes();
				}

				// The flags are cleared before the null check, so a failed init leaves every
				// language marked unavailable.
				for (int j = 0; j < voiceLicensed.length; j++) {
					voiceLicensed[j] = false;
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

						// Speaker names match case-insensitively. voiceEnabled is only
						// ever set here, never cleared, unlike voiceLicensed.
						for (int iii = 0; iii < voiceNames.length; iii++) {
							if (voiceNames[iii]
									.equalsIgnoreCase(engineInfo.getSpeaker())) {
								voiceLicensed[iii] = true;
								voiceEnabled[iii] = true;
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

	/**
	 * Returns {String[] fieldValues, boolean[] dupeCheckFlags}, with one entry per Anki field name
	 * of the model. Returns null when there is no data store, no engine or no field names. Fields
	 * without a contents preference get "".
	 */
	public final Object[] buildAnkiFields(long modelId, DefinitionInfo defInfo, int clozeIndex, String simplifiedText, String traditionalText, String pinyinText, String yaleText, String noteValue1, String definitionText) {
		this.initAnkiStore();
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
									fieldValue = StringUtils2.concat("", traditionalText, "[", simplifiedText, "]");
								} else {
									fieldValue = StringUtils2.concat("", simplifiedText, "[", traditionalText, "]");
								}
							}
							else if (selectedFields.contains(keyNameSimplifiedCheck)) {
								fieldValue = StringUtils2.concat("", simplifiedText);
							}
							else if (selectedFields.contains(keyNameTraditionalCheck)) {
								fieldValue = StringUtils2.concat("", traditionalText);
							}
						}

						if (selectedFields.contains(keyNamePinyinCheck) && spacedPinyin != null) {
							if (fieldValue.length() > 0) {
								fieldValue = fieldValue.concat(" ");
							}

							fieldValue += BelrarenEngineApi.getEngineStringWith(engineHandle, spacedPinyin, false, pinyinSystem);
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

							fieldValue += BelrarenEngineApi.getEngineStringWith(engineHandle, spacedYale, true, cantoSystem);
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
							convertedPinyinCheck = BelrarenEngineApi.getEngineStringWith(engineHandle, spacedPinyin, false, 4098);
						}

						if (selectedFields.contains(keyNameCantoneseCheck)) {
							convertedCantoneseCheck = BelrarenEngineApi.getEngineStringWith(engineHandle, spacedYale, true, 4098);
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
								20, BelrarenDroid.flagBit128 | (long) BelrarenDroid.flagBitSixtyFour | BelrarenDroid.flagBitSixteen);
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
					String dupeKey = BelrarenEngineApi.getEngineStringWith(engineHandle, spacedPinyin, false, 4098).toLowerCase();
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
					fieldValue = new StringBuilder(StringUtils2.concat(fieldValue, simplifiedText, "[", traditionalText, "]")).append(dupeKey).toString();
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

	@SuppressWarnings("unchecked")
	public static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
		throw (T) throwable;
	}

	public final BookmarkStorage loadBookmarkStorage() {
		try {
			// The storage is built once and then cached in the static mediaSession.
			if(mediaSession == null) {
				BookmarkStorage newStorage = new BookmarkStorage();
				newStorage.filePath = BelrarenDroid.dataPath.concat("/databases").concat("/docbookmarks.json");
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

			return BelrarenEngineApi.createBufferFromBytes(buffer);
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
		initAnkiStore();
		if ( this.ankiDataStore == null ) return null;
		SharedPreferences prefs = this.preferences;
		String prefix = String.format(getString(R.string.AnkiModelPrefPrefix), modelId);
		String[] modelFields = lookupAnkiTags(modelId);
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
		String[] s = plecoengineJNI.Azc(EngineHandle.getCPtr(engine), DefinitionInfo.getCPtr(definition), defIndex, refFlags, DefinitionInfo.getCPtr(extraDefinition));
		// Fewer than five strings means no note: s[0] to s[3] are the cloze-able texts and s[4] is
		// the definition.
		if (s == null || s.length < 5) return null;

		// fields of both kinds need a second definition without examples
		String s6 = null;
		if (anyExamples && anyNoExamples)
		{
			String[] noExamples = plecoengineJNI.Azc(EngineHandle.getCPtr(engine), DefinitionInfo.getCPtr(definition), defIndex, refFlags | 0x10, DefinitionInfo.getCPtr(extraDefinition));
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
		return buildAnkiFields(modelId, definition, defIndex, s[0], s[1], s[2], s[3], s5, s6);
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
			getBackgroundHandler().post(this.leftSwipeHandler);
		}
	}

	// hands the card files added by the scan to the engine
	public final void registerNewCardFiles(File file)
	{
		// Relies on scanDataDirectory raising moduleCount and filling modules from countBefore
		// onward.
		int countBefore = moduleCount;
		scanDataDirectory(file);
		int countAfter = moduleCount;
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
				array.swigCPtr = arrayPointer;
			}
			for (int i = 0; i < added; i++)
			{
				CardHandle handle = modules[countBefore + i];
				// A null handle or a zero array pointer is passed as 0 rather than skipped, so
				// every slot index is used.
				plecoengineJNI.beu(array == null ? 0L : array.swigCPtr, i, handle == null ? 0L : handle.swigCPtr);
			}
			EngineHandle engine = BelrarenDroid.engineHandle;
			long newCount = moduleCount - countBefore;
			// The array pointer goes through beu, Aaa and then bev in that order; bev is reached
			// even when the pointer is zero.
			plecoengineJNI.Aaa(EngineHandle.getCPtr(engine), array == null ? 0L : array.swigCPtr, newCount, this);
			plecoengineJNI.bev(array != null ? array.swigCPtr : nullPointer);
		}
	}

	public final void openEntryFromActivity(FragmentActivity activity, int entryId)
	{
		int openFlags = BelrarenEngineApi.getEngineLongValue(engineHandle, 987L) != 0L ? 4 : 0;
		// The activity must be a BelrarenDroidMainActivity or the cast throws ClassCastException.
		startSpeechPlayback((BelrarenDroidMainActivity) activity, entryId, null, null, 65535, 0, openFlags);
	}

    public final boolean hasStorageAccess(Context context) {
        // The app's own files folder needs no permission; once it is there, storage counts as ready.
        storageReady = getFilesDir() != null;
        return storageReady;
    }

    /**
     * Builds the process-wide engine lazily and returns the cached one on later calls. It returns
     * null when the engine is disabled, storage is unavailable, the native library cannot be
     * linked, or creation or validation fails. In every such case the static engine stays null.
     */
    public final EngineHandle getEngine(Context context) {
        CardHandle[] moduleList = modules;
        initialize: {
            if (BelrarenDroid.engineHandle == null) {
                // When storageReady is already true, hasStorageAccess is not called.
                if (engineDisabled || !storageReady && !hasStorageAccess(context)) {
                    return null;
                }
                try {
                    plecoengineJNI.bey();
                    // getOffset returns milliseconds for the current instant, so daylight saving
                    // is included. UTC+8 gives 28,800,000 ms, which becomes 28800 seconds.
                    plecoengineJNI.bez(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
                } catch (UnsatisfiedLinkError e) {
                    return null;
                }
                // Cleared so a path from an earlier attempt cannot leak into this one. It stays
                // null unless the chosen location proves usable.
                dataPath = null;
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                String fileLocation;
                if (defaultSharedPreferences != null) {
                    fileLocation = defaultSharedPreferences.getString(getString(com.belraren.chinesesystem.R.string.androidpref_fileloc),
                            null);
                } else {
                    fileLocation = null;
                }
                String locationPath;
                if (fileLocation != null) {
                    if (fileLocation.equals(getString(com.belraren.chinesesystem.R.string.androidpref_fileloc_internal))) {
                        locationPath = getString(com.belraren.chinesesystem.R.string.androidpref_fileloc_internal_path);
                    } else if (fileLocation.equals(getString(com.belraren.chinesesystem.R.string.androidpref_fileloc_custom))) {
                        locationPath = defaultSharedPreferences.getString(getString(com.belraren.chinesesystem.R.string.androidpref_customfileloc),
                                null);
                        // Paths ending in "/" go through trimEnd, because segments such as
                        // "/databases" and "/cache" are appended to dataPath later.
                        if (locationPath != null && locationPath.endsWith("/")) {
                            locationPath = ErrorFactory.trimEnd(1, 0, locationPath);
                        }
                    } else {
                        locationPath = null;
                    }
                } else {
                    locationPath = null;
                }
                if (locationPath != null) {
                    File file = new File(locationPath);
                    // Creating the directory is attempted first. It is accepted only if it then
                    // exists as a readable, writable directory. Otherwise the external files dirs
                    // below decide.
                    file.mkdirs();
                    if (file.exists() && file.canRead() && file.canWrite() && file.isDirectory()) {
                        dataPath = file.getAbsolutePath();
                    }
                }
                if (dataPath == null) {
                    // Prefer the external files dir holding the most recently modified flashcard database
                    File[] externalFilesDirs = getExternalFilesDirs(null);
                    File dataDir;
                    if (externalFilesDirs != null && externalFilesDirs.length > 0) {
                        int newestIndex = 0;
                        long newestTime = 0L;
                        for (int index = 0; index < externalFilesDirs.length; index++) {
                            if (externalFilesDirs[index] != null) {
                                File flashcardDb = new File(externalFilesDirs[index].getAbsolutePath()
                                        + "/databases/Belraren Flashcard Database.pqb");
                                // Strict comparison against a start of 0 means a file reporting
                                // lastModified 0 never wins. On equal times the earlier directory
                                // is kept.
                                if (flashcardDb.exists() && flashcardDb.lastModified() > newestTime) {
                                    newestTime = flashcardDb.lastModified();
                                    newestIndex = index;
                                }
                            }
                        }
                        // newestIndex stays 0 both when no database exists and when the first dir
                        // holds the newest one. Entry 0 may be null, for example on an unmounted
                        // volume, so it falls back to internal storage. Any index above 0 can only
                        // have been chosen from a non-null entry.
                        if (newestIndex > 0) {
                            dataDir = externalFilesDirs[newestIndex];
                        } else {
                            dataDir = externalFilesDirs[0];
                            if (dataDir == null) {
                                dataDir = getFilesDir();
                            }
                        }
                    } else {
                        dataDir = getFilesDir();
                    }
                    dataPath = dataDir.getAbsolutePath();
                }
                String parent = new File(dataPath).getParent();
                cacheSearch: {
                    // From API 30 the cache always lives under dataPath. Before that, a cache dir
                    // is taken only if its parent matches the data dir's parent, which keeps both
                    // on the same volume. For example, ".../Android/data/pkg/files" and
                    // ".../Android/data/pkg/cache" share the parent ".../Android/data/pkg".
                    if (Build.VERSION.SDK_INT > 29) {
                        cachePath = dataPath.concat("/cache");
                    } else {
                        // Use a cache dir on the same storage volume as the data dir
                        File[] externalCacheDirs = getExternalCacheDirs();
                        if (externalCacheDirs != null && externalCacheDirs.length > 0) {
                            for (int index = 0; index < externalCacheDirs.length; index++) {
                                File cacheCandidate = externalCacheDirs[index];
                                if (cacheCandidate != null && cacheCandidate.getParent() != null
                                        && externalCacheDirs[index].getParent().equals(parent)) {
                                    cachePath = externalCacheDirs[index].getAbsolutePath();
                                    break cacheSearch;
                                }
                            }
                        }
                        File cacheDir = getCacheDir();
                        if (cacheDir.getParent().equals(parent)) {
                            cachePath = cacheDir.getAbsolutePath();
                        } else {
                            cachePath = dataPath.concat("/cache");
                        }
                    }
                }
                // The temporary copies (PDF, backups, fonts, add-on packages) go into this folder
                new File(cachePath).mkdirs();
                // The mask keeps the size bits, where 4 means xlarge and 3 means large. A large
                // layout counts as large only when both sides are at least 500 dp, and as a tablet
                // when both are at least 600 dp. For example, 1200x1920 px at density 2.0 is
                // 600x960 dp, which makes it both large and tablet. If reading the metrics throws,
                // the device is treated as large but not a tablet.
                int screenSize = getResources().getConfiguration().screenLayout & 0xf;
                if (screenSize == 4) {
                    plecoengineJNI.dx(2);
                    isLargeScreen = true;
                    isTabletScreen = true;
                } else if (screenSize == 3) {
                    try {
                        WindowManager windowManager = (WindowManager) getSystemService("window");
                        DisplayMetrics metrics = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(metrics);
                        float width = metrics.widthPixels;
                        float density = metrics.density;
                        if (!(width / density < 500.0F) && !(metrics.heightPixels / density < 500.0F)) {
                            plecoengineJNI.dx(1);
                            isLargeScreen = true;
                            float width2 = metrics.widthPixels;
                            float density2 = metrics.density;
                            if (width2 / density2 >= 600.0F && metrics.heightPixels / density2 >= 600.0F) {
                                isTabletScreen = true;
                            }
                        } else {
                            plecoengineJNI.dx(0);
                        }
                    } catch (Exception e) {
                        plecoengineJNI.dx(1);
                        isLargeScreen = true;
                    }
                } else {
                    plecoengineJNI.dx(0);
                }
                // density is assigned inside the condition. highResImages is only ever
                // cleared here, never set.
                if ((density = getResources().getDisplayMetrics().density) <= 3.0F) {
                    highResImages = false;
                }
                // Taking the smaller side in pixels makes the value the same in either
                // orientation.
                minScreenSize = Math.min(getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels);
                // Detect desktop-class devices (PC mode, Chromebooks)
                try {
                    // The device counts as desktop when it reports the PC feature, when both brand
                    // and manufacturer are "chromium", or when the device name ends in "_cheets".
                    // Errors leave the flag unchanged.
                    if (getPackageManager().hasSystemFeature("android.hardware.type.pc")) {
                        isDesktopDevice = true;
                    } else {
                        String brand = Build.BRAND;
                        if (brand != null && brand.equals("chromium") && Build.MANUFACTURER.equals("chromium")) {
                            isDesktopDevice = true;
                        } else if (Build.DEVICE.endsWith("_cheets")) {
                            isDesktopDevice = true;
                        }
                    }
                } catch (Exception e) {}
                BelrarenEngineInit init = new BelrarenEngineInit();
                NativeBuffer enginePrefs = loadStoredFile("prefs_engine");
                if (enginePrefs != null) {
                    init.setEnginePrefsH(enginePrefs);
                }
                NativeBuffer dictPrefs = loadStoredFile("prefs_dictlist");
                // "prefs_dictlist" is preferred and marked as version 2. The older "prefs_dicts"
                // is used only when it is absent and is marked as version 1. With neither, no
                // dictionary version is set.
                if (dictPrefs == null) {
                    dictPrefs = loadStoredFile("prefs_dicts");
                    if (dictPrefs != null) {
                        init.setDictsVersion(1L);
                    }
                } else {
                    init.setDictsVersion(2L);
                }
                if (dictPrefs != null) {
                    init.setDictsH(dictPrefs);
                }
                NativeBuffer dictGroupPrefs = loadStoredFile("prefs_dictgroups");
                if (dictGroupPrefs != null) {
                    init.setDictGroupsH(dictGroupPrefs);
                }
                NativeBuffer readerHistoryPrefs = loadStoredFile("prefs_readerhistory");
                if (readerHistoryPrefs != null) {
                    init.setReaderHistoryH(readerHistoryPrefs);
                }
                // A first launch is inferred only from the absence of stored engine prefs.
                if (init.getEnginePrefsH() == null) {
                    firstLaunch = true;
                }
                String databasesPath = dataPath.concat("/databases");
                File databasesDir = new File(databasesPath);
                databasesDir.mkdirs();
                init.setCustomFilePrefix(databasesPath.concat("/"));
                init.setCustomFileSuffix(".pqb");
                File[] databaseFiles = databasesDir.listFiles();
                if (databaseFiles != null) {
                    int length = databaseFiles.length;
                    for (int index = 0; index < length; index++) {
                        if (!databaseFiles[index].isDirectory()
                                && databaseFiles[index].getName().toLowerCase(Locale.getDefault()).endsWith(".pqb")) {
                            // At most bufferLimit paths are kept, and further .pqb files are
                            // skipped without notice. counter is static and is not reset
                            // here. The extension check ignores case using the default locale.
                            int slot = counter;
                            if (slot < bufferLimit) {
                                counter = slot + 1;
                                String absolutePath = databaseFiles[index].getAbsolutePath();
                                screenNames[slot] = absolutePath;
                            }
                        }
                    }
                }
                String modulesPath = getModulesDirectory();
                File modulesDir = new File(modulesPath);
                modulesDir.mkdirs();
                // Remove obsolete module folders
                try {
                    File dir20001 = new File(modulesPath.concat("/20001"));
                    if (dir20001.exists()) {
                        deleteRecursive(dir20001, 0);
                    }
                    File dir50434544 = new File(modulesPath.concat("/50434544"));
                    if (dir50434544.exists()) {
                        deleteRecursive(dir50434544, 0);
                    }
                    File dir50001 = new File(modulesPath.concat("/50001"));
                    File ocrMarker = new File(modulesPath.concat("/50001/ocrocr"));
                    if (dir50001.exists() && !ocrMarker.exists()) {
                        deleteRecursive(dir50001, 0);
                    }
                } catch (Exception e) {}
                // listFiles returns null when the path is not a readable directory. In that case
                // no stored modules are loaded.
                File[] moduleFiles = modulesDir.listFiles();
                if (moduleFiles != null) {
                    for (File moduleFile : moduleFiles) {
                        scanDataDirectory(moduleFile);
                    }
                }
                // Load the modules bundled in the assets
                try {
                    String[] moduleFolders = getAssets().list("modules");
                    for (int folderIndex = 0; folderIndex < moduleFolders.length; folderIndex++) {
                        String[] folderFiles = getAssets().list("modules/" + moduleFolders[folderIndex]);
                        for (int fileIndex = 0; fileIndex < folderFiles.length; fileIndex++) {
                            if (folderFiles[fileIndex].endsWith(".pdb")) {
                                // A zero handle means the asset module could not be opened, and it
                                // is skipped. Loaded modules are appended after those found on
                                // disk.
                                long moduleHandle = plecoengineJNI.Afjlp(getAssets(),
                                        "modules/" + moduleFolders[folderIndex] + "/" + folderFiles[fileIndex]);
                                CardHandle module;
                                if (moduleHandle == 0L) {
                                    module = null;
                                } else {
                                    module = new CardHandle(moduleHandle);
                                }
                                if (module != null) {
                                    moduleList[moduleCount++] = module;
                                }
                            }
                        }
                    }
                } catch (IOException e) {}
                // A leftover "bmodules" folder under dataPath is deleted, and failures are
                // ignored.
                File bmodulesDir = new File(dataPath.concat("/bmodules"));
                if (bmodulesDir.exists()) {
                    try {
                        deleteRecursive(bmodulesDir, 0);
                    } catch (Exception e) {}
                }
                // The registration string is read before the engine exists and applied only after
                // the engine has been validated.
                String storedRegistration = getSharedPreferences("ogdenville", 0).getString("northhaverbook", null);
                // The native table is sized to moduleCount and filled slot by slot. Null modules
                // are passed as a zero pointer.
                long moduleTableHandle = plecoengineJNI.bet(moduleCount);
                CardHandle moduleTable;
                if (moduleTableHandle == 0L) {
                    moduleTable = null;
                } else {
                    moduleTable = new CardHandle();
                    moduleTable.swigCPtr = moduleTableHandle;
                }
                int index = 0;
                int count;
                while (true) {
                    count = moduleCount;
                    if (index >= count) {
                        break;
                    }
                    CardHandle module = moduleList[index];
                    plecoengineJNI.beu(moduleTable == null ? 0L : moduleTable.swigCPtr, index, module == null ? 0L : module.swigCPtr);
                    index++;
                }
                // count equals moduleCount when the loop exits, so the table size and the count
                // passed here match.
                long engineHandle = plecoengineJNI.pr(moduleTable == null ? 0L : moduleTable.swigCPtr, count,
                        BelrarenEngineInit.getCPtr(init), init);
                EngineHandle newEngine;
                if (engineHandle == 0L) {
                    newEngine = null;
                } else {
                    newEngine = new EngineHandle();
                    newEngine.swigCPtr = engineHandle;
                }
                BelrarenDroid.engineHandle = newEngine;
                // The new engine is stored in the static field before it is validated. On failure
                // it is released and the field is reset to null, so the next getEngine call starts
                // over. The module table is freed on both the failure and the success path.
                if (newEngine == null || plecoengineJNI.rx(EngineHandle.getCPtr(newEngine)) <= 0) {
                    Log.d("Belraren Startup", "Get Engine Failed");
                    EngineHandle failedEngine = BelrarenDroid.engineHandle;
                    if (failedEngine != null) {
                        long releaseHandle = plecoengineJNI.ps(failedEngine.swigCPtr);
                        if (releaseHandle != 0L) {
                            new NativeHandle().pointer = releaseHandle;
                        }
                        BelrarenDroid.engineHandle = null;
                    }
                    plecoengineJNI.bev(moduleTable == null ? 0L : moduleTable.swigCPtr);
                    return null;
                }
                // The location is recorded as the last successful one only once the engine has
                // been validated.
                SharedPreferences lastLocationPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                if (lastLocationPrefs != null) {
                    lastLocationPrefs.edit()
                            .putString(getString(com.belraren.chinesesystem.R.string.androidpref_lastsuccessfulfileloc),
                            dataPath).commit();
                }
                plecoengineJNI.bev(moduleTable == null ? 0L : moduleTable.swigCPtr);
                plecoengineJNI.amh(EngineHandle.getCPtr(BelrarenDroid.engineHandle));
                if (storedRegistration != null) {
                    int registrationStatus = plecoengineJNI.Aa(EngineHandle.getCPtr(BelrarenDroid.engineHandle), storedRegistration, this);
                    // saveEngineSettings runs whatever status the engine returns. Only the lookup
                    // of registration info depends on the status.
                    saveEngineSettings();
                    if (registrationStatus >= 12448) {
                        registrationInfo = BelrarenEngineApi.getEngineName(BelrarenDroid.engineHandle);
                    }
                }
                if (firstLaunch) {
                    plecoengineJNI.ez(EngineHandle.getCPtr(BelrarenDroid.engineHandle));
                    BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 522L, plecoengineJNI.dj() + 3600L);
                }
                String flashcardDbPath = dataPath.concat("/databases").concat("/Belraren Flashcard Database.pqb");
                flashcardDbModified = new File(flashcardDbPath).lastModified();
                plecoengineJNI.ej(EngineHandle.getCPtr(BelrarenDroid.engineHandle), flashcardDbPath);
                // Runs on the thread pool rather than AsyncTask's default serial executor, so it
                // does not wait behind other tasks.
                new BackgroundTask((byte) 1, this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                plecoengineJNI.abf(EngineHandle.getCPtr(BelrarenDroid.engineHandle), true);
                EngineHandle currentEngine = BelrarenDroid.engineHandle;
                boolean hasPrimaryAddon = hwrDbPath != null;
                plecoengineJNI.abi(EngineHandle.getCPtr(currentEngine), hasPrimaryAddon);
                EngineHandle currentEngine2 = BelrarenDroid.engineHandle;
                boolean hasSecondaryAddon = BelrarenDroid.currentPath != null;
                plecoengineJNI.aaz(EngineHandle.getCPtr(currentEngine2), hasSecondaryAddon);
                plecoengineJNI.abu(EngineHandle.getCPtr(BelrarenDroid.engineHandle), true);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // The flag is written once and left alone afterwards.
                if (!prefs.getBoolean("lastOCRInstalled", false)) {
                    prefs.edit().putBoolean("lastOCRInstalled", true).commit();
                }
                applyTypefaceSettings();
                loadTypefaces();
                refreshAddonFiles(context);
                // Cleared first so that a failed or unmatched search below leaves it false.
                // translatePackage and translateActivity are set only on a match.
                hasTranslateApp = false;
                // Look for Google Translate among the text-processing activities
                translateSearch: {
                    try {
                        Iterator<ResolveInfo> iterator = getPackageManager()
                                .queryIntentActivities(new Intent().setAction("android.intent.action.PROCESS_TEXT")
                                .setType("text/plain"), 0).iterator();
                        ResolveInfo info;
                        do {
                            if (!iterator.hasNext()) {
                                break translateSearch;
                            }
                            info = iterator.next();
                        } while (!info.activityInfo.packageName.equals("com.google.android.apps.translate"));
                        hasTranslateApp = true;
                        ActivityInfo activityInfo = info.activityInfo;
                        translateActivity = activityInfo.name;
                        translatePackage = activityInfo.packageName;
                    } catch (Throwable e) {}
                }
                // Web search is offered only when some activity can handle the intent.
                hasWebSearch = new Intent("android.intent.action.WEB_SEARCH").resolveActivityInfo(getPackageManager(), 0) != null;
                addedFlashcardIcon = getResources().getDrawable(com.belraren.chinesesystem.R.drawable.addflashadded_mini);
                noCategoryFlashcardIcon = getResources().getDrawable(com.belraren.chinesesystem.R.drawable.addflashnocat_mini);
                // Set before the upgrade and shortcut steps, so a failure there does not undo
                // initialisation.
                engineInitialized = true;
                (taskQueue = new TaskQueue()).start();
                try {
                    // One-time migrations after an app upgrade
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    // Migrations are keyed on the version code last recorded. A fresh install
                    // reads 0, so it counts as older than every threshold and runs every migration
                    // below. The new version is stored only after all of them finish. If any of
                    // them throws, the catch skips that write and the migrations run again on the
                    // next engine build.
                    int lastVersion = prefs.getInt("lastOpenAppVersion", 0);
                    if (lastVersion < packageInfo.versionCode) {
                        if (showUpgradeDialog && context instanceof BelrarenDroidMainActivity) {
                            checkPatchObb((BelrarenDroidMainActivity) context);
                        }
                        // Installs last opened before version code 3084 have both screen OCR and
                        // the screen reader enabled when the engine supports the feature.
                        if (lastVersion < 3084 && BelrarenEngineApi.hasScreenReaderFeature(BelrarenDroid.engineHandle)) {
                            PreferenceManager.getDefaultSharedPreferences(this).edit()
                                    .putBoolean(getString(com.belraren.chinesesystem.R.string.screen_ocr_enabled_pref),
                                    true)
                                    .putBoolean(getString(com.belraren.chinesesystem.R.string.screen_reader_enabled_pref),
                                    true).commit();
                        }
                        // The single legacy notification setting is split into two preferences,
                        // which always end up with opposite values.
                        if (lastVersion < 3106) {
                            if (prefs.getBoolean(getString(com.belraren.chinesesystem.R.string.screen_reader_use_notification_legacy_pref),
                                    false)) {
                                prefs.edit()
                                        .putBoolean(getString(com.belraren.chinesesystem.R.string.screen_reader_use_notification_only_pref),
                                        true)
                                        .putBoolean(getString(com.belraren.chinesesystem.R.string.screen_reader_dont_use_notification_pref),
                                        false).commit();
                            } else {
                                prefs.edit()
                                        .putBoolean(getString(com.belraren.chinesesystem.R.string.screen_reader_use_notification_only_pref),
                                        false)
                                        .putBoolean(getString(com.belraren.chinesesystem.R.string.screen_reader_dont_use_notification_pref),
                                        true).commit();
                            }
                        }
                        if (lastVersion < 3142) {
                            BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 833L, 1L);
                        }
                        // This migration applies only to existing users, never on a first launch.
                        if (lastVersion < 3432 && !firstLaunch && plecoengineJNI.aay(EngineHandle.getCPtr(BelrarenDroid.engineHandle))
                                && BelrarenEngineApi.isUpgradeEligible(BelrarenDroid.engineHandle)
                                && BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 447L) == 1L) {
                            BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 447L, 2L);
                        }
                        // Written only when the stored version is lower than the running one, so
                        // the migrations run once per upgrade.
                        prefs.edit().putInt("lastOpenAppVersion", packageInfo.versionCode).commit();
                    }
                    // Publish shortcuts only if every existing dynamic shortcut is a known one
                    List<ShortcutInfo> dynamicShortcuts = getSystemService(ShortcutManager.class).getDynamicShortcuts();
                    shortcutCheck: {
                        if (dynamicShortcuts != null) {
                            Iterator<ShortcutInfo> iterator = dynamicShortcuts.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    break shortcutCheck;
                                }
                            } while (ShareShortcuts.isShareShortcutId(iterator.next().getId()));
                            break initialize;
                        }
                    }
                    if (plecoengineJNI.fi(EngineHandle.getCPtr(BelrarenDroid.engineHandle), 5L) > 0L) {
                        ShortcutHelper.publishShortcuts(this, BelrarenDroid.engineHandle);
                    }
                } catch (Exception e) {}
            }
        }
        return BelrarenDroid.engineHandle;
    }

    public final void startSpeechPlayback(Context context, String text, String title, SyncWordCallback callback, int flags) {
        startSpeechPlayback(context, text, title, callback, 65535, 0, flags);
    }

    public final int openEntry(Context context, EngineHandle engineHandle, DefinitionInfo definition) {
        return lookupWithVoice(context, engineHandle, definition, -1, null, null);
    }

	public final void speakText(String text, Context context, SyncWordCallback handler, VoiceEngineType language, boolean forcePlay)
	{
		// Recorded before any check below, so it holds the last requested language even when
		// nothing is spoken.
		currentLanguageType = language;
		if(language == VoiceEngineType.VOICE_0 && !voiceLicensed[0])
			return;
		if(language == VoiceEngineType.VOICE_1 && !voiceLicensed[1])
			return;
		if(language == VoiceEngineType.VOICE_2 && !voiceLicensed[2])
			return;
		if(language == VoiceEngineType.VOICE_3 && !voiceLicensed[3])
			return;
		if(language == VoiceEngineType.VOICE_4 && !voiceLicensed[4])
			return;
		if(language == VoiceEngineType.VOICE_5 && !voiceLicensed[5])
			return;
		if(language == VoiceEngineType.VOICE_6 && !voiceLicensed[6])
			return;
		if(language == VoiceEngineType.ENGLISH && !hasFourthVoice)
			return;
		if(language == VoiceEngineType.CHINESE && !hasMainVoice && !hasAltVoice)
			return;
		if(language == VoiceEngineType.LOCALIZED && !hasThirdVoice)
			return;
		// DEFAULT and NONE never speak, even though isLanguageEnabled treats DEFAULT as enabled.
		if(language == VoiceEngineType.DEFAULT || language == VoiceEngineType.NONE)
			return;
		// The numbered voices skip the stripping and locale selection below and go straight to the
		// main handler.
		if(language != VoiceEngineType.ENGLISH && language != VoiceEngineType.CHINESE && language != VoiceEngineType.LOCALIZED)
		{
			mainHandler.post(new DispatchTask(this, text, handler, (byte)2, false));
			return;
		}
		// Each character beyond U+FFFF becomes two spaces, so the text keeps its length; text that
		// is empty or only whitespace after trimming is not spoken.
		String strippedNonLatin1 = text.replaceAll("[^\0-\uffff]", "  ").trim();
		if(strippedNonLatin1.length() == 0)
			return;
		boolean needsVoiceData = false;
		// When the matching flag below is set, no locale is applied and the user is sent to
		// install voice data instead.
		if(language == VoiceEngineType.ENGLISH)
		{
			if(!englishDefaultSet)
				tts.setLanguage(Locale.ENGLISH);
			else
				needsVoiceData = true;
		}
		else if(language == VoiceEngineType.LOCALIZED)
		{
			if(!englishVoiceReady)
				tts.setLanguage(getTtsLocale());
			else
				needsVoiceData = true;
		}
		else if(chineseDefaultSet)
		{
			if(!chineseVoiceReady)
				tts.setLanguage(Locale.CHINESE);
			else
				needsVoiceData = true;
		}
		else if(BelrarenEngineApi.getEngineLongValue(engineHandle, 50) != 0 ? hasAltVoice : hasAltVoice && !hasMainVoice)
		{
			if(!traditionalChineseReady)
				tts.setLanguage(Locale.TRADITIONAL_CHINESE);
			else
				needsVoiceData = true;
		}
		else if(!chineseVoiceReady)
			tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
		else
			needsVoiceData = true;
		// Otherwise route the user to installing text-to-speech data.
		if(needsVoiceData)
		{
			// Inside the main activity the request goes through the activity; from any other
			// context the system's install-data screen is started directly.
			if(context != null && context instanceof BelrarenDroidMainActivity)
			{
				mainHandler.post(new SequentialExecutorWorker(this, context, (byte)12, false));
				return;
			}
			Intent intent = new Intent();
			intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
			intent.addFlags(268435456);
			startActivity(intent);
			return;
		}
		mainHandler.post(new ReaderTask(this, text, context, language, handler, forcePlay));
	}

	public final int lookupWithVoice(Context context, EngineHandle engine, DefinitionInfo jr1, int mode, DefinitionInfo jr2, HashSet noCases)
	{
		// Returns 0 without a support license, when engine value 187 is not 1, or when the lookup
		// throws.
		if(hasSupportLicense() && BelrarenEngineApi.getEngineLongValue(engine, 187) == 1)
			try
			{
				return createAnkiNote(context, engine, jr1, mode, jr2, null, true, noCases, null, -1, -1);
			}
			catch(Exception ex)
			{
				return 0;
			}
		else
			return 0;
	}

	public final void saveNorthHaverBook(String line)
	{
		// commit() writes synchronously, so the value is on disk before this returns.
		SharedPreferences.Editor ed = getSharedPreferences("ogdenville", 0).edit();
		ed.putString("northhaverbook", line);
		ed.commit();
	}

	public final DownloadManager getOrCreateDownloadState(BelrarenDroidMainActivity activity)
	{
		// One instance is built and cached in cardHolder; later calls only update its activity.
		DownloadManager ds = cardHolder;
		if(ds == null)
		{
			ds = new DownloadManager();
			ds.busy = false;
			ds.iabReady = false;
			ds.iabSupported = false;
			ds.restoreAvailable = false;
			ds.purchasesChecked = false;
			ds.restorePending = false;
			ds.updateRunning = false;
			ds.billingConnected = false;
			ds.pendingCount = 1;
			ds.availableCatalog = new ItemCatalog(ds);
			ds.installedCatalog = new ItemCatalog(ds);
			ds.app = this;
			ds.iabReady = isGooglePlayVersion;
			ds.restoreAvailable = ttsReady;
			BelrarenDroid app = (BelrarenDroid)getApplicationContext();
			ds.downloadDir = getModulesDirectory();
			ds.archiveDir = ds.downloadDir.concat("_replaced");
			app.getClass();
			// With no engine, the instance is cached without download directories, billing or wake
			// lock.
			if((ds.session = engineHandle) != null)
			{
				ds.catalogPath = cachePath.concat("/downloads");
				ds.cacheDir = cachePath.concat("/tempunzip");
				File replaced = new File(ds.archiveDir);
				File[] oldDirs = replaced.listFiles();
				if(oldDirs != null)
				{
					// Entries in the "_replaced" directory move back into the modules directory;
					// when a same-named entry already exists there, the replaced copy is deleted.
					// The file state is refreshed once, after all moves.
					boolean changed = false;
					for(int i = 0; i < oldDirs.length; i++)
					{
						File oldDir = oldDirs[i];
						File newDir = new File(ds.downloadDir, oldDir.getName());
						if(newDir.exists())
							deleteRecursive(oldDir, 0);
						else if(oldDir.renameTo(newDir))
						{
							BelrarenDroid ownerApp = (BelrarenDroid)ds.app.getApplicationContext();
							ownerApp.registerNewCardFiles(newDir);
							changed = true;
						}
					}
					if(changed)
						ds.sendAddonsUpdated();
				}
				ManifestParser parser = new ManifestParser(ds, ds.installedCatalog);
				ds.fileIndex = parser;
				File moduleRoot = new File(ds.downloadDir);
				File[] moduleDirs = moduleRoot.listFiles();
				if(moduleDirs != null)
				{
					for(int i = 0; i < moduleDirs.length; i++)
						if(moduleDirs[i].isDirectory())
							parser.loadManifest(moduleDirs[i]);
				}
				// Both passes are needed: the first records which first-slot IDs are present
				// before any ID is rewritten. For example, if only 268481282 is installed it
				// becomes 268481281 with slot 268481282; if both are installed, neither changes.
				boolean b0 = false;
				boolean hk = false;
				boolean pm = false;
				boolean sp = false;
				ArrayList<DownloadItem> list = (ArrayList<DownloadItem>)ds.installedCatalog.listState;
				for(int i = 0; i < list.size(); i++)
				{
					DownloadItem item = list.get(i);
					long id = item.itemId;
					if(id == 268481281L)
						b0 = true;
					else if(id == 268481537L)
						hk = true;
					else if(id == 268482305L)
						pm = true;
					else if(id == 268482561L)
						sp = true;
				}
				// Move a second-slot item onto the first slot when nothing occupies that slot.
				list = (ArrayList<DownloadItem>)ds.installedCatalog.listState;
				for(int i = 0; i < list.size(); i++)
				{
					DownloadItem item = list.get(i);
					long id = item.itemId;
					if(id == 268481282L && b0 == false)
					{
						item.itemId = 268481281L;
						item.slot = 268481282;
					}
					else if(id == 268481538L && hk == false)
					{
						item.itemId = 268481537L;
						item.slot = 268481538;
					}
					else if(id == 268482306L && pm == false)
					{
						item.itemId = 268482305L;
						item.slot = 268482306;
					}
					else if(id == 268482562L && sp == false)
					{
						item.itemId = 268482561L;
						item.slot = 268482562;
					}
				}
				// Leftover download and unzip directories from earlier runs are removed before the
				// cleanup task starts.
				File oldDownloadDir = new File(ds.catalogPath);
				if(oldDownloadDir.exists())
					deleteRecursive(oldDownloadDir, 0);
				File oldUnzipDir = new File(ds.cacheDir);
				if(oldUnzipDir.exists())
					deleteRecursive(oldUnzipDir, 0);
				new DirectoryCleanupTask().execute(new String[] {ds.downloadDir, ds.catalogPath + "/", ds.cacheDir + "/"});
				WeakReference<DownloadManager> dsRef = new WeakReference<DownloadManager>(ds);
				WeakMessageHandler purchaseHandler = new WeakMessageHandler((byte)9);
				purchaseHandler.owner = dsRef;
				ds.billingStore = purchaseHandler;
				ds.pendingDownloads = new LinkedList<>();
				ds.iabHelper = new TaskRunnable2(ds, (byte)29);
				PowerManager pm2 = (PowerManager)ds.app.getSystemService("power");
				try
				{
					// If the wake lock cannot be created, the error is ignored and
					// backgroundWakeLock stays unset.
					PowerManager.WakeLock f = pm2.newWakeLock(536870913, "belraren:BelrarenDownloadWakeLock");
					ds.wakeLock = f;
				}
				catch(Exception e)
				{
				}
				BelrarenDroid app2 = ds.app;
				BillingTestConfig bld = new BillingTestConfig(app2);
				bld.purchaseListener = ds;
				bld.pendingPurchases = new PendingPurchaseSupport((byte)5);
				bld.pendingPurchasesEnabled = true;
				// These checks return null before cardHolder is assigned, so a later call builds
				// the state again.
				if(app2 == null)
				{
					Preconditions3.illegalArgument("Please provide a valid Context.");
					return null;
				}
				if(bld.purchaseListener == null)
				{
					Preconditions3.illegalArgument("Please provide a valid listener for purchases updates.");
					return null;
				}
				if(bld.pendingPurchases == null)
				{
					Preconditions3.illegalArgument("Pending purchases for one-time products must be supported.");
					return null;
				}
				bld.pendingPurchases.getClass();
				if(bld.purchaseListener != null)
				{
					DownloadManager listener = bld.purchaseListener;
					PendingPurchaseSupport pp = bld.pendingPurchases;
					if(bld.isTestingEnabled())
						ds.billingClient = new WorkManagerDispatcher(pp, app2, listener, bld);
					else
						ds.billingClient = new BillingClientImpl(pp, app2, listener, bld);
				}
				else
				{
					if(bld.isTestingEnabled())
					{
						PendingPurchaseSupport pp = bld.pendingPurchases;
						ds.billingClient = new WorkManagerDispatcher(pp, app2, bld);
					}
					else
					{
						PendingPurchaseSupport pp = bld.pendingPurchases;
						ds.billingClient = new BillingClientImpl(pp, app2, bld);
					}
				}
				ds.billingClient.setListener(new MultiRoleDelegate(ds, (byte)22));
				// purchaseEnabled keeps the helper thread from starting twice. As a daemon it does
				// not keep the process alive.
				if(ds.purchaseEnabled == false)
				{
					TaskRunnable2 runnable = ds.iabHelper;
					Thread thread = new Thread(runnable);
					thread.setDaemon(true);
					ds.purchaseEnabled = true;
					thread.start();
				}
			}
			cardHolder = ds;
		}
		ds.activity = activity;
		return ds;
	}

	public final void runWhenTtsReady(final TaskRunnable2 callback)
	{
		// Without an engine the callback runs at once on the caller's thread. Otherwise the status
		// check runs on a named background thread that is given a main-looper handler.
		if(engineHandle == null)
		{
			if(callback != null)
				callback.run();
		}
		else
		{
			TextToSpeech t = this.tts;
			Locale targetLang = getTtsLocale();
			Handler h = new Handler(Looper.getMainLooper());
			new Thread(new DispatchRunnable(this, t, targetLang, h, callback, (byte)2), "Belraren TTS status").start();
		}
	}

	public final boolean isFeatureEnabled(int index)
	{
		// 511 and 512 split Chinese voice availability on flags 0, 2 and 4; 515 and 516 split the
		// third voice on flag 5. Any unlisted index returns false.
		if(index == 511)
			return (hasMainVoice || hasAltVoice) && !featureEnabled[0] && !featureEnabled[2] && !featureEnabled[4];
		else if(index == 512)
			return (hasMainVoice || hasAltVoice) && (featureEnabled[0] || featureEnabled[2] || featureEnabled[4]);
		else if(index == 515)
			return hasThirdVoice && !featureEnabled[5];
		else if(index == 516)
			return hasThirdVoice && featureEnabled[5];
		else if(index == 517)
			return featureEnabled[0];
		else if(index == 518)
			return featureEnabled[1];
		else if(index == 505)
			return featureEnabled[2];
		else if(index == 506)
			return featureEnabled[3];
		else if(index == 507)
			return featureEnabled[4];
		else if(index == 508)
			return featureEnabled[5];
		else if(index == 509)
			return featureEnabled[6];
		else
			return false;
	}

	public final void attachMainActivity(BelrarenDroidMainActivity activity)
	{
		refreshAddonFiles(activity);
		ToolbarHost page = (ToolbarHost)activity.sectionFragments.get("addonsReg");
		if(page != null && page instanceof NavigationFragment)
		{
			page = ((NavigationFragment)page).currentPage(false);
			if(page instanceof RegistrationSettingsFragment)
				((RegistrationSettingsFragment)page).refreshRegistrationPrefs();
		}
		DownloadManager ds = getOrCreateDownloadState(activity);
		LinkListener prev = ds.listener;
		// The previous listener is wrapped rather than replaced, so each attach adds one more link
		// to the chain.
		ds.listener = new PackageImportTask(ds, prev, activity, (byte)16);
		ds.refreshCatalog(false, false, true, false);
	}

	public final boolean isLanguageEnabled(VoiceEngineType language)
	{
		if(language == VoiceEngineType.DEFAULT)
			return true;
		if(language == VoiceEngineType.CHINESE)
			return hasMainVoice || hasAltVoice;
		if(language == VoiceEngineType.LOCALIZED)
			return hasThirdVoice;
		if(language == VoiceEngineType.ENGLISH)
			return hasFourthVoice;
		if(language == VoiceEngineType.VOICE_0)
			return featureEnabled[0];
		if(language == VoiceEngineType.VOICE_1)
			return featureEnabled[1];
		if(language == VoiceEngineType.VOICE_2)
			return featureEnabled[2];
		if(language == VoiceEngineType.VOICE_3)
			return featureEnabled[3];
		if(language == VoiceEngineType.VOICE_4)
			return featureEnabled[4];
		if(language == VoiceEngineType.VOICE_5)
			return featureEnabled[5];
		if(language == VoiceEngineType.VOICE_6)
			return featureEnabled[6];
		return false;
	}

	public final void speakWithDefaultEngine(AcknowledgeCallback callback, Activity activity)
	{
		// When no engine preference exists, the Google engine package is saved as the default
		// before initializing.
		String engine= PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.ttsengine_pref), null);
		if(engine==null)
		{
			SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(this).edit();
			ed.putString(getString(R.string.ttsengine_pref), "com.google.android.tts");
			ed.commit();
			engine = "com.google.android.tts";
		}

		startTts(engine, false, callback, activity);
	}

	public final void releaseTtsSpeakLock()
	{
		// Decrements the outstanding use count; once it reaches zero,
		// rightSwipeHandler is posted to run after 3 seconds.
		synchronized(BelrarenDroid.syncLock)
		{
			// The count never goes below zero. A call made when it is already zero still posts the
			// handler.
			if(BelrarenDroid.activeSpeakCount > 0)
				BelrarenDroid.activeSpeakCount--;
			if(BelrarenDroid.activeSpeakCount > 0)
				return;
		}
		// Posted outside the lock; only the zero check needs to be synchronized.
		BelrarenDroid.getBackgroundHandler().postDelayed(rightSwipeHandler, 3000L);
	}

	public final void releaseEngines()
	{
		// Any exception stops the remaining releases. voiceText and pendingTasks are then left as
		// they were at the failure.
		try
		{
			for(int i = 0; i < pendingTasks.size(); i++)
			{
				EngineInfo einfo = (EngineInfo)pendingTasks.get(i);
				voiceText.vtapiReleaseEngineHandle(einfo);
			}
			pendingTasks.clear();
			voiceText.vtapiReleaseHandle(lastPlayed);
			voiceText.vtapiExit();
			voiceText = null;
			lastPlayed = 0;
			engineInfo = null;
		}
		catch(Exception e)
		{
		}
	}

	@Override
	public final void onCreate()
	{
		super.onCreate();
		SharedPreferences np = getSharedPreferences("nativeparcel", 0);
		long secret = np.getLong("secret", 0);
		// Zero marks "not yet generated", so the loop keeps drawing until the value is nonzero. It
		// is committed so the same token is used on every later start.
		if(secret == 0)
		{
			Random random = new SecureRandom();
			while(secret == 0)
				secret = random.nextLong();
			np.edit().putLong("secret", secret).commit();
		}
		BelrarenDroid.parcelToken = secret;
		String installer = getPackageManager().getInstallerPackageName(getPackageName());
		try
		{
			// If the resource cannot be read, the flag defaults to true and active is set. Any
			// known installer package then resets it to false.
			audioDialogShown = getResources().getBoolean(R.bool.updates_from_website);
		}
		catch(Exception e)
		{
			audioDialogShown = true;
			active = true;
		}
		if(installer!=null)
			audioDialogShown = false;
		// Either the build resource or installation from the Play Store marks this as the Google
		// Play version.
		if(getResources().getBoolean(R.bool.is_google_play_version) == true)
		{
			isGooglePlayVersion = true;
			BelrarenDroid.ttsReady = true;
		}
		else if(installer != null && installer.equals("com.android.vending"))
		{
			isGooglePlayVersion = true;
			BelrarenDroid.ttsReady = true;
		}
		randomSeed2 = new Random().nextDouble();
		try
		{
			ViewConfiguration config = ViewConfiguration.get(this);
			// Reflection forces the device to report no permanent menu key. Any failure, such as
			// the field not existing, is ignored.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		}
		catch(Exception ex)
		{
		}
	}

	public final void reloadFontsForStyle(int flag)
	{
		String dir = null;
		// Only the first matching style is handled; an unmatched flag returns without reloading.
		if(ErrorFactory.matches(flag, 1))
		{
			boldTypeface = null;
			dir = dataPath.concat("/fonts/chinese");
		}
		else if(ErrorFactory.matches(flag, 2))
		{
			chineseBoldTypeface = null;
			dir = dataPath.concat("/fonts/chinesebold");
		}
		else if(ErrorFactory.matches(flag, 3))
		{
			englishTypeface = null;
			dir = dataPath.concat("/fonts/english");
		}
		else if(ErrorFactory.matches(flag, 4))
		{
			customTypeface = null;
			dir = dataPath.concat("/fonts/englishbold");
		}
		else
			return;
		File fd = new File(dir);
		// Only the directory's contents are deleted; the directory itself stays. The cached
		// typeface was cleared above so loadTypefaces() rebuilds it.
		if(fd.exists())
		{
			File[] files = fd.listFiles();
			if(files != null)
			{
				for(File f: files)
					deleteRecursive(f, 0);
			}
		}
		loadTypefaces();
	}

	
	/**
	 * Built once and kept; later calls return the same tab. Query and entry prefs are taken from
	 * the newest stored file found.
	 */
	public final ActiveTab getOrCreateEngineHandle() {
		if (activeTab == null) {
			long nzHandle = plecoengineJNI.adr();
			NativeHandle5 handle5 = new NativeHandle5();
			handle5.ownsHandle = true;
			handle5.nativeHandle = nzHandle;
			plecoengineJNI.adp(handle5.nativeHandle, handle5, isMuted);
			
			boolean migrated;
			NativeBuffer enginePrefs4 = loadStoredFile("prefs_dictqueries4");
			if (enginePrefs4 == null) {
				NativeBuffer enginePrefs3 = loadStoredFile("prefs_dictqueries3");
				if (enginePrefs3 == null) {
					NativeBuffer enginePrefs2 = loadStoredFile("prefs_dictqueries");
					if (enginePrefs2 == null) {
						NativeBuffer enginePrefs = loadStoredFile("prefs_queries");
						if (enginePrefs == null) {
							migrated = false;
						} else {
							plecoengineJNI.adh(handle5.nativeHandle, handle5, enginePrefs.swigCPtr);
							plecoengineJNI.adj(handle5.nativeHandle, handle5, 1);
							migrated = true;
						}
					} else {
						plecoengineJNI.adh(handle5.nativeHandle, handle5, enginePrefs2.swigCPtr);
						plecoengineJNI.adj(handle5.nativeHandle, handle5, 2);
						migrated = true;
					}
				} else {
					plecoengineJNI.adh(handle5.nativeHandle, handle5, enginePrefs3.swigCPtr);
					plecoengineJNI.adj(handle5.nativeHandle, handle5, 3);
					migrated = true;
				}
			} else {
				plecoengineJNI.adh(handle5.nativeHandle, handle5, enginePrefs4.swigCPtr);
				plecoengineJNI.adj(handle5.nativeHandle, handle5, 4);
				// The newest query file is not legacy, so loading it leaves migrated false and
				// triggers no cleanup. The number passed to adj names the format read, from 4 down
				// to 1.
				migrated = false;
			}

			boolean migrated2;
			NativeBuffer dictPrefs = loadStoredFile("prefs_dictentries");
			if (dictPrefs == null) {
				NativeBuffer prefsEntries = loadStoredFile("prefs_entries");
				if (prefsEntries == null) {
					migrated2 = migrated;
				} else {
					plecoengineJNI.adl(handle5.nativeHandle, handle5, prefsEntries.swigCPtr);
					plecoengineJNI.adn(handle5.nativeHandle, handle5, 1);
					migrated2 = true;
				}
			} else {
				plecoengineJNI.adl(handle5.nativeHandle, handle5, dictPrefs.swigCPtr);
				plecoengineJNI.adn(handle5.nativeHandle, handle5, 2);
				// A current entries file keeps whatever the query step decided. Only the older
				// prefs_entries forces a migration on its own.
				migrated2 = migrated;
			}
			
			long afd = plecoengineJNI.afd(EngineHandle.getCPtr(engineHandle), handle5.nativeHandle, handle5);
			ActiveTab activeTab;
			// A zero result leaves the field null, so the next call rebuilds and no legacy file is
			// deleted.
			if (afd == 0L) {
				activeTab = null;
			} else {
				activeTab = new ActiveTab();
				activeTab.swigCPtr = afd;
			}
			this.activeTab = activeTab;

			// Legacy prefs were loaded into the engine above; save the new state and remove them
			if (activeTab != null && migrated2) {
				// Saving comes before the deletes, so what was read from the legacy files is
				// written out before they go. prefs_dictqueries4 and prefs_dictentries are kept.
				persistEngineState();
				deletePrefsAndFile("prefs_dictqueries3");
				deletePrefsAndFile("prefs_dictqueries");
				deletePrefsAndFile("prefs_queries");
				deletePrefsAndFile("prefs_entries");
			}
		}
		return activeTab;
	}
	
	public final int getDictionaryState() {
		return resolveDictionaryState(true);
	}
	
	public final void storeEnginePair(long longA, long longB) {
		if (engineHandle != null) {
			BelrarenEngineApi.setEngineLongPair(engineHandle, longA, longB);
			persistEngineState();
		} else {
			// With no running engine, the pair is written straight into the saved prefs_engine
			// file. A failure while serialising leaves the file as it was, and both buffers are
			// released either way.
			if (engineAvailable || loadEngineLibrary(null)) {
				NativeBuffer blob = loadStoredFile("prefs_engine");
				if (blob != null) {
					long handle = plecoengineJNI.fg(blob.swigCPtr, longA, longB);
					NativeBuffer engine;
					if (handle == 0L) {
						engine = null;
					} else {
						engine = new NativeBuffer(handle);
					}
					if (engine != null) {
						try {
							byte[] bytes = BelrarenEngineApi.getBufferBytes(engine);
							if (bytes != null) {
								saveBlobPref(bytes, "prefs_engine");
							}
						} catch (Exception ignored) {
						}
					}
					BelrarenEngineApi.releaseBuffer(blob);
					BelrarenEngineApi.releaseBuffer(engine);
				}
			}
		}
	}
	
	public final void scheduleCatalogUpdate(BelrarenDroidMainActivity activity) {
		if (!activity.isFinishing()) {
			DBUpdateCheckSetting setting;
			try {
				int value = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 930L);
				setting = DBUpdateCheckSetting.fromValue(value);
			} catch (IllegalArgumentException e) {
				setting = DBUpdateCheckSetting.UNKNOWN;
			}

			if (setting == DBUpdateCheckSetting.ENABLED) {
				long lastCheckTime = BelrarenEngineApi.getEngineLongValue(engineHandle, 931L);
				long lastSeenVersion = BelrarenEngineApi.getEngineLongValue(engineHandle, 932L);
				long now = plecoengineJNI.dj();

				// Check at most once a week
				if (lastCheckTime + 604800L < now) {
					DownloadManager manager = getOrCreateDownloadState(activity);
					LinkListener previous = manager.listener;
					// The previous listener is handed to the update check rather than dropped.
					manager.listener = new AddOnUpdateCheck(manager, previous, activity, lastSeenVersion);
					manager.refreshCatalog(false, false, true, true);
					if (audioDialogShown) {
						new BackgroundTask((byte) 2, manager, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					}
				}
			}
		}
	}
	
	/**
	 * Maps key 447 to 0, 1 or 2. Any stored value other than 1 or 2 gives 0.
	 */
	public final int resolveDictionaryState(boolean needsDictOpen) {
		int dictPathState = (int) readEngineLong(447L);
		if (dictPathState == 2) {
			if (needsDictOpen) {
				if (isDictionaryLoaded()) {
					return dictPathState;
				}
			}
			// A stored 2 can only be returned when needsDictOpen is set and the dictionary is
			// loaded. Otherwise it becomes 1 when key 439 is zero or negative, and 0 when it is
			// positive.
			if (readEngineLong(439L) <= 0L) {
				return 1;
			}
		} else if (dictPathState == 1) {
			return dictPathState;
		}
		return 0;
	}
	
	public final SWIGTYPE_p__BelrarenMiniView getOrCreateOcrView(boolean highPerf) {
		SWIGTYPE_p__BelrarenMiniView entriesHandle = miniView;
		// dirty holds the highPerf mode the view was built with. Asking for the other mode
		// discards and rebuilds the view.
		if (entriesHandle != null && dirty != highPerf) {
			saveOcrState();
			entriesHandle = miniView = null;
		}
		
		if (entriesHandle == null) {
			DictHandle dictHandle = new DictHandle();
			plecoengineJNI.rg(EngineHandle.getCPtr(engineHandle), 4096, dictHandle.swigCPtr, dictHandle);
			
			NativeHandle nativeHandle = new NativeHandle();
			nativeHandle.pointer = plecoengineJNI.afb();
			plecoengineJNI.ael(nativeHandle.pointer, nativeHandle, true);
			
			long hl = plecoengineJNI.hl(dictHandle.swigCPtr, dictHandle);
			plecoengineJNI.aeb(nativeHandle.pointer, nativeHandle, hl);
			
			long hn = plecoengineJNI.hn(dictHandle.swigCPtr, dictHandle);
			plecoengineJNI.aed(nativeHandle.pointer, nativeHandle, hn);
			
			plecoengineJNI.aef(nativeHandle.pointer, nativeHandle, -1L);
			plecoengineJNI.aer(nativeHandle.pointer, nativeHandle, highPerf);
			plecoengineJNI.aep(nativeHandle.pointer, nativeHandle, true);
			plecoengineJNI.aev(nativeHandle.pointer, nativeHandle, true);
			plecoengineJNI.aej(nativeHandle.pointer, nativeHandle, true);
			
			// Reset on every rebuild. It turns true only when the older ocrHistory file was the
			// source.
			initialized2 = false;
			NativeBuffer ocrEntries = loadStoredFile("prefs_ocrentries");
			if (ocrEntries == null) {
				NativeBuffer ocrHistory = loadStoredFile("ocrHistory");
				if (ocrHistory != null) {
					plecoengineJNI.aex(nativeHandle.pointer, nativeHandle, ocrHistory.swigCPtr);
					plecoengineJNI.aez(nativeHandle.pointer, nativeHandle, 1);
					initialized2 = true;
				}
			} else {
				plecoengineJNI.aex(nativeHandle.pointer, nativeHandle, ocrEntries.swigCPtr);
				plecoengineJNI.aez(nativeHandle.pointer, nativeHandle, 2);
			}
			
			entriesHandle = BelrarenEngineApi.createMiniView(engineHandle, nativeHandle);
			miniView = entriesHandle;
			dirty = highPerf;
		}
		
		return entriesHandle;
	}
	
	public final PdfiumCore getPdfiumCore() {
		PdfiumCore core = pdfCore;
		if (core == null) {
			// Created once on first use; startX takes the screen densityDpi.
			core = new PdfiumCore();
			core.startX = getResources().getDisplayMetrics().densityDpi;
			Log.d("com.belraren.chinesesystem.pdfium.PdfiumCore", "Starting PdfiumAndroid");
			pdfCore = core;
		}
		return core;
	}
	
	/**
	 * Without a running engine, the value is read from the saved prefs_engine file. 0 comes back
	 * when neither is available, the same as a stored 0.
	 */
	public final long readEngineLong(long key) {
		if (engineHandle != null) {
			return BelrarenEngineApi.getEngineLongValue(engineHandle, key);
		}

		if (engineAvailable || loadEngineLibrary(null)) {
			NativeBuffer blob = loadStoredFile("prefs_engine");
			if (blob != null) {
				long value = plecoengineJNI.ff(blob.swigCPtr, key);
				BelrarenEngineApi.releaseBuffer(blob);
				return value;
			}
		}
		
		return 0L;
	}
	
	public final String copyAssetToCache(String assetName) {
		String path = null;
		AssetManager assetManager = getAssets();
		try {
			InputStream in = assetManager.open(assetName);
			if (in != null) {
				// The millisecond prefix keeps repeated copies of one asset from overwriting each
				// other. Any failure returns null.
				String outputFile = cachePath + "/" + System.currentTimeMillis() + "-" + assetName;
				OutputStream out = new FileOutputStream(outputFile);
				byte[] buffer = new byte[65536]; // 64KB buffer
				for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.flush();
				out.close();
				path = outputFile;
			}
		} catch (Exception ignored) {
		}
		return path;
	}
	
	public static class BelrarenQuoteSpan extends QuoteSpan {
		public BelrarenQuoteSpan(int color) {
			super(color);
		}

		@Override
		public final void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
			Paint.Style previousStyle = p.getStyle();
			int previousColor = p.getColor();

			p.setStyle(Paint.Style.FILL);
			p.setColor(getColor());

			int halfMargin = (int) (p.getTextSize() / 4.0F);
			float density = c.getDensity();
			// Stripe width in pixels is the canvas density divided by 80, so 320 dpi gives 4. A
			// canvas with unknown density (0) uses the display density times 2 instead, so 2.0
			// also gives 4.
			float factor = (density != 0.0F) ? (density / 80.0F) : BelrarenDroid.density * 2.0F;
			double half = factor / 2.0F;
			// Floor and ceil split odd widths without losing a pixel: width 3 spans -1 to +2.
			int left = -((int) Math.floor(half));
			int right = (int) Math.ceil(half);
			
			c.drawRect(left + halfMargin, top, right + halfMargin, bottom, p);
			// The layout goes on drawing text with this same Paint, so its style and colour are
			// put back.
			p.setStyle(previousStyle);
			p.setColor(previousColor);
		}
		
		@Override
		public final int getLeadingMargin(boolean first) {
			// A zero margin means the stripe overlaps the text instead of indenting it.
			return 0;
		}
	}
	
	
}
