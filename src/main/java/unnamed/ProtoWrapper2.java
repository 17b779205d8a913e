/*
 * Thin ListWriter subclass that only passes its message to the ListWriter constructor.
 */
package unnamed;

public final class ProtoWrapper2 extends ListWriter implements Initializable {
	public ProtoWrapper2(GeneratedMessageBase message) {
		super(message);
	}
}
