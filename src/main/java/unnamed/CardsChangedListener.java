package unnamed;

/** Told the id of a flashcard category that was just created (OrganizeCardsFragment.createCategory). */
public interface CardsChangedListener {
    void onCardsChanged(int categoryId);
}
