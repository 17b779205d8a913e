package stubs.engine;

import com.belraren.chinesesystem.BelrarenDefnItem;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stubs.engine.EngineModel.Blob;
import stubs.engine.EngineModel.Dictionary;
import stubs.engine.EngineModel.Engine;
import stubs.engine.EngineModel.Entry;
import stubs.engine.EngineModel.Example;
import stubs.engine.EngineModel.Strokes;
import stubs.engine.EngineModel.Tab;
import unnamed.DefinitionInfo;
import unnamed.NativeHandleHolder;
import unnamed.NativeResource;

/**
 * Stand-in for the native library plecoengine, part: dictionary search, entries, details, history, browser, user entries.
 * Static {@code @Implementation} methods answering plecoengineJNI's natives; the shadow classes form one chain
 * (EngineCore <- SearchNatives <- ... <- ShadowPlecoEngineJNI) and Robolectric searches up it.
 * A search (afg) matches the query against the enabled dictionaries: characters against the headwords (whole,
 * then beginning, then inside), letters against the pinyin without spaces (whole, then beginning; tone numbers in the
 * query must match, a syllable without one matches any tone), then against whole words of the definitions. Results are grouped by dictionary, each group under a header row. The
 * tab keeps its queries (afu) and viewed entries (aft), newest last; the history lists show them newest first.
 * Entry views (PopupNatives.MiniView) give the entry's definitions to the details screen; stroke data comes from
 * stubs/data/strokes.txt, drawn as outlines of the polylines.
 */
@Implements(plecoengineJNI.class)
public abstract class SearchNatives extends EngineCore {
    /** SearchState values (aht). */
    static final int RESULTS = 0, NO_RESULTS = 1;

    /** What the app reads back after a search or an action (ahs fills a result object from it). */
    public static final class TabState {
        public final List<Entry> results = new ArrayList<>();
        public int selected = -1;
        public int firstVisibleRow;
        boolean listChanged, detailsChanged;
        /** The last action's flashcard result (showCardResult's), the category it was about and the card; 0: none. */
        int cardResult, cardCategory, cardId;
        /** The dictionary the tab searches first, its icon the search icon (0: the first in display order); changed by a cycle. */
        int dictionary;
        boolean iconChanged;
    }

    /** An action result (adf/ahs). */
    static final class ActionResult {
        boolean listChanged, detailsChanged, searchAgain, iconChanged;
        long message;
        int category, cardId;
    }

    /** The rows of a result list (ajd): an entry index, or -1 for a dictionary header row. */
    static final class ResultRows {
        final List<Integer> rows = new ArrayList<>();
        final List<String> headers = new ArrayList<>();
    }

    static final Map<Tab, TabState> STATES = new ConcurrentHashMap<>();

    static TabState state(Tab t) {
        return STATES.computeIfAbsent(t, k -> new TabState());
    }

    /** Pinyin kept with its tone numbers, spaces and apostrophes dropped: "Zhong1 guo2" -> "zhong1guo2". */
    static String tonedPinyin(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[\\s']", "").replace("u:", "v").replace("ü", "v");
    }

    /**
     * How far a query in pinyin matches a reading: 0 the whole reading, 1 its beginning, -1 not at all. A tone number
     * in the query matches only that tone and ends its syllable ("shu1" is not "shuo1"); a syllable typed without one
     * matches any tone.
     */
    static int pinyinMatch(String reading, String query) {
        String p = tonedPinyin(reading), q = tonedPinyin(query);
        if (q.isEmpty()) return -1;
        int i = 0;
        for (int j = 0; j < q.length(); j++) {
            char c = q.charAt(j);
            if (!Character.isDigit(c)) {
                while (i < p.length() && Character.isDigit(p.charAt(i))) i++;
            }
            if (i >= p.length() || p.charAt(i) != c) return -1;
            i++;
        }
        while (i < p.length() && Character.isDigit(p.charAt(i))) i++;
        return i == p.length() ? 0 : 1;
    }

    static boolean hasHan(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (PopupNatives.isHan(s.charAt(i))) return true;
        }
        return false;
    }

    /** How well an entry matches: 0 whole headword/reading, 1 beginning, 2 inside, 3 a definition word, -1 no match. */
    static int score(Entry e, String q, boolean han) {
        if (han) {
            if (e.simplified.equals(q) || e.traditional.equals(q)) return 0;
            if (e.simplified.startsWith(q) || e.traditional.startsWith(q)) return 1;
            return e.simplified.contains(q) || e.traditional.contains(q) ? 2 : -1;
        }
        int reading = pinyinMatch(e.pinyin, q);
        if (reading >= 0) return reading;
        String word = q.toLowerCase(Locale.ROOT).trim();
        for (String d : e.definitions) {
            for (String w : d.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) {
                if (w.equals(word)) return 3;
            }
        }
        return -1;
    }

    /** The dictionaries a search reads: the enabled ones in display order, the one given (a tab's first) moved to the front. */
    static List<Dictionary> searched(Engine e, int first) {
        List<Dictionary> out = new ArrayList<>();
        for (Dictionary d : e.dictionaries) {
            if (d.enabled) out.add(d.id == first ? 0 : out.size(), d);
        }
        return out;
    }

    /** The entries matching a query, dictionary by dictionary (the tab's first, then display order), best matches first in each. */
    static List<Entry> search(Engine e, String query, int first) {
        List<Entry> out = new ArrayList<>();
        String q = query == null ? "" : query.trim();
        if (q.isEmpty()) return out;
        boolean han = hasHan(q);
        for (Dictionary d : searched(e, first)) {
            for (int s = 0; s <= 3; s++) {
                for (Entry entry : d.entries) {
                    if (score(entry, q, han) == s) out.add(entry);
                }
            }
        }
        return out;
    }

    static Entry resultAt(Tab t, long index) {
        List<Entry> r = state(t).results;
        return index >= 0 && index < r.size() ? r.get((int) index) : null;
    }

    static Entry selectedEntry(Tab t) {
        TabState s = state(t);
        return resultAt(t, s.selected);
    }

    static String definitionLine(Entry e) {
        return String.join("; ", e.definitions);
    }

    /** Markup of a link (BelrarenDroid.buildSpannedLines): the target, hidden, then the text shown. */
    static final char LINK = '\uEAD1', LINK_TEXT = '\uEAD0', LINK_END = '\uEABB';

    /**
     * An entry as the details screen shows it, in the engine's markup: the pinyin as a link to the entry's audio
     * ("belraren-entry-audio-mandarin:entry:0"), the numbered senses, the example sentences.
     */
    static String renderedEntry(Entry e) {
        StringBuilder text = new StringBuilder();
        if (!e.pinyin.isEmpty()) {
            text.append(LINK).append("belraren-entry-audio-mandarin:").append(e.id).append(":0").append(LINK_TEXT)
                    .append(e.pinyin).append(LINK_END);
        }
        for (int n = 0; n < e.definitions.size(); n++) {
            text.append('\n').append(n + 1).append(". ").append(e.definitions.get(n));
        }
        for (Example x : e.examples) {
            text.append('\n').append(x.chinese).append(' ').append(x.pinyin).append(' ').append(x.english);
        }
        return text.toString();
    }

    /** Markup to plain text: link targets and the markup characters (U+EA00-U+EAFF) dropped. */
    @Implementation
    protected static String Bar(String markup) {
        return markup == null ? null
                : markup.replaceAll(LINK + "[^" + LINK_TEXT + "]*" + LINK_TEXT, "").replaceAll("[\uEA00-\uEAFF]", "");
    }

    /** The selected entry's full text into a buffer: headword (other form in brackets) and the entry as rendered. */
    @Implementation
    protected static int afj(long tab, long buffer, long flags) {
        Tab t = searchTab(tab);
        Entry e = t == null ? null : selectedEntry(t);
        if (e == null) return 1;
        String head = e.traditional.equals(e.simplified) ? e.simplified : e.simplified + "[" + e.traditional + "]";
        return (int) PopupNatives.writeText(buffer, head + " " + renderedEntry(e));
    }

    // ---- running a search (EngineTask): cancel tokens, scratch results, afg

    @Implementation
    protected static long eq() {
        return register(new boolean[1]);
    }

    @Implementation
    protected static void er(long token) {
        boolean[] t = object(token, boolean[].class);
        if (t != null) t[0] = true;
    }

    @Implementation
    protected static void es(long token) {
        release(token);
    }

    @Implementation
    protected static long et() {
        return register(new ArrayList<Entry>());
    }

    /** Searches the tab's dictionaries for the query; the first result becomes the selected entry. */
    @Implementation
    protected static int afg(long tab, String query, long flags, long scratch, long token) {
        Tab t = searchTab(tab);
        if (t == null) return 1;
        boolean[] cancelled = object(token, boolean[].class);
        TabState s = state(t);
        List<Entry> found = search(t.engine, query, s.dictionary);
        if (cancelled != null && cancelled[0]) return 1;
        synchronized (s) {
            t.query = query == null ? "" : query.trim();
            t.results.clear();
            s.results.clear();
            s.results.addAll(found);
            for (Entry e : found) t.results.add(e.id);
            s.selected = found.isEmpty() ? -1 : 0;
            s.listChanged = true;
            s.detailsChanged = true;
        }
        t.engine.texts.put(6L, t.query);
        return 0;
    }

    /** Commits the current query to the search history (newest last, no repeats). */
    @Implementation
    protected static void afu(long tab, boolean notFinal) {
        Tab t = searchTab(tab);
        if (t == null || t.query.isEmpty()) return;
        t.queries.remove(t.query);
        t.queries.add(t.query);
    }

