package com.belraren.chinesesystem;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import com.belraren.chinesesystem.pdfium.PdfiumCore;
import com.belraren.chinesesystem.plecoengine.BelrarenEngineInit;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import unnamed.NativeHandle;
import unnamed.ErrorFactory;
import unnamed.BelrarenEngineApi;
import unnamed.ShortcutHelper;
import unnamed.DefinitionInfo;
import unnamed.DataSource;
import unnamed.CardHandle;
import unnamed.StartupTask;
import unnamed.EngineHandle;
import unnamed.ActiveTab;
import unnamed.NativeBuffer;
import unnamed.TaskQueue;
import unnamed.ShareShortcuts;
import unnamed.SyncWordCallback;
import unnamed.AddonManager;

/**
 * Application subclass that holds process-wide state in static fields, including the shared
 * engine, so every activity sees the same instance.
 */
public class BelrarenDroid extends Application {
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
    public static Typeface typefaceBold;
    public static Typeface typefaceItalic;
    public static Typeface typefaceBoldItalic;
    public static EngineHandle engine;
    public static String lastQuery;
    public static int currentMode;
    public static Typeface typefaceSerif;
    public static boolean debugEnabled;
    public static Typeface typefaceSymbol;
    public static boolean showUpgradeDialog;
    public static int selectedIndex;
    public static boolean serviceRunning;
    public static char[] charBuffer;
    public static boolean engineInitialized;
    public static boolean highResImages;
    public static String primaryAddonPath;
    public static boolean storageReady;
    public static String secondaryAddonPath;
    public static final long[] timestamps;
    public static final CardHandle[] modules;
    public static final PorterDuffXfermode xfermode;
    public static final String[] customFilePaths;
    public static int customFileCount;
    public static final int maxCustomFiles;
    public static float displayDensity;
    public static String dataPath;
    public static String cachePath;
    public static final int[] indexTable;
    public SyncWordCallback primaryCallback;
    public PdfiumCore pdfiumCore;
    public DataSource dataSource;
    public TextToSpeech tts;
    public SyncWordCallback secondaryCallback;
    public boolean hasTranslateApp;
    public boolean hasWebSearch;
    public String translatePackage;
    public String translateActivity;
    public TaskQueue taskQueue;
    public long lastTimestamp;
    public ActiveTab activeTab = null;
    public SWIGTYPE_p__BelrarenMiniView miniView = null;
    public boolean miniViewShown = false;
    public AddonManager addonManager = null;
    public boolean engineDisabled = false;
    public boolean firstLaunch = false;
    public String registrationInfo = null;
    public boolean needsRefresh = false;
    public boolean isRestarting = false;
    public boolean settingsChanged = false;
    public boolean popupActive = false;

