package com.belraren.chinesesystem;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.ViewConfiguration;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import kr.co.evvitia.java.vtapi.EngineInfo;
import kr.co.evvitia.java.vtapi.VoiceText;
import unnamed.AcknowledgeCallback;
import unnamed.ErrorFactory;
import unnamed.BelrarenEngineApi;
import unnamed.DispatchTask;
import unnamed.PendingPurchaseSupport;
import unnamed.DirectoryCleanupTask;
import unnamed.BillingTestConfig;
import unnamed.SequentialExecutorWorker;
import unnamed.BillingClientImpl;
import unnamed.NavigationFragment;
import unnamed.VoiceEngineType;
import unnamed.FontManager;
import unnamed.WeakMessageHandler;
import unnamed.ManifestParser;
import unnamed.WorkManagerDispatcher;
import unnamed.LinkListener;
import unnamed.DispatchRunnable;
import unnamed.DefinitionInfo;
import unnamed.EngineHandle;
import unnamed.DownloadItem;
import unnamed.ActiveTab;
import unnamed.OcrLoaderTask;
import unnamed.ToolbarHost;
import unnamed.MultiRoleDelegate;
import unnamed.AddonsUpdateReceiver;
import unnamed.PackageImportTask;
import unnamed.ReaderTask;
import unnamed.TaskRunnable2;
import unnamed.Preconditions4;
import unnamed.TaskQueue;
import unnamed.SyncWordCallback;
import unnamed.RegistrationSettingsFragment;
import unnamed.ItemCatalog;
import unnamed.AddonManager;

// Application class: holds shared static and instance state, selects text-to-speech
// languages, releases speech engines, reloads fonts and sets up the download manager.
public class BelrarenDroid extends Application
{
	public ActiveTab activeTab = null;
	public SWIGTYPE_p__BelrarenMiniView miniView = null;
	public boolean initialized2 = false;
	public boolean dirty = false;
	public boolean dirty2;
	public boolean paused;
	public AddonManager cardHolder = null;
	public boolean active = false;
	public ImportCardsTask importTask = null;
	public boolean isMuted = false;
	public boolean hidden = false;
	public String importPath = null;
	public AudioTrack audioTrack;
	public FontManager dictionaryHelper;
	public SyncWordCallback audioCallback;
	public String currentKey;
	public TaskQueue renderer;
	public Context appContext;
	public final ArrayList pendingTasks = new ArrayList();
	public EngineInfo engineInfo = null;
	public VoiceText voiceText;
	public boolean hasMainVoice = false;
	public boolean hasAltVoice = false;
	public boolean hasThirdVoice = false;
	public boolean hasFourthVoice = false;
	public static volatile long parcelToken;
	public static VoiceEngineType currentLanguageType;
	public static boolean ttsReady;
	public static int activeSpeakCount;
	public Handler mainHandler;
	public TextToSpeech tts;
	public boolean chineseVoiceReady = false;
	public boolean traditionalChineseReady = false;
	public boolean englishVoiceReady = false;
	public boolean englishDefaultSet = false;
	public boolean chineseDefaultSet = false;
	public long lastPlayed = 0;
	public static String lastLanguage;
	public final ReentrantLock stateLock = new ReentrantLock();
	public final OcrLoaderTask rightSwipeHandler = new OcrLoaderTask(this, (byte)2);

	public static EngineHandle engine;
	public static final boolean[] languageFlags;
	public AddonsUpdateReceiver downloadManager;
	public static final boolean[] featureEnabled;

	public static final HashSet knownCardTypes;
	public static final Object syncLock;
	public static boolean dupeIncludeFlag = false;
	public static boolean isGooglePlayVersion;
	public static boolean audioDialogShown;
	public static Typeface boldTypeface;
	public static Typeface chineseBoldTypeface;
	public static Typeface customTypeface;
	public static Typeface chineseFontFallback;
	public static Typeface symbolTypeface;
	public static final String[] screenNames;
	public static Typeface altTypeface;
	public static Typeface englishTypeface;
	public static Typeface bracketTypeface;
	public static Typeface boldItalicTypeface2;
	public static Typeface ebookRomanBoldItalicTypeface;
	public static Typeface boldItalicTypeface3;
	public static Drawable cardBackground;
	public static int accentColor;
	public static int stateCode;
	public static double randomSeed2;
	public static String appDataPath;
	public static String cachedString;
	public static final RectF roundRectBounds;
	public static final PorterDuffXfermode clearXfermode;
	public static final Pattern pathSeparatorPattern;

