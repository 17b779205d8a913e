/*
 * Adds nothing to GeneratedMessageBuilder; its constructor only passes the given message to the
 * superclass.
 */
package unnamed;

public final class WrappedMessage extends GeneratedMessageBuilder {
    public WrappedMessage(LiteProtoMessage msg) {
        super(msg);
    }
}
