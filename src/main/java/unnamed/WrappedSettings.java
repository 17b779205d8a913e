/*
 * Builder subclass that only passes the message to GeneratedMessageBuilder.
 */
package unnamed;

public final class WrappedSettings extends GeneratedMessageBuilder {

	public WrappedSettings(GeneratedMessage message) {
		super(message);
	}
}