    /** Commits the selected entry to the viewed-entries history; answers how many entries it holds. */
    @Implementation
    protected static int aft(long tab) {
        Tab t = searchTab(tab);
        if (t == null) return 0;
        viewed(t, selectedEntry(t));
        return t.entries.size();
    }

    /** Invalidates the results (an entry was added or edited): the next search reads the dictionaries afresh. */
    @Implementation
    protected static void afs(long tab) {
        Tab t = searchTab(tab);
        if (t != null) state(t).listChanged = true;
    }

    @Implementation
    protected static void afv(long tab) {
        afs(tab);
    }

    @Implementation
    protected static void amx(long tab, int firstVisibleRow) {
        Tab t = searchTab(tab);
        if (t != null) state(t).firstVisibleRow = firstVisibleRow;
    }

    // ---- action results (processActionResult)

    @Implementation
    protected static long adf() {
        return register(new ActionResult());
    }

    @Implementation
    protected static void adg(long result) {
        release(result);
    }

    /**
     * Hands what changed since the last call over to a result object: the flashcard action's result, and a new search
     * when the query no longer finds the entries listed (dictionaries or entries changed).
     */
    @Implementation
    protected static void ahs(long tab, long result, NativeResource owner) {
        Tab t = searchTab(tab);
        ActionResult r = object(result, ActionResult.class);
        if (t == null || r == null) return;
        TabState s = state(t);
        synchronized (s) {
            r.listChanged = s.listChanged;
            r.detailsChanged = s.detailsChanged;
            r.message = s.cardResult;
            r.category = s.cardCategory;
            r.cardId = s.cardId;
            r.searchAgain = !t.query.isEmpty() && !search(t.engine, t.query, s.dictionary).equals(s.results);
            r.iconChanged = s.iconChanged;
            s.listChanged = false;
            s.iconChanged = false;
            s.detailsChanged = false;
            s.cardResult = 0;
        }
    }

    /** The search icon changed (a dictionary cycle). */
    @Implementation
    protected static boolean aci(long result, NativeResource owner) {
        ActionResult r = object(result, ActionResult.class);
        return r != null && r.iconChanged;
    }

    @Implementation
    protected static long ada(long result, NativeResource owner) {
        ActionResult r = object(result, ActionResult.class);
        return r == null ? 0L : r.message;
    }

    @Implementation
    protected static int adc(long result, NativeResource owner) {
        ActionResult r = object(result, ActionResult.class);
        return r == null ? 0 : r.category;
    }

    @Implementation
    protected static int ade(long result, NativeResource owner) {
        ActionResult r = object(result, ActionResult.class);
        return r == null ? 0 : r.cardId;
    }

    @Implementation
    protected static boolean acw(long result, NativeResource owner) {
        ActionResult r = object(result, ActionResult.class);
        return r != null && r.searchAgain;
    }

    /**
     * Flags for the new search acw asks for, beyond the 0x1 the app adds: none; it is the same query over the tab's new
     * dictionary order, which afg reads from the tab, not from a flag.
     */
    @Implementation
    protected static long acy(long result, NativeResource owner) {
        return 0L;
    }

    @Implementation
    protected static boolean acm(long result, NativeResource owner) {
        ActionResult r = object(result, ActionResult.class);
        return r != null && r.detailsChanged;
    }

    @Implementation
    protected static boolean aco(long result, NativeResource owner) {
        return false;
    }

    @Implementation
    protected static boolean acq(long result, NativeResource owner) {
        ActionResult r = object(result, ActionResult.class);
        return r != null && r.listChanged;
    }

    @Implementation
    protected static boolean acs(long result, NativeResource owner) {
        return acq(result, owner);
    }

    @Implementation
    protected static boolean acu(long result, NativeResource owner) {
        return false;
    }

    // ---- the result list: one header row per dictionary, then its entries

    @Implementation
    protected static long ajd(long tab) {
        Tab t = searchTab(tab);
        if (t == null) return 0L;
        TabState s = state(t);
        ResultRows rows = new ResultRows();
        int lastDict = -1;
        for (int i = 0; i < s.results.size(); i++) {
            Entry e = s.results.get(i);
            if (e.dictId != lastDict) {
                lastDict = e.dictId;
                Dictionary d = t.engine.dictionary(e.dictId);
                rows.rows.add(-1);
                rows.headers.add(d == null ? "" : d.name);
            }
            rows.rows.add(i);
            rows.headers.add(null);
        }
        return rows.rows.isEmpty() ? 0L : register(rows);
    }

    @Implementation
    protected static void aje(long list, NativeHandleHolder owner) {
        release(list);
    }

    @Implementation
    protected static int aiy(long list, NativeHandleHolder owner) {
        ResultRows r = object(list, ResultRows.class);
        return r == null ? 0 : r.rows.size();
    }

    @Implementation
    protected static int eo(long list, NativeHandleHolder owner, int row) {
        ResultRows r = object(list, ResultRows.class);
        return r == null || row < 0 || row >= r.rows.size() ? -1 : r.rows.get(row);
    }

    @Implementation
    protected static int ep(long list, NativeHandleHolder owner, int entry) {
        ResultRows r = object(list, ResultRows.class);
        return r == null ? -1 : r.rows.indexOf(entry);
    }

    @Implementation
    protected static String en(long list, NativeHandleHolder owner, int row) {
        ResultRows r = object(list, ResultRows.class);
        return r == null || row < 0 || row >= r.headers.size() || r.headers.get(row) == null ? "" : r.headers.get(row);
    }

    @Implementation
    protected static long bfo(long tab) {
        return 0L;
    }

    @Implementation
    protected static long bfp(long tab) {
        Tab t = searchTab(tab);
        return t == null ? -1L : state(t).selected;
    }

    @Implementation
    protected static int aht(long tab) {
        Tab t = searchTab(tab);
        return t == null || t.query.isEmpty() || !state(t).results.isEmpty() ? RESULTS : NO_RESULTS;
    }

    /** The "Add Entry" row: only with a user dictionary to add to. */
    @Implementation
    protected static boolean ahv(long tab) {
        Tab t = searchTab(tab);
        return t != null && (t.engine.products & PRODUCT_FLASHCARDS) == PRODUCT_FLASHCARDS;
    }

    /** The result is an entry of the user's own dictionary (editable). */
    @Implementation
    protected static boolean ahw(long tab, int index) {
        Tab t = searchTab(tab);
        Entry e = t == null ? null : resultAt(t, index);
        Dictionary d = e == null ? null : t.engine.dictionary(e.dictId);
        return d != null && d.user;
    }

    @Implementation
    protected static int afk(long tab, long index, int category) {
        Tab t = searchTab(tab);
        Entry e = t == null ? null : resultAt(t, index);
        EngineModel.Card c = e == null ? null : PopupNatives.cardFor(t.engine.cards, e);
        return c == null ? 0 : FlashNatives.inCategory(c, category) ? 1 : 2;
    }

    /** A row's texts: headword (traditional in brackets when it differs), pinyin, definitions. */
    @Implementation
    protected static String[] Be(long tab, long index) {
        Tab t = searchTab(tab);
        Entry e = t == null ? null : resultAt(t, index);
        if (e == null) return null;
        String head = e.traditional.equals(e.simplified) ? e.simplified : e.simplified + "[" + e.traditional + "]";
        return new String[] {head, e.pinyin, definitionLine(e), ""};
    }

    /**
     * Whether a result row is drawn in its long form (headword over the definition, BelrarenDroid.getEntryListView's
     * layout without the pronunciation line). The selection is bfp's, drawn by the app; the stand-in draws every row in
     * the short form (headword and pinyin over the definition).
     */
    @Implementation
    protected static boolean anp(long tab, int index) {
        return false;
    }

    @Implementation
    protected static int afn(long tab, long index) {
        Tab t = searchTab(tab);
        Entry e = t == null ? null : resultAt(t, index);
        return e == null ? 0 : e.dictId;
    }

    @Implementation
    protected static boolean ahx(long tab) {
        return false;
    }

    @Implementation
    protected static long api(long tab, long index) {
        Tab t = searchTab(tab);
        return PopupNatives.entryRef(t == null ? null : resultAt(t, index));
    }

    /** Highlights are on for a query made of letters (it matched inside the definitions). */
    @Implementation
    protected static boolean anj(long tab) {
        Tab t = searchTab(tab);
        return t != null && !t.query.isEmpty() && !hasHan(t.query);
    }

    /** Where the query's words stand in a row's definition text: start/end pairs. */
    @Implementation
    protected static int[] Bb(long tab, long dictIndex, String text) {
        Tab t = searchTab(tab);
        if (t == null || text == null || t.query.isEmpty()) return new int[0];
        String lower = text.toLowerCase(Locale.ROOT), q = t.query.toLowerCase(Locale.ROOT);
        List<Integer> out = new ArrayList<>();
        for (int i = lower.indexOf(q); i >= 0; i = lower.indexOf(q, i + q.length())) {
            out.add(i);
            out.add(i + q.length());
        }
        int[] a = new int[out.size()];
        for (int i = 0; i < a.length; i++) a[i] = out.get(i);
        return a;
    }

    @Implementation
    protected static String Bd(long tab, long index) {
        return "";
    }

    // ---- tab state

    @Implementation
    protected static boolean anr(long tab) {
        Tab t = searchTab(tab);
        return t != null && hasHan(t.query);
    }

