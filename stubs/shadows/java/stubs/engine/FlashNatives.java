package stubs.engine;

import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stubs.engine.EngineModel.Blob;
import stubs.engine.EngineModel.Card;
import stubs.engine.EngineModel.CardStore;
import stubs.engine.EngineModel.Category;
import stubs.engine.EngineModel.Engine;
import stubs.engine.EngineModel.Entry;
import stubs.engine.EngineModel.Struct;
import unnamed.CommandLayout;
import unnamed.DefinitionInfo;
import unnamed.ExportOptions;
import unnamed.ImportOptions;
import unnamed.NativeObject;
import unnamed.IntCounters;
import unnamed.IntReadings;

/**
 * Stand-in for the native library plecoengine, part: flashcards: cards, categories, sessions, import/export, stats.
 * Static {@code @Implementation} methods answering plecoengineJNI's natives; the shadow classes form one chain
 * (EngineCore <- SearchNatives <- ... <- ShadowPlecoEngineJNI) and Robolectric searches up it.
 * <p>
 * A small card engine over the engine's CardStore (cards and categories, in the card file) and FlashData (profiles,
 * scorefile statistics, tags, sort orders, the last import, in the file "flashextra" beside it). Category -2 is the root,
 * -3 "Uncategorized"; scorefile 100 and profile 1 always exist. A test session (atz) runs over the cards of the
 * profile's categories (field 40; all cards when none), in card order: the card shows its headword, "reveal" (command
 * 1) shows pinyin and definition, then the card is graded (self-graded: 8 right / 9 wrong; multiple choice: command 10
 * with the choice; fill in the blanks: command 10 with the typed pinyin) and the next card follows. After the last
 * card the result asks for the "Session Statistics" dialog (Daa). See notes/flashcards.md.
 */
@Implements(plecoengineJNI.class)
public abstract class FlashNatives extends SearchNatives {
    static final int ALL = -1, ROOT = -2, UNCATEGORIZED = -3, SCOREFILE = 100, PROFILE = 1;
    static final Map<Engine, FlashData> DATA = new HashMap<>();
    static final Map<Engine, Long> DB_HANDLES = new HashMap<>();

    // ---- flashcard data the card file has no lines for

    static final class Stats {
        int reviews, correct, streak, priority, exclude;
        long modified, lastReviewed;
        boolean pool;
        String history = "";
    }

    static final class Tag {
        String name;
        long day, night;
    }

    /** Profiles (id -> field -> value), scorefile stats by card, tags and sorts by category, the last import. */
    static final class FlashData {
        final Engine engine;
        final Map<Integer, String> profileNames = new LinkedHashMap<>();
        final Map<Integer, Map<Integer, String>> profiles = new HashMap<>();
        final Map<Integer, Stats> stats = new HashMap<>();
        final Map<Integer, Tag> tags = new HashMap<>();
        final Map<Integer, Integer> sorts = new HashMap<>();
        final Map<Integer, int[]> scoreRanges = new HashMap<>();
        int currentProfile = PROFILE;
        long lastImportTime;
        List<Integer> lastImport = new ArrayList<>();

        FlashData(Engine engine) {
            this.engine = engine;
            profileNames.put(PROFILE, "Default Profile");
            profiles.put(PROFILE, new HashMap<>());
        }

        File file() {
            return engine.engineFile("flashextra");
        }

        Map<Integer, String> profile() {
            return profiles.computeIfAbsent(currentProfile, k -> new HashMap<>());
        }

        Stats stats(int card) {
            return stats.computeIfAbsent(card, k -> new Stats());
        }

