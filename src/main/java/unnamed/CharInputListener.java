package unnamed;

/**
 * Receives what an input pane (handwriting, radicals) enters into the search field: the search
 * screen implements it and is the pane's listener.
 */
public interface CharInputListener {
    void onBackspace();

    void onInputShown();

    void onInputHidden();

    void onInputCleared();

    void replaceHighlightedChar(char c);

    String getInputText();

    void onDictionaryChanged();

    void onInputDone();

    void clearHighlight();

    void onCandidatesCleared();

    void deleteHighlight();

    void onInputModeChanged(boolean enabled);

    void onCharRecognized(char c);
}
