package unnamed;

import android.database.Cursor;

/** An AnkiDroid note read from a row of its notes table (ActionCallback.noteProjection). */
public final class AnkiNote {
    public final long noteId;
    public final String[] fields;
    public final String[] tags;

    public AnkiNote(Cursor cursor) {
        noteId = cursor.getLong(0);
        fields = cursor.getString(1).split("\u001f", -1);
        String tagText = cursor.getString(2).trim();
        tags = tagText.isEmpty() ? new String[0] : tagText.split(" +");
    }
}
