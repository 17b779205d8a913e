package stubs.engine;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stubs.engine.EngineModel.Blob;
import stubs.engine.EngineModel.Card;
import stubs.engine.EngineModel.CardStore;
import stubs.engine.EngineModel.Dictionary;
import stubs.engine.EngineModel.Engine;
import stubs.engine.EngineModel.Entry;
import stubs.engine.EngineModel.Struct;
import unnamed.DefinitionInfo;
import unnamed.DictHandle;
import unnamed.NativeHandle;

/**
 * Stand-in for the native library plecoengine, part: the clipboard monitor and the popup dictionary.
 * Static {@code @Implementation} methods answering plecoengineJNI's natives; the shadow classes form one chain
 * (EngineCore <- SearchNatives <- ... <- ShadowPlecoEngineJNI) and Robolectric searches up it.
 * Two lookup objects: the entry view (SWIGTYPE_p__BelrarenMiniView, {@link MiniView}) the clipboard monitor sends
 * text to, and the text selection (CardRef, {@link Selection}) a screen hands to the popup. Both find the longest
 * dictionary word at the start of their text and show its entries one at a time, dictionary by dictionary.
 */
@Implements(plecoengineJNI.class)
public abstract class PopupNatives extends ReaderNatives {
    /** Longest word tried. */
    static final int MAX_WORD = 8;
    /** CardTypes ordinals (entry view actions). */
    static final int ADD = 0, ADD_NO_PROMPT = 1, CYCLE = 2, PREV = 3, NEXT = 4, FORCE_ADD = 5, REMOVE_CATEGORY = 6;
    /** WebReaderNavAction ordinals (selection actions). */
    static final int NAV_LEFT = 1, NAV_RIGHT = 2, NAV_EXPAND = 3, NAV_CONTRACT = 4, NAV_EXPAND_PHRASE = 5,
            NAV_ADD = 6, NAV_ADD_NO_PROMPT = 7, NAV_CYCLE = 8, NAV_PREV = 9, NAV_NEXT = 10, NAV_FORCE_ADD = 11;
    /** SelectionMode of the document reader's text selection (its lookups make the engine's reader history). */
    static final int DOCUMENT = 1;
    /** showCardResult's results. */
    static final int CARD_CREATED = 1, NO_CARD_FILE = 2, NO_ENTRY = 3, DELETED = 7, REMOVED = 8, DUPLICATE_IN = 9, DUPLICATE = 10;

    /** A word looked up: the dictionaries that have it (display order) and the entries of the current one. */
    public static class Lookup {
        public final Engine engine;
        public String word = "";
        public final List<Integer> dictIds = new ArrayList<>();
        public int dictIndex;
        public final List<Entry> entries = new ArrayList<>();
        public int entryIndex;
        /** The card the last flashcard action made or found. */
        public int lastCardId = -1;

        Lookup(Engine engine) {
            this.engine = engine;
        }

        /** Shows the word's entries, from the dictionary given (0xFFFF or one without the word: the first). */
        boolean find(String w, int dictId) {
            word = w == null ? "" : w;
            dictIds.clear();
            for (Dictionary d : engine.dictionaries) {
                if (d.enabled && !entriesOf(d, word).isEmpty()) dictIds.add(d.id);
            }
            dictIndex = Math.max(0, dictIds.indexOf(dictId));
            return showDictionary(dictIndex);
        }

        boolean showDictionary(int index) {
            entries.clear();
            entryIndex = 0;
            if (index < 0 || index >= dictIds.size()) return false;
            dictIndex = index;
            entries.addAll(entriesOf(engine.dictionary(dictIds.get(index)), word));
            return true;
        }

        Entry entry() {
            return entryIndex < entries.size() ? entries.get(entryIndex) : null;
        }

        Dictionary dictionary() {
            if (dictIndex < dictIds.size()) return engine.dictionary(dictIds.get(dictIndex));
            for (Dictionary d : engine.dictionaries) {
                if (d.enabled) return d;
            }
            return null;
        }

        void copyFrom(Lookup other) {
            word = other.word;
            dictIds.addAll(other.dictIds);
            dictIndex = other.dictIndex;
            entries.addAll(other.entries);
            entryIndex = other.entryIndex;
        }
    }

