package stubs.engine;

import android.content.res.AssetManager;
import com.belraren.chinesesystem.plecoengine.BelrarenEngineInit;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stubs.engine.EngineModel.Blob;
import stubs.engine.EngineModel.CardStore;
import stubs.engine.EngineModel.Dictionary;
import stubs.engine.EngineModel.Engine;
import stubs.engine.EngineModel.Entry;
import stubs.engine.EngineModel.Module;
import stubs.engine.EngineModel.Struct;
import stubs.engine.EngineModel.Tab;
import unnamed.NativeHandle;
import unnamed.NativeHandle5;
import unnamed.NativeHandle6;

/**
 * Stand-in for the native library plecoengine, part: the engine's start path, settings, licence state, dictionaries, handles.
 * Static {@code @Implementation} methods answering plecoengineJNI's natives; the shadow classes form one chain
 * (EngineCore <- SearchNatives <- ... <- ShadowPlecoEngineJNI) and Robolectric searches up it (each class of the
 * chain carries {@code @Implements(plecoengineJNI.class)}, or the search stops there).
 * Helpers for the parts: {@link #register}, {@link #object}, {@link #engine}, {@link #newBlob}; model in {@link EngineModel}.
 */
@Implements(plecoengineJNI.class)
public abstract class EngineCore {
    /** Product bits an engine may own; the stand-in owns none and nothing sets one. */
    public static final int PRODUCT_OCR = 1, PRODUCT_READER = 2, PRODUCT_FLASHCARDS = 4, PRODUCT_AUDIO = 8;
    /** Aa's answers. The app accepts 12432/12433 only; the stand-in answers neither. */
    public static final int RECORD_REFUSED = 12434, RECORD_EMPTY = 12435;
    /** Drawer section groups (Dao), as BelrarenDroidMainActivity.rebuildDrawerSections builds them. */
    public static final int GROUP_DICTIONARY = 0, GROUP_SETTINGS = 1, GROUP_FLASHCARDS = 2, GROUP_READER = 3,
            GROUP_ADDONS = 4, GROUP_OCR = 5, GROUP_SUPPORT = 6;

    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(0x1000);
    /** What bey/bez/dx told the library: started, the time zone offset in seconds, the screen class (0 phone .. 2 xlarge). */
    public static volatile boolean libraryStarted;
    public static volatile int timeZoneOffset;
    public static volatile int screenClass;

    // ---- handles: every native object is a Java object behind a non-zero long that stays valid until released

    public static long register(Object object) {
        if (object == null) return 0L;
        long handle = NEXT_HANDLE.getAndIncrement();
        HANDLES.put(handle, object);
        return handle;
    }

    /** The object behind a handle if it is of the given type, else null (also for 0 and released handles). */
    public static <T> T object(long handle, Class<T> type) {
        Object o = HANDLES.get(handle);
        return type.isInstance(o) ? type.cast(o) : null;
    }

    public static Object release(long handle) {
        return HANDLES.remove(handle);
    }

    public static Engine engine(long handle) {
        return object(handle, Engine.class);
    }

    public static Tab searchTab(long handle) {
        return object(handle, Tab.class);
    }

    public static long newBlob(String text) {
        return register(new Blob(text));
    }

    public static String blobText(long handle) {
        Blob blob = object(handle, Blob.class);
        return blob == null ? null : blob.text();
    }

    static void setField(long struct, String field, Object value) {
        Struct s = object(struct, Struct.class);
        if (s == null) return;
        if (value == null) s.fields.remove(field);
        else s.fields.put(field, value);
    }

    static Object getField(long struct, String field) {
        Struct s = object(struct, Struct.class);
        return s == null ? null : s.fields.get(field);
    }