    /**
     * Builds the process-wide engine lazily and returns the cached one on later calls. It returns
     * null when the engine is disabled, storage is unavailable, the native library cannot be
     * linked, or creation or validation fails. In every such case the static engine stays null.
     */
    public final EngineHandle getEngine(Context context) {
        CardHandle[] moduleList = modules;
        initialize: {
            if (BelrarenDroid.engine == null) {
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
                // displayDensity is assigned inside the condition. highResImages is only ever
                // cleared here, never set.
                if ((displayDensity = getResources().getDisplayMetrics().density) <= 3.0F) {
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
                NativeBuffer enginePrefs = loadPrefsBuffer("prefs_engine");
                if (enginePrefs != null) {
                    init.setEnginePrefsH(enginePrefs);
                }
                NativeBuffer dictPrefs = loadPrefsBuffer("prefs_dictlist");
                // "prefs_dictlist" is preferred and marked as version 2. The older "prefs_dicts"
                // is used only when it is absent and is marked as version 1. With neither, no
                // dictionary version is set.
                if (dictPrefs == null) {
                    dictPrefs = loadPrefsBuffer("prefs_dicts");
                    if (dictPrefs != null) {
                        init.setDictsVersion(1L);
                    }
                } else {
                    init.setDictsVersion(2L);
                }
                if (dictPrefs != null) {
                    init.setDictsH(dictPrefs);
                }
                NativeBuffer dictGroupPrefs = loadPrefsBuffer("prefs_dictgroups");
                if (dictGroupPrefs != null) {
                    init.setDictGroupsH(dictGroupPrefs);
                }
                NativeBuffer readerHistoryPrefs = loadPrefsBuffer("prefs_readerhistory");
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
                            // At most maxCustomFiles paths are kept, and further .pqb files are
                            // skipped without notice. customFileCount is static and is not reset
                            // here. The extension check ignores case using the default locale.
                            int slot = customFileCount;
                            if (slot < maxCustomFiles) {
                                customFileCount = slot + 1;
                                String absolutePath = databaseFiles[index].getAbsolutePath();
                                customFilePaths[slot] = absolutePath;
                            }
                        }
                    }
                }
                String modulesPath = getModulesPath();
                File modulesDir = new File(modulesPath);
                modulesDir.mkdirs();
                // Remove obsolete module folders
                try {
                    File dir20001 = new File(modulesPath.concat("/20001"));
                    if (dir20001.exists()) {
                        deleteTree(dir20001, 0);
                    }
                    File dir50434544 = new File(modulesPath.concat("/50434544"));
                    if (dir50434544.exists()) {
                        deleteTree(dir50434544, 0);
                    }
                    File dir50001 = new File(modulesPath.concat("/50001"));
                    File ocrMarker = new File(modulesPath.concat("/50001/ocrocr"));
                    if (dir50001.exists() && !ocrMarker.exists()) {
                        deleteTree(dir50001, 0);
                    }
                } catch (Exception e) {}
                // listFiles returns null when the path is not a readable directory. In that case
                // no stored modules are loaded.
                File[] moduleFiles = modulesDir.listFiles();
                if (moduleFiles != null) {
                    for (File moduleFile : moduleFiles) {
                        loadModuleFile(moduleFile);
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
                        deleteTree(bmodulesDir, 0);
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
                    moduleTable.cPtr = moduleTableHandle;
                }
                int index = 0;
                int count;
                while (true) {
                    count = moduleCount;
                    if (index >= count) {
                        break;
                    }
                    CardHandle module = moduleList[index];
                    plecoengineJNI.beu(moduleTable == null ? 0L : moduleTable.cPtr, index, module == null ? 0L : module.cPtr);
                    index++;
                }
                // count equals moduleCount when the loop exits, so the table size and the count
                // passed here match.
                long engineHandle = plecoengineJNI.pr(moduleTable == null ? 0L : moduleTable.cPtr, count,
                        BelrarenEngineInit.getCPtr(init), init);
                EngineHandle newEngine;
                if (engineHandle == 0L) {
                    newEngine = null;
                } else {
                    newEngine = new EngineHandle();
                    newEngine.cPtr = engineHandle;
                }
                BelrarenDroid.engine = newEngine;
                // The new engine is stored in the static field before it is validated. On failure
                // it is released and the field is reset to null, so the next getEngine call starts
                // over. The module table is freed on both the failure and the success path.
                if (newEngine == null || plecoengineJNI.rx(EngineHandle.getCPtr(newEngine)) <= 0) {
                    Log.d("Belraren Startup", "Get Engine Failed");
                    EngineHandle failedEngine = BelrarenDroid.engine;
                    if (failedEngine != null) {
                        long releaseHandle = plecoengineJNI.ps(failedEngine.cPtr);
                        if (releaseHandle != 0L) {
                            new NativeHandle().cPtr = releaseHandle;
                        }
                        BelrarenDroid.engine = null;
                    }
                    plecoengineJNI.bev(moduleTable == null ? 0L : moduleTable.cPtr);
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
                plecoengineJNI.bev(moduleTable == null ? 0L : moduleTable.cPtr);
                plecoengineJNI.amh(EngineHandle.getCPtr(BelrarenDroid.engine));
                if (storedRegistration != null) {
                    int registrationStatus = plecoengineJNI.Aa(EngineHandle.getCPtr(BelrarenDroid.engine), storedRegistration, this);
                    // refreshRegistration runs whatever status the engine returns. Only the lookup
                    // of registration info depends on the status.
                    refreshRegistration();
                    if (registrationStatus >= 12448) {
                        registrationInfo = BelrarenEngineApi.getRegistrationInfo(BelrarenDroid.engine);
                    }
                }
                if (firstLaunch) {
                    plecoengineJNI.ez(EngineHandle.getCPtr(BelrarenDroid.engine));
                    BelrarenEngineApi.setEngineValue(BelrarenDroid.engine, 522L, plecoengineJNI.dj() + 3600L);
                }
                String flashcardDbPath = dataPath.concat("/databases").concat("/Belraren Flashcard Database.pqb");
                flashcardDbModified = new File(flashcardDbPath).lastModified();
                plecoengineJNI.ej(EngineHandle.getCPtr(BelrarenDroid.engine), flashcardDbPath);
                // Runs on the thread pool rather than AsyncTask's default serial executor, so it
                // does not wait behind other tasks.
                new StartupTask(this, (byte) 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                plecoengineJNI.abf(EngineHandle.getCPtr(BelrarenDroid.engine), true);
                EngineHandle currentEngine = BelrarenDroid.engine;
                boolean hasPrimaryAddon = primaryAddonPath != null;
                plecoengineJNI.abi(EngineHandle.getCPtr(currentEngine), hasPrimaryAddon);
                EngineHandle currentEngine2 = BelrarenDroid.engine;
                boolean hasSecondaryAddon = BelrarenDroid.secondaryAddonPath != null;
                plecoengineJNI.aaz(EngineHandle.getCPtr(currentEngine2), hasSecondaryAddon);
                plecoengineJNI.abu(EngineHandle.getCPtr(BelrarenDroid.engine), true);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // The flag is written once and left alone afterwards.
                if (!prefs.getBoolean("lastOCRInstalled", false)) {
                    prefs.edit().putBoolean("lastOCRInstalled", true).commit();
                }
                applyEngineSettings();
                initResources();
                setupForContext(context);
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
                            onAppUpgraded((BelrarenDroidMainActivity) context);
                        }
                        // Installs last opened before version code 3084 have both screen OCR and
                        // the screen reader enabled when the engine supports the feature.
                        if (lastVersion < 3084 && BelrarenEngineApi.hasScreenReaderFeature(BelrarenDroid.engine)) {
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
                            BelrarenEngineApi.setEngineValue(BelrarenDroid.engine, 833L, 1L);
                        }
                        // This migration applies only to existing users, never on a first launch.
                        if (lastVersion < 3432 && !firstLaunch && plecoengineJNI.aay(EngineHandle.getCPtr(BelrarenDroid.engine))
                                && BelrarenEngineApi.isUpgradeEligible(BelrarenDroid.engine)
                                && BelrarenEngineApi.getEngineValue(BelrarenDroid.engine, 447L) == 1L) {
                            BelrarenEngineApi.setEngineValue(BelrarenDroid.engine, 447L, 2L);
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
                            } while (ShareShortcuts.isKnownId(iterator.next().getId()));
                            break initialize;
                        }
                    }
                    if (plecoengineJNI.fi(EngineHandle.getCPtr(BelrarenDroid.engine), 5L) > 0L) {
                        ShortcutHelper.publishShortcuts(this, BelrarenDroid.engine);
                    }
                } catch (Exception e) {}
            }
        }
        return BelrarenDroid.engine;
    }

    public final void lookupText(Context context, String text, String title, SyncWordCallback callback, int flags) {
        lookupText(context, text, title, callback, 65535, 0, flags);
    }

    public final int openEntry(Context context, EngineHandle engineHandle, DefinitionInfo definition) {
        return openEntry(context, engineHandle, definition, -1, null, null);
    }
}