        void save() {
            StringBuilder sb = new StringBuilder();
            sb.append("current\t").append(currentProfile).append('\n');
            for (Map.Entry<Integer, String> p : profileNames.entrySet()) sb.append("profile\t").append(p.getKey()).append('\t').append(p.getValue()).append('\n');
            for (Map.Entry<Integer, Map<Integer, String>> p : profiles.entrySet()) {
                for (Map.Entry<Integer, String> f : p.getValue().entrySet()) {
                    sb.append("field\t").append(p.getKey()).append('\t').append(f.getKey()).append('\t').append(f.getValue()).append('\n');
                }
            }
            for (Map.Entry<Integer, Stats> s : stats.entrySet()) {
                Stats t = s.getValue();
                sb.append("stats\t").append(s.getKey()).append('\t').append(t.reviews).append('\t').append(t.correct).append('\t').append(t.streak)
                        .append('\t').append(t.priority).append('\t').append(t.exclude).append('\t').append(t.pool ? 1 : 0).append('\t')
                        .append(t.modified).append('\t').append(t.lastReviewed).append('\t').append(t.history).append('\n');
            }
            for (Map.Entry<Integer, Tag> t : tags.entrySet()) {
                sb.append("tag\t").append(t.getKey()).append('\t').append(t.getValue().name).append('\t').append(t.getValue().day).append('\t').append(t.getValue().night).append('\n');
            }
            for (Map.Entry<Integer, Integer> s : sorts.entrySet()) sb.append("sort\t").append(s.getKey()).append('\t').append(s.getValue()).append('\n');
            sb.append("import\t").append(lastImportTime).append('\t').append(EngineCore.joinNumbers(lastImport)).append('\n');
            File f = file();
            if (f == null) return;
            try {
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }

        void load() {
            File f = file();
            if (f == null || !f.isFile()) return;
            try {
                for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                    String[] r = line.split("\t", -1);
                    switch (r[0]) {
                        case "current": currentProfile = Integer.parseInt(r[1]); break;
                        case "profile": profileNames.put(Integer.parseInt(r[1]), r[2]); break;
                        case "field": profiles.computeIfAbsent(Integer.parseInt(r[1]), k -> new HashMap<>()).put(Integer.parseInt(r[2]), r[3]); break;
                        case "stats": {
                            Stats t = stats(Integer.parseInt(r[1]));
                            t.reviews = Integer.parseInt(r[2]); t.correct = Integer.parseInt(r[3]); t.streak = Integer.parseInt(r[4]);
                            t.priority = Integer.parseInt(r[5]); t.exclude = Integer.parseInt(r[6]); t.pool = r[7].equals("1");
                            t.modified = Long.parseLong(r[8]); t.lastReviewed = Long.parseLong(r[9]); t.history = r[10];
                            break;
                        }
                        case "tag": {
                            Tag t = new Tag();
                            t.name = r[2]; t.day = Long.parseLong(r[3]); t.night = Long.parseLong(r[4]);
                            tags.put(Integer.parseInt(r[1]), t);
                            break;
                        }
                        case "sort": sorts.put(Integer.parseInt(r[1]), Integer.parseInt(r[2])); break;
                        case "import": lastImportTime = Long.parseLong(r[1]); lastImport = ints(r[2]); break;
                        default:
                    }
                }
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /** The card database of an engine (what py hands out as the app's CardHandle). */
    static final class Db {
        final Engine engine;

        Db(Engine engine) {
            this.engine = engine;
        }

        CardStore store() {
            return engine.cards;
        }

        FlashData data() {
            synchronized (DATA) {
                FlashData d = DATA.get(engine);
                if (d == null) {
                    d = new FlashData(engine);
                    d.load();
                    DATA.put(engine, d);
                }
                return d;
            }
        }
    }

    /** A FlashBigCardList: card ids in order. */
    static final class CardList {
        final List<Integer> ids;

        CardList(List<Integer> ids) {
            this.ids = new ArrayList<>(ids);
        }
    }

    /** A NativeObject holding one profile value. */
    static final class Value {
        String text;
    }

    static Db db(long handle) {
        return object(handle, Db.class);
    }

    static CardStore store(long handle) {
        Db d = db(handle);
        return d == null ? null : d.store();
    }

    static CardList list(long handle) {
        return object(handle, CardList.class);
    }

    static long newList(List<Integer> ids) {
        return register(new CardList(ids));
    }

    static List<Integer> ints(String text) {
        List<Integer> out = new ArrayList<>();
        if (text == null) return out;
        for (String s : text.split("[,\\s]+")) {
            if (!s.isEmpty()) out.add(Integer.parseInt(s.trim()));
        }
        return out;
    }

    static void save(Db d) {
        try {
            d.store().save();
        } catch (IOException ignored) {
        }
        d.data().save();
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    // ---- categories

    static List<Integer> children(CardStore s, int parent) {
        List<Integer> out = new ArrayList<>();
        for (Category c : s.categories.values()) {
            if (c.parentId == parent) out.add(c.id);
        }
        return out;
    }

    static int depth(CardStore s, int id) {
        int d = -1;
        for (Category c = s.categories.get(id); c != null; c = s.categories.get(c.parentId)) d++;
        return d;
    }

    static boolean uncategorized(Card c) {
        return c.categories.isEmpty();
    }

    /** Whether the card is in the category: in "Uncategorized" (-3) while it is in no other. */
    static boolean inCategory(Card c, int category) {
        return category == UNCATEGORIZED ? uncategorized(c) : c.categories.contains(category);
    }

    /** Files the card in the category (-3: out of every other, as "Uncategorized" is being in none) or takes it out. */
    static void file(Card c, int category, boolean add) {
        if (add && category == UNCATEGORIZED) c.categories.clear();
        else if (add) c.categories.add(category);
        else c.categories.remove(category);
    }

    static List<Integer> cardsIn(Db d, int category) {
        CardStore s = d.store();
        List<Integer> out = new ArrayList<>();
        if (category == ROOT) return out;
        if (category == ALL) {
            out.addAll(s.cards.keySet());
            java.util.Collections.reverse(out);
            return out;
        }
        for (Card c : s.cards.values()) {
            if (inCategory(c, category)) out.add(c.id);
        }
        int sort = d.data().sorts.getOrDefault(category, 0);
        if (sort != 0 && sort != 35 && sort != -35) {
            java.util.Comparator<Integer> cmp = (a, b) -> sortKey(s.cards.get(a), Math.abs(sort)).compareTo(sortKey(s.cards.get(b), Math.abs(sort)));
            out.sort(sort < 0 ? cmp.reversed() : cmp);
        }
        return out;
    }

    static String sortKey(Card c, int field) {
        switch (field) {
            case 1: return c.headword;
            case 2: return c.pinyin;
            case 3: return c.definition;
            case 6: return String.format(Locale.US, "%08d", c.score);
            default: return String.format(Locale.US, "%012d", c.created);
        }
    }

    static String label(Db d, int id) {
        if (id == ROOT) return "Flashcards";
        if (id == UNCATEGORIZED) return "Uncategorized";
        Category c = d.store().categories.get(id);
        return c == null ? null : c.name;
    }

    /** Category rows of the picker, depth first: id, parent, depth, 0; "Uncategorized" last. */
    static void table(CardStore s, int parent, int depth, List<Integer> out) {
        for (int id : children(s, parent)) {
            out.add(id);
            out.add(parent);
            out.add(depth);
            out.add(0);
            table(s, id, depth + 1, out);
        }
    }

    static void moveCategory(CardStore s, int id, int target, boolean before) {
        Category moved = s.categories.get(id), anchor = s.categories.get(target);
        if (moved == null || anchor == null) return;
        moved.parentId = anchor.parentId;
        LinkedHashMap<Integer, Category> order = new LinkedHashMap<>();
        for (Category c : s.categories.values()) {
            if (c.id == id) continue;
            if (c.id == target && before) order.put(id, moved);
            order.put(c.id, c);
            if (c.id == target && !before) order.put(id, moved);
        }
        s.categories.clear();
        s.categories.putAll(order);
    }

    @Implementation
    protected static long py(long engine) {
        Engine e = engine(engine);
        if (e == null || e.cards == null) return 0L;
        synchronized (DB_HANDLES) {
            Long h = DB_HANDLES.get(e);
            if (h == null || db(h) == null) {
                h = register(new Db(e));
                DB_HANDLES.put(e, h);
            }
            return h;
        }
    }

    /** Releasing the card database handle keeps it: py hands out one per engine. */
    @Implementation
    protected static int avu(long db, boolean all) {
        SearchNatives.entryListRelease(db);
        return 0;
    }

    @Implementation
    protected static int[] Da(long db, int category) {
        CardStore s = store(db);
        if (s == null) return new int[0];
        List<Integer> ids = children(s, category);
        if (category == ROOT) {
            for (Card c : s.cards.values()) {
                if (uncategorized(c)) {
                    ids.add(UNCATEGORIZED);
                    break;
                }
            }
        }
        return ids.stream().mapToInt(Integer::intValue).toArray();
    }

    @Implementation
    protected static int[] Dh(long db) {
        CardStore s = store(db);
        if (s == null) return new int[0];
        List<Integer> out = new ArrayList<>();
        table(s, ROOT, 0, out);
        out.addAll(Arrays.asList(UNCATEGORIZED, ROOT, 0, 0));
        return out.stream().mapToInt(Integer::intValue).toArray();
    }

    /** Lists by kind: 2 profiles, 3 and 4 scorefiles, 6 the categories of card arg, 8 every category (tree order). */
    @Implementation
    protected static int[] Dd(long db, int kind, int arg) {
        Db d = db(db);
        if (d == null || d.store() == null) return new int[0];
        switch (kind) {
            case 2:
                return d.data().profileNames.keySet().stream().mapToInt(Integer::intValue).toArray();
            case 3:
            case 4:
                return new int[] {SCOREFILE};
            case 6: {
                Card c = d.store().cards.get(arg);
                return c == null ? new int[0] : c.categories.stream().mapToInt(Integer::intValue).toArray();
            }
            default: {
                List<Integer> out = new ArrayList<>();
                table(d.store(), ROOT, 0, out);
                int[] ids = new int[out.size() / 4];
                for (int i = 0; i < ids.length; i++) ids[i] = out.get(i * 4);
                return ids;
            }
        }
    }

    @Implementation
    protected static String De(long db, int id) {
        Db d = db(db);
        return d == null || d.store() == null ? null : label(d, id);
    }

    @Implementation
    protected static String Dw(long db, int id) {
        return De(db, id);
    }

    /** Names of profiles (1..) and scorefiles (100). */
    @Implementation
    protected static String Dc(long db, int id) {
        Db d = db(db);
        if (d == null) return SearchNatives.entryListText(db, id);
        return id == SCOREFILE ? "Default Scorefile" : d.data().profileNames.get(id);
    }

    @Implementation
    protected static int aqa(long db, int index) {
        return index == 0 ? SCOREFILE : -1;
    }

    @Implementation
    protected static boolean aqc(long db, int category) {
        CardStore s = store(db);
        return s != null && (category == UNCATEGORIZED || s.categories.containsKey(category));
    }

    /** Creates a category; its id (an existing one of the same name under the parent is reused). */
    @Implementation
    protected static int avc(long db, String name, int a, int parent, int b) {
        Db d = db(db);
        if (d == null || d.store() == null || name == null) return -1;
        CardStore s = d.store();
        if (parent != ROOT && !s.categories.containsKey(parent)) parent = ROOT;
        for (int id : children(s, parent)) {
            if (s.categories.get(id).name.equals(name)) return id;
        }
        int id = s.nextCategoryId();
        s.categories.put(id, new Category(id, parent, name));
        save(d);
        return id;
    }

    /** Renames a category. */
    @Implementation
    protected static int avd(long db, int category, String name) {
        Db d = db(db);
        Category c = d == null ? null : d.store().categories.get(category);
        if (c == null) return 11;
        c.name = name;
        save(d);
        return 0;
    }

    /** Deletes a category and its children; their cards keep their other categories. */
    @Implementation
    protected static int ave(long db, int category) {
        Db d = db(db);
        if (d == null || !d.store().categories.containsKey(category)) return 11;
        for (int child : children(d.store(), category)) ave(db, child);
        d.store().categories.remove(category);
        for (Card c : d.store().cards.values()) c.categories.remove(category);
        d.data().tags.remove(category);
        save(d);
        return 0;
    }

    @Implementation
    protected static boolean avf(long db, int category) {
        CardStore s = store(db);
        return s != null && !children(s, category).isEmpty();
    }

    @Implementation
    protected static int awu(long db, int category) {
        CardStore s = store(db);
        return s == null ? 0 : depth(s, category);
    }

    @Implementation
    protected static int awn(long db, int category) {
        Db d = db(db);
        return d == null ? 0 : cardsIn(d, category).size();
    }

    /** Moves category dragged before (avs) or after (avr) target among target's siblings; 9 when too deep. */
    @Implementation
    protected static int avs(long db, int dragged, int target) {
        return reorder(db, dragged, target, true);
    }

    @Implementation
    protected static int avr(long db, int dragged, int target) {
        return reorder(db, dragged, target, false);
    }

    static int reorder(long db, int dragged, int target, boolean before) {
        Db d = db(db);
        if (d == null) return 11;
        moveCategory(d.store(), dragged, target, before);
        save(d);
        return 0;
    }

    /** Moves (or copies with its cards) a category under another; 9 when that would nest more than three deep. */
    @Implementation
    protected static int avm(long db, int category, int parent, boolean copy) {
        Db d = db(db);
        if (d == null) return 11;
        CardStore s = d.store();
        Category c = s.categories.get(category);
        if (c == null || category == parent) return 11;
        if (depth(s, parent) >= 2) return 9;
        if (copy) {
            int id = avc(db, c.name, -1, parent, -1);
            for (Card card : s.cards.values()) {
                if (card.categories.contains(category)) card.categories.add(id);
            }
        } else {
            c.parentId = s.categories.containsKey(parent) ? parent : ROOT;
        }
        save(d);
        return 0;
    }

    /** Splits a category's cards into new child categories of count cards each (in order, or at random). */
    @Implementation
    protected static long avo(long db, int category, int count, boolean inOrder) {
        Db d = db(db);
        if (d == null || count < 1) return 0L;
        List<Integer> cards = cardsIn(d, category);
        if (!inOrder) java.util.Collections.shuffle(cards, new java.util.Random(cards.size()));
        String name = label(d, category);
        int part = 0;
        for (int i = 0; i < cards.size(); i += count) {
            int child = avc(db, name + " " + (++part), -1, category, -1);
            for (int id : cards.subList(i, Math.min(cards.size(), i + count))) {
                Card c = d.store().cards.get(id);
                c.categories.remove(category);
                c.categories.add(child);
            }
        }
        save(d);
        return part;
    }

    /** Combines a category's children into it: their cards (and their children's) filed in it, the children removed. */
    @Implementation
    protected static int avp(long db, int category) {
        Db d = db(db);
        if (d == null || !d.store().categories.containsKey(category)) return 11;
        for (int child : children(d.store(), category)) {
            avp(db, child);
            for (Card c : d.store().cards.values()) {
                if (c.categories.contains(child)) c.categories.add(category);
            }
            ave(db, child);
        }
        return 0;
    }

    @Implementation
    protected static int avk(long db, int category) {
        Db d = db(db);
        return d == null ? 0 : d.data().sorts.getOrDefault(category, 0);
    }

    @Implementation
    protected static int avl(long db, int category, int sort, boolean children) {
        Db d = db(db);
        if (d == null) return 11;
        d.data().sorts.put(category, sort);
        if (children) {
            for (int child : children(d.store(), category)) avl(db, child, sort, true);
        }
        d.data().save();
        return 0;
    }

    /**
     * Makes a category's current order its custom order (sort field 35, the order the cards are stored in): its cards
     * are stored again in the order they are shown now; 1 = its subcategories too.
     */
    @Implementation
    protected static int avq(long db, int category, int children) {
        Db d = db(db);
        if (d == null) return 11;
        CardStore s = d.store();
        for (int id : cardsIn(d, category)) {
            Card c = s.cards.remove(id);
            s.cards.put(id, c);
        }
        d.data().sorts.put(category, 35);
        if (children != 0) {
            for (int child : children(s, category)) avq(db, child, 1);
        }
        d.data().save();
        save(d);
        return 0;
    }

    /** Tags (a name shown in entry headers, with day and night colours); a null name removes it. */
    @Implementation
    protected static int avg(long db, int category, String name, long day, long night) {
        Db d = db(db);
        if (d == null) return 11;
        if (name == null) {
            d.data().tags.remove(category);
        } else {
            Tag t = new Tag();
            t.name = name;
            t.day = day;
            t.night = night;
            d.data().tags.put(category, t);
        }
        d.data().save();
        return 0;
    }

    @Implementation
    protected static String avh(long db, int category, boolean any) {
        Db d = db(db);
        Tag t = d == null ? null : d.data().tags.get(category);
        return t == null ? null : t.name;
    }

    @Implementation
    protected static long avi(long db, int category, boolean night, boolean any) {
        Db d = db(db);
        Tag t = d == null ? null : d.data().tags.get(category);
        return t == null ? 0L : night ? t.night : t.day;
    }

    @Implementation
    protected static boolean avj(long db) {
        Db d = db(db);
        return d != null && !d.data().tags.isEmpty();
    }

    /** The tagged categories the cards are in. */
    @Implementation
    protected static int[] Dva(long db, int[] cardIds) {
        Db d = db(db);
        if (d == null || cardIds == null) return null;
        java.util.TreeSet<Integer> out = new java.util.TreeSet<>();
        for (int id : cardIds) {
            Card c = d.store().cards.get(id);
            if (c != null) {
                for (int cat : c.categories) {
                    if (d.data().tags.containsKey(cat)) out.add(cat);
                }
            }
        }
        return out.stream().mapToInt(Integer::intValue).toArray();
    }

    // ---- card lists (FlashBigCardList)

    @Implementation
    protected static long bap(long db, int category) {
        Db d = db(db);
        return d == null ? 0L : newList(cardsIn(d, category));
    }

    @Implementation
    protected static int aqw(long list, FlashBigCardList owner) {
        CardList l = list(list);
        return l == null ? 0 : l.ids.size();
    }

    /** How many owners share the list; each owner has its own copy here. */
    @Implementation
    protected static int aqy(long list, FlashBigCardList owner) {
        return list(list) == null ? 0 : 1;
    }

    @Implementation
    protected static int bat(long list, FlashBigCardList owner, int position) {
        CardList l = list(list);
        return l == null || position < 0 || position >= l.ids.size() ? -1 : l.ids.get(position);
    }

    @Implementation
    protected static int bau(long list, FlashBigCardList owner, int cardId) {
        CardList l = list(list);
        return l == null ? -1 : l.ids.indexOf(cardId);
    }

    /** Takes the item at the position out of the list. */
    @Implementation
    protected static int bav(long list, FlashBigCardList owner, int position) {
        CardList l = list(list);
        if (l == null || position < 0 || position >= l.ids.size()) return 11;
        l.ids.remove(position);
        return 0;
    }

    @Implementation
    protected static void baw(long list, FlashBigCardList owner) {
        if (list(list) != null) release(list);
    }

    @Implementation
    protected static long bfn(long list, FlashBigCardList owner) {
        CardList l = list(list);
        return l == null ? 0L : newList(l.ids);
    }

    @Implementation
    protected static long Ds(long[] ids) {
        List<Integer> out = new ArrayList<>();
        if (ids != null) {
            for (long id : ids) out.add((int) id);
        }
        return newList(out);
    }

    /** A list as bytes (parcelling) and back. */
    @Implementation
    protected static long awv(long list, FlashBigCardList owner) {
        CardList l = list(list);
        return l == null ? 0L : newBlob(EngineCore.joinNumbers(l.ids));
    }

    @Implementation
    protected static long aww(long buffer, long a, long b) {
        String text = blobText(buffer);
        return text == null ? 0L : newList(ints(text));
    }

    /** An index list of one card (the card info page's category changes). */
    @Implementation
    protected static long bew(int cardId) {
        return newList(java.util.Collections.singletonList(cardId));
    }

    @Implementation
    protected static void bex(long list) {
        release(list);
    }

    @Implementation
    protected static int auj(long list, long position) {
        return bat(list, null, (int) position);
    }

    /** Moves the card at position from to position to in the category's list, and keeps that order. */
    @Implementation
    protected static int bar(long db, long list, FlashBigCardList owner, int from, int to) {
        Db d = db(db);
        CardList l = list(list);
        if (d == null || l == null || from < 0 || to < 0 || from >= l.ids.size() || to >= l.ids.size()) return 11;
        l.ids.add(to, l.ids.remove(from));
        LinkedHashMap<Integer, Card> order = new LinkedHashMap<>();
        List<Integer> moved = l.ids;
        int next = 0;
        for (Card c : d.store().cards.values()) {
            Card put = moved.contains(c.id) ? d.store().cards.get(moved.get(next++)) : c;
            order.put(put.id, put);
        }
        d.store().cards.clear();
        d.store().cards.putAll(order);
        save(d);
        return 0;
    }

    // ---- cards

    static Card card(long db, int id) {
        CardStore s = store(db);
        return s == null ? null : s.cards.get(id);
    }

    @Implementation
    protected static String[] Db(long db, int cardId) {
        Card c = card(db, cardId);
        return c == null ? null : new String[] {c.headword, c.pinyin, c.definition};
    }

    /** An entry view on the dictionary entry the card was made from (else its headword looked up; else the card's own text). */
    @Implementation
    protected static long ann(long db, int cardId, long init, DefinitionInfo owner) {
        Db d = db(db);
        Card c = card(db, cardId);
        if (d == null || c == null) return 0L;
        Entry e = c.entryId == 0 ? null : d.engine.entry(c.entryId);
        PopupNatives.MiniView v = new PopupNatives.MiniView(d.engine);
        if (!v.find(e != null ? e.simplified : c.headword, e != null ? e.dictId : 0xFFFF) || v.entries.isEmpty()) {
            v.entries.add(new Entry(c.entryId, 0, c.headword, c.headword, c.pinyin, java.util.Collections.singletonList(c.definition)));
        }
        if (e != null) v.entryIndex = Math.max(0, v.entries.indexOf(e));
        v.query = v.word;
        v.shownText = v.word;
        return register(v);
    }

    @Implementation
    protected static int[] Dv(long db, int cardId) {
        Card c = card(db, cardId);
        return c == null ? null : c.categories.stream().mapToInt(Integer::intValue).toArray();
    }

    /** The dictionary the card's entry is in, 4096 for a card of its own (custom). */
    @Implementation
    protected static int ayz(long db, int cardId) {
        Card c = card(db, cardId);
        Db d = db(db);
        Entry e = c == null || c.entryId == 0 ? null : d.engine.entry(c.entryId);
        return e == null ? 4096 : e.dictId;
    }

    @Implementation
    protected static boolean ayy(long db, int cardId) {
        return ayz(db, cardId) == 4096;
    }

    /** The cards made from an entry (entry reference: dictionary id, entry id), those in the category first. */
    @Implementation
    protected static int[] Dap(long db, long ref, int x, int category) {
        Db d = db(db);
        Entry e = d == null ? null : d.engine.entry((int) EngineCore.longField(ref, "entry"));
        if (e == null || e.dictId != EngineCore.longField(ref, "dict")) return new int[0];
        return d.store().cards.values().stream().filter(c -> c.entryId == e.id)
                .sorted(java.util.Comparator.comparing(c -> !inCategory(c, category))).mapToInt(c -> c.id).toArray();
    }

    /** The entry a card was made from: dictionary id, entry id; null for a card of its own. */
    @Implementation
    protected static int[] Bab(long db, int cardId) {
        Db d = db(db);
        Card c = card(db, cardId);
        Entry e = c == null || c.entryId == 0 ? null : d.engine.entry(c.entryId);
        return e == null ? null : new int[] {e.dictId, e.id};
    }

    @Implementation
    protected static boolean azb(long db, int cardId) {
        return false;
    }

    @Implementation
    protected static int azc(long db, int cardId) {
        return 0;
    }

    @Implementation
    protected static int azd(long db, int cardId) {
        return 0;
    }

    /** Makes a custom card a user dictionary entry: the card keeps its text, it just links to nothing here. */
    @Implementation
    protected static int ayr(long db, int cardId) {
        return card(db, cardId) == null ? 11 : 0;
    }

    @Implementation
    protected static int ays(long db, int cardId) {
        Db d = db(db);
        return d == null || !deleteCard(d, cardId) ? 11 : 0;
    }

    static boolean deleteCard(Db d, int cardId) {
        if (d.store().cards.remove(cardId) == null) return false;
        d.data().stats.remove(cardId);
        save(d);
        return true;
    }

    /** The card's text as the card info page shows it. */
    @Implementation
    protected static int bax(long db, long cardId, long buffer) {
        Card c = card(db, (int) cardId);
        Blob b = object(buffer, Blob.class);
        if (c == null || b == null) return 11;
        b.bytes = (c.headword + "\n" + c.pinyin + "\n" + c.definition).getBytes(StandardCharsets.UTF_8);
        return 0;
    }

    /**
     * A card's field for the card editor: 0 headword, 1 traditional (the card's own, else the entry's other headword
     * form), 2 pinyin, 3 definition, 4 Cantonese (the card's own, else the entry's).
     */
    @Implementation
    protected static int aza(long db, int cardId, int field, long buffer) {
        Db d = db(db);
        Card c = card(db, cardId);
        Blob b = object(buffer, Blob.class);
        if (c == null || b == null) return 11;
        String text = field == 0 ? c.headword : field == 2 ? c.pinyin : field == 3 ? c.definition
                : field == 1 ? traditional(d, c) : field == 4 ? cantonese(d, c) : null;
        if (text == null) return 1;
        b.bytes = text.getBytes(StandardCharsets.UTF_8);
        return 0;
    }

    /** A card's traditional headword: its own, else its entry's other headword form, else "". */
    static String traditional(Db d, Card c) {
        Entry e = c.entryId == 0 ? null : d.engine.entry(c.entryId);
        return !c.traditional.isEmpty() ? c.traditional : e == null || e.traditional.equals(c.headword) ? "" : e.traditional;
    }

    /** A card's Cantonese reading: its own, else its entry's. */
    static String cantonese(Db d, Card c) {
        Entry e = c.entryId == 0 ? null : d.engine.entry(c.entryId);
        return !c.cantonese.isEmpty() ? c.cantonese : e == null ? "" : e.cantonese;
    }

    @Implementation
    protected static int awo(long db, long index, int a, int b, int c, int category, long x, long y) {
        return changeCategory(db, index, category, true);
    }

    @Implementation
    protected static int awp(long db, long index, int a, int b, int c, int category, long x, long y) {
        return changeCategory(db, index, category, false);
    }

    static int changeCategory(long db, long listHandle, int category, boolean add) {
        Db d = db(db);
        CardList l = list(listHandle);
        if (d == null || l == null || !aqc(db, category)) return 11;
        for (int id : l.ids) {
            Card c = d.store().cards.get(id);
            if (c != null) file(c, category, add);
        }
        save(d);
        return 0;
    }

    /** Files the card in the category (Df: the duplicate-card dialog's "add to category") or takes it out (Dg). */
    @Implementation
    protected static int Df(long db, int cardId, int category) {
        return fileCard(db, cardId, category, true);
    }

    @Implementation
    protected static int Dg(long db, int cardId, int category) {
        return fileCard(db, cardId, category, false);
    }

    static int fileCard(long db, int cardId, int category, boolean add) {
        Db d = db(db);
        Card c = card(db, cardId);
        if (d == null || c == null || !aqc(db, category)) return 11;
        file(c, category, add);
        save(d);
        return 0;
    }

    /** Cards in the database (avt(-2, ...) counts all). */
    @Implementation
    protected static int avt(long db, int category, long a, long b) {
        Db d = db(db);
        if (d == null) return 0;
        return category == ROOT ? d.store().cards.size() : cardsIn(d, category).size();
    }

    @Implementation
    protected static long sx(long db) {
        CardStore s = store(db);
        return s == null ? SearchNatives.entryListCount(db) : s.cards.size();
    }

    /** Whether the card already shows the entry of a tab / mini view / selection: never known here, so the update is offered. */
    @Implementation
    protected static boolean ayt(long db, int cardId, long tab) {
        return false;
    }

    @Implementation
    protected static boolean ayu(long db, int cardId, long view) {
        return false;
    }

    @Implementation
    protected static boolean ayv(long db, int cardId, long selection) {
        return false;
    }

    /** The text of a card's entry as shown (the search tab, mini view or selection's entry) is copied into the card. */
    @Implementation
    protected static int ayo(long db, int cardId, long tab) {
        return updateText(db, cardId, lookupEntry(tab));
    }

    @Implementation
    protected static int ayp(long db, int cardId, long view, boolean any) {
        return updateText(db, cardId, lookupEntry(view));
    }

    @Implementation
    protected static int ayq(long db, int cardId, long selection) {
        return updateText(db, cardId, lookupEntry(selection));
    }

    /**
     * Links the card to the dictionary entry (dictionary id, entry id) the user chose for it and takes the entry's text:
     * 0; 2 when another card has that entry already and duplicates aren't allowed; 11 without such a card or entry.
     */
    @Implementation
    protected static int ayn(long db, int cardId, long dictId, long entryId, int x, boolean allowDuplicate) {
        Db d = db(db);
        Entry e = d == null ? null : d.engine.entry((int) entryId);
        if (card(db, cardId) == null || e == null || e.dictId != dictId) return 11;
        for (Card c : d.store().cards.values()) {
            if (!allowDuplicate && c.id != cardId && c.entryId == e.id) return 2;
        }
        return updateText(db, cardId, e);
    }

    /** The entry a search tab or a popup's lookup shows (via their own classes). */
    static Entry lookupEntry(long handle) {
        Object o = object(handle, Object.class);
        if (o == null) return null;
        try {
            Method m = o.getClass().getMethod("entry");
            return (Entry) m.invoke(o);
        } catch (ReflectiveOperationException | ClassCastException ex) {
            EngineModel.Tab t = searchTab(handle);
            if (t != null && !t.results.isEmpty()) return t.engine.entry(t.results.get(0));
            return null;
        }
    }

    static int updateText(long db, int cardId, Entry e) {
        Db d = db(db);
        Card c = card(db, cardId);
        if (d == null || c == null || e == null) return 11;
        c.entryId = e.id;
        c.headword = e.simplified;
        c.pinyin = e.pinyin;
        c.definition = String.join("; ", e.definitions);
        c.traditional = c.cantonese = "";
        d.data().stats(cardId).modified = now();
        save(d);
        return 0;
    }

    // ---- scorefile statistics

    /** Full statistics (scores and ease in card lists and on the statistics screen) come with the flashcard product: not owned. */
    @Implementation
    protected static int bdg(long engine) {
        return ownsProduct(engine, PRODUCT_FLASHCARDS) ? 1 : 0;
    }

    /** Batch operations and searching cards (BelrarenEngineApi.isSessionActive) come with the flashcard product: not owned. */
    @Implementation
    protected static int alv(long engine) {
        return ownsProduct(engine, PRODUCT_FLASHCARDS) ? 1 : 0;
    }

    @Implementation
    protected static int axe(long db) {
        return db(db) == null ? -1 : SCOREFILE;
    }

    @Implementation
    protected static boolean aqr(long db, int scorefile) {
        return scorefile == SCOREFILE;
    }

    static String date(long seconds) {
        if (seconds <= 0) return "never";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(seconds * 1000L));
    }

    /** Statistics as text: fields 2 score, 4 ease, 20 record, 28 last reviewed; none given: the card info list. */
    @Implementation
    protected static String[] Du(long db, int scorefile, int cardId, int[] fields) {
        Db d = db(db);
        Card c = card(db, cardId);
        if (d == null || c == null) return null;
        Stats t = d.data().stats(cardId);
        String record = t.correct + "/" + t.reviews;
        if (fields == null || fields.length == 0) {
            return new String[] {date(c.created), date(Math.max(t.modified, c.created)), Integer.toString(t.reviews), Integer.toString(c.score),
                    Integer.toString(Math.max(0, t.reviews - t.correct)), record, t.history.isEmpty() ? "none" : t.history};
        }
        String[] out = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            switch (fields[i]) {
                case 2: out[i] = Integer.toString(c.score); break;
                case 4: out[i] = Integer.toString(100 + 10 * (t.correct - (t.reviews - t.correct))); break;
                case 20: out[i] = record; break;
                default: out[i] = date(t.lastReviewed);
            }
        }
        return out;
    }

    static final String[] PRIORITIES = {"Normal", "High", "Very high", "Low", "Very low"};

    /** A card's text: 31 headword, 32 pinyin, 34 Cantonese reading; otherwise the priority line. */
    @Implementation
    protected static String Dt(long db, int scorefile, int cardId, int field) {
        Db d = db(db);
        if (d == null) return "";
        Card c = card(db, cardId);
        switch (field) {
            case 31: return c == null ? "" : c.headword;
            case 32: return c == null ? "" : c.pinyin;
            case 34: return c == null ? "" : cantonese(d, c);
            default: return "Priority: " + PRIORITIES[Math.max(0, Math.min(4, d.data().stats(cardId).priority))];
        }
    }

    /** 0 normal, 1 in the learning pool, 2 excluded. */
    @Implementation
    protected static int axm(long db, int scorefile, int cardId) {
        Db d = db(db);
        if (d == null) return 0;
        Stats t = d.data().stats(cardId);
        return t.exclude != 0 ? 2 : t.pool ? 1 : 0;
    }

    @Implementation
    protected static boolean axn(long db, int scorefile, int cardId) {
        Db d = db(db);
        return d != null && !d.data().stats(cardId).pool;
    }

    /** Operations 0-4 set the priority; 5 adds to the pool, 6 excludes, 7 leaves the pool, 8 includes again. */
    @Implementation
    protected static int axl(long db, int scorefile, int cardId, int op) {
        Db d = db(db);
        if (d == null || card(db, cardId) == null) return 11;
        Stats t = d.data().stats(cardId);
        if (op <= 4) t.priority = op;
        else if (op == 5) t.pool = true;
        else if (op == 6) t.exclude = 1;
        else if (op == 7) t.pool = false;
        else t.exclude = 0;
        d.data().save();
        return 0;
    }

    @Implementation
    protected static int axh(long db, int scorefile, int cardId) {
        Db d = db(db);
        Card c = card(db, cardId);
        if (d == null || c == null) return 11;
        d.data().stats.remove(cardId);
        c.score = 0;
        save(d);
        return 0;
    }

    // ---- batch operations (a null list means all cards)

    static List<Integer> batch(Db d, FlashBigCardList list) {
        CardList l = list == null ? null : list(list.swigCPtr);
        return l == null ? new ArrayList<>(d.store().cards.keySet()) : l.ids;
    }

    /** The batch task's progress callback (handleProgress(int)), when it has one. */
    static void progress(long callback, int done) {
        Object task = object(callback, Object.class);
        if (task == null) return;
        try {
            task.getClass().getMethod("handleProgress", int.class).invoke(task, done);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    static int eachCard(long db, FlashBigCardList list, long callback, java.util.function.Consumer<Card> op) {
        Db d = db(db);
        if (d == null) return 11;
        int done = 0;
        for (int id : batch(d, list)) {
            Card c = d.store().cards.get(id);
            if (c != null) op.accept(c);
            progress(callback, ++done);
        }
        save(d);
        return 0;
    }

    @Implementation
    protected static long bfe() {
        return register(new Struct("BatchContext"));
    }

    @Implementation
    protected static long Dx(Object task) {
        return register(task);
    }

    @Implementation
    protected static void Dam(long callback) {
        release(callback);
    }

    @Implementation
    protected static int awq(long db, long list, FlashBigCardList owner, int category, long context, long callback) {
        if (!aqc(db, category)) return 11;
        return eachCard(db, owner, callback, c -> file(c, category, true));
    }

    @Implementation
    protected static int awr(long db, long list, FlashBigCardList owner, int category, long context, long callback) {
        return eachCard(db, owner, callback, c -> file(c, category, false));
    }

    @Implementation
    protected static int aws(long db, long list, FlashBigCardList owner, long context, long callback) {
        return eachCard(db, owner, callback, c -> c.categories.clear());
    }

    /** Remap / rebuild / fill in fields from the cards' dictionary entries (opts bits 0x10 simplified, 0x20 traditional, 0x40 pinyin; 8 overwrite). */
    @Implementation
    protected static int bay(long db, long list, FlashBigCardList owner, int dict, long opts, long context, long callback) {
        Db d = db(db);
        if (d == null) return 11;
        boolean overwrite = (opts & 8) != 0;
        int[] answer = {-1};   // remap: the ambiguous-entry answer kept for the next cards (SearchNatives.remap)
        return eachCard(db, owner, callback, c -> {
            if (dict != 65535 && opts == 0 && !remap(d.engine, c, dict, callback, answer)) return;
            Entry e = c.entryId == 0 ? null : d.engine.entry(c.entryId);
            if (e == null) return;
            if (opts == 0) {
                c.headword = e.simplified;
                c.pinyin = e.pinyin;
                c.definition = String.join("; ", e.definitions);
            }
            if ((opts & 0x10) != 0 && (overwrite || c.headword.isEmpty())) c.headword = e.simplified;
            if ((opts & 0x20) != 0 && (overwrite || c.headword.isEmpty())) c.headword = e.traditional;
            if ((opts & 0x40) != 0 && (overwrite || c.pinyin.isEmpty())) c.pinyin = e.pinyin;
        });
    }

    /** Converts custom definitions to user entries: the cards keep their text. */
    @Implementation
    protected static int ayw(long db, long list, FlashBigCardList owner, long context, long callback) {
        return eachCard(db, owner, callback, c -> { });
    }

    /** Field removal by mask: 16/32 headword, 64 pinyin; 1 swaps nothing here (one headword form is kept). */
    @Implementation
    protected static int ayx(long db, long list, FlashBigCardList owner, long context, long callback, long mask) {
        return eachCard(db, owner, callback, c -> {
            if ((mask & 0x30) != 0) c.headword = "";
            if ((mask & 0x40) != 0) c.pinyin = "";
        });
    }

    /** Score changes: 0 reset to amount, 1/4 add/subtract points, 2/5 percent, 3/6 random up to amount, 7 reset easiness. */
    @Implementation
    protected static int axg(long db, long list, FlashBigCardList owner, int scorefile, int mode, int amount, long context, long callback) {
        Db d = db(db);
        java.util.Random random = new java.util.Random(amount);
        return eachCard(db, owner, callback, c -> {
            switch (mode) {
                case 0: c.score = amount; break;
                case 1: c.score += amount; break;
                case 2: c.score += c.score * amount / 100; break;
                case 3: c.score += random.nextInt(amount + 1); break;
                case 4: c.score -= amount; break;
                case 5: c.score -= c.score * amount / 100; break;
                case 6: c.score -= random.nextInt(amount + 1); break;
                default: d.data().stats(c.id).history = "";
            }
            c.score = Math.max(0, c.score);
        });
    }

    @Implementation
    protected static int axj(long db, long list, FlashBigCardList owner, int scorefile, int priority, long context, long callback) {
        Db d = db(db);
        return eachCard(db, owner, callback, c -> d.data().stats(c.id).priority = priority);
    }

    @Implementation
    protected static int axi(long db, long list, FlashBigCardList owner, int scorefile, long context, long callback) {
        Db d = db(db);
        return eachCard(db, owner, callback, c -> {
            d.data().stats.remove(c.id);
            c.score = 0;
        });
    }

    /** The entry text of a batch line's n-th candidate (the ambiguous-entry dialog). */
    @Implementation
    protected static long bfd(long engine, long candidates, int index) {
        CardList l = list(candidates);
        Engine e = engine(engine);
        if (l == null || e == null || index < 0 || index >= l.ids.size()) return 0L;
        Entry entry = e.entry(l.ids.get(index));
        return entry == null ? 0L : newBlob(entry.simplified + " " + entry.pinyin + " " + String.join("; ", entry.definitions));
    }

    // ---- profiles and their values (NativeObject)

    static final Map<Integer, String> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put(0, "1");      // language: Chinese
        DEFAULTS.put(1, "1");      // test type: self-graded
        DEFAULTS.put(4, "1");      // self-graded: show characters
        DEFAULTS.put(40, "");      // categories: none chosen tests every card
        DEFAULTS.put(64, "0");     // card selection
        DEFAULTS.put(117, "1");    // scoring type
        DEFAULTS.put(118, Integer.toString(SCOREFILE));
    }

    static String field(Db d, int field) {
        String v = d.data().profile().get(field);
        return v != null ? v : DEFAULTS.getOrDefault(field, "0");
    }

    static int intField(Db d, int field) {
        try {
            return Integer.parseInt(field(d, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Implementation
    protected static long apu() {
        return register(new Value());
    }

    @Implementation
    protected static void apv(long value) {
        if (object(value, Value.class) != null) release(value);
    }

    @Implementation
    protected static int apx(long db, int field, long value, NativeObject owner) {
        Db d = db(db);
        Value v = object(value, Value.class);
        if (d == null || v == null) return 11;
        v.text = field(d, field);
        return 0;
    }

    @Implementation
    protected static int apy(long db, int field, long value, NativeObject owner) {
        Db d = db(db);
        Value v = object(value, Value.class);
        if (d == null) return 11;
        if (v == null || v.text == null) d.data().profile().remove(field);
        else d.data().profile().put(field, v.text);
        d.data().save();
        return 0;
    }

    @Implementation
    protected static int apr(long value, NativeObject owner) {
        Value v = object(value, Value.class);
        try {
            return v == null || v.text == null ? 0 : Integer.parseInt(v.text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Implementation
    protected static String apt(long value, NativeObject owner) {
        Value v = object(value, Value.class);
        return v == null ? null : v.text;
    }

    @Implementation
    protected static void apq(long value, NativeObject owner, int number) {
        Value v = object(value, Value.class);
        if (v != null) v.text = Integer.toString(number);
    }

    @Implementation
    protected static long bfv(String text) {
        Value v = new Value();
        v.text = text;
        return register(v);
    }

    @Implementation
    protected static void bfw(long value, NativeObject owner) {
        apv(value);
    }

    @Implementation
    protected static void bfx(long value, NativeObject owner) {
        apv(value);
    }

    @Implementation
    protected static int apz(long db, int field) {
        Db d = db(db);
        return d == null ? 0 : intField(d, field);
    }

    /** Chooses the current profile. */
    @Implementation
    protected static int apw(long db, int profile) {
        Db d = db(db);
        if (d == null || !d.data().profileNames.containsKey(profile)) return 11;
        d.data().currentProfile = profile;
        d.data().save();
        return 0;
    }

    @Implementation
    protected static int aqb(long db) {
        Db d = db(db);
        if (d == null) return 11;
        d.data().save();
        return 0;
    }

    /** Why no test can start with the profile (null: it can). */
    @Implementation
    protected static String aty(long db) {
        Db d = db(db);
        if (d == null) return "The flashcard database is not open.";
        if (d.store().cards.isEmpty()) return null;
        return null;
    }

    /** Cards without Cantonese readings: the stand-in reports none (its cards take their entries' readings). */
    @Implementation
    protected static boolean avn(long db) {
        return false;
    }

    @Implementation
    protected static int[] Dy(long db, int type) {
        Db d = db(db);
        if (d == null) return null;
        return d.data().scoreRanges.computeIfAbsent(type, t -> new int[] {0, 0, 1, 100, 1, 1, 200, 2, 1, 300, 4, 1, 400, 4, 1, 500, 4, 1, 600, 4, 1, 700, 4, 1}).clone();
    }

    @Implementation
    protected static int Dz(long db, int type, int[] values) {
        Db d = db(db);
        if (d == null || values == null) return 11;
        d.data().scoreRanges.put(type, values.clone());
        return 0;
    }

    /**
     * The fields a test setting may show or ask: the characters group (0x08000000) for a Chinese profile, the headword
     * group (0x04000000) otherwise; every single field and pair, all, and the stroke outline for stroke tests.
     */
    @Implementation
    protected static int aqu(long db, int language, int type, int x, boolean show, int field) {
        int mask = (language != 0 ? 0x08000000 : 0x04000000) | 0x7FFF | 0x8000;
        if (type == 4) mask |= 0x10000;
        return mask;
    }

    /** Id lists as text ("1,2,3") and back. */
    @Implementation
    protected static String Dj(int[] ids, boolean signed, int per) {
        if (ids == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(sb.length() > 0 ? "," : "").append(id);
        return sb.toString();
    }

    @Implementation
    protected static int[] Dk(String text, boolean signed, int per) {
        if (text == null || text.trim().isEmpty()) return new int[0];
        try {
            return ints(text).stream().mapToInt(Integer::intValue).toArray();
        } catch (NumberFormatException e) {
            return new int[0];
        }
    }

    // ---- test sessions

    /** Command codes (the session screen's buttons) and the result flags a command leaves for atx. */
    static final int REVEAL = 1, CORRECT = 8, INCORRECT = 9, CHECK = 10, NEXT = 11, BACK = 18, FORWARD = 19, DELETE = 21, SKIP = 22,
            CATEGORY = 23, AUDIO = 24, INFO = 25, CHANGE_SCORE = 26, END = 28, START = 29, UNDO = 30, CONTINUE = 37;

    static final class Session {
        final Db db;
        final int type;
        final List<Integer> cards;
        int index;
        boolean revealed, answered, retesting;
        int right, wrong;
        List<Integer> missed = new ArrayList<>();
        int[] grades = new int[0];
        String[] answers = new String[0];
        String[] choices = new String[0];
        int choice = -1;
        final Map<String, Integer> pending = new HashMap<>();

        Session(Db db, int type, List<Integer> cards) {
            this.db = db;
            this.type = type;
            this.cards = cards;
        }

        Card card() {
            return index < cards.size() ? db.store().cards.get(cards.get(index)) : null;
        }

        void flag(String... names) {
            for (String n : names) pending.put(n, 1);
        }

        /** A new card on screen: everything is redrawn and the input set up for the test type. */
        void showCard() {
            revealed = false;
            answered = false;
            grades = new int[0];
            answers = new String[0];
            choice = -1;
            flag("ark", "arl", "aro", "arr", "ars");
            if (type == 2) {
                choices = choicesFor(card());
                flag("arw");
            } else {
                flag("ary");
            }
            if (type == 3 || type == 5) flag("arz");
        }

        String[] choicesFor(Card c) {
            List<String> out = new ArrayList<>();
            out.add(c.definition);
            for (int id : db.store().cards.keySet()) {
                Card o = db.store().cards.get(id);
                if (o != c && out.size() < 4 && !o.definition.equals(c.definition)) out.add(o.definition);
            }
            java.util.Collections.rotate(out, c.id % out.size());
            return out.toArray(new String[0]);
        }

        void grade(boolean ok) {
            Card c = card();
            if (c == null || answered) return;
            answered = true;
            revealed = true;
            Stats t = db.data().stats(c.id);
            t.reviews++;
            t.lastReviewed = now();
            t.history = (t.history + (ok ? "+" : "-"));
            if (t.history.length() > 20) t.history = t.history.substring(t.history.length() - 20);
            if (ok) {
                right++;
                t.correct++;
                t.streak++;
                c.score += 100;
            } else {
                wrong++;
                t.streak = 0;
                c.score = Math.max(0, c.score - 50);
                missed.add(c.id);
            }
            save(db);
            flag("arl", "aro", "arr");
        }

        void next() {
            index++;
            if (index < cards.size()) {
                showCard();
            } else {
                flag("asd", "ase");
            }
        }

        String statistics() {
            int total = right + wrong;
            int percent = total == 0 ? 0 : Math.round(100f * right / total);
            return String.format(Locale.US, "Cards reviewed: %d\nCorrect: %d\nIncorrect: %d\nScore: %d%%", total, right, wrong, percent);
        }

        /** The test tab's buttons for the card's state. */
        int[] buttons() {
            if (index >= cards.size()) return new int[0];
            if (answered || (revealed && type == 0)) return new int[] {NEXT};
            if (type == 1) return revealed ? new int[] {INCORRECT, CORRECT} : new int[] {REVEAL};
            if (type == 0) return new int[] {REVEAL};
            if (type == 2) return new int[0];
            return new int[] {CHECK};
        }

        String text() {
            Card c = card();
            if (c == null) return "";
            StringBuilder sb = new StringBuilder(c.headword);
            if (revealed) sb.append('\n').append(c.pinyin).append('\n').append(c.definition);
            return sb.toString();
        }

        String serialize() {
            return type + "\t" + index + "\t" + right + "\t" + wrong + "\t" + EngineCore.joinNumbers(cards) + "\t" + EngineCore.joinNumbers(missed);
        }
    }

    static Session session(long handle) {
        return object(handle, Session.class);
    }

    /** The cards a new test runs over: the profile's categories (field 40), or all cards. */
    static List<Integer> testCards(Db d) {
        List<Integer> cats = ints(field(d, 40));
        List<Integer> out = new ArrayList<>();
        for (Card c : d.store().cards.values()) {
            boolean in = cats.isEmpty();
            for (int cat : cats) in |= cat == ROOT || inCategory(c, cat);
            if (in && d.data().stats(c.id).exclude == 0) out.add(c.id);
        }
        return out;
    }

    @Implementation
    protected static long atz(long db, long flags) {
        Db d = db(db);
        if (d == null || d.store() == null) return 0L;
        List<Integer> cards = testCards(d);
        if (cards.isEmpty()) return 0L;
        return register(new Session(d, intField(d, 1), cards));
    }

    /** A test saved by aud: "type, position, right, wrong, cards, missed" (tab separated). */
    @Implementation
    protected static long aue(long db, long buffer) {
        Db d = db(db);
        String text = blobText(buffer);
        if (d == null || text == null) return 0L;
        try {
            String[] r = text.split("\t", -1);
            List<Integer> cards = new ArrayList<>();
            for (int id : ints(r[4])) {
                if (d.store().cards.containsKey(id)) cards.add(id);
            }
            if (cards.isEmpty()) return 0L;
            Session s = new Session(d, Integer.parseInt(r[0]), cards);
            s.index = Math.min(Integer.parseInt(r[1]), cards.size() - 1);
            s.right = Integer.parseInt(r[2]);
            s.wrong = Integer.parseInt(r[3]);
            s.missed = ints(r[5]);
            return register(s);
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    @Implementation
    protected static long aud(long session) {
        Session s = session(session);
        return s == null ? 0L : newBlob(s.serialize());
    }

    @Implementation
    protected static void aua(long session) {
        if (session(session) != null) release(session);
    }

    @Implementation
    protected static void aub(long session, long flags) {
        Session s = session(session);
        if (s != null) save(s.db);
    }

    /** A command from the test screen (value: the choice, score or category it names; text: typed answers). */
    @Implementation
    protected static int auh(long session, long command, int value, String text) {
        Session s = session(session);
        if (s == null) return 11;
        Card c = s.card();
        switch ((int) command) {
            case START:
                if (s.index >= s.cards.size()) s.flag("asd", "ase");
                else s.showCard();
                break;
            case REVEAL:
            case 4: case 5: case 6: case 7:
                s.revealed = true;
                s.flag("arl", "arr");
                break;
            case CORRECT:
            case INCORRECT:
                s.grade(command == CORRECT);
                s.next();
                break;
            case 12: case 13: case 14: case 15: case 16: case 17:
                s.grade(command >= 15);
                s.next();
                break;
            case CHECK:
                if (c == null || s.answered) break;
                if (s.type == 2) {
                    boolean ok = value >= 0 && value < s.choices.length && s.choices[value].equals(c.definition);
                    s.choice = value;
                    s.grade(ok);
                    s.flag("ary", "arr");
                } else if (s.type == 3 || s.type == 5) {
                    String typed = text == null ? "" : text.replace("\ue9fe", "").replace("\u0000", "");
                    boolean ok = normalize(typed).equals(normalize(c.pinyin));
                    s.answers = syllables(c.pinyin);
                    s.grades = new int[s.answers.length];
                    Arrays.fill(s.grades, ok ? 1 : 2);
                    s.grade(ok);
                    s.flag("asa", "asb");
                } else {
                    s.revealed = true;
                    s.flag("arl", "arr");
                }
                break;
            case NEXT:
            case SKIP:
                s.next();
                break;
            case BACK:
                if (s.index > 0) {
                    s.index--;
                    s.showCard();
                }
                break;
            case FORWARD:
                if (s.index < s.cards.size() - 1) {
                    s.index++;
                    s.showCard();
                }
                break;
            case DELETE:
                if (c != null) {
                    s.db.store().cards.remove(c.id);
                    s.cards.remove(s.index);
                    save(s.db);
                    s.index--;
                    s.next();
                }
                break;
            case CATEGORY:
                if (c != null && value >= 0) {
                    if (!c.categories.remove(value)) c.categories.add(value);
                    save(s.db);
                    s.flag("arl");
                }
                break;
            case AUDIO:
                s.flag("asg");
                break;
            case INFO:
                s.flag("asf");
                break;
            case CHANGE_SCORE:
                if (c != null) {
                    switch (value) {
                        case 1: c.score *= 2; break;
                        case 2: c.score *= 4; break;
                        case 3: c.score /= 2; break;
                        case 4: c.score /= 4; break;
                        case 5: c.score /= 10; break;
                        case 7: c.score = 0; s.db.data().stats.remove(c.id); break;
                        default:
                    }
                    save(s.db);
                    s.flag("aro", "arl");
                }
                break;
            case UNDO:
                if (c != null && value > 0) {
                    c.score = (value - 1) * 100;
                    save(s.db);
                    s.flag("aro");
                }
                break;
            case END:
                s.index = s.cards.size();
                s.flag("asd");
                break;
            case CONTINUE:
                s.showCard();
                break;
            default:
                s.flag("arl");
        }
        return 0;
    }

    static String normalize(String pinyin) {
        return pinyin.toLowerCase(Locale.US).replaceAll("[^a-z0-9\u00fc]", "");
    }

    @Implementation
    protected static long ast() {
        return register(new Struct("IntCounters"));
    }

    @Implementation
    protected static void asu(long result) {
        if (object(result, Struct.class) != null) release(result);
    }

    /** Hands the flags the last commands left to the result, and clears them. */
    @Implementation
    protected static void atx(long session, long result, IntCounters owner) {
        Session s = session(session);
        Struct r = object(result, Struct.class);
        if (s == null || r == null) return;
        r.fields.putAll(s.pending);
        s.pending.clear();
    }

    static int flag(long result, String name) {
        Struct r = object(result, Struct.class);
        return r == null ? 0 : (int) r.number(name);
    }

    @Implementation protected static int ark(long r, IntCounters o) { return flag(r, "ark"); }
    @Implementation protected static int arl(long r, IntCounters o) { return flag(r, "arl"); }
    @Implementation protected static int arm(long r, IntCounters o) { return flag(r, "arm"); }
    @Implementation protected static int arn(long r, IntCounters o) { return flag(r, "arn"); }
    @Implementation protected static int aro(long r, IntCounters o) { return flag(r, "aro"); }
    @Implementation protected static int arp(long r, IntCounters o) { return flag(r, "arp"); }
    @Implementation protected static int arq(long r, IntCounters o) { return flag(r, "arq"); }
    @Implementation protected static int arr(long r, IntCounters o) { return flag(r, "arr"); }
    @Implementation protected static int ars(long r, IntCounters o) { return flag(r, "ars"); }
    @Implementation protected static int art(long r, IntCounters o) { return flag(r, "art"); }
    @Implementation protected static int aru(long r, IntCounters o) { return flag(r, "aru"); }
    @Implementation protected static int arv(long r, IntCounters o) { return flag(r, "arv"); }
    @Implementation protected static int arw(long r, IntCounters o) { return flag(r, "arw"); }
    @Implementation protected static int arx(long r, IntCounters o) { return flag(r, "arx"); }
    @Implementation protected static int ary(long r, IntCounters o) { return flag(r, "ary"); }
    @Implementation protected static int arz(long r, IntCounters o) { return flag(r, "arz"); }
    @Implementation protected static int asa(long r, IntCounters o) { return flag(r, "asa"); }
    @Implementation protected static int asb(long r, IntCounters o) { return flag(r, "asb"); }
    @Implementation protected static int asd(long r, IntCounters o) { return flag(r, "asd"); }
    @Implementation protected static int ase(long r, IntCounters o) { return flag(r, "ase"); }
    @Implementation protected static int asf(long r, IntCounters o) { return flag(r, "asf"); }
    @Implementation protected static int asg(long r, IntCounters o) { return flag(r, "asg"); }
    @Implementation protected static int asj(long r, IntCounters o) { return flag(r, "asj"); }
    @Implementation protected static int asl(long r, IntCounters o) { return flag(r, "asl"); }
    @Implementation protected static int asn(long r, IntCounters o) { return flag(r, "asn"); }
    @Implementation protected static int aso(long r, IntCounters o) { return flag(r, "aso"); }
    @Implementation protected static int asp(long r, IntCounters o) { return flag(r, "asp"); }
    @Implementation protected static int asq(long r, IntCounters o) { return flag(r, "asq"); }
    @Implementation protected static int asr(long r, IntCounters o) { return flag(r, "asr"); }
    @Implementation protected static int ass(long r, IntCounters o) { return flag(r, "ass"); }

    @Implementation
    protected static void ask(long r, IntCounters o, int v) {
        EngineCore.setField(r, "asl", v);
    }

    @Implementation
    protected static void asm(long r, IntCounters o, int v) {
        EngineCore.setField(r, "asn", v);
    }

    @Implementation
    protected static void asc(long r, IntCounters o, int v) {
        EngineCore.setField(r, "asd", v);
    }

    /** The screen state: layout 3 (typed answer) for fill-in and tone tests, else 1; text size 24. */
    @Implementation
    protected static long ari() {
        return register(new Struct("IntReadings"));
    }

    @Implementation
    protected static void arj(long snapshot) {
        if (object(snapshot, Struct.class) != null) release(snapshot);
    }

    @Implementation
    protected static int aup(long session, long snapshot, IntReadings owner) {
        Session s = session(session);
        if (s == null) return 11;
        boolean typed = s.type == 3 || s.type == 5;
        EngineCore.setField(snapshot, "layout", typed ? 3 : 1);
        EngineCore.setField(snapshot, "input", typed ? 3 : 0);
        EngineCore.setField(snapshot, "size", 24);
        return 0;
    }

    @Implementation protected static int arb(long r, IntReadings o) { return (int) EngineCore.longField(r, "layout"); }
    @Implementation protected static int arc(long r, IntReadings o) { return (int) EngineCore.longField(r, "input"); }
    @Implementation protected static int ard(long r, IntReadings o) { return (int) EngineCore.longField(r, "size"); }
    @Implementation protected static int are(long r, IntReadings o) { return 0; }
    @Implementation protected static int arf(long r, IntReadings o) { return 0; }
    @Implementation protected static int arg(long r, IntReadings o) { return 0; }
    @Implementation protected static int arh(long r, IntReadings o) { return 0; }

    /** Button layouts: the test tab (aul), the change tab (aun: score, categories, delete, card info, undo), the back tab (aum). */
    @Implementation
    protected static long atv() {
        return register(new Struct("CommandLayout"));
    }

    @Implementation
    protected static void atw(long layout) {
        if (object(layout, Struct.class) != null) release(layout);
    }

    static int layout(long layout, int[] codes) {
        for (int i = 0; i < 6; i++) EngineCore.setField(layout, "slot" + i, i < codes.length ? codes[i] : 0);
        return 0;
    }

    @Implementation
    protected static int aul(long session, long layout, CommandLayout owner) {
        Session s = session(session);
        return s == null ? 11 : layout(layout, s.buttons());
    }

    @Implementation
    protected static int aun(long session, long layout, CommandLayout owner) {
        return session(session) == null ? 11 : layout(layout, new int[] {CHANGE_SCORE, CATEGORY, DELETE, INFO, UNDO});
    }

    @Implementation
    protected static int aum(long session, long layout, CommandLayout owner) {
        return session(session) == null ? 11 : layout(layout, new int[] {BACK, FORWARD});
    }

    static int slot(long layout, int i) {
        return (int) EngineCore.longField(layout, "slot" + i);
    }

    @Implementation protected static int asw(long l, CommandLayout o) { return slot(l, 0); }
    @Implementation protected static int asy(long l, CommandLayout o) { return slot(l, 1); }
    @Implementation protected static int ata(long l, CommandLayout o) { return slot(l, 2); }
    @Implementation protected static int atc(long l, CommandLayout o) { return slot(l, 3); }
    @Implementation protected static int ate(long l, CommandLayout o) { return slot(l, 4); }
    @Implementation protected static int atg(long l, CommandLayout o) { return slot(l, 5); }
    @Implementation protected static int ati(long l, CommandLayout o) { return 0; }
    @Implementation protected static int atk(long l, CommandLayout o) { return 0; }
    @Implementation protected static int atm(long l, CommandLayout o) { return 0; }
    @Implementation protected static int ato(long l, CommandLayout o) { return 0; }
    @Implementation protected static int atq(long l, CommandLayout o) { return 0; }
    @Implementation protected static int ats(long l, CommandLayout o) { return 0; }
    @Implementation protected static int atu(long l, CommandLayout o) { return 0; }

    /** The card's text for the screen (headword; pinyin and definition once revealed). */
    @Implementation
    protected static int auk(long session, long buffer, boolean plain) {
        Session s = session(session);
        Blob b = object(buffer, Blob.class);
        if (s == null || b == null || s.card() == null) return 11;
        b.bytes = s.text().getBytes(StandardCharsets.UTF_8);
        return 0;
    }

    /** Header: position ("2/5"), right/wrong so far, the card's score. */
    @Implementation
    protected static String Daj(long session, int i) {
        Session s = session(session);
        if (s == null) return "";
        Card c = s.card();
        switch (i) {
            case 0: return Math.min(s.index + 1, s.cards.size()) + "/" + s.cards.size();
            case 1: return s.right + " right, " + s.wrong + " wrong";
            default: return c == null ? "" : "score " + c.score;
        }
    }

    @Implementation
    protected static String Daa(long session) {
        Session s = session(session);
        return s == null ? "" : s.statistics();
    }

    @Implementation
    protected static int Dab(long session) {
        Session s = session(session);
        Card c = s == null ? null : s.card();
        return c == null ? -1 : c.id;
    }

    @Implementation
    protected static String Dae(long session, int i) {
        Session s = session(session);
        return s == null || i < 0 || i >= s.choices.length ? null : s.choices[i];
    }

    @Implementation
    protected static String Dag(long session, int i) {
        Session s = session(session);
        return s == null || i >= s.answers.length ? null : s.answers[i];
    }

    @Implementation
    protected static int[] Dal(long session) {
        Session s = session(session);
        return s == null || s.grades.length == 0 ? new int[] {3} : s.grades.clone();
    }

    /** The fill-in answer's fields: one a syllable of the card's pinyin (at most four, the last takes the rest). */
    @Implementation
    protected static int Dak(long session) {
        Session s = session(session);
        Card c = s == null ? null : s.card();
        return c == null ? 0 : syllables(c.pinyin).length;
    }

    static String[] syllables(String pinyin) {
        return pinyin.trim().replaceAll("([1-6])(?=\\p{L})", "$1 ").split("\\s+", 4);
    }

    @Implementation
    protected static String Dah(long session) {
        Session s = session(session);
        Card c = s == null ? null : s.card();
        return c == null ? "" : c.pinyin;
    }

    @Implementation
    protected static int aur(long session) {
        return 0;
    }

    @Implementation
    protected static int auw(long session) {
        return 1;
    }

    /** The category the category button adds to or removes from (the first of the profile's test categories). */
    @Implementation
    protected static boolean aui(long session) {
        Session s = session(session);
        return s != null && !ints(field(s.db, 40)).isEmpty();
    }

    @Implementation
    protected static String Dad(long session) {
        Session s = session(session);
        if (s == null) return "";
        List<Integer> cats = ints(field(s.db, 40));
        return cats.isEmpty() ? "" : label(s.db, cats.get(0));
    }

    /** The command's state: 23 1 when the card is in that category; the dictionary bar's commands have none. */
    @Implementation
    protected static int fc(long session, long command) {
        Session s = session(session);
        if (s == null || command != CATEGORY || s.card() == null) return 0;
        List<Integer> cats = ints(field(s.db, 40));
        return !cats.isEmpty() && inCategory(s.card(), cats.get(0)) ? 1 : 0;
    }

    /** Session settings the screen asks (172-195): all off. */
    @Implementation
    protected static int apf(long session, int key) {
        return 0;
    }

    @Implementation
    protected static String Daf(long session, boolean detail) {
        Session s = session(session);
        Card c = s == null ? null : s.card();
        return c == null ? "" : detail ? Integer.toString(c.score) : "Current score: " + c.score;
    }

    @Implementation
    protected static int auz(long session) {
        return 6;
    }

    @Implementation
    protected static String Dai(long session, int i) {
        return Integer.toString(i * 100);
    }

    @Implementation
    protected static long auv(long session, int score) {
        return 0L;
    }

    @Implementation
    protected static boolean aus(long session) {
        Session s = session(session);
        return s != null && s.revealed;
    }

    @Implementation
    protected static boolean aut(long session) {
        return aus(session);
    }

    @Implementation
    protected static boolean auu(long session) {
        return false;
    }

    /** Whether the last answer field submits the answer: it does in the tests answered by typing (fill in the blanks). */
    @Implementation
    protected static boolean auq(long session) {
        Session s = session(session);
        return s != null && (s.type == 3 || s.type == 5);
    }

    @Implementation
    protected static boolean auo(long session) {
        return false;
    }

    @Implementation
    protected static boolean auf(long session) {
        return false;
    }

    /** The cards of the test as a list, for the dictionary view (aux) at the current card (auy). */
    @Implementation
    protected static long aux(long session) {
        Session s = session(session);
        return s == null ? 0L : newList(s.cards);
    }

    @Implementation
    protected static int auy(long session) {
        Session s = session(session);
        return s == null ? 0 : s.index;
    }

    /** The dictionary bar (remapping a card to another dictionary's entry): one dictionary, no choice. */
    @Implementation
    protected static long avb(long session) {
        return 0L;
    }

    @Implementation
    protected static String Bqb(long session, long i) {
        return null;
    }

    @Implementation
    protected static String aug(long session) {
        return "";
    }

    /** The enhanced handwriting recogniser can be used: its database (belraren_hwr_dual.db) was reported through abi. */
    @Implementation
    protected static boolean abg(long engine) {
        return switchOn(engine(engine), "abi");
    }

    // ---- import and export

    /** Import options (ImportOptions) and export options (ExportOptions) are structs set field by field. */
    @Implementation
    protected static long bby() {
        return register(new Struct("ImportOptions"));
    }

    @Implementation
    protected static void bbz(long options) {
        if (object(options, Struct.class) != null) release(options);
    }

    @Implementation protected static void bbc(long o, ImportOptions w, long v) { EngineCore.setField(o, "source", v); }
    @Implementation protected static void bbe(long o, ImportOptions w, long v) { EngineCore.setField(o, "encoding", v); }
    @Implementation protected static void bbg(long o, ImportOptions w, long v) { EngineCore.setField(o, "format", v); }
    @Implementation protected static void bbi(long o, ImportOptions w, int v) { EngineCore.setField(o, "language", v); }
    @Implementation protected static void bbk(long o, ImportOptions w, long v) { EngineCore.setField(o, "missing", v); }
    @Implementation protected static void bbm(long o, ImportOptions w, long v) { EngineCore.setField(o, "ambiguous", v); }
    @Implementation protected static void bbo(long o, ImportOptions w, int v) { EngineCore.setField(o, "duplicates", v); }
    @Implementation protected static void bbq(long o, ImportOptions w, int v) { EngineCore.setField(o, "definitions", v); }
    @Implementation protected static void bbs(long o, ImportOptions w, int v) { EngineCore.setField(o, "userDict", v); }
    @Implementation protected static void bbu(long o, ImportOptions w, int v) { EngineCore.setField(o, "unsafe", v); }
    @Implementation protected static void bbw(long o, ImportOptions w, int v) { EngineCore.setField(o, "fillIn", v); }

    /** Dictionary import / export (a dictionary list entry): the stand-in's dictionaries take no imports. */
    @Implementation
    protected static int bba(long engine, int list, int index, long options, ImportOptions owner) {
        return 1;
    }

    @Implementation
    protected static int bbb(long engine, int list, int index, long options, ExportOptions owner) {
        EngineCore.setField(options, "dictionary", index);
        return 0;
    }

    @Implementation
    protected static long[] As(long engine, int list, int index) {
        return null;
    }

    /** Reads a file descriptor the app hands over (a real one on the machine the tests run on). */
    static InputStream readFd(int fd) throws IOException {
        File proc = new File("/proc/self/fd/" + fd);
        if (proc.exists()) return new FileInputStream(proc);
        return new FileInputStream(fileDescriptor(fd));
    }

    static OutputStream writeFd(int fd) throws IOException {
        File proc = new File("/proc/self/fd/" + fd);
        if (proc.exists()) return new FileOutputStream(proc);
        return new FileOutputStream(fileDescriptor(fd));
    }

    static FileDescriptor fileDescriptor(int fd) throws IOException {
        try {
            FileDescriptor d = new FileDescriptor();
            java.lang.reflect.Field f = FileDescriptor.class.getDeclaredField("fd");
            f.setAccessible(true);
            f.setInt(d, fd);
            return d;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IOException("file descriptor " + fd, e);
        }
    }

    /** Calls one of the import task's prompts / progress (its own methods) and returns what it answers. */
    static Object call(Object task, String name, Class<?>[] types, Object... args) {
        try {
            return task.getClass().getMethod(name, types).invoke(task, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    static final Pattern XML_CARD = Pattern.compile("<card>(.*?)</card>", Pattern.DOTALL);

    /** The text of the card's first element named by tag ("pron", or with its attribute, "pron type=\"cantonese\""). */
    static String xmlField(String card, String tag) {
        Matcher m = Pattern.compile("<" + tag + "[^>]*>(.*?)</" + tag.split(" ")[0] + ">", Pattern.DOTALL).matcher(card);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim() : "";
    }

    /** One card of an import file: category path, headword, pinyin, definition, traditional, Cantonese. */
    static final class ImportLine {
        String category = "", headword = "", pinyin = "", definition = "", traditional = "", cantonese = "";
    }

    /**
     * Lines of a text file in the export's format ("headword TAB pinyin TAB definition [TAB Cantonese]"; "// Category"
     * lines put the cards after them into that category) or the cards of an XML file (card/entry/headword, pron, pron
     * type="cantonese", defn, catassign category).
     * A line without the tab after its headword, or with characters no text has (controls, bytes the encoding lacks), is
     * no card.
     */
    static List<ImportLine> parseImport(String text) {
        List<ImportLine> out = new ArrayList<>();
        if (text.trim().startsWith("<")) {
            Matcher m = XML_CARD.matcher(text);
            while (m.find()) {
                ImportLine l = new ImportLine();
                l.headword = xmlField(m.group(1), "headword");
                l.pinyin = xmlField(m.group(1), "pron");
                l.definition = xmlField(m.group(1), "defn");
                l.cantonese = xmlField(m.group(1), "pron type=\"cantonese\"");
                Matcher cat = Pattern.compile("<catassign category=\"([^\"]*)\"").matcher(m.group(1));
                if (cat.find()) l.category = cat.group(1);
                out.add(l);
            }
            return out;
        }
        String category = "";
        for (String raw : text.split("\r?\n")) {
            String line = raw.replace("\ufeff", "");
            if (line.trim().isEmpty()) continue;
            if (line.startsWith("//")) {
                category = line.substring(2).trim();
                continue;
            }
            String[] f = line.split("\t", -1);
            if (f.length < 2 || f[0].trim().isEmpty() || line.chars().anyMatch(c -> (c < 0x20 && c != '\t') || c == 0xFFFD)) continue;
            ImportLine l = new ImportLine();
            l.category = category;
            l.headword = f[0].trim();
            l.pinyin = f.length > 1 ? f[1].trim() : "";
            l.definition = f.length > 2 ? f[2].trim() : "";
            l.cantonese = f.length > 3 ? f[3].trim() : "";
            out.add(l);
        }
        return out;
    }

    /** The category for a path "A/B", made as needed. */
    static int categoryFor(long dbHandle, Db d, String path) {
        int parent = ROOT;
        for (String name : path.split("/")) {
            if (!name.trim().isEmpty()) parent = avc(dbHandle, name.trim(), -1, parent, -1);
        }
        return parent;
    }

    static List<Entry> matches(Engine e, String headword) {
        List<Entry> out = new ArrayList<>();
        for (EngineModel.Dictionary d : e.dictionaries) {
            for (Entry en : d.entries) {
                if (en.simplified.equals(headword) || en.traditional.equals(headword)) out.add(en);
            }
        }
        return out;
    }

    /**
     * Imports cards from the file descriptor, following the import options: the text encoding (0 UTF-8, 1 UTF-16,
     * 2 GB18030, 3 Big5), the language (1: another language, whose cards have no dictionary entries), missing entries
     * (0 skip the line, 1 a card with the file's definition), ambiguous entries (0 ask, 1 skip, 2 the first entry),
     * duplicates (0 ask, 1 skip, 2 add anyway), the definition source (0 the file, 1 the dictionary) and fill-in (pinyin
     * and definition the file leaves out come from the dictionary). The task (ImportCardsTask) is shown the start of a
     * file that isn't text in the encoding (handleEncodingPrompt: 1, not readable, stops with 1), asked about lines
     * matching several entries (handleAmbigPrompt: 0 first, 1 skip, 2 stop) and duplicates (handleDupePrompt: 0/5 skip,
     * 1/6 add categories, 2/7 add anyway, 3/8 update, 4/9 update + categories, 10 stop), and told the progress
     * (handleProgress, true: stop). 0 when done, 2 when stopped.
     */
    @Implementation
    protected static int Dm(long engine, int fd, long options, Object task, int[] counts) {
        Engine e = engine(engine);
        long dbHandle = py(engine);
        Db d = db(dbHandle);
        if (e == null || d == null) return 1;
        byte[] bytes;
        try (InputStream in = readFd(fd)) {
            bytes = in.readAllBytes();
        } catch (IOException ex) {
            return 3;
        }
        long encoding = EngineCore.longField(options, "encoding");
        Charset charset = encoding == 1 ? StandardCharsets.UTF_16 : encoding == 2 ? Charset.forName("GB18030")
                : encoding == 3 ? Charset.forName("Big5") : StandardCharsets.UTF_8;
        String text = new String(bytes, charset);
        try {
            charset.newDecoder().decode(ByteBuffer.wrap(bytes));
        } catch (CharacterCodingException ex) {
            Object answer = call(task, "handleEncodingPrompt", new Class<?>[] {String.class}, text.substring(0, Math.min(200, text.length())));
            if (answer instanceof Integer && (Integer) answer == 1) return 1;
        }
        List<ImportLine> lines = parseImport(text);
        boolean chinese = EngineCore.longField(options, "language") != 1;
        long missingRule = EngineCore.longField(options, "missing");
        long dupeRule = EngineCore.longField(options, "duplicates");
        long ambigRule = EngineCore.longField(options, "ambiguous");
        boolean dictDefinitions = EngineCore.longField(options, "definitions") == 1;
        boolean fillIn = EngineCore.longField(options, "fillIn") != 0;
        int dupeAnswer = -1;
        boolean stopped = false;
        List<Integer> made = new ArrayList<>();
        int done = 0;
        for (ImportLine l : lines) {
            if (Boolean.TRUE.equals(call(task, "handleProgress", new Class<?>[] {int[].class}, (Object) new int[] {done, lines.size()}))) {
                stopped = true;
                break;
            }
            done++;
            if (l.headword.isEmpty()) continue;
            Matcher both = Pattern.compile("(.+)\\[(.+)]").matcher(l.headword);   // character set Both, and any XML export: "simplified[traditional]"
            if (both.matches()) {
                l.headword = both.group(1);
                l.traditional = both.group(2);
            }
            List<Entry> found = chinese ? matches(e, l.headword) : new ArrayList<>();
            if (chinese && found.isEmpty() && missingRule == 0) continue;
            Entry entry = found.isEmpty() ? null : found.get(0);
            if (found.size() > 1 && ambigRule != 2) {
                int a = 1;
                if (ambigRule == 0) {
                    Object r = call(task, "handleAmbigPrompt", new Class<?>[] {String.class, long.class, long.class},
                            l.headword + "\t" + l.pinyin + "\t" + l.definition, (long) found.size(), 0L);
                    a = r instanceof Integer ? (Integer) r : 0;
                }
                if (a == 2) {
                    stopped = true;
                    break;
                }
                if (a == 1) continue;
            }
            if (entry != null && !entry.simplified.equals(l.headword)) {   // its traditional form: the entry's simplified, the traditional kept
                l.traditional = l.headword;
                l.headword = entry.simplified;
            }
            int category = l.category.isEmpty() ? UNCATEGORIZED : categoryFor(dbHandle, d, l.category);
            Card existing = null;
            for (Card c : d.store().cards.values()) {
                if (c.headword.equals(l.headword) && (l.pinyin.isEmpty() || normalize(c.pinyin).equals(normalize(l.pinyin)))) existing = c;
            }
            if (existing != null) {
                int a = dupeRule == 1 ? 0 : dupeRule == 2 ? 2 : dupeAnswer;
                if (a < 0) {
                    Object r = call(task, "handleDupePrompt", new Class<?>[] {String.class, String.class}, l.headword + "\t" + l.pinyin + "\t" + l.definition,
                            existing.headword + " " + existing.pinyin + " " + existing.definition);
                    a = r instanceof Integer ? (Integer) r : 0;
                    if (a >= 5 && a <= 9) dupeAnswer = a - 5;
                }
                if (a == 10) {
                    stopped = true;
                    break;
                }
                int rule = a % 5;
                if (rule == 0) continue;
                if (rule == 3 || rule == 4) {
                    if (!l.pinyin.isEmpty()) existing.pinyin = l.pinyin;
                    if (!l.definition.isEmpty()) existing.definition = l.definition;
                    if (!l.traditional.isEmpty()) existing.traditional = l.traditional;
                    if (!l.cantonese.isEmpty()) existing.cantonese = l.cantonese;
                }
                if ((rule == 1 || rule == 4) && category != UNCATEGORIZED) existing.categories.add(category);
                if (rule != 2) continue;
            }
            Card c = new Card(d.store().nextCardId());
            c.entryId = entry == null ? 0 : entry.id;
            c.headword = l.headword;
            c.traditional = l.traditional;
            c.cantonese = l.cantonese;
            c.pinyin = l.pinyin.isEmpty() && fillIn && entry != null ? entry.pinyin : l.pinyin;
            c.definition = entry != null && (dictDefinitions || (l.definition.isEmpty() && fillIn)) ? String.join("; ", entry.definitions) : l.definition;
            c.created = now();
            if (category != UNCATEGORIZED) c.categories.add(category);
            d.store().cards.put(c.id, c);
            made.add(c.id);
        }
        call(task, "handleProgress", new Class<?>[] {int[].class}, (Object) new int[] {done, lines.size()});
        d.data().lastImport = made;
        d.data().lastImportTime = now();
        save(d);
        return stopped ? 2 : 0;
    }

    /** The last import: {0, time, cards}. */
    @Implementation
    protected static long[] Dp(long db) {
        Db d = db(db);
        if (d == null || d.data().lastImport.isEmpty()) return null;
        return new long[] {0L, d.data().lastImportTime, d.data().lastImport.size()};
    }

    /** Takes the last import back: its cards are deleted; how many. */
    @Implementation
    protected static int awt(long db, int which) {
        Db d = db(db);
        if (d == null) return -1;
        int n = 0;
        for (int id : d.data().lastImport) {
            if (d.store().cards.remove(id) != null) n++;
            d.data().stats.remove(id);
        }
        d.data().lastImport = new ArrayList<>();
        save(d);
        return n;
    }

    @Implementation
    protected static long bde() {
        return register(new Struct("ExportOptions"));
    }

    @Implementation
    protected static void bdf(long options) {
        if (object(options, Struct.class) != null) release(options);
    }

    @Implementation protected static void bca(long o, ExportOptions w, long v) { EngineCore.setField(o, "source", v); }
    @Implementation protected static void bcc(long o, ExportOptions w, long v) { EngineCore.setField(o, "encoding", v); }
    @Implementation protected static void bce(long o, ExportOptions w, long v) { EngineCore.setField(o, "format", v); }
    @Implementation protected static void bcg(long o, ExportOptions w, int v) { EngineCore.setField(o, "language", v); }
    @Implementation protected static void bci(long o, ExportOptions w, long v) { EngineCore.setField(o, "charset", v); }
    @Implementation protected static void bck(long o, ExportOptions w, long v) { EngineCore.setField(o, "selection", v); }
    @Implementation protected static void bco(long o, ExportOptions w, boolean v) { EngineCore.setField(o, "preferDict", v); }
    @Implementation protected static void bcq(long o, ExportOptions w, boolean v) { EngineCore.setField(o, "stats", v); }
    @Implementation protected static void bcs(long o, ExportOptions w, boolean v) { EngineCore.setField(o, "categories", v); }
    @Implementation protected static void bcu(long o, ExportOptions w, boolean v) { EngineCore.setField(o, "cardDefs", v); }
    @Implementation protected static void bcw(long o, ExportOptions w, boolean v) { EngineCore.setField(o, "dictDefs", v); }
    @Implementation protected static void bcy(long o, ExportOptions w, boolean v) { EngineCore.setField(o, "remap", v); }
    @Implementation protected static void bda(long o, ExportOptions w, boolean v) { EngineCore.setField(o, "cantonese", v); }
    @Implementation protected static void bdc(long o, ExportOptions w, boolean v) { EngineCore.setField(o, "noExamples", v); }

    @Implementation
    protected static void bcm(long o, ExportOptions w, long list, FlashBigCardList owner) {
        CardList l = list(list);
        if (l != null) {
            Struct s = object(o, Struct.class);
            if (s != null) s.fields.put("list", new ArrayList<>(l.ids));
        }
    }

    static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Writes cards to the file descriptor: selection 1 the cards of the categories given, 2 the list given, else all;
     * text ("headword TAB pinyin TAB definition", "// Category" lines when categories are included) or XML (format 1).
     * The headword in the character set (0 simplified: the card's; 1 traditional; 2 both, "simplified[traditional]", as XML always has it);
     * with Cantonese, the card's Cantonese reading after the definition (text) or as a second pron (XML).
     * The task (ExportCardsTask) is told the progress. 0 when done.
     */
    @SuppressWarnings("unchecked")
    @Implementation
    protected static int Di(long engine, int fd, long options, Object task, int[] categories) {
        Db d = db(py(engine));
        Struct o = object(options, Struct.class);
        if (d == null || o == null) return 1;
        List<Integer> ids = new ArrayList<>();
        Object given = o.fields.get("list");
        if (given != null && o.number("selection") == 2) {
            ids.addAll((List<Integer>) given);
        } else if (categories != null && o.number("selection") == 1) {
            for (int cat : categories) {
                for (int id : cardsIn(d, cat)) {
                    if (!ids.contains(id)) ids.add(id);
                }
            }
        } else {
            ids.addAll(d.store().cards.keySet());
        }
        boolean xmlFormat = o.number("format") == 1;
        boolean withCategories = o.number("categories") != 0;
        long characters = xmlFormat ? 2 : o.number("charset");
        boolean withCantonese = o.number("cantonese") != 0;
        StringBuilder sb = new StringBuilder(xmlFormat ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<belrarenflash>\n<cards>\n" : "");
        String lastCategory = "";
        int done = 0;
        for (int id : ids) {
            Card c = d.store().cards.get(id);
            if (c == null) continue;
            String category = c.categories.isEmpty() ? "" : label(d, c.categories.first());
            String traditional = traditional(d, c);
            String headword = characters == 0 || traditional.isEmpty() ? c.headword : characters == 1 ? traditional : c.headword + "[" + traditional + "]";
            if (xmlFormat) {
                sb.append("<card><entry><headword>").append(xml(headword)).append("</headword><pron>").append(xml(c.pinyin)).append("</pron>");
                if (withCantonese) sb.append("<pron type=\"cantonese\">").append(xml(cantonese(d, c))).append("</pron>");
                sb.append("<defn>").append(xml(c.definition)).append("</defn></entry>");
                if (withCategories && !category.isEmpty()) sb.append("<catassign category=\"").append(xml(category)).append("\"/>");
                sb.append("</card>\n");
            } else {
                if (withCategories && !category.equals(lastCategory)) sb.append("// ").append(category).append('\n');
                lastCategory = category;
                sb.append(headword).append('\t').append(c.pinyin).append('\t').append(c.definition).append(withCantonese ? "\t" + cantonese(d, c) : "").append('\n');
            }
            call(task, "handleProgress", new Class<?>[] {int[].class}, (Object) new int[] {++done, ids.size()});
        }
        if (xmlFormat) sb.append("</cards>\n</belrarenflash>\n");
        Charset charset = o.number("encoding") == 1 && !xmlFormat ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8;
        try (OutputStream out = writeFd(fd)) {
            out.write(sb.toString().getBytes(charset));
        } catch (IOException ex) {
            return 1;
        }
        return 0;
    }
}