    static long longField(long struct, String field) {
        Object v = getField(struct, field);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public static boolean ownsProduct(long engine, int product) {
        Engine e = engine(engine);
        return e != null && (e.products & product) == product;
    }

    static boolean switchOn(Engine e, String setter) {
        return e != null && Boolean.TRUE.equals(e.switches.get(setter));
    }

    static void setSwitch(long engine, String setter, boolean on) {
        Engine e = engine(engine);
        if (e != null) e.switches.put(setter, on);
    }

    // ---- library start (BelrarenDroid.getEngine)

    @Implementation
    protected static void bey() {
        libraryStarted = true;
    }

    @Implementation
    protected static void bez(int offsetSeconds) {
        timeZoneOffset = offsetSeconds;
    }

    @Implementation
    protected static void dx(int screen) {
        screenClass = screen;
    }

    /** Now, in seconds since 1970 (UTC). */
    @Implementation
    protected static long dj() {
        return System.currentTimeMillis() / 1000L;
    }

    // ---- BelrarenEngineInit: a struct the app fills before pr

    @Implementation
    protected static long gi() {
        return register(new Struct("BelrarenEngineInit"));
    }

    @Implementation
    protected static void gj(long init) {
        release(init);
    }

    @Implementation
    protected static void ge(long init, BelrarenEngineInit owner, String prefix) {
        setField(init, "customFilePrefix", prefix);
    }

    @Implementation
    protected static String gf(long init, BelrarenEngineInit owner) {
        return (String) getField(init, "customFilePrefix");
    }

    @Implementation
    protected static void gg(long init, BelrarenEngineInit owner, String suffix) {
        setField(init, "customFileSuffix", suffix);
    }

    @Implementation
    protected static String gh(long init, BelrarenEngineInit owner) {
        return (String) getField(init, "customFileSuffix");
    }

    @Implementation
    protected static void fo(long init, BelrarenEngineInit owner, long buffer) {
        setField(init, "enginePrefs", buffer);
    }

    @Implementation
    protected static long fp(long init, BelrarenEngineInit owner) {
        return longField(init, "enginePrefs");
    }

    @Implementation
    protected static void fq(long init, BelrarenEngineInit owner, long buffer) {
        setField(init, "keyData", buffer);
    }

    @Implementation
    protected static long fr(long init, BelrarenEngineInit owner) {
        return longField(init, "keyData");
    }

    @Implementation
    protected static void fs(long init, BelrarenEngineInit owner, long buffer) {
        setField(init, "dicts", buffer);
    }

    @Implementation
    protected static long ft(long init, BelrarenEngineInit owner) {
        return longField(init, "dicts");
    }

    @Implementation
    protected static void fu(long init, BelrarenEngineInit owner, long version) {
        setField(init, "dictsVersion", version);
    }

    @Implementation
    protected static long fv(long init, BelrarenEngineInit owner) {
        return longField(init, "dictsVersion");
    }

    @Implementation
    protected static void fw(long init, BelrarenEngineInit owner, long buffer) {
        setField(init, "dictGroups", buffer);
    }

    @Implementation
    protected static long fx(long init, BelrarenEngineInit owner) {
        return longField(init, "dictGroups");
    }

    @Implementation
    protected static void fy(long init, BelrarenEngineInit owner, long version) {
        setField(init, "dictGroupsVersion", version);
    }

    @Implementation
    protected static long fz(long init, BelrarenEngineInit owner) {
        return longField(init, "dictGroupsVersion");
    }

    @Implementation
    protected static void ga(long init, BelrarenEngineInit owner, long buffer) {
        setField(init, "readerHistory", buffer);
    }

    @Implementation
    protected static long gb(long init, BelrarenEngineInit owner) {
        return longField(init, "readerHistory");
    }

    /** Key data the engine would hand out after a start: the stand-in makes none. */
    @Implementation
    protected static void gc(long init, BelrarenEngineInit owner, long buffer) {
        setField(init, "outKeyData", buffer);
    }

    @Implementation
    protected static long gd(long init, BelrarenEngineInit owner) {
        return longField(init, "outKeyData");
    }

    // ---- add-on modules (.pdb) and the table pr takes them in

    @Implementation
    protected static long Afjlp(Object assets, String path) {
        if (!(assets instanceof AssetManager) || path == null) return 0L;
        try (InputStream in = ((AssetManager) assets).open(path)) {
            long size = 0;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) size += n;
            return register(new Module(path, true, size));
        } catch (IOException e) {
            return 0L;
        }
    }

    @Implementation
    protected static long bfa(String path, boolean knownFolder) {
        File f = path == null ? null : new File(path);
        return f != null && f.isFile() && f.canRead() ? register(new Module(f.getAbsolutePath(), false, f.length())) : 0L;
    }

    @Implementation
    protected static String bfb(long module) {
        Module m = object(module, Module.class);
        return m == null ? "" : m.path;
    }

    @Implementation
    protected static void bfc(long module) {
        release(module);
    }

    @Implementation
    protected static long bet(int slots) {
        return register(new long[Math.max(slots, 0)]);
    }

    @Implementation
    protected static void beu(long table, int index, long module) {
        long[] slots = object(table, long[].class);
        if (slots != null && index >= 0 && index < slots.length) slots[index] = module;
    }

    @Implementation
    protected static void bev(long table) {
        release(table);
    }

    /** Modules installed while the app runs (an add-on download): the engine takes them in; 0 when done. */
    @Implementation
    protected static int Aaa(long engine, long table, long count, Object app) {
        Engine e = engine(engine);
        long[] slots = object(table, long[].class);
        if (e == null) return 1;
        for (int i = 0; slots != null && i < Math.min(count, slots.length); i++) {
            Module m = object(slots[i], Module.class);
            if (m != null && !e.modules.contains(m)) e.modules.add(m);
        }
        return 0;
    }

