package unnamed;

/** Target of a card details page: told that the page's card was deleted. */
public interface ContextActionListener {
    void onCardDeleted(int cardId);
}
