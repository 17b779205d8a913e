package unnamed;

/** An AnkiDroid deck or note model: its id and name. */
public final class PopupPart {
    public final long id;
    public final String name;

    public PopupPart(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