	public final void speakText(String text, Context context, SyncWordCallback handler, VoiceEngineType language, boolean forcePlay)
	{
		// Recorded before any check below, so it holds the last requested language even when
		// nothing is spoken.
		currentLanguageType = language;
		if(language == VoiceEngineType.VOICE_0 && !languageFlags[0])
			return;
		if(language == VoiceEngineType.VOICE_1 && !languageFlags[1])
			return;
		if(language == VoiceEngineType.VOICE_2 && !languageFlags[2])
			return;
		if(language == VoiceEngineType.VOICE_3 && !languageFlags[3])
			return;
		if(language == VoiceEngineType.VOICE_4 && !languageFlags[4])
			return;
		if(language == VoiceEngineType.VOICE_5 && !languageFlags[5])
			return;
		if(language == VoiceEngineType.VOICE_6 && !languageFlags[6])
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
				tts.setLanguage(getLocalizedVoiceLocale());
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
		else if(BelrarenEngineApi.getNzLongValue(engine, 50) != 0 ? hasAltVoice : hasAltVoice && !hasMainVoice)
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
		if(hasSupportLicense() && BelrarenEngineApi.getNzLongValue(engine, 187) == 1)
			try
			{
				return runLookup(context, engine, jr1, mode, jr2, null, true, noCases, null, -1, -1);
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

	public final AddonManager getOrCreateDownloadState(BelrarenDroidMainActivity activity)
	{
		// One instance is built and cached in cardHolder; later calls only update its activity.
		AddonManager ds = cardHolder;
		if(ds == null)
		{
			ds = new AddonManager();
			ds.busy = false;
			ds.iabReady = false;
			ds.iabSupported = false;
			ds.paidDictionariesAvailable = false;
			ds.hasRestoredPurchases = false;
			ds.pendingDownloadReload = false;
			ds.downloadBusy = false;
			ds.hasSavedState = false;
			ds.resultCount = 1;
			ds.availableCatalog = new ItemCatalog(ds);
			ds.installedCatalog = new ItemCatalog(ds);
			ds.app = this;
			ds.iabReady = isGooglePlayVersion;
			ds.paidDictionariesAvailable = ttsReady;
			BelrarenDroid app = (BelrarenDroid)getApplicationContext();
			ds.activeArchiveDir = getModulesDirectory();
			ds.isCatalogMode = ds.activeArchiveDir.concat("_replaced");
			app.getClass();
			// With no engine, the instance is cached without download directories, billing or wake
			// lock.
			if((ds.engine = engine) != null)
			{
				ds.downloadDir = cachedString.concat("/downloads");
				ds.cacheDir = cachedString.concat("/tempunzip");
				File replaced = new File(ds.isCatalogMode);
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
						File newDir = new File(ds.activeArchiveDir, oldDir.getName());
						if(newDir.exists())
							deleteRecursive(oldDir, 0);
						else if(oldDir.renameTo(newDir))
						{
							BelrarenDroid ownerApp = (BelrarenDroid)ds.app.getApplicationContext();
							ownerApp.loadFileEntries(newDir);
							changed = true;
						}
					}
					if(changed)
						ds.refreshFileState();
				}
				ManifestParser parser = new ManifestParser(ds, ds.installedCatalog);
				ds.fileIndex = parser;
				File moduleRoot = new File(ds.activeArchiveDir);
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
				ArrayList<DownloadItem> list = (ArrayList<DownloadItem>)ds.installedCatalog.items;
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
				list = (ArrayList<DownloadItem>)ds.installedCatalog.items;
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
				File oldDownloadDir = new File(ds.downloadDir);
				if(oldDownloadDir.exists())
					deleteRecursive(oldDownloadDir, 0);
				File oldUnzipDir = new File(ds.cacheDir);
				if(oldUnzipDir.exists())
					deleteRecursive(oldUnzipDir, 0);
				new DirectoryCleanupTask().execute(new String[] {ds.activeArchiveDir, ds.downloadDir + "/", ds.cacheDir + "/"});
				WeakReference<AddonManager> dsRef = new WeakReference<AddonManager>(ds);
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
					ds.backgroundWakeLock = f;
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
					Preconditions4.fail("Please provide a valid Context.");
					return null;
				}
				if(bld.purchaseListener == null)
				{
					Preconditions4.fail("Please provide a valid listener for purchases updates.");
					return null;
				}
				if(bld.pendingPurchases == null)
				{
					Preconditions4.fail("Pending purchases for one-time products must be supported.");
					return null;
				}
				bld.pendingPurchases.getClass();
				if(bld.purchaseListener != null)
				{
					AddonManager listener = bld.purchaseListener;
					PendingPurchaseSupport pp = bld.pendingPurchases;
					if(bld.useWorkManagerDispatcher())
						ds.billingClient = new WorkManagerDispatcher(pp, app2, listener, bld);
					else
						ds.billingClient = new BillingClientImpl(pp, app2, listener, bld);
				}
				else
				{
					if(bld.useWorkManagerDispatcher())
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
				((BillingClientImpl)ds.billingClient).setListener(new MultiRoleDelegate(ds, (byte)22));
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
		if(engine == null)
		{
			if(callback != null)
				callback.run();
		}
		else
		{
			TextToSpeech t = this.tts;
			Locale targetLang = getLocalizedVoiceLocale();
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
		refreshEngineState(activity);
		ToolbarHost page = (ToolbarHost)activity.sectionFragments.get("addonsReg");
		if(page != null && page instanceof NavigationFragment)
		{
			page = ((NavigationFragment)page).currentPage(false);
			if(page instanceof RegistrationSettingsFragment)
				((RegistrationSettingsFragment)page).refreshRegistrationPrefs();
		}
		AddonManager ds = getOrCreateDownloadState(activity);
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

		initTtsEngine(engine, false, callback, activity);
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
			dir = appDataPath.concat("/fonts/chinese");
		}
		else if(ErrorFactory.matches(flag, 2))
		{
			chineseBoldTypeface = null;
			dir = appDataPath.concat("/fonts/chinesebold");
		}
		else if(ErrorFactory.matches(flag, 3))
		{
			englishTypeface = null;
			dir = appDataPath.concat("/fonts/english");
		}
		else if(ErrorFactory.matches(flag, 4))
		{
			customTypeface = null;
			dir = appDataPath.concat("/fonts/englishbold");
		}
		else
			return;
		File fd = new File(dir);
		// Only the directory's contents are deleted; the directory itself stays. The cached
		// typeface was cleared above so reloadFonts() rebuilds it.
		if(fd.exists())
		{
			File[] files = fd.listFiles();
			if(files != null)
			{
				for(File f: files)
					deleteRecursive(f, 0);
			}
		}
		reloadFonts();
	}

}
