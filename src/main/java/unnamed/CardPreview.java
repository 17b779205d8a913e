package unnamed;

/** One card AnkiDroid renders from a note: the card's question and answer as HTML. */
public final class CardPreview {
    public final String html;

    public CardPreview(String html) {
        this.html = html;
    }
}
