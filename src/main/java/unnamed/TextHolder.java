/*
 * Keeps one ContentSource in a final field set at construction.
 */
package unnamed;

public final class TextHolder {
    public final ContentSource source;

    public TextHolder(ContentSource source) {
        this.source = source;
    }
}
