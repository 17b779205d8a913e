package stubs.engine;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native library plecoengine: the data model its natives work on (an engine, its dictionaries,
 * entries, search tabs with their history, flashcards and categories, native buffers and structs). Objects are
 * reached from the app's long handles through {@link EngineCore#object}. See /work/devtools/notes/engine-standin.md.
 */
public final class EngineModel {
    private EngineModel() {}

    /** One engine (the app keeps one, BelrarenDroid.engine). */
    public static final class Engine {
        /** Settings by number (fd/fe); numbers not set read their default from stubs/data/engine-settings.txt. */
        public final Map<Long, Long> settings = new ConcurrentHashMap<>();
        /** Text settings by number (fn). */
        public final Map<Long, String> texts = new ConcurrentHashMap<>();
        /** Numbered int lists (fh/fi/fj/fk), e.g. list 1 = character info fields, list 5 = shortcuts. */
        public final Map<Long, List<Long>> lists = new ConcurrentHashMap<>();
        /** Presence flags the app reports (add-on files found etc.), keyed by the setter native's name (aaz, abi...). */
        public final Map<String, Boolean> switches = new ConcurrentHashMap<>();
        public final List<Module> modules = new CopyOnWriteArrayList<>();
        public final List<Dictionary> dictionaries = new CopyOnWriteArrayList<>();
        /** Dictionary groups by name -> dictionary ids (prefs_dictgroups). */
        public final Map<String, List<Integer>> dictGroups = new LinkedHashMap<>();
        /** Entry ids looked up in the document reader's popup, newest last (prefs_readerhistory). */
        public final List<Integer> readerHistory = new CopyOnWriteArrayList<>();
        public final List<Tab> tabs = new CopyOnWriteArrayList<>();
        /** Licence records handed to Aa; every one was refused. */
        public final List<String> refusedRecords = new CopyOnWriteArrayList<>();
        /** Product bits owned (EngineCore.PRODUCT_*) and add-on product ids owned: nothing ever sets or adds one. */
        public int products;
        public final java.util.Set<Integer> ownedProductIds = java.util.Collections.emptySet();
        /** The flashcard database opened by ej, or null. */
        public CardStore cards;
        /** Where the engine keeps its own files: "<data folder>/databases/" and ".pqb" (from BelrarenEngineInit). */
        public String filePrefix;
        public String fileSuffix = ".pqb";
        /** Drawer section groups last computed by fl. */
        public int[] drawerGroups;

        public long setting(long key) {
            Long v = settings.get(key);
            return v != null ? v : DictionaryData.defaultSetting(key);
        }

        public Entry entry(int id) {
            for (Dictionary d : dictionaries) {
                for (Entry e : d.entries) {
                    if (e.id == id) return e;
                }
            }
            return null;
        }

        public Dictionary dictionary(int id) {
            for (Dictionary d : dictionaries) {
                if (d.id == id) return d;
            }
            return null;
        }

        /** A file of the engine's own under the app's data folder, e.g. engineFile("user") -> .../databases/user.pqb. */
        public File engineFile(String name) {
            return filePrefix == null ? null : new File(filePrefix + name + fileSuffix);
        }
    }

    /** A dictionary: the built-in one read from stubs/data/dictionary.txt, or the user's own entries. */
    public static final class Dictionary {
        public final int id;
        public final String name;
        /** The short label the app draws as the dictionary's icon, and its colour. */
        public final String icon;
        public final int iconColor;
        public final boolean user;
        public boolean enabled = true;
        public final List<Entry> entries = new CopyOnWriteArrayList<>();

