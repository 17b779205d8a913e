package unnamed;

import android.net.Uri;

/** AnkiDroid's content provider: its authority and the notes, decks and models tables. */
public final class NoteContract {
    public static final String AUTHORITY = "com.ichi2.anki.flashcards";
    public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/notes");
    public static final Uri decksUri = Uri.parse("content://" + AUTHORITY + "/decks");
    public static final Uri modelsUri = Uri.parse("content://" + AUTHORITY + "/models");

    private NoteContract() {
    }
}
