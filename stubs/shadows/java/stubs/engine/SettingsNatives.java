package stubs.engine;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stubs.engine.EngineModel.Blob;
import stubs.engine.EngineModel.CardStore;
import stubs.engine.EngineModel.Category;
import stubs.engine.EngineModel.Dictionary;
import stubs.engine.EngineModel.Engine;
import stubs.engine.EngineModel.Entry;
import stubs.engine.EngineModel.Tab;
import unnamed.NativeHandle4;

/**
 * Stand-in for the native library plecoengine, part: settings, dictionary management, groups, profiles, registration.
 * Static {@code @Implementation} methods answering plecoengineJNI's natives; the shadow classes form one chain
 * (EngineCore <- SearchNatives <- ... <- ShadowPlecoEngineJNI) and Robolectric searches up it.
 * <ul>
 * <li>Dictionaries: two lists, 0 Chinese (the engine's dictionaries, in display order) and 1 English (none). A row's
 * record (qr) holds name, abbreviation and flags (0x4 in search = Dictionary.enabled, 0x8 reader, 0x10 fallback,
 * 0x20 sticky, 0x40 OCR, 0x100 compounds, 0x2 no toolbar, 0x1 no menu). Only user dictionaries can be renamed,
 * locked, indexed, backed up, deleted.</li>
 * <li>Groups: the engine's dictGroups by name (what prefs_dictgroups keeps), with ids from 1000 in order; "All" is
 * built in. Type (list 4096 Chinese / 0 English), dictionary language, full-text and flags live here.</li>
 * <li>Profiles: FlashNatives' FlashData; scorefiles: 100 and those added here.</li>
 * <li>Backups (qf/Co/Cm, read back by Cl/Cj/Cp): text sections, "#settings" (lines s key value) and "#history" (q query,
 * e entry id, c clipboard text).</li>
 * </ul>
 * Some natives another part answers are extended here for ids that are this part's (Aq group abbreviations, aqa / auj /
 * Dc / Dd scorefiles, Dao the sidebar order the user chose); everything else goes to the other part's answer.
 */
@Implements(plecoengineJNI.class)
public abstract class SettingsNatives extends OcrNatives {
    static final int LIST_CHINESE = 4096, NONE = 65535, GROUP_BASE = 1000;
    static final long DEFAULT_FLAGS = 0x4 | 0x8 | 0x40 | 0x100;
    /** The settings a colour backup holds: tint, toolbar, night mode, custom colours, status bar, theme. */
    static final long[] COLOR_SETTINGS = {343, 346, 360, 371, 387, 391};
    static final String SETTINGS_PART = "#settings", HISTORY_PART = "#history";

    /** What a dictionary has besides the model's fields. */
    static final class DictState {
        long flags = DEFAULT_FLAGS & ~0x4;
        String abbreviation, shortName, menuName, fullName, copyright;
        boolean locked, fullText;
        String path;
    }

    static final class Group {
        int id;
        String name;
        String abbreviation;
        int listType = LIST_CHINESE, dictLanguage = LIST_CHINESE;
        boolean fullText, cantonese, builtIn;
        long flags = 0x4;
    }

    static final Map<Dictionary, DictState> DICT_STATES = new WeakHashMap<>();
    static final Map<Engine, List<Group>> GROUPS = new WeakHashMap<>();
    static final Map<Object, LinkedHashMap<Integer, String>> SCOREFILES = new WeakHashMap<>();

    // ---- dictionaries

    static DictState state(Dictionary d) {
        synchronized (DICT_STATES) {
            return DICT_STATES.computeIfAbsent(d, k -> new DictState());
        }
    }

    static List<Dictionary> dictList(Engine e, int list) {
        return e == null || list != 0 ? new ArrayList<>() : new ArrayList<>(e.dictionaries);
    }

    static Dictionary dictAt(long engine, int list, int index) {
        List<Dictionary> l = dictList(engine(engine), list);
        return index >= 0 && index < l.size() ? l.get(index) : null;
    }

    /** Whether the dictionary at this place of a list is in use (the missing-entry report stars the others). */
    @Implementation
    protected static boolean rt(long engine, int list, int index) {
        Dictionary d = dictAt(engine, list, index);
        return d != null && d.enabled;
    }

    static long dictFlags(Dictionary d) {
        return (state(d).flags & ~0x4L) | (d.enabled ? 0x4L : 0L);
    }

    /** The dictionary record of a list row (NativeHandle4). */
    static final class DictRecord {
        String name, abbreviation;
        long flags;
    }

    @Implementation
    protected static long qr() {
        return register(new DictRecord());
    }

    @Implementation
    protected static void qs(long record) {
        if (object(record, DictRecord.class) != null) release(record);
    }

