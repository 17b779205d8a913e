/*
 * Marker interface that extends ItemList and declares no methods of its own.
 */
package unnamed;

public interface ExtensionsMarker extends ItemList {
}
