/*
 * Wraps a GeneratedMessage by handing it to MessageWrapperBase, adding no behaviour.
 */
package unnamed;

public final class LiteWrapper extends MessageWrapperBase {
    public LiteWrapper(GeneratedMessage generatedMessage) {
        super(generatedMessage);
    }
}
