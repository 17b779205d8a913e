package stubs.anki;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for the AnkiDroid app's flashcard content provider (content://com.ichi2.anki.flashcards), which the
 * machine lacks: one deck, two note types and the notes added, kept in memory. register() installs it with its
 * package and launcher activity, as an installed AnkiDroid would be.
 */
public class AnkiDroidProvider extends ContentProvider {
    public static final String AUTHORITY = "com.ichi2.anki.flashcards";
    public static final String PACKAGE = "com.ichi2.anki";

    static final String[][] DECKS = {{"1", "Default"}};
    static final String[][] MODELS = {{"1001", "Basic", "Front\u001fBack"}, {"1002", "Chinese", "Hanzi\u001fPinyin\u001fMeaning"}};

    /** Notes by id: mid, did, flds, tags. */
    public final Map<Long, String[]> notes = new TreeMap<>();
    long nextId = 1;

    public static AnkiDroidProvider register() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = PACKAGE;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(pkg);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = AUTHORITY;
        provider.packageName = PACKAGE;
        provider.name = AnkiDroidProvider.class.getName();
        provider.applicationInfo = pkg.applicationInfo;
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = PACKAGE;
        launcher.activityInfo.name = PACKAGE + ".IntentHandler";
        launcher.activityInfo.applicationInfo = pkg.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE), launcher);
        return Robolectric.setupContentProvider(AnkiDroidProvider.class, AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Top 32 bits of the field's SHA-1 (160 bits shifted right by 128), like Anki's checksum, but
     * of the raw field, whereas Anki strips HTML and media first.
     */
    static long checksum(String firstField) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA1").digest(firstField.getBytes("UTF-8"));
            return new java.math.BigInteger(1, digest).shiftRight(128).longValue();
        } catch (Exception e) {
            return 0L;
        }
    }

    static String[] fields(String flds) {
        return flds.split("\u001f", -1);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> path = uri.getPathSegments();
        String table = path.isEmpty() ? "" : path.get(0);
        if (table.equals("decks")) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "name"});
            for (String[] d : DECKS) c.addRow(d);
            return c;
        }
        if (table.equals("models")) {
            if (path.size() > 1) {
                MatrixCursor c = new MatrixCursor(new String[] {"field_names"});
                for (String[] m : MODELS) if (m[0].equals(path.get(1))) c.addRow(new Object[] {m[2]});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "name"});
            for (String[] m : MODELS) c.addRow(new Object[] {m[0], m[1]});
            return c;
        }
        if (!table.equals("notes")) return null;
        if (path.size() > 2 && path.get(2).equals("cards")) {
            // At most one row: first field as question, the rest joined by <br>; AnkiDroid renders
            // each card of the note from its template.
            String[] note = notes.get(Long.parseLong(path.get(1)));
            MatrixCursor c = new MatrixCursor(new String[] {"question", "answer"});
            if (note != null) {
                String[] f = fields(note[2]);
                c.addRow(new Object[] {f[0], String.join("<br>", java.util.Arrays.copyOfRange(f, 1, f.length))});
            }
            return c;
        }
        // "mid=M and csum=C": the notes of that type whose first field has that checksum
        Long mid = null, csum = null;
        // Other selections and all selection arguments are ignored, returning every note, whereas
        // AnkiDroid's provider filters by the selection.
        if (selection != null) {
            Matcher m = Pattern.compile("mid=(\\d+) and csum=(\\d+)").matcher(selection);
            if (m.matches()) {
                mid = Long.parseLong(m.group(1));
                csum = Long.parseLong(m.group(2));
            }
        }
        MatrixCursor c = new MatrixCursor(new String[] {"_id", "flds", "tags", "mid"});
        for (Map.Entry<Long, String[]> e : notes.entrySet()) {
            String[] n = e.getValue();
            if (path.size() > 1 && e.getKey() != Long.parseLong(path.get(1))) continue;
            if (mid != null && (Long.parseLong(n[0]) != mid || checksum(fields(n[2])[0]) != csum)) continue;
            c.addRow(new Object[] {e.getKey(), n[2], n[3], n[0]});
        }
        return c;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // Any insert adds a note, whatever table the URI names, though AnkiDroid also inserts
        // decks and models; ids count from 1, not Anki's millisecond times.
        long id = nextId++;
        notes.put(id, new String[] {values.getAsString("mid"), values.getAsString("did"), values.getAsString("flds"),
                values.containsKey("tags") ? values.getAsString("tags") : ""});
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        String[] note = notes.get(ContentUris.parseId(uri));
        if (note == null) return 0;
        if (values.containsKey("flds")) note[2] = values.getAsString("flds");
        if (values.containsKey("tags")) note[3] = values.getAsString("tags");
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        return notes.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
