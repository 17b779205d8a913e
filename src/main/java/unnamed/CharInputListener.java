package unnamed;

/**
 * The search screen as seen by an input pane: a backspace key, the pane shown or hidden, the
 * field's text, and a change of dictionary made from the pane. (What the pane writes arrives
 * through InkListener.)
 */
public interface CharInputListener {
    void onBackspace();

    void onInputShown();

    void onInputHidden();

    String getInputText();

    void onDictionaryChanged();
}
