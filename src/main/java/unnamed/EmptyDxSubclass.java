/*
 * Concrete final subclass of DxBase that adds no members of its own.
 */
package unnamed;

public final class EmptyDxSubclass extends DxBase {
}
