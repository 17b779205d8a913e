package unnamed;

/** Where a text selection handle the engine creates is used; value is what the engine receives. */
public enum SelectionMode {
    DEFAULT,
    DOCUMENT,
    DETAILS,
    FLASHCARD,
    POPUP,
    READER;

    public final int value = ordinal();
}