    /** The selected entry has an English headword (no pinyin). */
    @Implementation
    protected static boolean ano(long tab) {
        Tab t = searchTab(tab);
        Entry e = t == null ? null : selectedEntry(t);
        return e != null && e.pinyin.isEmpty();
    }

    @Implementation
    protected static boolean ank(long tab) {
        Tab t = searchTab(tab);
        if (t == null) return false;
        int first = -1;
        for (Entry e : state(t).results) {
            if (first < 0) first = e.dictId;
            else if (e.dictId != first) return true;
        }
        return false;
    }

    @Implementation
    protected static boolean ani(long tab) {
        return false;
    }

    /** The search icon: the short label of the dictionary the tab searches first. */
    @Implementation
    protected static String afp(long tab) {
        Tab t = searchTab(tab);
        List<Dictionary> l = t == null ? new ArrayList<>() : searched(t.engine, state(t).dictionary);
        return l.isEmpty() ? "" : l.get(0).icon;
    }

    /** Lists by kind (CardTypes value): 2 = the dictionaries to cycle through (display order). */
    @Implementation
    protected static long afq(long tab, int kind) {
        Tab t = searchTab(tab);
        return t == null || kind != 2 ? 0L : searched(t.engine, 0).size();
    }

    @Implementation
    protected static String Bo(long tab, long kind, long index) {
        Tab t = searchTab(tab);
        List<Dictionary> l = t == null || kind != 2 ? new ArrayList<>() : searched(t.engine, 0);
        return index < 0 || index >= l.size() ? null : l.get((int) index).name;
    }

    // ---- search history (history screen, searches and entries pages): newest first

    @Implementation
    protected static int afr(long tab) {
        Tab t = searchTab(tab);
        return t == null ? 0 : t.queries.size();
    }

    @Implementation
    protected static String By(long tab, int index) {
        Tab t = searchTab(tab);
        if (t == null || index < 0 || index >= t.queries.size()) return null;
        return t.queries.get(t.queries.size() - 1 - index);
    }

    static Entry viewedAt(Tab t, long index) {
        return t == null ? null : viewedAt(t.engine, t.entries, index);
    }

    /** Entry index (newest first) of a list of viewed entry ids (newest last). */
    static Entry viewedAt(Engine engine, List<Integer> ids, long index) {
        if (index < 0 || index >= ids.size()) return null;
        return engine.entry(ids.get(ids.size() - 1 - (int) index));
    }

    @Implementation
    protected static int amv(long tab) {
        Tab t = searchTab(tab);
        return t == null ? 0 : t.entries.size();
    }

    @Implementation
    protected static String[] Bg(long tab, int index) {
        return historyRow(viewedAt(searchTab(tab), index));
    }

    /** A history row's texts: headword, pinyin, definition, no extra line. */
    static String[] historyRow(Entry e) {
        return e == null ? null : new String[] {e.simplified, e.pinyin, definitionLine(e), ""};
    }

    @Implementation
    protected static long ana(long tab, long index) {
        return index;
    }

    @Implementation
    protected static boolean aks(long tab, long index) {
        return false;
    }

    @Implementation
    protected static long apm(long tab, long index) {
        return PopupNatives.entryRef(viewedAt(searchTab(tab), index));
    }

    @Implementation
    protected static long amo(long tab, int index) {
        Tab t = searchTab(tab);
        Entry e = viewedAt(t, index);
        return e == null ? 0L : register(viewOf(t.engine, e));
    }

    /** A viewed entry's flashcard state (as afk): 1 its card is in the category, 2 it has a card elsewhere, 0 none. */
    @Implementation
    protected static int and(long tab, long index, int category) {
        Tab t = searchTab(tab);
        return t == null ? 0 : flashState(t.engine, viewedAt(t, index), category);
    }

    static int flashState(Engine engine, Entry e, int category) {
        EngineModel.Card c = e == null ? null : PopupNatives.cardFor(engine.cards, e);
        return c == null ? 0 : FlashNatives.inCategory(c, category) ? 1 : 2;
    }

    /** Fills an entry reference with viewed entry i (newest first); 0 when there is one. */
    @Implementation
    protected static int amw(long tab, long index, long ref, DefinitionInfo owner) {
        Entry e = viewedAt(searchTab(tab), index);
        if (e == null) return 1;
        PopupNatives.fillEntryRef(ref, e);
        return 0;
    }

    /** Viewed entry i's id as the entry feedback mail names it: "dictionary:entry". */
    @Implementation
    protected static String Bad(long tab, int index) {
        return feedbackId(viewedAt(searchTab(tab), index));
    }

    /** The same id for an entry of the details screen (Send Feedback), by dictionary and entry id. */
    @Implementation
    protected static String Bae(long engine, int dictId, int entryId) {
        Engine e = engine(engine);
        Entry entry = e == null ? null : e.entry(entryId);
        return feedbackId(entry != null && entry.dictId == dictId ? entry : null);
    }

    static String feedbackId(Entry e) {
        return e == null ? null : e.dictId + ":" + e.id;
    }

    /** Deletes one viewed entry (index newest first); answers how many are left. */
    @Implementation
    protected static int amy(long tab, long index) {
        Tab t = searchTab(tab);
        if (t == null) return 0;
        if (index >= 0 && index < t.entries.size()) t.entries.remove(t.entries.size() - 1 - (int) index);
        return t.entries.size();
    }

    /** Deletes one search (index newest first); answers how many are left. */
    @Implementation
    protected static int amz(long tab, long index) {
        Tab t = searchTab(tab);
        if (t == null) return 0;
        if (index >= 0 && index < t.queries.size()) t.queries.remove(t.queries.size() - 1 - (int) index);
        return t.queries.size();
    }

    /** Clear History: the viewed entries. */
    @Implementation
    protected static void aik(long tab) {
        Tab t = searchTab(tab);
        if (t != null) t.entries.clear();
    }

    /** Clear History: the searches. */
    @Implementation
    protected static void aij(long tab) {
        Tab t = searchTab(tab);
        if (t != null) t.queries.clear();
    }

    /** History pages are not split into date sections by the stand-in. */
    @Implementation
    protected static long ahf(long tab) {
        return 0L;
    }

    @Implementation
    protected static long ahg(long tab) {
        return 0L;
    }

    // ---- the selected entry

    /** Selects a result (afh = BelrarenEngineApi.setTabLong). */
    @Implementation
    protected static int afh(long tab, long index) {
        Tab t = searchTab(tab);
        if (t == null) return 1;
        TabState s = state(t);
        if (index < 0 || index >= s.results.size()) return 1;
        s.selected = (int) index;
        s.detailsChanged = true;
        return 0;
    }

    /** An action on the selected entry (CardTypes value); the result object then tells what changed. */
    @Implementation
    protected static int afi(long tab, int action, int arg) {
        Tab t = searchTab(tab);
        if (t == null) return 0;
        TabState s = state(t);
        Entry e = selectedEntry(t);
        s.cardResult = 0;
        switch (action) {
            case PopupNatives.PREV:
                if (s.selected > 0) s.selected--;
                s.detailsChanged = true;
                s.listChanged = true;
                return 0;
            case PopupNatives.NEXT:
                if (s.selected + 1 < s.results.size()) s.selected++;
                s.detailsChanged = true;
                s.listChanged = true;
                return 0;
            case PopupNatives.CYCLE: {
                // the search icon: the next dictionary (-1), or the one chosen from its list (arg: the index in afq/Bo's)
                List<Dictionary> l = searched(t.engine, 0);
                if (l.isEmpty()) return 0;
                int shown = l.indexOf(searched(t.engine, s.dictionary).get(0));
                Dictionary d = l.get(arg >= 0 && arg < l.size() ? arg : (shown + 1) % l.size());
                s.iconChanged = d != l.get(shown);
                s.dictionary = d.id;
                return 0;
            }
            case PopupNatives.ADD:
            case PopupNatives.ADD_NO_PROMPT:
            case PopupNatives.FORCE_ADD:
            case PopupNatives.REMOVE_CATEGORY: {
                if (e == null) return PopupNatives.NO_ENTRY;
                PopupNatives.MiniView v = viewOf(t.engine, e);
                int r = action == PopupNatives.REMOVE_CATEGORY ? PopupNatives.removeFromCategory(v, arg)
                        : PopupNatives.addCard(v, arg, action == PopupNatives.FORCE_ADD);
                s.listChanged = true;
                s.cardResult = r;
                s.cardCategory = arg < 0 && arg != -3 && action != PopupNatives.REMOVE_CATEGORY ? (int) t.engine.setting(83) : arg;
                s.cardId = v.lastCardId;
                return r;
            }
            default:
                return 0;
        }
    }

    /** The selected entry's headword (pron: its pinyin). */
    @Implementation
    protected static String Br(long tab, boolean pron, boolean query) {
        Tab t = searchTab(tab);
        if (t == null) return "";
        if (query) return t.query;
        Entry e = selectedEntry(t);
        return e == null ? "" : pron ? e.pinyin : e.simplified;
    }

    @Implementation
    protected static long afw(long tab) {
        Tab t = searchTab(tab);
        return PopupNatives.entryRef(t == null ? null : selectedEntry(t));
    }

    /** The entry joins the tab's viewed-entries history (newest last, no repeats). */
    static void viewed(Tab t, Entry e) {
        if (t != null) viewed(t.entries, e);
    }

    /** The entry joins a list of viewed entry ids (newest last, no repeats). */
    static void viewed(List<Integer> ids, Entry e) {
        if (e == null) return;
        ids.remove(Integer.valueOf(e.id));
        ids.add(e.id);
    }