    @Implementation
    protected static String bfs(long record, NativeHandle4 owner) {
        DictRecord r = object(record, DictRecord.class);
        return r == null ? null : r.name;
    }

    @Implementation
    protected static String bft(long record, NativeHandle4 owner) {
        DictRecord r = object(record, DictRecord.class);
        return r == null ? null : r.abbreviation;
    }

    @Implementation
    protected static void bfu(long record, NativeHandle4 owner, String abbreviation) {
        DictRecord r = object(record, DictRecord.class);
        if (r != null) r.abbreviation = abbreviation;
    }

    @Implementation
    protected static long qq(long record, NativeHandle4 owner) {
        DictRecord r = object(record, DictRecord.class);
        return r == null ? 0L : r.flags;
    }

    @Implementation
    protected static void qp(long record, NativeHandle4 owner, long flags) {
        DictRecord r = object(record, DictRecord.class);
        if (r != null) r.flags = flags;
    }

    /** Number of dictionary lists (Chinese, English). */
    @Implementation
    protected static int qt(long engine) {
        return 2;
    }

    @Implementation
    protected static int qu(long engine, int list) {
        return list;
    }

    @Implementation
    protected static String Bz(int list) {
        return list == 0 ? "Chinese" : "English";
    }

    @Implementation
    protected static int qv(long engine, int list) {
        return dictList(engine(engine), list).size();
    }

    /** Fills a row's record; 0 when the row exists. */
    @Implementation
    protected static int rc(long engine, int list, int index, long record, NativeHandle4 owner) {
        Dictionary d = dictAt(engine, list, index);
        DictRecord r = object(record, DictRecord.class);
        if (d == null || r == null) return 1;
        r.name = d.name;
        r.abbreviation = state(d).abbreviation != null ? state(d).abbreviation : d.icon;
        r.flags = dictFlags(d);
        return 0;
    }

    /** Writes a row's record back (flags, abbreviation). */
    @Implementation
    protected static int rd(long engine, int list, int index, long record, NativeHandle4 owner) {
        Dictionary d = dictAt(engine, list, index);
        DictRecord r = object(record, DictRecord.class);
        if (d == null || r == null) return 1;
        d.enabled = (r.flags & 0x4) != 0;
        state(d).flags = r.flags & ~0x4L;
        if (r.abbreviation != null && !r.abbreviation.equals(d.icon)) state(d).abbreviation = r.abbreviation;
        return 0;
    }

    /** Back to the default flags. */
    @Implementation
    protected static int re(long engine, int list, int index) {
        Dictionary d = dictAt(engine, list, index);
        if (d == null) return 1;
        d.enabled = true;
        state(d).flags = DEFAULT_FLAGS & ~0x4L;
        return 0;
    }

    /** Moves the row at index one place down (swaps it with the next). */
    @Implementation
    protected static int rf(long engine, int list, int index) {
        Engine e = engine(engine);
        if (e == null || list != 0 || index < 0 || index + 1 >= e.dictionaries.size()) return 1;
        List<Dictionary> l = new ArrayList<>(e.dictionaries);
        Dictionary moved = l.remove(index);
        l.add(index + 1, moved);
        e.dictionaries.clear();
        e.dictionaries.addAll(l);
        return 0;
    }

    /** A user dictionary (the user's own entries; what the management operations apply to). */
    @Implementation
    protected static boolean rh(long engine, int list, int index) {
        Dictionary d = dictAt(engine, list, index);
        return d != null && d.user;
    }

    @Implementation
    protected static boolean ri(long engine, int list, int index) {
        Dictionary d = dictAt(engine, list, index);
        return d != null && state(d).locked;
    }

    /** No database format is out of date. */
    @Implementation
    protected static boolean rk(long engine, int list, int index) {
        return false;
    }

    @Implementation
    protected static boolean rn(long engine, int list, int index) {
        Dictionary d = dictAt(engine, list, index);
        return d != null && state(d).fullText;
    }

    /** Lock (true) or unlock a user dictionary. */
    @Implementation
    protected static int rj(long engine, int list, int index, boolean lock, long callback) {
        Dictionary d = dictAt(engine, list, index);
        if (d == null || !d.user) return 1;
        state(d).locked = lock;
        return 0;
    }

    @Implementation
    protected static int rl(long engine, int list, int index, long callback) {
        return 1;
    }

    /** Adds (true) or removes the full-text index of a user dictionary that is not locked. */
    @Implementation
    protected static int ro(long engine, int list, int index, boolean add, long callback) {
        Dictionary d = dictAt(engine, list, index);
        if (d == null || !d.user || state(d).locked) return 1;
        state(d).fullText = add;
        return 0;
    }

