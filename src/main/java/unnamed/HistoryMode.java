package unnamed;

/** The history screen's pages, in pager order. */
public enum HistoryMode {
    HistoryModeSearches,
    HistoryModeDictEntries,
    HistoryModeReaderEntries,
    HistoryModeOCREntries,
    HistoryModeFlashcards
}
