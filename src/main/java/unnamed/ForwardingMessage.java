/*
 * ListWriter subclass that only hands the message to its superclass.
 */
package unnamed;

public final class ForwardingMessage extends ListWriter implements Initializable {
	public ForwardingMessage(GeneratedMessageBase message) {
		super(message);
	}
}