    /** Optimizes / rebuilds a full-text index: there must be one. */
    @Implementation
    protected static int rp(long engine, int list, int index) {
        Dictionary d = dictAt(engine, list, index);
        return d != null && state(d).fullText && !state(d).locked ? 0 : 1;
    }

    @Implementation
    protected static int rq(long engine, int list, int index) {
        return rp(engine, list, index);
    }

    /** Texts about a row: 1 short name, 2 menu name, 3 full name, 4 copyright, 5 file, 6 number of entries. */
    @Implementation
    protected static String Am(long engine, int list, int index, int kind) {
        Dictionary d = dictAt(engine, list, index);
        if (d == null) return "";
        DictState s = state(d);
        switch (kind) {
            case 1: return s.shortName != null ? s.shortName : d.icon;
            case 2: return s.menuName != null ? s.menuName : d.name;
            case 3: return s.fullName != null ? s.fullName : d.name;
            case 4: return s.copyright != null ? s.copyright : d.user ? "" : "Belraren sample data";
            case 5: return Ar(engine, list, index);
            case 6: return Integer.toString(d.entries.size());
            default: return "";
        }
    }

    /** Sets text kind 1-4 of a user dictionary. */
    @Implementation
    protected static int rr(long engine, int list, int index, int kind, String text) {
        Dictionary d = dictAt(engine, list, index);
        if (d == null || !d.user || state(d).locked) return 1;
        DictState s = state(d);
        if (kind == 1) s.shortName = text;
        else if (kind == 2) s.menuName = text;
        else if (kind == 3) s.fullName = text;
        else if (kind == 4) s.copyright = text;
        else return 1;
        return 0;
    }

    /** The file a dictionary is kept in. */
    @Implementation
    protected static String Ar(long engine, int list, int index) {
        Engine e = engine(engine);
        Dictionary d = dictAt(engine, list, index);
        if (d == null) return null;
        if (state(d).path != null) return state(d).path;
        if (d.user) {
            File f = e.engineFile("userdict");
            return f == null ? null : f.getPath();
        }
        return e.modules.isEmpty() ? null : e.modules.get(0).path;
    }