    /** The entry view (SWIGTYPE_p__BelrarenMiniView). */
    public static final class MiniView extends Lookup {
        /** The text the view was asked for (ajh) and the part of it the caller shows as the match (ajf). */
        public String query = "";
        public String shownText = "";
        /** Built for the demo (aer of the view's settings): it shows the entries' Pinyin readings, not their senses. */
        public boolean demo;
        /** Entry ids the view showed, newest last (the OCR history; saved by ajz, restored from aex of the settings). */
        public final List<Integer> history = new ArrayList<>();

        MiniView(Engine engine) {
            super(engine);
        }
    }

    /** A text selection (CardRef): a screen's text, the selected range [start, end) and the word found there. */
    public static final class Selection extends Lookup {
        public final int mode;
        public String text = "";
        public int start;
        public int end;
        /** Text shown instead of a definition (aoj; the demo notice), or null. */
        public String notice;

        Selection(Engine engine, int mode) {
            super(engine);
            this.mode = mode;
        }

        String selected() {
            return text.substring(Math.min(start, text.length()), Math.min(end, text.length()));
        }

        /** Selects the longest word at pos (one character when there is none). */
        boolean selectWordAt(int pos) {
            if (pos < 0 || pos >= text.length()) return false;
            String w = longestWord(engine, text, pos);
            start = pos;
            end = pos + (w == null ? 1 : w.length());
            find(w == null ? text.substring(pos, end) : w, 0xFFFF);
            return w != null;
        }

        /** Selects [from, to): the entries of that text, else of the longest word it starts with. */
        boolean selectRange(int from, int to) {
            start = Math.max(0, Math.min(from, text.length()));
            end = Math.max(start, Math.min(to, text.length()));
            if (find(selected(), 0xFFFF)) return true;
            String w = longestWord(engine, text.substring(0, end), start);
            return w != null && find(w, 0xFFFF);
        }
    }

    static List<Entry> entriesOf(Dictionary d, String word) {
        List<Entry> out = new ArrayList<>();
        if (d == null || word.isEmpty()) return out;
        for (Entry e : d.entries) {
            if (word.equals(e.simplified) || word.equals(e.traditional)) out.add(e);
        }
        return out;
    }

    static boolean isWord(Engine e, String word) {
        for (Dictionary d : e.dictionaries) {
            if (d.enabled && !entriesOf(d, word).isEmpty()) return true;
        }
        return false;
    }

    /** The longest dictionary word of text starting at pos, or null. */
    static String longestWord(Engine e, String text, int pos) {
        for (int len = Math.min(MAX_WORD, text.length() - pos); len > 0; len--) {
            String w = text.substring(pos, pos + len);
            if (isWord(e, w)) return w;
        }
        return null;
    }

    static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /** The definition text the app formats: headword, pinyin, then the senses. */
    static String definitionText(Lookup l) {
        Entry e = l.entry();
        if (e == null) return "No results found";
        StringBuilder sb = new StringBuilder(e.simplified);
        if (!e.traditional.equals(e.simplified)) sb.append('[').append(e.traditional).append(']');
        sb.append(' ').append(e.pinyin).append(' ');
        for (int i = 0; i < e.definitions.size(); i++) {
            sb.append(i == 0 ? "" : "; ").append(e.definitions.get(i));
        }
        return sb.toString();
    }

    /** The demo's text: headword and Pinyin reading, without the senses. */
    static String readingText(Lookup l) {
        Entry e = l.entry();
        if (e == null) return "No results found";
        StringBuilder sb = new StringBuilder(e.simplified);
        if (!e.traditional.equals(e.simplified)) sb.append('[').append(e.traditional).append(']');
        return sb.append(' ').append(e.pinyin).toString();
    }

    static Card cardFor(CardStore store, Entry e) {
        if (store == null || e == null) return null;
        for (Card c : store.cards.values()) {
            if (c.entryId == e.id) return c;
        }
        return null;
    }

    /** 1 the entry's card is in the category, 2 it has a card elsewhere, 0 none. */
    static int flashStatus(Lookup l, int category) {
        Card c = cardFor(l.engine.cards, l.entry());
        return c == null ? 0 : inCategory(c, category) ? 1 : 2;
    }