    /** The engine lets go of a module (its file is being removed); 0 when it no longer uses it. */
    @Implementation
    protected static int acf(long engine, long module, boolean noEngine) {
        Engine e = engine(engine);
        Module m = object(module, Module.class);
        if (e != null && m != null) e.modules.remove(m);
        return 0;
    }

    // ---- the engine

    /** Builds an engine from the module table and the init struct (files, saved prefs); 0 without an init struct. */
    @Implementation
    protected static long pr(long table, long count, long initHandle, BelrarenEngineInit owner) {
        Struct init = object(initHandle, Struct.class);
        if (init == null) return 0L;
        Engine e = new Engine();
        long[] slots = object(table, long[].class);
        for (int i = 0; slots != null && i < Math.min(count, slots.length); i++) {
            Module m = object(slots[i], Module.class);
            if (m != null) e.modules.add(m);
        }
        e.filePrefix = init.string("customFilePrefix");
        if (init.string("customFileSuffix") != null) e.fileSuffix = init.string("customFileSuffix");
        List<Entry> builtIn = DictionaryData.builtInEntries();
        if (!builtIn.isEmpty()) {
            Dictionary basic = new Dictionary(1, "Belraren Basic Chinese-English", "BB", 0x3366CC, false);
            basic.entries.addAll(builtIn);
            Dictionary user = new Dictionary(2, "My Entries", "ME", 0x2E8B57, true);
            user.entries.addAll(readUserEntries(e));
            e.dictionaries.add(basic);
            e.dictionaries.add(user);
            e.dictGroups.put("All", new ArrayList<>(Arrays.asList(1, 2)));
        }
        restoreSettings(e, object(init.number("enginePrefs"), Blob.class));
        restoreDictionaries(e, object(init.number("dicts"), Blob.class));
        restoreDictGroups(e, object(init.number("dictGroups"), Blob.class));
        e.readerHistory.addAll(entryIds(e, object(init.number("readerHistory"), Blob.class)));
        return register(e);
    }

    /** Number of dictionaries the engine opened (the app treats 0 as a failed start). */
    @Implementation
    protected static int rx(long engine) {
        Engine e = engine(engine);
        return e == null ? 0 : e.dictionaries.size();
    }

    /** Releases the engine; nothing of it is left for the caller to free. */
    @Implementation
    protected static long ps(long engine) {
        Engine e = engine(engine);
        if (e != null) {
            for (Tab t : e.tabs) HANDLES.values().remove(t);
            release(engine);
        }
        return 0L;
    }

    /** Applies the registration state: products owned come only from accepted records, and none is ever accepted. */
    @Implementation
    protected static int amh(long engine) {
        Engine e = engine(engine);
        if (e == null) return 0;
        e.products = 0;
        return e.products;
    }

    /** A licence record: never accepted. */
    @Implementation
    protected static int Aa(long engine, String record, Object app) {
        Engine e = engine(engine);
        if (e != null && record != null) e.refusedRecords.add(record);
        return record == null || record.trim().isEmpty() ? RECORD_EMPTY : RECORD_REFUSED;
    }

    /** Registered: only with an accepted record, so never. */
    @Implementation
    protected static boolean aau(long engine) {
        Engine e = engine(engine);
        return e != null && e.products != 0;
    }

    /** Clears the registration (records handed over and products). */
    @Implementation
    protected static void ace(long engine) {
        Engine e = engine(engine);
        if (e != null) {
            e.refusedRecords.clear();
            e.products = 0;
        }
    }

    /**
     * BelrarenEngineApi.saveSettings: an engine's settings are already current in memory (the app writes prefs_engine
     * from pz); any other struct handed here is freed.
     */
    @Implementation
    protected static void aat(long handle) {
        if (engine(handle) == null) release(handle);
    }

    /** First launch: settings start over from their defaults; answers how many defaults there are. */
    @Implementation
    protected static int ez(long engine) {
        Engine e = engine(engine);
        if (e == null) return 0;
        e.settings.clear();
        e.texts.clear();
        e.lists.clear();
        return DictionaryData.defaultSettings().size();
    }

    /** Opens (or creates) the flashcard database at the path. */
    @Implementation
    protected static boolean ej(long engine, String path) {
        Engine e = engine(engine);
        if (e == null || path == null) return false;
        try {
            e.cards = CardStore.open(new File(path));
            return true;
        } catch (IOException | RuntimeException ex) {
            e.cards = null;
            return false;
        }
    }