    /** Opens the selected entry: an entry view of it (0 without a selection), and the entry is recorded as viewed. */
    @Implementation
    protected static long amm(long tab) {
        Tab t = searchTab(tab);
        Entry e = t == null ? null : selectedEntry(t);
        if (e == null) return 0L;
        viewed(t, e);
        return register(viewOf(t.engine, e));
    }

    /** Shows the selected entry in an entry view the app already has (the details pane beside the results). */
    @Implementation
    protected static void amn(long tab, long view) {
        Tab t = searchTab(tab);
        PopupNatives.MiniView v = view(view);
        Entry e = t == null ? null : selectedEntry(t);
        if (v == null || e == null) return;
        PopupNatives.MiniView shown = viewOf(t.engine, e);
        v.entries.clear();
        v.dictIds.clear();
        v.copyFrom(shown);
        v.query = shown.query;
    }

    /** An entry view of the entry with this headword (and reading, when given: tone numbers as in a search), or 0. */
    @Implementation
    protected static long ams(long engine, String headword, String pinyin) {
        Engine e = engine(engine);
        if (e == null || headword == null) return 0L;
        for (Dictionary d : e.dictionaries) {
            if (!d.enabled) continue;
            for (Entry entry : d.entries) {
                if ((entry.simplified.equals(headword) || entry.traditional.equals(headword))
                        && (pinyin == null || pinyinMatch(entry.pinyin, pinyin) == 0)) {
                    return register(viewOf(e, entry));
                }
            }
        }
        return 0L;
    }

    /** An entry opened from outside (a link to the app) is recorded in the tab's viewed entries. */
    @Implementation
    protected static void amu(long tab, long view) {
        PopupNatives.MiniView v = view(view);
        viewed(searchTab(tab), v == null ? null : v.entry());
    }

    /** An entry view showing one entry, its dictionary first among those that have the word. */
    static PopupNatives.MiniView viewOf(Engine engine, Entry e) {
        PopupNatives.MiniView v = new PopupNatives.MiniView(engine);
        v.query = e.simplified;
        v.find(e.simplified, e.dictId);
        int i = v.entries.indexOf(e);
        if (i < 0) {
            v.entries.clear();
            v.entries.add(e);
            i = 0;
        }
        v.entryIndex = i;
        return v;
    }

    // ---- licence and input add-ons (the stand-in owns none)

    /** The user dictionary comes with the flashcard add-on: not owned. */
    @Implementation
    protected static boolean em(long engine) {
        return ownsProduct(engine, PRODUCT_FLASHCARDS);
    }

    @Implementation
    protected static boolean qd(long engine, long flags) {
        return em(engine);
    }

    @Implementation
    protected static boolean abe(long engine) {
        return true;
    }

    @Implementation
    protected static boolean abh(long engine) {
        return false;
    }

    // ---- dictionaries by id (names, abbreviations, flags)

    @Implementation
    protected static String ss(long engine, long dictId) {
        Engine e = engine(engine);
        Dictionary d = e == null ? null : e.dictionary((int) dictId);
        return d == null ? "" : d.name;
    }

    @Implementation
    protected static String Aq(long engine, int dictId) {
        Engine e = engine(engine);
        Dictionary d = e == null ? null : e.dictionary(dictId);
        return d == null ? "" : d.icon;
    }

    @Implementation
    protected static String Ap(long engine, int dictId) {
        return ss(engine, dictId);
    }

    /** A dictionary's display flags (bit 0x1000 collapsed, 0x2000 examples shown, 0x4000 sentences collapsed): setting 100000 + id. */
    @Implementation
    protected static long ra(long engine, int dictId) {
        Engine e = engine(engine);
        return e == null ? 0L : e.setting(100000L + dictId);
    }

    @Implementation
    protected static void rb(long engine, long dictId, long bit, boolean on) {
        Engine e = engine(engine);
        if (e == null) return;
        long v = e.setting(100000L + dictId);
        e.settings.put(100000L + dictId, on ? v | bit : v & ~bit);
    }

    // ---- entry views for the details screen (PopupNatives.MiniView)

    static PopupNatives.MiniView view(long h) {
        return object(h, PopupNatives.MiniView.class);
    }

    @Implementation
    protected static boolean akg(long view) {
        PopupNatives.MiniView v = view(view);
        return v != null && v.entry() != null;
    }

    @Implementation
    protected static void ajl(long view) {
        PopupNatives.MiniView v = view(view);
        if (v == null) return;
        v.entries.clear();
        v.dictIds.clear();
        v.word = "";
    }

    /** The entry was looked at: it joins the viewed-entries history of the engine's tabs. */
    @Implementation
    protected static void aji(long view) {
        PopupNatives.MiniView v = view(view);
        Entry e = v == null ? null : v.entry();
        if (e == null) return;
        for (Tab t : v.engine.tabs) viewed(t, e);
    }

    @Implementation
    protected static void ajg(long view, long tab) {
    }

    @Implementation
    protected static boolean akf(long view) {
        return false;
    }

    /** The entry is one of the user's own (it has no dictionary headword data to show in the tabs). */
    @Implementation
    protected static boolean anq(long view) {
        PopupNatives.MiniView v = view(view);
        Entry e = v == null ? null : v.entry();
        Dictionary d = e == null ? null : v.engine.dictionary(e.dictId);
        return d != null && d.user;
    }

    @Implementation
    protected static String Bs(long view, boolean pron, boolean flag) {
        PopupNatives.MiniView v = view(view);
        Entry e = v == null ? null : v.entry();
        return e == null ? null : pron ? e.pinyin : e.simplified;
    }

    @Implementation
    protected static String Ban(long view) {
        PopupNatives.MiniView v = view(view);
        Entry e = v == null ? null : v.entry();
        return e == null ? null : e.traditional;
    }

    @Implementation
    protected static String Bu(long view, boolean cantonese) {
        PopupNatives.MiniView v = view(view);
        Entry e = v == null ? null : v.entry();
        return e == null ? null : cantonese ? e.cantonese : e.pinyin;
    }

    @Implementation
    protected static long anh(long view) {
        PopupNatives.MiniView v = view(view);
        Entry e = v == null ? null : v.entry();
        return e == null ? 0L : e.dictId;
    }

    @Implementation
    protected static boolean ajy(long view) {
        return false;
    }

    /** true: the two character forms; false: headword and reading. */
    @Implementation
    protected static String[] Bao(long view, boolean forms) {
        PopupNatives.MiniView v = view(view);
        Entry e = v == null ? null : v.entry();
        if (e == null) return null;
        return forms ? new String[] {e.simplified, e.traditional} : new String[] {e.simplified, e.pinyin};
    }

    @Implementation
    protected static boolean ajk(long view) {
        return false;
    }

    @Implementation
    protected static boolean ajn(long view) {
        return true;
    }

    @Implementation
    protected static boolean anl(long view) {
        return false;
    }

    @Implementation
    protected static int[] Bc(long view, long dictId, String text) {
        return new int[0];
    }

    /** The definitions of the word, one item per dictionary that has it (the shown entry's first). */
    @Implementation
    protected static Object[] Bam(long view, long flags) {
        PopupNatives.MiniView v = view(view);
        if (v == null || v.entry() == null) return null;
        List<Entry> shown = new ArrayList<>();
        shown.add(v.entry());
        for (int id : v.dictIds) {
            for (Entry e : PopupNatives.entriesOf(v.engine.dictionary(id), v.word)) {
                if (!shown.contains(e)) shown.add(e);
            }
        }
        Object[] items = new BelrarenDefnItem[shown.size()]; // the native fills an array of the item class
        for (int i = 0; i < items.length; i++) {
            Entry e = shown.get(i);
            BelrarenDefnItem item = new BelrarenDefnItem();
            item.text = renderedEntry(e);
            item.key = e.simplified;
            item.b = e.examples.isEmpty() ? 1 | 8 : 1;
            item.c = e.dictId;
            item.d = e.id;
            items[i] = item;
        }
        return items;
    }

    static Entry entryRefEntry(Engine engine, long ref) {
        return engine == null ? null : engine.entry((int) longField(ref, "entry"));
    }

    /** An entry's whole text into a buffer. */
    @Implementation
    protected static int ajr(long view, long ref, DefinitionInfo owner, long buffer, long flags) {
        PopupNatives.MiniView v = view(view);
        if (v == null) return 1;
        Entry e = entryRefEntry(v.engine, ref);
        if (e == null) e = v.entry();
        if (e == null) return 1;
        return (int) PopupNatives.writeText(buffer, e.simplified + " " + e.pinyin + " " + definitionLine(e));
    }

    /**
     * The header text (headword, other form, pinyin, and with Cantonese on (setting 429) the Cantonese reading) into a
     * buffer, in the markup of BelrarenDroid.buildSpannedLines: each syllable in its tone's colour (settings 1222-1226,
     * Mandarin tones 1-5; 1227-1232, Cantonese tones 1-6; 0 leaves it uncoloured), and with ruby text on (setting 1233)
     * each character of the headword annotated with its syllable (the app draws the reading in a small column beside the
     * character; the stand-in annotates with the pinyin).
     */
    @Implementation
    protected static int aju(long view, long buffer, long flags) {
        PopupNatives.MiniView v = view(view);
        Entry e = v == null ? null : v.entry();
        if (e == null) return 1;
        String head = ruby(v.engine, e.simplified, e.pinyin);
        if (!e.traditional.equals(e.simplified)) head += " " + ruby(v.engine, e.traditional, e.pinyin);
        String cantonese = v.engine.setting(CANTONESE) == 0 || e.cantonese.isEmpty() ? ""
                : "  " + toneReading(v.engine, e.cantonese, CANTONESE_TONE_COLORS, '6');
        return (int) PopupNatives.writeText(buffer, head + "\n" + toneReading(v.engine, e.pinyin, MANDARIN_TONE_COLORS, '5') + cantonese);
    }

