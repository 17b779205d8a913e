package stubs.engine;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubs.engine.EngineModel.Entry;
import stubs.engine.EngineModel.Example;
import stubs.engine.EngineModel.Strokes;

/**
 * Stand-in for the data files of the native library plecoengine: reads the hand-made data in stubs/data
 * (dictionary.txt, strokes.txt, engine-settings.txt) once per process, from stubs/data under the working directory
 * (the project folder when Maven runs the tests) or one of its parents.
 */
public final class DictionaryData {
    /** Entry ids of the built-in dictionary start here; user entries are numbered from USER_ENTRY_BASE. */
    public static final int FIRST_ENTRY_ID = 1;
    public static final int USER_ENTRY_BASE = 100000;

    private static List<Entry> entries;
    private static Map<String, Strokes> strokes;
    private static Map<Long, Long> defaults;

    private DictionaryData() {}

    public static File dataFolder() {
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/data");
            if (new File(candidate, "dictionary.txt").isFile()) return candidate;
        }
        return new File("stubs/data");
    }

    private static List<String[]> readTable(String name) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(new File(dataFolder(), name).toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t", -1));
            }
        } catch (IOException e) {
            // a missing file gives an empty table: the engine then has no built-in dictionary and rx answers 0
        }
        return rows;
    }

    /** The built-in dictionary's entries (dictionary id 1), in file order, ids from FIRST_ENTRY_ID. */
    public static synchronized List<Entry> builtInEntries() {
        if (entries == null) {
            List<Entry> list = new ArrayList<>();
            for (String[] row : readTable("dictionary.txt")) {
                if (row[0].equals("entry") && row.length >= 5) {
                    list.add(new Entry(FIRST_ENTRY_ID + list.size(), 1, row[1], row[2], row[3],
                            EngineModel.splitList(row[4], " / ")));
                    if (row.length >= 6) list.get(list.size() - 1).cantonese = row[5];
                } else if (row[0].equals("example") && row.length >= 5) {
                    for (Entry e : list) {
                        if (e.simplified.equals(row[1])) {
                            e.examples.add(new Example(row[2], row[3], row[4]));
                            break;
                        }
                    }
                }
            }
            entries = Collections.unmodifiableList(list);
        }
        return entries;
    }

    /** Stroke data by character, or null for a character without strokes. */
    public static synchronized Strokes strokes(String character) {
        if (strokes == null) {
            Map<String, Strokes> map = new LinkedHashMap<>();
            for (String[] row : readTable("strokes.txt")) {
                if (row.length < 2) continue;
                List<int[]> list = new ArrayList<>();
                for (String stroke : row[1].split(";")) {
                    String[] points = stroke.trim().split("[ ,]+");
                    int[] xy = new int[points.length];
                    for (int i = 0; i < points.length; i++) xy[i] = Integer.parseInt(points[i]);
                    list.add(xy);
                }
                map.put(row[0], new Strokes(row[0], Collections.unmodifiableList(list)));
            }
            strokes = map;
        }
        return strokes.get(character);
    }

    /** The value a setting starts with (engine-settings.txt), 0 when not listed. */
    public static synchronized long defaultSetting(long key) {
        if (defaults == null) {
            Map<Long, Long> map = new HashMap<>();
            for (String[] row : readTable("engine-settings.txt")) {
                if (row.length >= 2) map.put(Long.parseLong(row[0].trim()), Long.parseLong(row[1].trim()));
            }
            defaults = map;
        }
        Long v = defaults.get(key);
        return v != null ? v : 0L;
    }

    public static synchronized Map<Long, Long> defaultSettings() {
        defaultSetting(0L);
        return Collections.unmodifiableMap(defaults);
    }
}
