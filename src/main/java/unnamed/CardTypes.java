package unnamed;

/**
 * Entry actions the engine performs on a search tab or mini view (the performAction/runCommand/
 * QueryWithVt calls); value is what the engine receives. The int argument of the call is the
 * category (or -1), the list index, or 0 as each caller says.
 */
public enum CardTypes {
    ADD_TO_FLASH,
    ADD_TO_FLASH_NO_PROMPT,
    CYCLE_DICTS,
    PREV_ENTRY,
    NEXT_ENTRY,
    FORCE_ADD_CARD_TO_FLASH,
    REMOVE_FROM_CATEGORY,
    DELETE_USER_ENTRY,
    LANGUAGE;

    public final int value = ordinal();
}