    /** The main dictionary data is there. */
    @Implementation
    protected static boolean aay(long engine) {
        Engine e = engine(engine);
        return e != null && !e.dictionaries.isEmpty() && !e.dictionaries.get(0).entries.isEmpty();
    }

    // ---- licence reads: each asks for a product the engine doesn't own

    @Implementation
    protected static boolean abc(long engine) {
        return ownsProduct(engine, PRODUCT_OCR);
    }

    @Implementation
    protected static boolean abj(long engine) {
        return ownsProduct(engine, PRODUCT_OCR);
    }

    @Implementation
    protected static boolean abd(long engine) {
        return ownsProduct(engine, PRODUCT_READER);
    }

    @Implementation
    protected static boolean abo(long engine) {
        return ownsProduct(engine, PRODUCT_FLASHCARDS);
    }

    @Implementation
    protected static boolean abk(long engine) {
        return ownsProduct(engine, PRODUCT_AUDIO);
    }

    /** BelrarenEngineApi.isEngineEnabled (hasOcrLicense, isOcrLicensed, isLicensed). */
    @Implementation
    protected static boolean aax(long engine) {
        return ownsProduct(engine, PRODUCT_OCR);
    }

    /** BelrarenEngineApi.isUpgradeEligible: an owned product could be upgraded. */
    @Implementation
    protected static boolean aba(long engine) {
        Engine e = engine(engine);
        return e != null && e.products != 0;
    }

    /** BelrarenEngineApi.hasScreenReaderFeature. */
    @Implementation
    protected static boolean qw(long engine) {
        return ownsProduct(engine, PRODUCT_READER);
    }

    /** BelrarenEngineApi.isEngineIndexSet: the add-on product with this id is owned. */
    @Implementation
    protected static boolean el(long engine, int productId) {
        Engine e = engine(engine);
        return e != null && e.ownedProductIds.contains(productId);
    }

    /** BelrarenEngineApi.isEngineLoaded (registration hidden): only for a registered engine. */
    @Implementation
    protected static boolean amj(long engine) {
        return aau(engine);
    }

    /** The audio add-ons 202..205, 700, 800, 801 (BelrarenDroid.refreshAddonFiles): loaded only when audio is owned. */
    @Implementation
    protected static boolean abw(long engine) {
        return ownsProduct(engine, PRODUCT_AUDIO);
    }

    @Implementation
    protected static boolean abx(long engine) {
        return ownsProduct(engine, PRODUCT_AUDIO);
    }

    @Implementation
    protected static boolean aby(long engine) {
        return ownsProduct(engine, PRODUCT_AUDIO);
    }

    @Implementation
    protected static boolean abz(long engine) {
        return ownsProduct(engine, PRODUCT_AUDIO);
    }

    @Implementation
    protected static boolean aca(long engine) {
        return ownsProduct(engine, PRODUCT_AUDIO);
    }

    @Implementation
    protected static boolean acb(long engine) {
        return ownsProduct(engine, PRODUCT_AUDIO);
    }

    @Implementation
    protected static boolean acc(long engine) {
        return ownsProduct(engine, PRODUCT_AUDIO);
    }

    /** The features of unnamed.EngineFeature by number, and those the engine has without a product. */
    static final List<String> FEATURES = Arrays.asList("None", "Radicals", "Encoding", "Stroke", "Audio", "AudioRecordings",
            "CharRef", "HWR", "Flash", "NoFlash", "Reader", "ReaderFlash", "ReaderNoFlash", "ECDict", "OCR", "OCRLive",
            "CantoAudio", "CantoAudioRecordingsMale", "CantoAudioRecordingsFemale", "MandarinTTS", "CantoTTS", "EnglishTTS",
            "PremiumTTS", "NonPremiumTTS", "BoldHZ", "AudioRecordingsMale", "AudioRecordingsFemale", "NoHWR");
    static final List<String> FREE_FEATURES = Arrays.asList("Radicals", "Encoding", "Stroke", "CharRef", "HWR", "NoFlash",
            "ReaderNoFlash", "ECDict", "NonPremiumTTS");

    /** Whether the engine has a feature (by EngineFeature number): the free ones, when the dictionary data is there. */
    @Implementation
    protected static boolean aav(long engine, int feature, long arg) {
        return aay(engine) && feature >= 0 && feature < FEATURES.size() && FREE_FEATURES.contains(FEATURES.get(feature));
    }

    // ---- what the app reports having found (add-on files, fonts, start-up steps), kept by setter name

    /** BelrarenEngineApi.isEngineReady: the OCR add-on's files are installed (reported through aaz); no licence involved. */
    @Implementation
    protected static boolean aaw(long engine) {
        return switchOn(engine(engine), "aaz");
    }

