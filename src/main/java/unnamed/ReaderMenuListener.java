package unnamed;

/** A screen that takes a bookmark, a table of contents entry or a recent file chosen in BookmarksFragment (its target). */
public interface ReaderMenuListener {
}
