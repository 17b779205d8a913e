package unnamed;

/** Told when a card was added to (or changed in) flashcards, so the caller can refresh. */
public interface AddCallback {
    void onAdded();
}