    /** Makes a flashcard of the shown entry in the category (-1: the current one, setting 83; -3: none). */
    static int addCard(Lookup l, int category, boolean force) {
        CardStore store = l.engine.cards;
        Entry e = l.entry();
        if (store == null) return NO_CARD_FILE;
        if (e == null) return NO_ENTRY;
        if (category < 0 && category != -3) category = (int) l.engine.setting(83);
        Card existing = cardFor(store, e);
        if (existing != null && !force) {
            l.lastCardId = existing.id;
            return inCategory(existing, category) ? DUPLICATE_IN : DUPLICATE;
        }
        Card c = new Card(store.nextCardId());
        c.entryId = e.id;
        c.headword = e.simplified;
        c.pinyin = e.pinyin;
        c.definition = String.join("; ", e.definitions);
        c.created = System.currentTimeMillis() / 1000L;
        if (store.categories.containsKey(category)) c.categories.add(category);
        store.cards.put(c.id, c);
        l.lastCardId = c.id;
        try {
            store.save();
        } catch (java.io.IOException ex) {
            return NO_CARD_FILE;
        }
        return CARD_CREATED;
    }

    /** Takes the entry's card out of the category; -1 (every category: "Remove From Flashcards") deletes the card. */
    static int removeFromCategory(Lookup l, int category) {
        Card c = cardFor(l.engine.cards, l.entry());
        if (c != null && category == ALL) return deleteCard(new Db(l.engine), c.id) ? DELETED : 0;
        if (c == null || !c.categories.remove(category)) return 0;
        l.lastCardId = c.id;
        try {
            l.engine.cards.save();
        } catch (java.io.IOException ex) {
            return NO_CARD_FILE;
        }
        return REMOVED;
    }

    static long entryRef(Entry e) {
        Struct s = new Struct("DefinitionInfo");
        if (e != null) {
            s.fields.put("dict", (long) e.dictId);
            s.fields.put("entry", (long) e.id);
        }
        return EngineCore.register(s);
    }

    static void fillEntryRef(long ref, Entry e) {
        if (e == null) return;
        EngineCore.setField(ref, "dict", (long) e.dictId);
        EngineCore.setField(ref, "entry", (long) e.id);
    }

    static long writeText(long buffer, String text) {
        Blob b = EngineCore.object(buffer, Blob.class);
        if (b == null) return 1;
        b.bytes = text.getBytes(StandardCharsets.UTF_8);
        return 0;
    }

    static MiniView miniView(long h) {
        return EngineCore.object(h, MiniView.class);
    }

    static Selection selection(long h) {
        return EngineCore.object(h, Selection.class);
    }

    // ---- DefinitionInfo (entry reference: dictionary id, entry id)

    @Implementation
    protected static long ha() {
        return entryRef(null);
    }

    @Implementation
    protected static void hb(long ref) {
        EngineCore.release(ref);
    }

    @Implementation
    protected static void gw(long ref, DefinitionInfo owner, long dictId) {
        EngineCore.setField(ref, "dict", dictId);
    }

    @Implementation
    protected static long gx(long ref, DefinitionInfo owner) {
        return EngineCore.longField(ref, "dict");
    }

    @Implementation
    protected static void gy(long ref, DefinitionInfo owner, long entryId) {
        EngineCore.setField(ref, "entry", entryId);
    }

    @Implementation
    protected static long gz(long ref, DefinitionInfo owner) {
        return EngineCore.longField(ref, "entry");
    }

    // ---- the entry view's dictionary settings (DictHandle): the first dictionary shown and the view's mode

    @Implementation
    protected static long ho() {
        return EngineCore.register(new Struct("DictSettings"));
    }

    @Implementation
    protected static void hp(long settings) {
        EngineCore.release(settings);
    }

    @Implementation
    protected static void hk(long settings, DictHandle owner, long dictId) {
        EngineCore.setField(settings, "dict", dictId);
    }

    @Implementation
    protected static long hl(long settings, DictHandle owner) {
        return EngineCore.longField(settings, "dict");
    }

    @Implementation
    protected static void hm(long settings, DictHandle owner, long mode) {
        EngineCore.setField(settings, "mode", mode);
    }

    @Implementation
    protected static long hn(long settings, DictHandle owner) {
        return EngineCore.longField(settings, "mode");
    }