    @Implementation
    protected static void aaz(long engine, boolean on) {
        setSwitch(engine, "aaz", on);
    }

    @Implementation
    protected static void abb(long engine, boolean on) {
        setSwitch(engine, "abb", on);
    }

    @Implementation
    protected static void abf(long engine, boolean on) {
        setSwitch(engine, "abf", on);
    }

    @Implementation
    protected static void abi(long engine, boolean on) {
        setSwitch(engine, "abi", on);
    }

    @Implementation
    protected static void abm(long engine, boolean on) {
        setSwitch(engine, "abm", on);
    }

    @Implementation
    protected static void abn(long engine, boolean on) {
        setSwitch(engine, "abn", on);
    }

    @Implementation
    protected static void abr(long engine, boolean on) {
        setSwitch(engine, "abr", on);
    }

    @Implementation
    protected static void abs(long engine, boolean on) {
        setSwitch(engine, "abs", on);
    }

    @Implementation
    protected static void abu(long engine, boolean on) {
        setSwitch(engine, "abu", on);
    }

    @Implementation
    protected static void abv(long engine, boolean on) {
        setSwitch(engine, "abv", on);
    }

    // ---- settings by number

    @Implementation
    protected static long fd(long engine, long key) {
        Engine e = engine(engine);
        return e == null ? 0L : e.setting(key);
    }

    @Implementation
    protected static void fe(long engine, long key, long value) {
        Engine e = engine(engine);
        if (e != null) e.settings.put(key, value);
    }

    /** A setting read from a saved prefs_engine buffer (no engine running). */
    @Implementation
    protected static long ff(long buffer, long key) {
        Engine e = new Engine();
        restoreSettings(e, object(buffer, Blob.class));
        return e.setting(key);
    }

    /** A copy of a saved prefs_engine buffer with one setting changed. */
    @Implementation
    protected static long fg(long buffer, long key, long value) {
        Blob blob = object(buffer, Blob.class);
        if (blob == null) return 0L;
        Engine e = new Engine();
        restoreSettings(e, blob);
        e.settings.put(key, value);
        return register(new Blob(saveSettings(e)));
    }

    static List<Long> list(Engine e, long list) {
        return e.lists.computeIfAbsent(list, k -> new ArrayList<>());
    }

    @Implementation
    protected static long fh(long engine, long list, long index) {
        Engine e = engine(engine);
        if (e == null) return 0L;
        List<Long> l = list(e, list);
        return index >= 0 && index < l.size() ? l.get((int) index) : 0L;
    }

    @Implementation
    protected static long fi(long engine, long list) {
        Engine e = engine(engine);
        return e == null ? 0L : list(e, list).size();
    }

    @Implementation
    protected static void fj(long engine, long list, long index, long value) {
        Engine e = engine(engine);
        if (e == null || index < 0) return;
        List<Long> l = list(e, list);
        while (l.size() <= index) l.add(0L);
        l.set((int) index, value);
    }

    /** Keeps count items of a list from start on. */
    @Implementation
    protected static void fk(long engine, long list, long start, long count) {
        Engine e = engine(engine);
        if (e == null) return;
        List<Long> l = list(e, list);
        int from = (int) Math.max(0, Math.min(start, l.size()));
        int to = (int) Math.max(from, Math.min(start + count, l.size()));
        List<Long> kept = new ArrayList<>(l.subList(from, to));
        l.clear();
        l.addAll(kept);
    }

    /** A text setting by number (6 = the last search text). */
    @Implementation
    protected static String fn(long engine, long key) {
        Engine e = engine(engine);
        return e == null ? null : e.texts.getOrDefault(key, "");
    }

    // ---- what the app saves (BelrarenDroid.persistEngineState) and hands back through BelrarenEngineInit on the next start

    /** prefs_engine: lines "s key value", "t key text", "l key v1,v2...". */
    @Implementation
    protected static long pz(long engine) {
        Engine e = engine(engine);
        return e == null ? 0L : register(new Blob(saveSettings(e)));
    }

    /** prefs_dictlist (version 2): lines "d id enabled(0/1)" in display order. */
    @Implementation
    protected static long qa(long engine) {
        Engine e = engine(engine);
        if (e == null) return 0L;
        StringBuilder sb = new StringBuilder();
        for (Dictionary d : e.dictionaries) sb.append("d\t").append(d.id).append('\t').append(d.enabled ? 1 : 0).append('\n');
        return newBlob(sb.toString());
    }