    /**
     * Engine settings: the colour of Mandarin (Cantonese) tone n is setting MANDARIN_TONE_COLORS (CANTONESE_TONE_COLORS)
     * + n; ruby text on or off; Cantonese on or off.
     */
    static final long MANDARIN_TONE_COLORS = 1221, CANTONESE_TONE_COLORS = 1226, RUBY_TEXT = 1233, CANTONESE = 429;
    /** Markup: push a colour, pop it; ruby text (argument 1: room kept beside the character; the reading; the character). */
    static final char COLOR = '\uEAC1', COLOR_END = '\uEAC2', RUBY = '\uEAED', RUBY_BASE = '\uEAEE', RUBY_END = '\uEAEF';

    /** A marker's 32-bit argument, one byte a character (BelrarenDroid.appendCodePoint). */
    static String argument(int value) {
        StringBuilder b = new StringBuilder();
        for (int shift = 24; shift >= 0; shift -= 8) b.append((char) (0xEC00 | ((value >> shift) & 0xFF)));
        return b.toString();
    }

    static String toneReading(Engine engine, String reading, long toneColors, char lastTone) {
        StringBuilder b = new StringBuilder();
        for (String syllable : reading.split(" ")) {
            if (b.length() > 0) b.append(' ');
            char tone = syllable.isEmpty() ? 0 : syllable.charAt(syllable.length() - 1);
            long color = tone >= '1' && tone <= lastTone ? engine.setting(toneColors + tone - '0') : 0;
            if (color == 0) b.append(syllable);
            else b.append(COLOR).append(argument((int) color)).append(syllable).append(COLOR_END);
        }
        return b.toString();
    }

    static String ruby(Engine engine, String headword, String pinyin) {
        String[] syllables = pinyin.split(" ");
        if (engine.setting(RUBY_TEXT) == 0 || pinyin.isEmpty() || headword.codePointCount(0, headword.length()) != syllables.length) {
            return headword;
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0, offset = 0; offset < headword.length(); i++) {
            int c = headword.codePointAt(offset);
            b.append(RUBY).append(argument(1)).append(syllables[i]).append(RUBY_BASE).appendCodePoint(c).append(RUBY_END);
            offset += Character.charCount(c);
        }
        return b.toString();
    }

    /** The shown entry as its dictionary id / entry id pair (the app looks its cards up by it). */
    @Implementation
    protected static int[] Baa(long view) {
        PopupNatives.MiniView v = view(view);
        Entry e = v == null ? null : v.entry();
        return e == null ? new int[0] : new int[] {e.dictId, e.id};
    }

    /** Editing the shown entry needs the user dictionary (not owned): no edit record. */
    @Implementation
    protected static long alr(long view) {
        return 0L;
    }

    /** An entry view for the shown word's first character. */
    @Implementation
    protected static long anu(long view) {
        PopupNatives.MiniView v = view(view);
        if (v == null || v.word.isEmpty()) return 0L;
        PopupNatives.MiniView c = new PopupNatives.MiniView(v.engine);
        c.find(v.word.substring(0, Character.charCount(v.word.codePointAt(0))), 0xFFFF);
        return register(c);
    }

    /** An entry view written to a buffer (the app parcels it): "word TAB dictionary TAB entry". */
    @Implementation
    protected static long aki(long view) {
        PopupNatives.MiniView v = view(view);
        Entry e = v == null ? null : v.entry();
        return newBlob(v == null ? "" : v.word + "\t" + (e == null ? 0 : e.dictId) + "\t" + (e == null ? 0 : e.id));
    }

    @Implementation
    protected static long akj(long engine, long buffer) {
        Blob b = object(buffer, Blob.class);
        Engine e = engine(engine);
        if (e == null) e = engine(unnamed.EngineHandle.getCPtr(com.belraren.chinesesystem.BelrarenDroid.engineHandle));
        if (b == null || e == null) return 0L;
        String[] f = b.text().split("\t", -1);
        Entry entry = f.length >= 3 ? e.entry(Integer.parseInt(f[2])) : null;
        if (entry != null) return register(viewOf(e, entry));
        PopupNatives.MiniView v = new PopupNatives.MiniView(e);
        v.find(f[0], 0xFFFF);
        return register(v);
    }

    @Implementation
    protected static void akk(long engine, long view) {
    }

