/*
 * A ListWriter over a GeneratedMessageBase, also typed as ListWriterSource.
 */
package unnamed;

public final class WrappedHolder extends ListWriter implements ListWriterSource {
    public WrappedHolder(GeneratedMessageBase message) {
        super(message);
    }
}
