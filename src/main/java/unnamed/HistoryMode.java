package unnamed;

/** The history screen's pages, in pager order (the OCR page, 2, is left out when there is no OCR history). */
public enum HistoryMode {
    HistoryModeDictEntries,
    HistoryModeReaderEntries,
    HistoryModeOCREntries,
    HistoryModeSearches,
    HistoryModeFlashcards
}