        public Dictionary(int id, String name, String icon, int iconColor, boolean user) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.iconColor = iconColor;
            this.user = user;
        }
    }

    public static final class Entry {
        public final int id;
        public final int dictId;
        public final String simplified;
        public final String traditional;
        /** Pinyin with tone numbers, syllables separated by spaces ("ni3 hao3"). */
        public final String pinyin;
        public final List<String> definitions;
        public final List<Example> examples = new CopyOnWriteArrayList<>();
        /** Cantonese reading (Jyutping with tone numbers, "nei5 hou2"), or "" for none. */
        public String cantonese = "";

        public Entry(int id, int dictId, String simplified, String traditional, String pinyin, List<String> definitions) {
            this.id = id;
            this.dictId = dictId;
            this.simplified = simplified;
            this.traditional = traditional;
            this.pinyin = pinyin;
            this.definitions = definitions;
        }
    }

    public static final class Example {
        public final String chinese;
        public final String pinyin;
        public final String english;

        public Example(String chinese, String pinyin, String english) {
            this.chinese = chinese;
            this.pinyin = pinyin;
            this.english = english;
        }
    }

    /** A character's strokes in writing order; each stroke is a polyline x0,y0,x1,y1,... on a 0-100 grid. */
    public static final class Strokes {
        public final String character;
        public final List<int[]> strokes;

        public Strokes(String character, List<int[]> strokes) {
            this.character = character;
            this.strokes = strokes;
        }
    }

    /** An add-on module file (.pdb) the app handed over (Afjlp from the assets, bfa from the modules folder). */
    public static final class Module {
        public final String path;
        public final boolean fromAssets;
        public final long size;

        public Module(String path, boolean fromAssets, long size) {
            this.path = path;
            this.fromAssets = fromAssets;
            this.size = size;
        }
    }

    /** A search tab (afd): the current query and results, and the history the app saves and restores. */
    public static final class Tab {
        public final Engine engine;
        public boolean muted;
        public String query = "";
        public final List<Integer> results = new CopyOnWriteArrayList<>();
        /** Search history (queries), newest last: blob "prefs_dictqueries4". */
        public final List<String> queries = new CopyOnWriteArrayList<>();
        /** Entries viewed, newest last: blob "prefs_dictentries". */
        public final List<Integer> entries = new CopyOnWriteArrayList<>();

        public Tab(Engine engine) {
            this.engine = engine;
        }
    }

    public static final class Category {
        public final int id;
        public int parentId;
        public String name;

        public Category(int id, int parentId, String name) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
        }
    }

    public static final class Card {
        public final int id;
        /** The dictionary entry it was made from, or 0. */
        public int entryId;
        public String headword;
        public String pinyin;
        public String definition;
        /** Its own traditional headword and Cantonese reading (the card editor's), or "". */
        public String traditional = "", cantonese = "";
        public long created;
        public int score;
        public final TreeSet<Integer> categories = new TreeSet<>();

        public Card(int id) {
            this.id = id;
        }
    }

    /**
     * The flashcard database: a text file at the path the app gives to ej ("Belraren Flashcard Database.pqb").
     * Lines: the header, then "category TAB id TAB parentId TAB name" and
     * "card TAB id TAB entryId TAB created TAB score TAB categoryIds(,) TAB headword TAB pinyin TAB definition
     * [TAB traditional TAB cantonese]".
     */
    public static final class CardStore {
        /** The first line of the file. */
        public static final String HEADER = "belraren-cards 1";
        public final File file;
        public final Map<Integer, Category> categories = new LinkedHashMap<>();
        public final Map<Integer, Card> cards = new LinkedHashMap<>();

        private CardStore(File file) {
            this.file = file;
        }

        public static CardStore open(File file) throws IOException {
            CardStore store = new CardStore(file);
            if (!file.exists()) {
                store.save();
                return store;
            }
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t", -1);
                if (f[0].equals("category") && f.length >= 4) {
                    int id = Integer.parseInt(f[1]);
                    store.categories.put(id, new Category(id, Integer.parseInt(f[2]), f[3]));
                } else if (f[0].equals("card") && f.length >= 9) {
                    Card card = new Card(Integer.parseInt(f[1]));
                    card.entryId = Integer.parseInt(f[2]);
                    card.created = Long.parseLong(f[3]);
                    card.score = Integer.parseInt(f[4]);
                    for (String c : f[5].split(",")) {
                        if (!c.isEmpty()) card.categories.add(Integer.parseInt(c));
                    }
                    card.headword = f[6];
                    card.pinyin = f[7];
                    card.definition = f[8];
                    if (f.length >= 11) {
                        card.traditional = f[9];
                        card.cantonese = f[10];
                    }
                    store.cards.put(card.id, card);
                }
            }
            return store;
        }

        public synchronized void save() throws IOException {
            StringBuilder sb = new StringBuilder(HEADER + "\n");
            for (Category c : categories.values()) {
                sb.append("category\t").append(c.id).append('\t').append(c.parentId).append('\t').append(c.name).append('\n');
            }
            for (Card c : cards.values()) {
                StringBuilder cats = new StringBuilder();
                for (int id : c.categories) cats.append(cats.length() > 0 ? "," : "").append(id);
                sb.append("card\t").append(c.id).append('\t').append(c.entryId).append('\t').append(c.created).append('\t')
                        .append(c.score).append('\t').append(cats).append('\t').append(c.headword).append('\t')
                        .append(c.pinyin).append('\t').append(c.definition).append('\t').append(c.traditional).append('\t')
                        .append(c.cantonese).append('\n');
            }
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        }

        public synchronized int nextCardId() {
            int max = 0;
            for (int id : cards.keySet()) max = Math.max(max, id);
            return max + 1;
        }

        public synchronized int nextCategoryId() {
            int max = 0;
            for (int id : categories.keySet()) max = Math.max(max, id);
            return max + 1;
        }
    }

    /** A native buffer (the app's NativeBuffer): bytes the app stores under a prefs name and hands back on start. */
    public static final class Blob {
        public byte[] bytes;

        public Blob(byte[] bytes) {
            this.bytes = bytes;
        }

        public Blob(String text) {
            this(text.getBytes(StandardCharsets.UTF_8));
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        /** Lines of a text blob split at tabs, skipping blank lines. */
        public List<String[]> records() {
            List<String[]> out = new ArrayList<>();
            for (String line : text().split("\n")) {
                if (!line.isEmpty()) out.add(line.split("\t", -1));
            }
            return out;
        }
    }

    /** A SWIG struct the app fills field by field through getter/setter natives (BelrarenEngineInit, tab init...). */
    public static final class Struct {
        public final String kind;
        public final Map<String, Object> fields = new ConcurrentHashMap<>();

        public Struct(String kind) {
            this.kind = kind;
        }

        public long number(String field) {
            Object v = fields.get(field);
            return v instanceof Number ? ((Number) v).longValue() : v instanceof Boolean ? ((Boolean) v ? 1 : 0) : 0L;
        }

        public String string(String field) {
            Object v = fields.get(field);
            return v instanceof String ? (String) v : null;
        }
    }

    static List<String> splitList(String text, String separator) {
        List<String> out = new ArrayList<>();
        for (String s : text.split(separator)) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }
}
