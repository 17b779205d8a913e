/*
 * Builder subclass that passes the given default message to its parent.
 */
package unnamed;

public final class MessageWrapper3 extends GeneratedMessageBuilder {
    public MessageWrapper3(GeneratedMessage defaultInstance) {
        super(defaultInstance);
    }
}
