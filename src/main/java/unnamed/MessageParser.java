/*
 * Thin ListWriter subclass that only passes the message to its superclass.
 */
package unnamed;

public final class MessageParser extends ListWriter implements Initializable {
	public MessageParser(GeneratedMessageBase message) {
		super(message);
	}

}
