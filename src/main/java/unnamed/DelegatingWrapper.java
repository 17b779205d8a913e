/*
 * Adds nothing to DataSourceBase; it only passes the delegate to the base constructor.
 */
package unnamed;

public final class DelegatingWrapper extends DataSourceBase {

    public DelegatingWrapper(ProtoBaseClass delegate) {
        super(delegate);
    }
}