    /** The engine's entry view settings for a mode: its first enabled dictionary. */
    @Implementation
    protected static void rg(long engine, int mode, long settings, DictHandle owner) {
        Engine e = EngineCore.engine(engine);
        if (e == null) return;
        for (Dictionary d : e.dictionaries) {
            if (d.enabled) {
                EngineCore.setField(settings, "dict", (long) d.id);
                break;
            }
        }
        EngineCore.setField(settings, "mode", (long) mode);
    }

    // ---- the entry view (SWIGTYPE_p__BelrarenMiniView)

    @Implementation
    protected static long ajv(long engine, long init, NativeHandle owner) {
        Engine e = EngineCore.engine(engine);
        if (e == null) return 0L;
        MiniView v = new MiniView(e);
        v.demo = EngineCore.longField(init, "aer") != 0;
        v.history.addAll(EngineCore.entryIds(e, EngineCore.object(EngineCore.longField(init, "history"), Blob.class)));
        return EngineCore.register(v);
    }

    @Implementation
    protected static void ajx(long view) {
        EngineCore.release(view);
    }

    /** A copy of the view (what the app parcels and hands on). */
    @Implementation
    protected static long amt(long view) {
        MiniView v = miniView(view);
        if (v == null) return 0L;
        MiniView copy = new MiniView(v.engine);
        copy.copyFrom(v);
        copy.query = v.query;
        copy.shownText = v.shownText;
        copy.demo = v.demo;
        return EngineCore.register(copy);
    }

    /** Looks up the longest word the text starts with (in dictId first, 0xFFFF: any); 0 when one is found. */
    @Implementation
    protected static int ajh(long view, String text, long flags, int dictId, long arg4, DefinitionInfo info) {
        MiniView v = miniView(view);
        if (v == null || text == null) return 1;
        v.query = text;
        String w = text.isEmpty() || !isHan(text.charAt(0)) ? null : longestWord(v.engine, text, 0);
        if (w == null) {
            v.find("", 0xFFFF);
            return 1;
        }
        v.find(w, dictId);
        return 0;
    }

    /** Characters matched by the last lookup. */
    @Implementation
    protected static int akc(long view) {
        MiniView v = miniView(view);
        return v == null || v.entries.isEmpty() ? 0 : v.word.length();
    }

    @Implementation
    protected static int ajf(long view, String shown, String reading) {
        MiniView v = miniView(view);
        if (v == null) return 1;
        v.shownText = shown == null ? "" : shown;
        return 0;
    }

    /**
     * The shown entry's definition into the buffer (the demo's view: its reading); the entry joins the view's history,
     * except in the demo's view (the OCR module's demo has no history).
     */
    @Implementation
    protected static int ajq(long view, long buffer, long flags) {
        MiniView v = miniView(view);
        if (v == null) return 1;
        if (!v.demo) SearchNatives.viewed(v.history, v.entry());
        return (int) writeText(buffer, v.demo ? readingText(v) : definitionText(v));
    }

    /** true: {entry index, entries}; false: {dictionary index, dictionaries with the word}. */
    @Implementation
    protected static int[] Bn(long view, boolean entries) {
        MiniView v = miniView(view);
        if (v == null) return new int[] {0, 0};
        return entries ? new int[] {v.entryIndex, v.entries.size()} : new int[] {v.dictIndex, v.dictIds.size()};
    }

    /** The shown dictionary's short label (drawn as its icon). */
    @Implementation
    protected static String akd(long view) {
        MiniView v = miniView(view);
        Dictionary d = v == null ? null : v.dictionary();
        return d == null ? "" : d.icon;
    }

    @Implementation
    protected static int afo(long view, int category) {
        MiniView v = miniView(view);
        return v == null ? 0 : flashStatus(v, category);
    }

    /** The card the last flashcard action made or found. */
    @Implementation
    protected static int akh(long view) {
        MiniView v = miniView(view);
        return v == null ? -1 : v.lastCardId;
    }

    @Implementation
    protected static long apj(long view) {
        MiniView v = miniView(view);
        return v == null ? 0L : entryRef(v.entry());
    }

