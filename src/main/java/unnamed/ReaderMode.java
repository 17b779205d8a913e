package unnamed;

/** What the document reader shows; saved in its state as "current_mode". */
public enum ReaderMode {
    ReaderModeClipboard,
    ReaderModeForceText,
    ReaderModeHistoryText,
    ReaderModeTextFile,
    ReaderModeBelrarenEbook,
    ReaderModeEPUB
}
