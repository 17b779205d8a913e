package unnamed;

/** What a search tab's last search found (aht); value is what the engine answers. */
public enum SearchState {
    RESULTS,
    NO_RESULTS,
    NO_RESULTS_IN_DICTIONARY;

    public static final SearchState[] VALUES = values();

    public final int value = ordinal();
}