    /** Entry view actions (CardTypes): flashcards, dictionary cycling, previous/next entry. */
    @Implementation
    protected static int ajp(long view, int action, int arg) {
        MiniView v = miniView(view);
        if (v == null) return 0;
        switch (action) {
            case ADD:
            case ADD_NO_PROMPT:
                return addCard(v, arg, false);
            case FORCE_ADD:
                return addCard(v, -1, true);
            case REMOVE_CATEGORY:
                return removeFromCategory(v, arg);
            case CYCLE:
                v.showDictionary(arg >= 0 ? arg : v.dictIds.isEmpty() ? 0 : (v.dictIndex + 1) % v.dictIds.size());
                return 0;
            case PREV:
                if (v.entryIndex > 0) v.entryIndex--;
                return 0;
            case NEXT:
                if (v.entryIndex < v.entries.size() - 1) v.entryIndex++;
                return 0;
            default:
                return 0;
        }
    }

    // ---- the text selection (CardRef)

    @Implementation
    protected static long aoh(long engine, int mode) {
        Engine e = EngineCore.engine(engine);
        return e == null ? 0L : EngineCore.register(new Selection(e, mode));
    }

    @Implementation
    protected static void aoi(long selection) {
        EngineCore.release(selection);
    }

    @Implementation
    protected static int aog(long selection, String text) {
        Selection s = selection(selection);
        if (s == null) return 1;
        s.text = text == null ? "" : text;
        s.start = 0;
        s.end = 0;
        s.find("", 0xFFFF);
        return 0;
    }

    /** A tap at pos: the longest word there. */
    @Implementation
    protected static boolean aob(long selection, long arg1, int pos) {
        Selection s = selection(selection);
        return s != null && s.selectWordAt(pos);
    }

    @Implementation
    protected static boolean aoc(long selection, long arg1, int start, int end) {
        Selection s = selection(selection);
        return s != null && s.selectRange(start, end);
    }

    /** A range the app highlights while speaking: selected like aoc. */
    @Implementation
    protected static int aoa(long selection, long arg1, int start, int end, long arg4) {
        Selection s = selection(selection);
        return s != null && s.selectRange(start, end) ? 0 : 1;
    }

    /** The selected range into out[0], out[1]. */
    @Implementation
    protected static void Cb(long selection, int[] out) {
        Selection s = selection(selection);
        if (s == null || out == null || out.length < 2) return;
        out[0] = s.start;
        out[1] = s.end;
    }

    /** Up to max characters of the text from offset. */
    @Implementation
    protected static String Ci(long selection, int offset, int max) {
        Selection s = selection(selection);
        if (s == null || offset < 0 || offset >= s.text.length()) return "";
        return s.text.substring(offset, Math.min(s.text.length(), offset + max));
    }

    @Implementation
    protected static void aoj(long selection, String notice) {
        Selection s = selection(selection);
        if (s != null) s.notice = notice;
    }

    /**
     * A buffer with the shown entry's definition (with the notice set by aoj, the demo's: its reading and the notice).
     * An entry the document reader's popup shows joins the engine's reader history.
     */
    @Implementation
    protected static long anx(long selection) {
        Selection s = selection(selection);
        if (s == null) return 0L;
        if (s.mode == DOCUMENT) SearchNatives.viewed(s.engine.readerHistory, s.entry());
        return EngineCore.newBlob(s.notice != null ? readingText(s) + "\n" + s.notice : definitionText(s));
    }

    /** Whether a previous and a next entry exist. */
    @Implementation
    protected static void Cc(long selection, boolean[] out) {
        Selection s = selection(selection);
        if (s == null || out == null || out.length < 2) return;
        out[0] = s.entryIndex > 0;
        out[1] = s.entryIndex < s.entries.size() - 1;
    }

    @Implementation
    protected static String anv(long selection) {
        Selection s = selection(selection);
        Dictionary d = s == null ? null : s.dictionary();
        return d == null ? "" : d.icon;
    }

    @Implementation
    protected static int anw(long selection, int category) {
        Selection s = selection(selection);
        return s == null ? 0 : flashStatus(s, category);
    }

    @Implementation
    protected static long aph(long selection) {
        Selection s = selection(selection);
        return s == null ? 0L : entryRef(s.entry());
    }

    @Implementation
    protected static int aod(long selection, long ref, DefinitionInfo owner) {
        Selection s = selection(selection);
        if (s == null || s.entry() == null) return 1;
        fillEntryRef(ref, s.entry());
        return 0;
    }

    /** An entry view showing what the selection shows. */
    @Implementation
    protected static long aol(long selection) {
        Selection s = selection(selection);
        if (s == null || s.entries.isEmpty()) return 0L;
        MiniView v = new MiniView(s.engine);
        v.copyFrom(s);
        v.query = s.selected();
        v.shownText = s.selected();
        return EngineCore.register(v);
    }