    /**
     * The details tabs (0 definitions, 1 strokes, 2 characters, 3 words, 4 sentences) in the order the user chose
     * (engine list 7, ListReorderFragment), else in that order, less the hidden ones.
     */
    @Implementation
    protected static int[] Daq(long engine, int hiddenMask) {
        Engine e = engine(engine);
        List<Long> order = e == null ? null : e.lists.get(7L);
        List<Integer> tabs = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            int tab = order != null && order.size() == 5 ? order.get(i).intValue() : i;
            if ((hiddenMask & (1 << tab)) == 0) tabs.add(tab);
        }
        int[] a = new int[tabs.size()];
        for (int i = 0; i < a.length; i++) a[i] = tabs.get(i);
        return a;
    }

    /**
     * Whether the sentences tab also asks for the headword's other character form: a lookup (ahz) already matches
     * either form, so there is nothing more to find.
     */
    @Implementation
    protected static boolean qe(long engine) {
        return false;
    }

    /** The sentences of a dictionary start collapsed (rb bit 0x4000). */
    @Implementation
    protected static boolean qz(long engine, int dictId) {
        return (ra(engine, dictId) & 0x4000L) != 0;
    }

    @Implementation
    protected static boolean fm(long engine) {
        return false;
    }

    // ---- stroke order: set A (uf/ua/Ag) from strokes.txt; the full add-on sets are not owned

    /** The strokes loaded by uf, as outlines (segments of 8 floats) in the box's pixels. */
    static final Map<Engine, List<float[]>> LOADED = new ConcurrentHashMap<>();

    @Implementation
    protected static boolean uc(long engine) {
        return false;
    }

    @Implementation
    protected static boolean ud(long engine) {
        return false;
    }

    /** Characters the demo stroke data holds. */
    @Implementation
    protected static int ub(long engine) {
        return strokeCharCount();
    }

    @Implementation
    protected static int ui(long engine) {
        return 0;
    }

    static int strokeCharCount() {
        int n = 0;
        for (int cp = 0x4E00; cp <= 0x9FFF; cp++) {
            if (DictionaryData.strokes(new String(Character.toChars(cp))) != null) n++;
        }
        return n;
    }

    /** 0 when the character is in set A. */
    @Implementation
    protected static int ue(long engine, long codepoint) {
        return DictionaryData.strokes(new String(Character.toChars((int) codepoint))) != null ? 0 : 1;
    }

    /** Set B (the full add-on) is not installed. */
    @Implementation
    protected static int uh(long engine, long codepoint) {
        return 1;
    }

    /** Loads a character's strokes scaled to a w x h box; 0 when it has stroke data. */
    @Implementation
    protected static int uf(long engine, long codepoint, long width, long height, int mode) {
        Engine e = engine(engine);
        Strokes s = DictionaryData.strokes(new String(Character.toChars((int) codepoint)));
        if (e == null || s == null || width <= 0 || height <= 0) return 1;
        float scaleX = width / 100f, scaleY = height / 100f;
        float half = Math.min(width, height) * (mode != 0 ? 0.045f : 0.035f);
        List<float[]> outlines = new ArrayList<>();
        for (int[] poly : s.strokes) outlines.add(outline(poly, scaleX, scaleY, half));
        LOADED.put(e, outlines);
        return 0;
    }

    @Implementation
    protected static int ua(long engine) {
        Engine e = engine(engine);
        List<float[]> l = e == null ? null : LOADED.get(e);
        return l == null ? 0 : l.size();
    }

    @Implementation
    protected static float[] Ag(long engine, int index, int simplified) {
        Engine e = engine(engine);
        List<float[]> l = e == null ? null : LOADED.get(e);
        return l == null || index < 0 || index >= l.size() ? null : l.get(index).clone();
    }

    @Implementation
    protected static float[][] Aga(long engine, long codepoint, long width, long height, int mode) {
        return null;
    }

    /**
     * A polyline drawn with a width, as the outline StrokeOrderBox fills: segments out along the left edge,
     * then back along the right edge, so that segment j faces segment n - 1 - j. Each segment is a straight
     * cubic: start, two control points, end.
     */
    static float[] outline(int[] poly, float sx, float sy, float half) {
        int points = poly.length / 2;
        float[] left = new float[points * 2], right = new float[points * 2];
        for (int i = 0; i < points; i++) {
            int a = Math.max(0, i - 1), b = Math.min(points - 1, i + 1);
            float dx = (poly[b * 2] - poly[a * 2]) * sx, dy = (poly[b * 2 + 1] - poly[a * 2 + 1]) * sy;
            float len = (float) Math.max(1e-3, Math.hypot(dx, dy));
            float nx = -dy / len * half, ny = dx / len * half;
            float x = poly[i * 2] * sx, y = poly[i * 2 + 1] * sy;
            left[i * 2] = x + nx;
            left[i * 2 + 1] = y + ny;
            right[i * 2] = x - nx;
            right[i * 2 + 1] = y - ny;
        }
        int segs = points - 1;
        float[] out = new float[segs * 2 * 8];
        int k = 0;
        for (int i = 0; i < segs; i++) k = segment(out, k, left, i, i + 1);
        for (int i = segs; i > 0; i--) k = segment(out, k, right, i, i - 1);
        return out;
    }

    static int segment(float[] out, int k, float[] p, int from, int to) {
        float x0 = p[from * 2], y0 = p[from * 2 + 1], x1 = p[to * 2], y1 = p[to * 2 + 1];
        float[] seg = {x0, y0, x0 + (x1 - x0) / 3, y0 + (y1 - y0) / 3, x0 + (x1 - x0) * 2 / 3, y0 + (y1 - y0) * 2 / 3, x1, y1};
        System.arraycopy(seg, 0, out, k, 8);
        return k + 8;
    }

    // ---- the dictionary browser (SWIGTYPE_p__BelrarenBrowserView): a dictionary's entries in file order

    /** A browser: the enabled dictionary it shows (index into the engine's list) and the first row shown. */
    static final class Browser {
        final Engine engine;
        int dict;
        long position;

        Browser(Engine engine) {
            this.engine = engine;
        }

        List<Dictionary> dictionaries() {
            List<Dictionary> out = new ArrayList<>();
            for (Dictionary d : engine.dictionaries) {
                if (d.enabled) out.add(d);
            }
            return out;
        }

        Dictionary dictionary() {
            List<Dictionary> l = dictionaries();
            return l.isEmpty() ? null : l.get(Math.max(0, Math.min(dict, l.size() - 1)));
        }

        Entry entry(long row) {
            Dictionary d = dictionary();
            return d == null || row < 0 || row >= d.entries.size() ? null : d.entries.get((int) row);
        }
    }

    static Browser browser(long h) {
        return object(h, Browser.class);
    }

    static long browserAt(Engine e, int dictId, Entry at) {
        if (e == null) return 0L;
        Browser b = new Browser(e);
        List<Dictionary> l = b.dictionaries();
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i).id == dictId) b.dict = i;
        }
        Dictionary d = b.dictionary();
        if (d != null && at != null) b.position = Math.max(0, d.entries.indexOf(at));
        return register(b);
    }

    /** A browser on the dictionary of the selected result, at that entry (the first dictionary without one). */
    @Implementation
    protected static long alo(long tab) {
        Tab t = searchTab(tab);
        if (t == null) return 0L;
        Entry e = selectedEntry(t);
        return browserAt(t.engine, e == null ? -1 : e.dictId, e);
    }

    @Implementation
    protected static long alf(long engine, int dictId, boolean create) {
        return browserAt(engine(engine), dictId, null);
    }

    /** Where an entry stands in its dictionary. */
    @Implementation
    protected static long sw(long engine, int dictId, long entryId) {
        Engine e = engine(engine);
        Dictionary d = e == null ? null : e.dictionary(dictId);
        Entry entry = e == null ? null : e.entry((int) entryId);
        return d == null || entry == null ? 0L : Math.max(0, d.entries.indexOf(entry));
    }

    @Implementation
    protected static void alk(long engine, long browser) {
    }

    @Implementation
    protected static void alh(long browser) {
        if (browser(browser) != null) release(browser);
    }

    /** A browser written to a buffer (the app parcels it): "dictionary index TAB first row shown". */
    @Implementation
    protected static long ali(long browser) {
        Browser b = browser(browser);
        return b == null ? 0L : newBlob(b.dict + "\t" + b.position);
    }

    /** A browser read back from ali's buffer, on the app's engine. */
    @Implementation
    protected static long alj(long engine, long buffer) {
        Blob blob = object(buffer, Blob.class);
        Engine e = engine(engine);
        if (e == null) e = engine(unnamed.EngineHandle.getCPtr(com.belraren.chinesesystem.BelrarenDroid.engineHandle));
        String[] f = blob == null ? new String[0] : blob.text().split("\t");
        if (e == null || f.length < 2) return 0L;
        Browser b = new Browser(e);
        b.dict = Integer.parseInt(f[0]);
        b.position = Long.parseLong(f[1]);
        return register(b);
    }

    @Implementation
    protected static void akv(long browser) {
    }

    @Implementation
    protected static long alb(long browser) {
        Browser b = browser(browser);
        Dictionary d = b == null ? null : b.dictionary();
        return d == null ? 0L : d.id;
    }

    /** The dictionary can be edited here (a user dictionary, which needs the flashcard add-on). */
    @Implementation
    protected static boolean akw(long browser) {
        Browser b = browser(browser);
        Dictionary d = b == null ? null : b.dictionary();
        return d != null && d.user && (b.engine.products & PRODUCT_FLASHCARDS) == PRODUCT_FLASHCARDS;
    }

    @Implementation
    protected static String aln(long browser) {
        Browser b = browser(browser);
        Dictionary d = b == null ? null : b.dictionary();
        return d == null ? "" : d.icon;
    }

    @Implementation
    protected static long ald(long browser) {
        Browser b = browser(browser);
        return b == null ? 0L : b.position;
    }

    @Implementation
    protected static void ale(long browser, long position) {
        Browser b = browser(browser);
        if (b != null) b.position = Math.max(0, position);
    }

    /** Switches dictionary: -1 the next one, else the one at that index. */
    @Implementation
    protected static void all(long browser, int index) {
        Browser b = browser(browser);
        if (b == null) return;
        int n = b.dictionaries().size();
        b.dict = n == 0 ? 0 : index < 0 ? (b.dict + 1) % n : Math.min(index, n - 1);
        b.position = 0;
    }

    @Implementation
    protected static long alm(long browser) {
        Browser b = browser(browser);
        return b == null ? 0L : b.dictionaries().size();
    }

    @Implementation
    protected static String Bqa(long browser, long index) {
        Browser b = browser(browser);
        List<Dictionary> l = b == null ? null : b.dictionaries();
        return l == null || index < 0 || index >= l.size() ? null : l.get((int) index).name;
    }

    @Implementation
    protected static long akx(long browser) {
        Browser b = browser(browser);
        Dictionary d = b == null ? null : b.dictionary();
        return d == null ? 0L : d.entries.size();
    }

    @Implementation
    protected static long akz(long browser, long row) {
        Browser b = browser(browser);
        Entry e = b == null ? null : b.entry(row);
        return e == null ? -1L : e.id;
    }

    /** The browser shows whole entries (0 = full rows). */
    @Implementation
    protected static long ala(long browser) {
        return 0L;
    }

    @Implementation
    protected static String[] Bah(long browser, int row) {
        Browser b = browser(browser);
        Entry e = b == null ? null : b.entry(row);
        return e == null ? null : new String[] {e.simplified, e.pinyin, definitionLine(e), ""};
    }

    @Implementation
    protected static long aky(long browser, long row) {
        Browser b = browser(browser);
        Entry e = b == null ? null : b.entry(row);
        return e == null ? 0L : register(viewOf(b.engine, e));
    }

    @Implementation
    protected static long apl(long browser, long row) {
        Browser b = browser(browser);
        return PopupNatives.entryRef(b == null ? null : b.entry(row));
    }

    @Implementation
    protected static int alc(long browser, long row, int category) {
        Browser b = browser(browser);
        Entry e = b == null ? null : b.entry(row);
        EngineModel.Card c = e == null ? null : PopupNatives.cardFor(b.engine.cards, e);
        return c == null ? 0 : FlashNatives.inCategory(c, category) ? 1 : 2;
    }

    /** New and edited entries need the user dictionary (not owned): no edit record. */
    @Implementation
    protected static long als(long browser, int row) {
        return 0L;
    }

    @Implementation
    protected static int Bai(long browser, long[] ids) {
        return akw(browser) ? 0 : 1;
    }

    // ---- entry lists of the details tabs (words, characters, sentences): CardHandle handles over entries

    /** A list of entries, or of example sentences (text set) found under their entries. */
    static final class EntryList {
        final Engine engine;
        final List<Entry> entries = new ArrayList<>();
        final List<String> texts = new ArrayList<>();

        EntryList(Engine engine) {
            this.engine = engine;
        }

        void add(Entry e, String text) {
            entries.add(e);
            texts.add(text);
        }
    }

    static EntryList entryList(long h) {
        return object(h, EntryList.class);
    }

    static long listOf(Engine e, java.util.function.Predicate<Entry> keep, Entry except) {
        if (e == null) return 0L;
        EntryList l = new EntryList(e);
        for (Dictionary d : e.dictionaries) {
            if (!d.enabled) continue;
            for (Entry entry : d.entries) {
                if (entry != except && keep.test(entry)) l.add(entry, null);
            }
        }
        return l.entries.isEmpty() ? 0L : register(l);
    }

    static String text(long codepoint) {
        return new String(Character.toChars((int) codepoint));
    }

    /** sx, avu and Dc are FlashNatives' (card databases); for an EntryList handle they answer with these. */
    static long entryListCount(long list) {
        EntryList l = entryList(list);
        FlashNatives.CardList cards = l == null ? FlashNatives.list(list) : null;
        return l != null ? l.entries.size() : cards != null ? cards.ids.size() : 0L;
    }

    static boolean entryListRelease(long list) {
        return entryList(list) != null && release(list) != null;
    }

    @Implementation
    protected static int sy(long list) {
        return entryList(list) != null && release(list) != null ? 0 : 1;
    }

    /** Fills an entry reference with the list's item i. */
    @Implementation
    protected static int sz(long engine, long list, long index, long ref, DefinitionInfo owner) {
        EntryList l = entryList(list);
        if (l == null || index < 0 || index >= l.entries.size()) return 1;
        PopupNatives.fillEntryRef(ref, l.entries.get((int) index));
        return 0;
    }

    /** A row's text: the sentence, or headword, pinyin and definitions (Dc of an EntryList handle). */
    static String entryListText(long list, int index) {
        EntryList l = entryList(list);
        if (l == null || index < 0 || index >= l.entries.size()) return null;
        if (l.texts.get(index) != null) return l.texts.get(index);
        Entry e = l.entries.get(index);
        return e.simplified + "  " + e.pinyin + "  " + definitionLine(e);
    }

    /** Items [start, end) as a list of their own. */
    @Implementation
    protected static long ta(long list, int start, int end) {
        EntryList l = entryList(list);
        if (l == null) return 0L;
        EntryList out = new EntryList(l.engine);
        for (int i = Math.max(0, start); i < Math.min(end, l.entries.size()); i++) out.add(l.entries.get(i), l.texts.get(i));
        return register(out);
    }

    @Implementation
    protected static void tb(long list, long other) {
        EntryList l = entryList(list), o = entryList(other);
        if (l == null || o == null) return;
        for (int i = 0; i < o.entries.size(); i++) l.add(o.entries.get(i), o.texts.get(i));
    }

    @Implementation
    protected static int tc(long list, int index) {
        EntryList l = entryList(list);
        if (l == null || index < 0 || index >= l.entries.size()) return 1;
        l.entries.set(index, null);
        return 0;
    }

    /** Drops the items tc marked. */
    @Implementation
    protected static int td(long list) {
        EntryList l = entryList(list);
        if (l == null) return 0;
        for (int i = l.entries.size() - 1; i >= 0; i--) {
            if (l.entries.get(i) == null) {
                l.entries.remove(i);
                l.texts.remove(i);
            }
        }
        return l.entries.size();
    }

    /** An entry view of item i. */
    @Implementation
    protected static long amr(long engine, long list, int index, String text, long dictId) {
        EntryList l = entryList(list);
        if (l == null || index < 0 || index >= l.entries.size() || l.entries.get(index) == null) return 0L;
        return register(viewOf(l.engine, l.entries.get(index)));
    }

    /** The entries whose headword is the text. */
    @Implementation
    protected static long ahy(long engine, String text, long flags) {
        return listOf(engine(engine), en -> en.simplified.equals(text) || en.traditional.equals(text), null);
    }

    @Implementation
    protected static int su(long engine, long list, String text) {
        return 0;
    }

    /** Example sentences of the headword's entries (flags 64 and 128 ask for the two halves: all come with 64). */
    @Implementation
    protected static long ahz(long engine, String headword, long flags) {
        Engine e = engine(engine);
        if (e == null || headword == null || (flags & 64) == 0) return 0L;
        EntryList l = new EntryList(e);
        for (Dictionary d : e.dictionaries) {
            if (!d.enabled) continue;
            for (Entry entry : d.entries) {
                if (!entry.simplified.equals(headword) && !entry.traditional.equals(headword)) continue;
                for (Example x : entry.examples) l.add(entry, x.chinese + "  " + x.pinyin + "  " + x.english);
            }
        }
        return l.entries.isEmpty() ? 0L : register(l);
    }

    /** Entries containing the query (words tab of a user entry). */
    @Implementation
    protected static long aia(long engine, String query, long flags) {
        return listOf(engine(engine), en -> !en.simplified.equals(query) && (en.simplified.contains(query)
                || en.definitions.toString().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))), null);
    }

    @Implementation
    protected static long ahq(long engine, String query, long flags, boolean exact, boolean related) {
        return 0L;
    }

    /** No synonym data: -1. */
    @Implementation
    protected static int uj(long engine, String query, long flags) {
        return -1;
    }

    @Implementation
    protected static long uk(long engine, int id, long flags, int kind) {
        return 0L;
    }

    /** Longer words containing the word. */
    @Implementation
    protected static long aif(long engine, String word, long flags) {
        return listOf(engine(engine), en -> !en.simplified.equals(word) && en.simplified.contains(word), null);
    }

    /** Words containing the word's characters in the other order. */
    @Implementation
    protected static long aie(long engine, String word, long flags) {
        String reversed = new StringBuilder(word).reverse().toString();
        return reversed.equals(word) ? 0L : listOf(engine(engine), en -> en.simplified.contains(reversed), null);
    }

    /** Shorter words within the word. */
    @Implementation
    protected static long aih(long engine, String word, long flags) {
        return listOf(engine(engine), en -> !en.simplified.equals(word) && word.contains(en.simplified), null);
    }

    /** Words beginning with the character. */
    @Implementation
    protected static long aib(long engine, long codepoint, String reading, long flags) {
        String c = text(codepoint);
        return listOf(engine(engine), en -> !en.simplified.equals(c) && en.simplified.startsWith(c), null);
    }

    /** Words containing the character elsewhere than at the start. */
    @Implementation
    protected static long aic(long engine, long codepoint, String reading, long flags) {
        String c = text(codepoint);
        return listOf(engine(engine), en -> en.simplified.indexOf(c) > 0, null);
    }

    @Implementation
    protected static long aid(long engine, long codepoint, String reading, long flags) {
        return aic(engine, codepoint, reading, flags);
    }

    @Implementation
    protected static String Bap(long engine, int codepoint, char form) {
        return null;
    }

    /** The entries of each character of a word, in the word's order. */
    @Implementation
    protected static long aig(long engine, String chars, String readings, long flags) {
        Engine e = engine(engine);
        if (e == null || chars == null) return 0L;
        EntryList l = new EntryList(e);
        for (int i = 0; i < chars.length(); i += Character.charCount(chars.codePointAt(i))) {
            String c = text(chars.codePointAt(i));
            for (Dictionary d : e.dictionaries) {
                if (!d.enabled) continue;
                for (Entry entry : d.entries) {
                    if (entry.simplified.equals(c) || entry.traditional.equals(c)) l.add(entry, null);
                }
            }
        }
        return l.entries.isEmpty() ? 0L : register(l);
    }

    /** Other readings of a character: all its single-character entries. */
    @Implementation
    protected static long aii(long engine, long codepoint, long flags) {
        String c = text(codepoint);
        return listOf(engine(engine), en -> en.simplified.equals(c) || en.traditional.equals(c), null);
    }

    /** No radical data. */
    @Implementation
    protected static long[] Aha(long engine, long codepoint) {
        return null;
    }

    @Implementation
    protected static int ut(long engine, int radical) {
        return 0;
    }

    /** Components: none known. */
    @Implementation
    protected static int[] Aza(long engine, long codepoint, long flags) {
        return new int[0];
    }

    @Implementation
    protected static int[] Aj(long engine, long codepoint, long flags) {
        return new int[0];
    }

    /** Compounds: other characters of the words the character is in. */
    @Implementation
    protected static int[] Az(long engine, long codepoint, long flags) {
        Engine e = engine(engine);
        String c = text(codepoint);
        java.util.LinkedHashSet<Integer> out = new java.util.LinkedHashSet<>();
        for (Dictionary d : e == null ? new ArrayList<Dictionary>() : e.dictionaries) {
            for (Entry entry : d.entries) {
                if (entry.simplified.length() > 1 && entry.simplified.contains(c)) {
                    entry.simplified.codePoints().filter(cp -> cp != (int) codepoint).forEach(out::add);
                }
            }
        }
        int[] a = new int[out.size()];
        int i = 0;
        for (int cp : out) a[i++] = cp;
        return a;
    }

    @Implementation
    protected static int[] Ai(long engine, long codepoint, long flags) {
        return Az(engine, codepoint, flags);
    }

    /** The reference is the view's own entry. */
    @Implementation
    protected static boolean ajm(long view, long ref, DefinitionInfo owner) {
        PopupNatives.MiniView v = view(view);
        Entry e = v == null ? null : v.entry();
        return e != null && longField(ref, "entry") == e.id;
    }

    @Implementation
    protected static void aka(long view, boolean forced, boolean traditional, boolean flag) {
    }

    @Implementation
    protected static void akb(long view, long codepoint) {
    }

    /**
     * Remap (FlashNatives.bay to a dictionary): links the card to its headword's entry in the dictionary, the one
     * with its pinyin when it has one; when several remain the batch task is asked (handleAmbigPrompt with the
     * candidates' list): an index, 65533 the first from now on, 65534 skip, 65532 skip from now on, 65535 stop.
     */
    static boolean remap(Engine engine, EngineModel.Card c, int dictId, long callback, int[] kept) {
        Dictionary d = kept[0] == 65535 ? null : engine.dictionary(dictId);
        List<Integer> found = new ArrayList<>();
        for (Entry e : d == null ? new ArrayList<Entry>() : d.entries) {
            boolean pinyin = c.pinyin.isEmpty() || FlashNatives.normalize(e.pinyin).equals(FlashNatives.normalize(c.pinyin));
            if (pinyin && (e.simplified.equals(c.headword) || e.traditional.equals(c.headword))) found.add(e.id);
        }
        int a = found.size() == 1 ? 0 : kept[0];
        if (found.size() > 1 && a < 0) {
            long candidates = FlashNatives.newList(found);
            Object r = FlashNatives.call(object(callback, Object.class), "handleAmbigPrompt",
                    new Class<?>[] {String.class, long.class, long.class}, (c.headword + " " + c.pinyin).trim() + " " + c.definition, candidates, 0L);
            release(candidates);
            a = r instanceof Integer ? (Integer) r : 65535;
            if (a == 65533 || a == 65532 || a == 65535) kept[0] = a == 65533 ? 0 : a;
            if (a == 65533) a = 0;
        }
        if (found.isEmpty() || a < 0 || a >= found.size()) return false;
        c.entryId = found.get(a);
        return true;
    }

    // ---- the card record of the entry editor (EditEntryFragment's new or edited flashcard; unregistered users
    // get a custom card where a user-dictionary entry needs the flashcard add-on)

    /**
     * A card being written: its fields (bfq), the category to file it in (axq/axs), how duplicates count (axw for the
     * headword, axy for the context) and its language (aye: 4096 a Chinese headword, 0 a definition-only card).
     */
    static final class CardRecord {
        String headword = "", traditional = "", pinyin = "", cantonese = "", definition = "";
        int duplicateMode, contextMode, category = -1, duplicates, language = 4096;
        boolean addCategory;
    }

    static CardRecord record(long handle) {
        return object(handle, CardRecord.class);
    }

    @Implementation
    protected static long ayk() {
        return register(new CardRecord());
    }

    @Implementation
    protected static void ayl(long record) {
        if (record(record) != null) release(record);
    }

    @Implementation
    protected static void bfr(long record, unnamed.CardRecord owner) {
    }

    /** Duplicates are checked unless both modes are 5 (the user said to go on). */
    @Implementation
    protected static void axw(long record, unnamed.CardRecord owner, int mode) {
        CardRecord r = record(record);
        if (r != null) r.duplicateMode = mode;
    }

    @Implementation
    protected static void axy(long record, unnamed.CardRecord owner, int mode) {
        CardRecord r = record(record);
        if (r != null) r.contextMode = mode;
    }

    @Implementation
    protected static void aye(long record, unnamed.CardRecord owner, int language) {
        CardRecord r = record(record);
        if (r != null) r.language = language;
    }

    /** The category to file the card in: a one-card list (bew) holding the category id. */
    @Implementation
    protected static void axq(long record, unnamed.CardRecord owner, long categoryList) {
        CardRecord r = record(record);
        FlashNatives.CardList l = FlashNatives.list(categoryList);
        if (r != null && l != null && !l.ids.isEmpty()) r.category = l.ids.get(0);
    }

    @Implementation
    protected static void axs(long record, unnamed.CardRecord owner, int add) {
        CardRecord r = record(record);
        if (r != null) r.addCategory = add != 0;
    }

    @Implementation
    protected static void bfq(long record, unnamed.CardRecord owner, String headword, String altHeadword, String pinyin,
            String cantonese, String definition) {
        CardRecord r = record(record);
        if (r == null) return;
        r.headword = headword == null ? "" : headword.trim();
        r.traditional = altHeadword == null ? "" : altHeadword.trim();
        r.pinyin = pinyin == null ? "" : pinyin.trim();
        r.cantonese = cantonese == null ? "" : cantonese.trim();
        r.definition = definition == null ? "" : definition.trim();
    }

    /**
     * Writes the record as card cardId (-1: a new card), a card of its own (custom: linked to no entry), unless other
     * cards have its headword and pinyin (ayj then answers how many; a definition-only card: its headword): 0 when
     * written or held back, 1 without a card database or when the card is missing.
     */
    @Implementation
    protected static int aym(long db, long record, unnamed.CardRecord owner, int cardId) {
        FlashNatives.Db d = FlashNatives.db(db);
        CardRecord r = record(record);
        if (d == null || d.store() == null || r == null) return 1;
        r.duplicates = 0;
        for (EngineModel.Card c : d.store().cards.values()) {
            if (c.id != cardId && c.headword.equals(r.headword) && (r.language == 0 || c.pinyin.equals(r.pinyin))) r.duplicates++;
        }
        if (r.duplicates > 0 && (r.duplicateMode != 5 || r.contextMode != 5)) return 0;
        EngineModel.Card c = cardId == -1 ? new EngineModel.Card(d.store().nextCardId()) : d.store().cards.get(cardId);
        if (c == null) return 1;
        c.entryId = 0;
        c.headword = r.headword;
        c.traditional = r.traditional;
        c.pinyin = r.pinyin;
        c.cantonese = r.cantonese;
        c.definition = r.definition;
        if (cardId == -1) c.created = FlashNatives.now();
        if (r.addCategory && d.store().categories.containsKey(r.category)) c.categories.add(r.category);
        d.store().cards.put(c.id, c);
        FlashNatives.save(d);
        return 0;
    }

    @Implementation
    protected static int ayj(long record, unnamed.CardRecord owner) {
        CardRecord r = record(record);
        return r == null || r.duplicateMode == 5 && r.contextMode == 5 ? 0 : r.duplicates;
    }

    /**
     * Text handed to the card editor broken into dictionary words (the longest at each place, its first entry): the
     * simplified form, the traditional form, the Mandarin reading, the Cantonese reading (of the words that have one)
     * and the definitions, each where the flags ask for it (bit 16 + its index); a character no word starts with stays
     * as it is, without a reading.
     */
    @Implementation
    protected static String[] Bea(long engine, String text, long flags) {
        Engine e = engine(engine);
        if (e == null || text == null) return null;
        StringBuilder simplified = new StringBuilder(), traditional = new StringBuilder();
        List<String> readings = new ArrayList<>(), cantonese = new ArrayList<>(), definitions = new ArrayList<>();
        for (int i = 0; i < text.length(); ) {
            String w = PopupNatives.longestWord(e, text, i);
            PopupNatives.Lookup word = new PopupNatives.Lookup(e);
            Entry entry = w != null && word.find(w, 0xFFFF) ? word.entry() : null;
            if (entry == null) {
                simplified.append(text.charAt(i));
                traditional.append(text.charAt(i++));
                continue;
            }
            simplified.append(entry.simplified);
            traditional.append(entry.traditional);
            readings.add(entry.pinyin);
            if (!entry.cantonese.isEmpty()) cantonese.add(entry.cantonese);
            definitions.add(definitionLine(entry));
            i += w.length();
        }
        String[] fields = {simplified.toString(), traditional.toString(), String.join(" ", readings), String.join(" ", cantonese), String.join(" / ", definitions)};
        for (int f = 0; f < fields.length; f++) {
            if ((flags & (0x10000L << f)) == 0) fields[f] = null;
        }
        return fields;
    }

    /**
     * A reading in a pronunciation system (0: the user's): the stand-in's engine writes readings one way only, as its
     * entries have them, syllables with their tone numbers apart ("yin2hang2" -> "yin2 hang2").
     */
    @Implementation
    protected static String Baq(long engine, String reading, boolean cantonese, long system) {
        return reading == null ? null : reading.trim().replaceAll("([1-6])(?=\\p{L})", "$1 ").replaceAll("\\s+", " ");
    }

    // ---- the radical input pane: ur/us its mode (true: the radicals, false: one radical's characters), uq picks
    // the radical, Ba lists what the pane shows (stubs/data/radicals.txt); a digit (below U+2E80) heads each
    // stroke count

    static final Map<Engine, Integer> RADICAL = new ConcurrentHashMap<>();
    static List<String[]> radicals;

    static synchronized List<String[]> radicals() {
        if (radicals == null) {
            radicals = new ArrayList<>();
            try {
                for (String line : java.nio.file.Files.readAllLines(new java.io.File(DictionaryData.dataFolder(), "radicals.txt").toPath())) {
                    if (!line.isEmpty() && !line.startsWith("#")) radicals.add(line.split("\t"));
                }
            } catch (java.io.IOException ignored) {
            }
        }
        return radicals;
    }

    @Implementation
    protected static void ur(long engine, boolean radicalList) {
        setSwitch(engine, "ur", radicalList);
    }

    @Implementation
    protected static boolean us(long engine) {
        return switchOn(engine(engine), "ur");
    }

    /** Picks the radical by its number (Ba's item >> 8) or by its character. */
    @Implementation
    protected static void uq(long engine, int number, int character, boolean flag, boolean simplified) {
        Engine e = engine(engine);
        List<String[]> r = radicals();
        for (int i = 0; e != null && i < r.size(); i++) {
            if (i + 1 == number || r.get(i)[0].codePointAt(0) == character) {
                RADICAL.put(e, i);
                return;
            }
        }
    }

    /** The radicals as pairs (character, number << 8 | strokes), or the picked radical's characters by their other strokes. */
    @Implementation
    protected static short[] Ba(long engine, boolean radicalList) {
        Engine e = engine(engine);
        Integer picked = e == null ? null : RADICAL.get(e);
        if (e == null || !radicalList && picked == null) return null;
        List<Integer> out = new ArrayList<>();
        int group = -1;
        List<String[]> r = radicals();
        String[] items = radicalList ? new String[r.size()] : r.get(picked)[2].split(" ");
        for (int i = 0; i < items.length; i++) {
            String item = radicalList ? r.get(i)[0] + ":" + r.get(i)[1] : items[i];
            int strokes = Integer.parseInt(item.substring(item.indexOf(':') + 1));
            if (strokes != group) {
                out.add('0' + strokes);
                if (radicalList) out.add(0);
                group = strokes;
            }
            out.add(item.codePointAt(0));
            if (radicalList) out.add((i + 1) << 8 | strokes);
        }
        short[] a = new short[out.size()];
        for (int i = 0; i < a.length; i++) a[i] = (short) (int) out.get(i);
        return a;
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
