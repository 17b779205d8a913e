/*
 * Abstract component whose only constructor passes null to ComponentCore's constructor.
 */
package unnamed;

public abstract class ComponentBase extends ComponentCore {
    protected ComponentBase() {
        super(null);
    }
}