    /** Selected text that no dictionary has as a word (a custom flashcard or text-to-speech takes it). */
    @Implementation
    protected static boolean aok(long selection) {
        Selection s = selection(selection);
        return s != null && s.end > s.start && !isWord(s.engine, s.selected());
    }

    @Implementation
    protected static String Cf(long selection) {
        Selection s = selection(selection);
        return s == null ? null : s.selected();
    }

    @Implementation
    protected static String anz(long selection) {
        return Cf(selection);
    }

    @Implementation
    protected static int aoe(long selection) {
        Selection s = selection(selection);
        return s == null ? -1 : s.lastCardId;
    }

    /** Entries of a list the popup offers; the dictionary list (key: the cycle action) is the only one. */
    @Implementation
    protected static long aof(long selection, int key) {
        Selection s = selection(selection);
        return s == null || key != NAV_CYCLE ? 0 : s.dictIds.size();
    }

    @Implementation
    protected static String Bq(long selection, long key, long index) {
        Selection s = selection(selection);
        if (s == null || key != NAV_CYCLE || index < 0 || index >= s.dictIds.size()) return null;
        Dictionary d = s.engine.dictionary(s.dictIds.get((int) index));
        return d == null ? null : d.name;
    }

    /** Selection actions (WebReaderNavAction): moving the selection, entries, dictionaries, flashcards. */
    @Implementation
    protected static int any(long selection, long arg1, int action, int arg) {
        Selection s = selection(selection);
        if (s == null) return 0;
        int len = s.text.length();
        switch (action) {
            case NAV_LEFT: {
                int p = s.start - 1;
                while (p > 0 && !isHan(s.text.charAt(p))) p--;
                if (p < 0) return 0;
                // the earliest start whose word ends at p
                for (int i = Math.max(0, p - MAX_WORD + 1); i < p; i++) {
                    String w = longestWord(s.engine, s.text.substring(0, p + 1), i);
                    if (w != null && i + w.length() == p + 1) {
                        s.selectRange(i, p + 1);
                        return 0;
                    }
                }
                s.selectWordAt(p);
                return 0;
            }
            case NAV_RIGHT: {
                int p = s.end;
                while (p < len && !isHan(s.text.charAt(p))) p++;
                if (p < len) s.selectWordAt(p);
                return 0;
            }
            case NAV_EXPAND:
                if (s.end < len) s.selectRange(s.start, s.end + 1);
                return 0;
            case NAV_CONTRACT:
                if (s.end - s.start > 1) s.selectRange(s.start, s.end - 1);
                return 0;
            case NAV_EXPAND_PHRASE: {
                int p = s.end;
                while (p < len && isHan(s.text.charAt(p))) p++;
                s.selectRange(s.start, p);
                return 0;
            }
            case NAV_ADD:
            case NAV_ADD_NO_PROMPT:
                return addCard(s, arg, false);
            case NAV_FORCE_ADD:
                return addCard(s, arg, true);
            case NAV_CYCLE:
                s.showDictionary(arg >= 0 ? arg : s.dictIds.isEmpty() ? 0 : (s.dictIndex + 1) % s.dictIds.size());
                return 0;
            case NAV_PREV:
                if (s.entryIndex > 0) s.entryIndex--;
                return 0;
            case NAV_NEXT:
                if (s.entryIndex < s.entries.size() - 1) s.entryIndex++;
                return 0;
            default:
                return 0;
        }
    }

    // ---- cross-reference links in a definition ("plecoxref:" + the word, URL-encoded)

    @Implementation
    protected static String Bw(String link) {
        try {
            return URLDecoder.decode(link, "UTF-8");
        } catch (Exception e) {
            return link;
        }
    }

    /** The search text of a reference: the text without the engine's markup characters. */
    @Implementation
    protected static String Bx(String text, boolean plain) {
        return text == null ? null : text.replaceAll("[\\uEA00-\\uEAFF]", "");
    }

    /** The popup's custom-card editor offers the Cantonese field as the search's and the OCR view's do (abp). */
    @Implementation
    protected static boolean baz(long engine) {
        return SpeechNatives.abp(engine);
    }
}
