/*
 * Specialises DataSourceBase with no extra behaviour, passing the given message straight to its
 * constructor.
 */
package unnamed;

public final class MessageDataSource extends DataSourceBase {
    public MessageDataSource(ProtoBaseClass protoBaseClass) {
        super(protoBaseClass);
    }
}
