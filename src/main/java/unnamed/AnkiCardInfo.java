package unnamed;

import android.database.Cursor;

/**
 * An AnkiDroid note opened for editing, from a row of ActionCallback.PROJECTION: its id, fields and note type
 * (`noteId`, the model the note uses); notes rows name no deck, so `deckId` is -1.
 */
public final class AnkiCardInfo {
    public final long id;
    public final String[] fields;
    public final long noteId;
    public final long deckId = -1L;

    public AnkiCardInfo(Cursor cursor) {
        id = cursor.getLong(0);
        fields = cursor.getString(1).split("\u001f", -1);
        noteId = cursor.getLong(3);
    }
}