    /** Backs a user dictionary up to path (its entry lines). */
    @Implementation
    protected static int rm(long engine, int list, int index, String path) {
        Dictionary d = dictAt(engine, list, index);
        if (d == null || !d.user) return 1;
        StringBuilder sb = new StringBuilder();
        for (Entry x : d.entries) {
            sb.append("entry\t").append(x.simplified).append('\t').append(x.traditional).append('\t').append(x.pinyin).append('\t')
                    .append(String.join(" / ", x.definitions)).append('\n');
        }
        try {
            Files.write(new File(path).toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
            return 0;
        } catch (IOException ex) {
            return 1;
        }
    }

    /** The handle of a row's dictionary (pt closes it, qg frees the handle). */
    @Implementation
    protected static long rv(long engine, int list, int index) {
        Dictionary d = dictAt(engine, list, index);
        return d == null ? 0L : register(d);
    }

    @Implementation
    protected static int pt(long engine, long dictionary) {
        Engine e = engine(engine);
        Dictionary d = object(dictionary, Dictionary.class);
        if (e == null || d == null) return 1;
        e.dictionaries.remove(d);
        for (List<Integer> ids : e.dictGroups.values()) ids.remove(Integer.valueOf(d.id));
        return 0;
    }

    @Implementation
    protected static void qg(long dictionary) {
        if (object(dictionary, Dictionary.class) != null) release(dictionary);
    }

    /** A dictionary browser on a row's dictionary. */
    @Implementation
    protected static long alg(long engine, int list, int index) {
        Dictionary d = dictAt(engine, list, index);
        return d == null ? 0L : SearchNatives.browserAt(engine(engine), d.id, null);
    }

    /** The dictionary with that id: its id when installed, 65535 when not (type: the list it is in). */
    @Implementation
    protected static int sd(long engine, long type, long id) {
        Engine e = engine(engine);
        return e != null && e.dictionary((int) id) != null ? (int) id : NONE;
    }

    /** The dictionaries of a language as (type, id) pairs: 4096 Chinese-English (all of the stand-in's), 0 English-Chinese. */
    @Implementation
    protected static int[] Do(long engine, int type) {
        Engine e = engine(engine);
        if (e == null || type == 0) return new int[0];   // 0: the English-Chinese ones (none); 4096 or a kind mask: all
        int[] out = new int[e.dictionaries.size() * 2];
        for (int i = 0; i < e.dictionaries.size(); i++) {
            out[i * 2] = LIST_CHINESE;
            out[i * 2 + 1] = e.dictionaries.get(i).id;
        }
        return out;
    }

    /** A file is a user dictionary database: entry lines, or empty. */
    @Implementation
    protected static boolean px(long engine, String path) {
        File f = new File(path);
        if (!f.isFile()) return false;
        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty() && !line.startsWith("entry\t")) return false;
            }
            return true;
        } catch (IOException | RuntimeException ex) {
            return false;
        }
    }

    /** A file is a flashcard database (the card store's header line first, as CardStore.save writes it). */
    @Implementation
    protected static boolean pw(long engine, String path) {
        try {
            List<String> lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
            return !lines.isEmpty() && lines.get(0).equals(CardStore.HEADER);
        } catch (IOException | RuntimeException ex) {
            return false;
        }
    }

    /** Backs the flashcard database up: the card store written to the path; 0 on success. */
    @Implementation
    protected static int pv(long engine, String path) {
        Engine e = engine(engine);
        if (e == null || e.cards == null) return 1;
        try {
            e.cards.save();
            Files.copy(e.cards.file.toPath(), new File(path).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException ex) {
            return 1;
        }
    }

    /** Opens a user dictionary database: a new user dictionary named after the file. */
    @Implementation
    protected static boolean ei(long engine, String path) {
        Engine e = engine(engine);
        if (e == null || !px(engine, path)) return false;
        for (Dictionary d : e.dictionaries) {
            if (path.equals(state(d).path)) return false;
        }
        int id = 3;
        for (Dictionary d : e.dictionaries) id = Math.max(id, d.id + 1);
        String name = new File(path).getName().replaceAll("\\.pqb$", "");
        Dictionary d = new Dictionary(id, name, "U" + (id - 2), 0x8B4513, true);
        try {
            int n = 0;
            for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
                String[] r = line.split("\t", -1);
                if (r.length >= 5) {
                    d.entries.add(new Entry(200000 + id * 10000 + n++, id, r[1], r[2], r[3], EngineModel.splitList(r[4], " / ")));
                }
            }
        } catch (IOException ex) {
            return false;
        }
        state(d).path = path;
        e.dictionaries.add(d);
        return true;
    }

    @Implementation
    protected static int fb(long engine) {
        return 0;
    }

    // ---- dictionary groups

    static List<Group> groups(Engine e) {
        synchronized (GROUPS) {
            List<Group> l = GROUPS.get(e);
            if (l == null) {
                l = new ArrayList<>();
                for (String name : e.dictGroups.keySet()) l.add(newGroup(l, name, name.equals("All")));
                GROUPS.put(e, l);
            }
            return l;
        }
    }

    static Group newGroup(List<Group> l, String name, boolean builtIn) {
        Group g = new Group();
        g.id = GROUP_BASE;
        for (Group o : l) g.id = Math.max(g.id, o.id + 1);
        g.name = name;
        g.builtIn = builtIn;
        String prefix = name.replace(" ", "");
        g.abbreviation = prefix.substring(0, Math.min(3, prefix.length())).toUpperCase();
        return g;
    }

    static Group group(long engine, long id) {
        Engine e = engine(engine);
        if (e == null) return null;
        for (Group g : groups(e)) {
            if (g.id == id) return g;
        }
        return null;
    }

    static List<Group> groupsOfType(Engine e, long type) {
        List<Group> out = new ArrayList<>();
        if (e == null) return out;
        for (Group g : groups(e)) {
            if (g.listType == type) out.add(g);
        }
        return out;
    }

    /** Rewrites the engine's dictGroups (name -> dictionary ids) in the groups' order, renames included. */
    static void syncGroups(Engine e, Map<String, List<Integer>> renamed) {
        Map<String, List<Integer>> old = new LinkedHashMap<>(e.dictGroups);
        old.putAll(renamed);
        e.dictGroups.clear();
        for (Group g : groups(e)) e.dictGroups.put(g.name, old.getOrDefault(g.name, new ArrayList<>()));
    }

    @Implementation
    protected static int sg(long engine, long type) {
        return groupsOfType(engine(engine), type).size();
    }

    @Implementation
    protected static int sh(long engine, long type, int position) {
        List<Group> l = groupsOfType(engine(engine), type);
        return position >= 0 && position < l.size() ? l.get(position).id : NONE;
    }

    /** Moves the group at position (in its list) one place down. */
    @Implementation
    protected static int si(long engine, long type, int position) {
        Engine e = engine(engine);
        List<Group> typed = groupsOfType(e, type);
        if (position < 0 || position + 1 >= typed.size()) return 1;
        List<Group> all = groups(e);
        int a = all.indexOf(typed.get(position)), b = all.indexOf(typed.get(position + 1));
        all.set(a, typed.get(position + 1));
        all.set(b, typed.get(position));
        syncGroups(e, new HashMap<>());
        return 0;
    }

    /** Creates a group; its id, or -1 when the name is taken. */
    @Implementation
    protected static int sj(long engine, long listType, long dictLanguage, boolean fullText, boolean cantonese, String name, String prefix) {
        Engine e = engine(engine);
        if (e == null || e.dictGroups.containsKey(name)) return -1;
        Group g = newGroup(groups(e), name, false);
        g.listType = (int) listType;
        g.dictLanguage = (int) dictLanguage;
        g.fullText = fullText;
        g.cantonese = cantonese;
        g.abbreviation = prefix;
        groups(e).add(g);
        Map<String, List<Integer>> added = new HashMap<>();
        added.put(name, new ArrayList<>());
        syncGroups(e, added);
        return g.id;
    }

    @Implementation
    protected static int sk(long engine, long id) {
        Engine e = engine(engine);
        Group g = group(engine, id);
        if (g == null || g.builtIn) return 1;
        groups(e).remove(g);
        syncGroups(e, new HashMap<>());
        return 0;
    }

    @Implementation
    protected static String Au(long engine, int id) {
        Group g = group(engine, id);
        return g == null ? "" : g.name;
    }

    /** A group's abbreviation; other ids are dictionaries (SearchNatives). */
    @Implementation
    protected static String Aq(long engine, int id) {
        Group g = group(engine, id);
        return g != null ? g.abbreviation : SearchNatives.Aq(engine, id);
    }

    @Implementation
    protected static int sl(long engine, long id, String name) {
        Engine e = engine(engine);
        Group g = group(engine, id);
        if (g == null || g.builtIn || e.dictGroups.containsKey(name)) return 1;
        Map<String, List<Integer>> renamed = new HashMap<>();
        renamed.put(name, e.dictGroups.get(g.name));
        g.name = name;
        syncGroups(e, renamed);
        return 0;
    }

    @Implementation
    protected static int sm(long engine, long id, String abbreviation) {
        Group g = group(engine, id);
        if (g == null || g.builtIn) return 1;
        g.abbreviation = abbreviation;
        return 0;
    }

    /** Built-in groups can't be renamed, changed or deleted. */
    @Implementation
    protected static boolean sr(long engine, long id) {
        Group g = group(engine, id);
        return g == null || g.builtIn;
    }

    @Implementation
    protected static int sq(long engine, long id) {
        Group g = group(engine, id);
        return g == null ? 0 : engine(engine).dictGroups.getOrDefault(g.name, new ArrayList<>()).size();
    }

    @Implementation
    protected static boolean sp(long engine, long id) {
        Group g = group(engine, id);
        return g != null && g.fullText;
    }

    /** The language of the group's dictionaries (0 English-Chinese). */
    @Implementation
    protected static long sf(long engine, long id) {
        Group g = group(engine, id);
        return g == null ? LIST_CHINESE : g.dictLanguage;
    }

    /** The language the group searches in (0 English). */
    @Implementation
    protected static long se(long engine, long id) {
        Group g = group(engine, id);
        return g == null ? LIST_CHINESE : g.listType;
    }

    @Implementation
    protected static long sn(long engine, long id) {
        Group g = group(engine, id);
        return g == null ? 0L : g.flags;
    }

    @Implementation
    protected static int so(long engine, long id, long flags) {
        Group g = group(engine, id);
        if (g == null) return 1;
        g.flags = flags;
        return 0;
    }

    /** The group's dictionaries as (type, id) pairs. */
    @Implementation
    protected static int[] Av(long engine, int id) {
        Group g = group(engine, id);
        if (g == null) return new int[0];
        List<Integer> ids = engine(engine).dictGroups.getOrDefault(g.name, new ArrayList<>());
        int[] out = new int[ids.size() * 2];
        for (int i = 0; i < ids.size(); i++) {
            out[i * 2] = g.dictLanguage;
            out[i * 2 + 1] = ids.get(i);
        }
        return out;
    }

    @Implementation
    protected static int Ax(long engine, int id, int[] pairs) {
        Engine e = engine(engine);
        Group g = group(engine, id);
        if (g == null || g.builtIn || pairs == null) return 1;
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i < pairs.length; i += 2) ids.add(pairs[i]);
        e.dictGroups.put(g.name, ids);
        return 0;
    }

    // ---- the sidebar order the user chose (engine list 6, ListReorderFragment)

    @Implementation
    protected static int[] Dao(long engine, int withoutOcr) {
        int[] base = EngineCore.Dao(engine, withoutOcr);
        Engine e = engine(engine);
        List<Long> order = e == null ? null : e.lists.get(6L);
        if (order == null || order.size() != base.length) return base;
        int[] chosen = new int[base.length];
        for (int i = 0; i < chosen.length; i++) chosen[i] = order.get(i).intValue();
        int[] a = chosen.clone(), b = base.clone();
        Arrays.sort(a);
        Arrays.sort(b);
        return Arrays.equals(a, b) ? chosen : base;
    }

    // ---- profiles (FlashNatives.FlashData) and scorefiles

    /** The card database of a handle: a card database handle, or an engine's. */
    static FlashNatives.Db flashDb(long handle) {
        FlashNatives.Db d = db(handle);
        if (d == null && engine(handle) != null) d = db(py(handle));
        return d == null || d.store() == null ? null : d;
    }

    static List<Integer> profileIds(FlashNatives.Db d) {
        return new ArrayList<>(d.data().profileNames.keySet());
    }

    static void reorderProfiles(FlashNatives.Db d, List<Integer> ids) {
        Map<Integer, String> names = d.data().profileNames;
        LinkedHashMap<Integer, String> copy = new LinkedHashMap<>(names);
        names.clear();
        for (Integer id : ids) names.put(id, copy.get(id));
    }

    @Implementation
    protected static long aqo(long db) {
        FlashNatives.Db d = flashDb(db);
        return d == null ? 0L : d.data().profileNames.size();
    }

    @Implementation
    protected static int aqp(long db, long position) {
        FlashNatives.Db d = flashDb(db);
        List<Integer> ids = d == null ? new ArrayList<>() : profileIds(d);
        return position >= 0 && position < ids.size() ? ids.get((int) position) : -1;
    }

    @Implementation
    protected static String Dq(long db, int id) {
        FlashNatives.Db d = flashDb(db);
        return d == null ? null : d.data().profileNames.get(id);
    }

    /** Renames a profile: 10 when another profile has the name, 11 when there is no such profile. */
    @Implementation
    protected static int aqm(long db, int id, String name) {
        FlashNatives.Db d = flashDb(db);
        if (d == null || !d.data().profileNames.containsKey(id)) return 11;
        for (Map.Entry<Integer, String> p : d.data().profileNames.entrySet()) {
            if (p.getKey() != id && p.getValue().equalsIgnoreCase(name)) return 10;
        }
        d.data().profileNames.put(id, name);
        d.data().save();
        return 0;
    }

    /** A new profile named name with the settings of profile template (-1: defaults); its id, or -10 when the name is taken. */
    @Implementation
    protected static int aqd(long db, String name, int template) {
        FlashNatives.Db d = flashDb(db);
        if (d == null || name == null || name.isEmpty()) return -1;
        if (d.data().profileNames.containsValue(name)) return -10;
        int id = 1;
        for (int k : d.data().profileNames.keySet()) id = Math.max(id, k + 1);
        d.data().profileNames.put(id, name);
        Map<Integer, String> fields = d.data().profiles.get(template);
        d.data().profiles.put(id, fields == null ? new HashMap<>() : new HashMap<>(fields));
        d.data().save();
        return id;
    }

    /** Deletes a profile (never the last one); the current profile moves to the first left. */
    @Implementation
    protected static int aqe(long db, int id) {
        FlashNatives.Db d = flashDb(db);
        if (d == null || d.data().profileNames.size() <= 1 || d.data().profileNames.remove(id) == null) return 1;
        d.data().profiles.remove(id);
        if (d.data().currentProfile == id) d.data().currentProfile = profileIds(d).get(0);
        d.data().save();
        return 0;
    }

    /** Moves the profile at position one place up (true) or down. */
    @Implementation
    protected static int aqn(long db, int position, boolean up) {
        FlashNatives.Db d = flashDb(db);
        if (d == null) return 1;
        List<Integer> ids = profileIds(d);
        int other = up ? position - 1 : position + 1;
        if (position < 0 || position >= ids.size() || other < 0 || other >= ids.size()) return 1;
        ids.set(other, ids.set(position, ids.get(other)));
        reorderProfiles(d, ids);
        return 0;
    }

    @Implementation
    protected static int aqq(long db) {
        FlashNatives.Db d = flashDb(db);
        if (d == null) return 1;
        d.data().save();
        return 0;
    }

    /** Resets a profile to a template: 0 simple (the defaults), 1 spaced repetition. */
    @Implementation
    protected static int aqf(long db, int id, long template) {
        FlashNatives.Db d = flashDb(db);
        if (d == null || !d.data().profileNames.containsKey(id)) return 1;
        Map<Integer, String> fields = new HashMap<>();
        if (template == 1) fields.put(64, "1");
        d.data().profiles.put(id, fields);
        d.data().save();
        return 0;
    }

    static LinkedHashMap<Integer, String> scorefiles(FlashNatives.Db d) {
        synchronized (SCOREFILES) {
            return SCOREFILES.computeIfAbsent(d.data(), k -> {
                LinkedHashMap<Integer, String> m = new LinkedHashMap<>();
                m.put(SCOREFILE, "Default Scorefile");
                return m;
            });
        }
    }

    static int scorefileAt(FlashNatives.Db d, long position) {
        List<Integer> ids = new ArrayList<>(scorefiles(d).keySet());
        return position >= 0 && position < ids.size() ? ids.get((int) position) : -1;
    }

    @Implementation
    protected static int axc(long db) {
        FlashNatives.Db d = flashDb(db);
        return d == null ? 0 : scorefiles(d).size();
    }

    @Implementation
    protected static int aqa(long db, int index) {
        FlashNatives.Db d = flashDb(db);
        return d == null ? FlashNatives.aqa(db, index) : scorefileAt(d, index);
    }

    /** A scorefile by position on a card database handle; other handles are card lists (FlashNatives). */
    @Implementation
    protected static int auj(long list, long position) {
        FlashNatives.Db d = db(list);
        return d == null ? FlashNatives.auj(list, position) : scorefileAt(d, position);
    }

    @Implementation
    protected static String Dc(long db, int id) {
        FlashNatives.Db d = db(db);
        String name = d == null ? null : scorefiles(d).get(id);
        return name != null ? name : FlashNatives.Dc(db, id);
    }

    @Implementation
    protected static String Dr(long db, int id) {
        FlashNatives.Db d = flashDb(db);
        return d == null ? null : scorefiles(d).get(id);
    }

    @Implementation
    protected static int[] Dd(long db, int kind, int arg) {
        FlashNatives.Db d = db(db);
        if (d == null || d.store() == null || (kind != 3 && kind != 4)) return FlashNatives.Dd(db, kind, arg);
        return scorefiles(d).keySet().stream().mapToInt(Integer::intValue).toArray();
    }

    /** A new scorefile; its id, or -10 when the name is taken. */
    @Implementation
    protected static int awx(long db, String name, int template) {
        FlashNatives.Db d = flashDb(db);
        if (d == null || name == null || name.isEmpty()) return -1;
        LinkedHashMap<Integer, String> s = scorefiles(d);
        if (s.containsValue(name)) return -10;
        int id = SCOREFILE + 1;
        for (int k : s.keySet()) id = Math.max(id, k + 1);
        s.put(id, name);
        return id;
    }

    @Implementation
    protected static int awy(long db, int id, String name) {
        FlashNatives.Db d = flashDb(db);
        if (d == null || !scorefiles(d).containsKey(id)) return 11;
        for (Map.Entry<Integer, String> s : scorefiles(d).entrySet()) {
            if (s.getKey() != id && s.getValue().equalsIgnoreCase(name)) return 10;
        }
        scorefiles(d).put(id, name);
        return 0;
    }

    @Implementation
    protected static int awz(long db, int id) {
        FlashNatives.Db d = flashDb(db);
        if (d == null || id == SCOREFILE || scorefiles(d).remove(id) == null) return 1;
        return 0;
    }

    /** Resets a scorefile's statistics (the stand-in keeps them for scorefile 100). */
    @Implementation
    protected static int axa(long db, int id) {
        FlashNatives.Db d = flashDb(db);
        if (d == null || !scorefiles(d).containsKey(id)) return 1;
        if (id == SCOREFILE) {
            d.data().stats.clear();
            d.data().save();
        }
        return 0;
    }

    @Implementation
    protected static int axb(long db, int position, boolean up) {
        FlashNatives.Db d = flashDb(db);
        if (d == null) return 1;
        List<Integer> ids = new ArrayList<>(scorefiles(d).keySet());
        int other = up ? position - 1 : position + 1;
        if (position < 0 || position >= ids.size() || other < 0 || other >= ids.size()) return 1;
        ids.set(other, ids.set(position, ids.get(other)));
        LinkedHashMap<Integer, String> s = scorefiles(d), copy = new LinkedHashMap<>(s);
        s.clear();
        for (Integer id : ids) s.put(id, copy.get(id));
        return 0;
    }

    @Implementation
    protected static int axf(long db) {
        return flashDb(db) == null ? 1 : 0;
    }

    /** Removes categories whose parent no longer exists (with their cards' links); how many. */
    @Implementation
    protected static int axk(long db) {
        FlashNatives.Db d = flashDb(db);
        if (d == null) return -1;
        CardStore s = d.store();
        int removed = 0;
        boolean again = true;
        while (again) {
            again = false;
            for (Category c : new ArrayList<>(s.categories.values())) {
                if (c.parentId != ROOT && !s.categories.containsKey(c.parentId)) {
                    s.categories.remove(c.id);
                    for (EngineModel.Card card : s.cards.values()) card.categories.remove(Integer.valueOf(c.id));
                    removed++;
                    again = true;
                }
            }
        }
        if (removed > 0) save(d);
        return removed;
    }

    /** Closes the flashcard database (before its file is erased; ej opens it again). */
    @Implementation
    protected static int pu(long engine, long flags) {
        Engine e = engine(engine);
        if (e == null || e.cards == null) return 1;
        try {
            e.cards.save();
        } catch (IOException ignored) {
        }
        e.cards = null;
        synchronized (DATA) {
            DATA.remove(e);
        }
        return 0;
    }

    // ---- copyright notices

    @Implementation
    protected static void acd(long engine, long buffer) {
        Blob b = object(buffer, Blob.class);
        if (b != null) b.bytes = "Belraren sample data \uffa9 its authors. Dictionary stand-in for tests.".getBytes(StandardCharsets.UTF_8);
    }

    // ---- settings and history backups

    static List<String> section(String text, String name) {
        List<String> out = null;
        for (String line : text.split("\n")) {
            if (line.startsWith("#")) {
                if (out != null) break;
                if (line.startsWith(name)) out = new ArrayList<>();
            } else if (out != null && !line.isEmpty()) {
                out.add(line);
            }
        }
        return out;
    }

    /** The settings part of a backup (colorsOnly != 0: only the colour settings). */
    @Implementation
    protected static String qf(long engine, long colorsOnly, String version, String release, String fingerprint) {
        Engine e = engine(engine);
        if (e == null) return null;
        StringBuilder sb = new StringBuilder(SETTINGS_PART).append('\t').append(version).append('\n');
        for (Map.Entry<Long, Long> s : e.settings.entrySet()) {
            if (colorsOnly == 0 || Arrays.stream(COLOR_SETTINGS).anyMatch(k -> k == s.getKey())) {
                sb.append("s\t").append(s.getKey()).append('\t').append(s.getValue()).append('\n');
            }
        }
        return sb.toString();
    }

    /** The history part: the tab's searches and entries viewed, and the clipboard history texts. */
    @Implementation
    protected static String Co(long engine, long tab, long miniView, Object[] clips, long flags) {
        Tab t = searchTab(tab);
        if (engine(engine) == null) return null;
        StringBuilder sb = new StringBuilder(HISTORY_PART).append('\n');
        if (t != null) {
            for (String q : t.queries) sb.append("q\t").append(q.replace('\n', ' ')).append('\n');
            for (Integer id : t.entries) sb.append("e\t").append(id).append('\n');
        }
        for (int i = 0; clips != null && i < clips.length; i++) {
            String text = clipText(clips[i]);
            if (text != null) sb.append("c\t").append(text.replace('\n', ' ').replace('\t', ' ')).append('\n');
        }
        return sb.toString();
    }

    static String clipText(Object item) {
        try {
            Field f = item.getClass().getDeclaredField("text");
            f.setAccessible(true);
            return (String) f.get(item);
        } catch (ReflectiveOperationException | RuntimeException ex) {
            return null;
        }
    }

    @Implementation
    protected static String Cm(long engine, String[] parts) {
        if (parts == null || parts.length == 0) return null;
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p != null) sb.append(p.endsWith("\n") ? p : p + "\n");
        }
        return sb.toString();
    }

    /** Restores the settings part of a backup; 0 when it had one. */
    @Implementation
    protected static int Cl(long engine, String text, long mode) {
        Engine e = engine(engine);
        List<String> lines = e == null || text == null ? null : section(text, SETTINGS_PART);
        if (lines == null) return 1;
        for (String line : lines) {
            String[] r = line.split("\t", -1);
            if (r.length >= 3 && r[0].equals("s")) e.settings.put(Long.parseLong(r[1]), Long.parseLong(r[2]));
        }
        return 0;
    }

    /** Restores the history part (searches and entries viewed) into the tab; 0 when it had one. */
    @Implementation
    protected static int Cj(long engine, String text, long tab, long miniView, long mode) {
        List<String> lines = text == null ? null : section(text, HISTORY_PART);
        Tab t = searchTab(tab);
        if (lines == null) return 1;
        if (t != null) {
            t.queries.clear();
            t.entries.clear();
            for (String line : lines) {
                String[] r = line.split("\t", -1);
                if (r[0].equals("q") && r.length > 1) t.queries.add(r[1]);
                else if (r[0].equals("e") && r.length > 1) t.entries.add(Integer.parseInt(r[1]));
            }
        }
        return 0;
    }

    /** The clipboard history texts of a backup's history part, or null. */
    @Implementation
    protected static Object[] Cp(long engine, String text) {
        List<String> lines = text == null ? null : section(text, HISTORY_PART);
        if (lines == null) return null;
        List<Object> out = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith("c\t")) out.add(line.substring(2));
        }
        return out.toArray();
    }
}
