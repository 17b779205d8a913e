package unnamed;

/**
 * What a HandwritingFragment reports to the screen it writes into (its listener): ink undone with
 * nothing left, input cleared, done pressed, a recognised character committed or replacing the
 * last one, the result list changed or updated, and the canvas cleared after use.
 */
public interface InkListener {
    void onStrokeUndone();

    void onInputCleared();

    void onDone();

    void onCharReplaced(char c);

    void onCharCommitted(char c);

    void onResultChanged();

    void onResultUpdated();

    void onUndoApplied(boolean hadStrokes);
}
