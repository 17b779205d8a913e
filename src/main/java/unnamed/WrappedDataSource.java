/*
 * Passes its ProtoBaseClass to DataSourceBase and adds no behavior of its own.
 */
package unnamed;

public final class WrappedDataSource extends DataSourceBase {
    public WrappedDataSource(ProtoBaseClass protoBaseClass) {
        super(protoBaseClass);
    }
}
