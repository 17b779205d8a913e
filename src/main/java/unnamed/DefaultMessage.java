/*
 * Builder type that passes a default message to GeneratedMessageBuilder.
 */
package unnamed;

public final class DefaultMessage extends GeneratedMessageBuilder {

    public DefaultMessage(GeneratedMessage defaultMessage) {
        super(defaultMessage);
    }
}
