/*
 * BuilderBase subclass that passes its message straight to the parent constructor.
 */
package unnamed;

public final class MessageWrapper extends BuilderBase {
    public MessageWrapper(GeneratedMessageBase generatedMessageBase) {
        super(generatedMessageBase);
    }
}
