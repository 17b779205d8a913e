/*
 * Builder that hands its wrapped message to the ListWriter constructor.
 */
package unnamed;

public final class MessageBuilder extends ListWriter implements Initializable {

    public MessageBuilder(GeneratedMessageBase message) {
        super(message);
    }
}
