/*
 * Builder subclass that only passes a default message instance up.
 */
package unnamed;

public final class ReaderHostWrapper extends GeneratedMessageBuilder {
    public ReaderHostWrapper(GeneratedMessage defaultInstance) {
        super(defaultInstance);
    }
}