    /** prefs_dictgroups: lines "g name id,id...". */
    @Implementation
    protected static long qb(long engine) {
        Engine e = engine(engine);
        if (e == null) return 0L;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<Integer>> g : e.dictGroups.entrySet()) {
            sb.append("g\t").append(g.getKey()).append('\t').append(joinNumbers(g.getValue())).append('\n');
        }
        return newBlob(sb.toString());
    }

    /** prefs_readerhistory: one entry id per line. */
    @Implementation
    protected static long qc(long engine) {
        Engine e = engine(engine);
        return e == null ? 0L : newBlob(joinNumbers(e.readerHistory).replace(',', '\n'));
    }

    static String saveSettings(Engine e) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Long, Long> s : e.settings.entrySet()) sb.append("s\t").append(s.getKey()).append('\t').append(s.getValue()).append('\n');
        for (Map.Entry<Long, String> t : e.texts.entrySet()) {
            sb.append("t\t").append(t.getKey()).append('\t').append(t.getValue().replace('\n', ' ').replace('\t', ' ')).append('\n');
        }
        for (Map.Entry<Long, List<Long>> l : e.lists.entrySet()) sb.append("l\t").append(l.getKey()).append('\t').append(joinNumbers(l.getValue())).append('\n');
        return sb.toString();
    }

    static void restoreSettings(Engine e, Blob blob) {
        if (blob == null) return;
        for (String[] r : blob.records()) {
            if (r.length < 3) continue;
            long key = Long.parseLong(r[1]);
            if (r[0].equals("s")) e.settings.put(key, Long.parseLong(r[2]));
            else if (r[0].equals("t")) e.texts.put(key, r[2]);
            else if (r[0].equals("l")) {
                List<Long> l = list(e, key);
                for (String v : EngineModel.splitList(r[2], ",")) l.add(Long.parseLong(v));
            }
        }
    }

    static void restoreDictionaries(Engine e, Blob blob) {
        if (blob == null) return;
        List<Dictionary> ordered = new ArrayList<>();
        for (String[] r : blob.records()) {
            Dictionary d = r.length >= 3 && r[0].equals("d") ? e.dictionary(Integer.parseInt(r[1])) : null;
            if (d != null && !ordered.contains(d)) {
                d.enabled = !r[2].equals("0");
                ordered.add(d);
            }
        }
        for (Dictionary d : e.dictionaries) {
            if (!ordered.contains(d)) ordered.add(d);
        }
        e.dictionaries.clear();
        e.dictionaries.addAll(ordered);
    }

    static void restoreDictGroups(Engine e, Blob blob) {
        if (blob == null) return;
        e.dictGroups.clear();
        for (String[] r : blob.records()) {
            if (r.length < 3 || !r[0].equals("g")) continue;
            List<Integer> ids = new ArrayList<>();
            for (String v : EngineModel.splitList(r[2], ",")) ids.add(Integer.parseInt(v));
            e.dictGroups.put(r[1], ids);
        }
    }

    /** The user's own entries: engineFile("userdict"), lines as in stubs/data/dictionary.txt. */
    static List<Entry> readUserEntries(Engine e) {
        List<Entry> out = new ArrayList<>();
        File f = e.engineFile("userdict");
        if (f == null || !f.isFile()) return out;
        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                String[] r = line.split("\t", -1);
                if (r.length >= 5 && r[0].equals("entry")) {
                    out.add(new Entry(DictionaryData.USER_ENTRY_BASE + out.size(), 2, r[1], r[2], r[3], EngineModel.splitList(r[4], " / ")));
                }
            }
        } catch (IOException ignored) {
            // unreadable: the user dictionary starts empty
        }
        return out;
    }

    static String joinNumbers(List<? extends Number> values) {
        StringBuilder sb = new StringBuilder();
        for (Number v : values) sb.append(sb.length() > 0 ? "," : "").append(v);
        return sb.toString();
    }

    // ---- native buffers (NativeBuffer)

    @Implementation
    protected static long Ce(byte[] bytes) {
        return bytes == null ? 0L : register(new Blob(bytes.clone()));
    }

    @Implementation
    protected static byte[] Cd(long buffer) {
        Blob blob = object(buffer, Blob.class);
        return blob == null ? null : blob.bytes.clone();
    }

    @Implementation
    protected static long bp(long capacity) {
        return register(new Blob(new byte[0]));
    }

    @Implementation
    protected static int br(long buffer) {
        return release(buffer) instanceof Blob ? 1 : 0;
    }

    @Implementation
    protected static String eh(long buffer) {
        return blobText(buffer);
    }

    // ---- main screen: drawer groups

    static int[] drawerGroups(Engine e, boolean ocrUnavailable) {
        if (e == null) return new int[0];
        return ocrUnavailable
                ? new int[] {GROUP_DICTIONARY, GROUP_READER, GROUP_FLASHCARDS, GROUP_OCR, GROUP_SETTINGS, GROUP_ADDONS, GROUP_SUPPORT}
                : new int[] {GROUP_DICTIONARY, GROUP_OCR, GROUP_READER, GROUP_FLASHCARDS, GROUP_SETTINGS, GROUP_ADDONS, GROUP_SUPPORT};
    }

    /** Recomputes the drawer groups; true when they changed since the last call. */
    @Implementation
    protected static boolean fl(long engine) {
        Engine e = engine(engine);
        if (e == null) return false;
        int[] groups = drawerGroups(e, !aaw(engine));
        boolean changed = !Arrays.equals(groups, e.drawerGroups);
        e.drawerGroups = groups;
        return changed;
    }

    /** The drawer's section groups in order (types 0-6); without the OCR add-on its group moves down, below flashcards. */
    @Implementation
    protected static int[] Dao(long engine, int withoutOcr) {
        return drawerGroups(engine(engine), withoutOcr != 0);
    }

    /** E-books are installed (a module whose file name says so). */
    @Implementation
    protected static boolean apc(long engine) {
        Engine e = engine(engine);
        if (e == null) return false;
        for (Module m : e.modules) {
            if (new File(m.path).getName().toLowerCase().contains("ebook")) return true;
        }
        return false;
    }

    // ---- search tabs: structs the app fills (TabInit = NativeHandle5, TabState = NativeHandle6, MiniViewInit =
    // NativeHandle; fields without a known meaning are named by their setter) and the tab built from them

    @Implementation
    protected static long adr() {
        return register(new Struct("TabInit"));
    }

    @Implementation
    protected static void ads(long struct) {
        release(struct);
    }

    @Implementation
    protected static long adx() {
        return register(new Struct("TabState"));
    }

    @Implementation
    protected static void ady(long struct) {
        release(struct);
    }

    @Implementation
    protected static long afb() {
        return register(new Struct("MiniViewInit"));
    }

    @Implementation
    protected static void afc(long struct) {
        release(struct);
    }

    /** The tab's history to save: "queries" (prefs_dictqueries4) and, when asked, "entries" (prefs_dictentries). */
    @Implementation
    protected static long aff(long tab, boolean withEntries) {
        Tab t = searchTab(tab);
        if (t == null) return 0L;
        Struct state = new Struct("TabState");
        state.fields.put("queries", newBlob(String.join("\n", t.queries)));
        if (withEntries) state.fields.put("entries", newBlob(joinNumbers(t.entries).replace(',', '\n')));
        return register(state);
    }

    @Implementation
    protected static void adh(long init, NativeHandle5 owner, long value) {
        setField(init, "queries", value);
    }

    @Implementation
    protected static long adi(long init, NativeHandle5 owner) {
        return longField(init, "queries");
    }

    @Implementation
    protected static void adj(long init, NativeHandle5 owner, int value) {
        setField(init, "queriesVersion", (long) value);
    }

    @Implementation
    protected static int adk(long init, NativeHandle5 owner) {
        return (int) longField(init, "queriesVersion");
    }

    @Implementation
    protected static void adl(long init, NativeHandle5 owner, long value) {
        setField(init, "entries", value);
    }

    @Implementation
    protected static long adm(long init, NativeHandle5 owner) {
        return longField(init, "entries");
    }

    @Implementation
    protected static void adn(long init, NativeHandle5 owner, int value) {
        setField(init, "entriesVersion", (long) value);
    }

    @Implementation
    protected static int ado(long init, NativeHandle5 owner) {
        return (int) longField(init, "entriesVersion");
    }

    @Implementation
    protected static void adp(long init, NativeHandle5 owner, boolean value) {
        setField(init, "muted", value ? 1L : 0L);
    }

    @Implementation
    protected static boolean adq(long init, NativeHandle5 owner) {
        return longField(init, "muted") != 0;
    }

    @Implementation
    protected static void adt(long state, NativeHandle6 owner, long value) {
        setField(state, "queries", value);
    }

    @Implementation
    protected static long adu(long state, NativeHandle6 owner) {
        return longField(state, "queries");
    }

    @Implementation
    protected static void adv(long state, NativeHandle6 owner, long value) {
        setField(state, "entries", value);
    }

    @Implementation
    protected static long adw(long state, NativeHandle6 owner) {
        return longField(state, "entries");
    }

    @Implementation
    protected static void adz(long init, NativeHandle owner, long value) {
        setField(init, "adz", value);
    }

    @Implementation
    protected static long aea(long init, NativeHandle owner) {
        return longField(init, "adz");
    }

    @Implementation
    protected static void aeb(long init, NativeHandle owner, long value) {
        setField(init, "aeb", value);
    }

    @Implementation
    protected static long aec(long init, NativeHandle owner) {
        return longField(init, "aeb");
    }

    @Implementation
    protected static void aed(long init, NativeHandle owner, long value) {
        setField(init, "aed", value);
    }

    @Implementation
    protected static long aee(long init, NativeHandle owner) {
        return longField(init, "aed");
    }

    @Implementation
    protected static void aef(long init, NativeHandle owner, long value) {
        setField(init, "aef", value);
    }

    @Implementation
    protected static long aeg(long init, NativeHandle owner) {
        return longField(init, "aef");
    }

    @Implementation
    protected static void aeh(long init, NativeHandle owner, boolean value) {
        setField(init, "aeh", value ? 1L : 0L);
    }

    @Implementation
    protected static boolean aei(long init, NativeHandle owner) {
        return longField(init, "aeh") != 0;
    }

    @Implementation
    protected static void aej(long init, NativeHandle owner, boolean value) {
        setField(init, "aej", value ? 1L : 0L);
    }

    @Implementation
    protected static boolean aek(long init, NativeHandle owner) {
        return longField(init, "aej") != 0;
    }

    @Implementation
    protected static void ael(long init, NativeHandle owner, boolean value) {
        setField(init, "ael", value ? 1L : 0L);
    }

    @Implementation
    protected static boolean aem(long init, NativeHandle owner) {
        return longField(init, "ael") != 0;
    }

    @Implementation
    protected static void aen(long init, NativeHandle owner, boolean value) {
        setField(init, "aen", value ? 1L : 0L);
    }

    @Implementation
    protected static boolean aeo(long init, NativeHandle owner) {
        return longField(init, "aen") != 0;
    }

    @Implementation
    protected static void aep(long init, NativeHandle owner, boolean value) {
        setField(init, "aep", value ? 1L : 0L);
    }

    @Implementation
    protected static boolean aeq(long init, NativeHandle owner) {
        return longField(init, "aep") != 0;
    }

    @Implementation
    protected static void aer(long init, NativeHandle owner, boolean value) {
        setField(init, "aer", value ? 1L : 0L);
    }

    @Implementation
    protected static boolean aes(long init, NativeHandle owner) {
        return longField(init, "aer") != 0;
    }

    @Implementation
    protected static void aet(long init, NativeHandle owner, boolean value) {
        setField(init, "aet", value ? 1L : 0L);
    }

    @Implementation
    protected static boolean aeu(long init, NativeHandle owner) {
        return longField(init, "aet") != 0;
    }

    @Implementation
    protected static void aev(long init, NativeHandle owner, boolean value) {
        setField(init, "aev", value ? 1L : 0L);
    }

    @Implementation
    protected static boolean aew(long init, NativeHandle owner) {
        return longField(init, "aev") != 0;
    }

    @Implementation
    protected static void aex(long init, NativeHandle owner, long value) {
        setField(init, "history", value);
    }

    @Implementation
    protected static long aey(long init, NativeHandle owner) {
        return longField(init, "history");
    }

    @Implementation
    protected static void aez(long init, NativeHandle owner, int value) {
        setField(init, "historyVersion", (long) value);
    }

    @Implementation
    protected static int afa(long init, NativeHandle owner) {
        return (int) longField(init, "historyVersion");
    }

    /** A search tab built from a TabInit struct (muted flag, the saved history) for the engine. */
    @Implementation
    protected static long afd(long engine, long init, NativeHandle5 owner) {
        return newTab(engine, init);
    }

    /** The ids of a saved list of viewed entries (one id a line) that the engine has. */
    static List<Integer> entryIds(Engine e, Blob blob) {
        List<Integer> ids = new ArrayList<>();
        if (blob == null) return ids;
        for (String[] r : blob.records()) {
            try {
                if (e.entry(Integer.parseInt(r[0].trim())) != null) ids.add(Integer.parseInt(r[0].trim()));
            } catch (NumberFormatException ignored) {
                // a line from an older format: skipped
            }
        }
        return ids;
    }

    /** Builds a search tab from a TabInit struct: muted flag and the saved history blobs. */
    static long newTab(long engine, long init) {
        Engine e = engine(engine);
        if (e == null) return 0L;
        Tab t = new Tab(e);
        t.muted = longField(init, "muted") != 0;
        Blob queries = object(longField(init, "queries"), Blob.class);
        if (queries != null) {
            for (String[] r : queries.records()) t.queries.add(r[0]);
        }
        t.entries.addAll(entryIds(e, object(longField(init, "entries"), Blob.class)));
        e.tabs.add(t);
        return register(t);
    }
}
