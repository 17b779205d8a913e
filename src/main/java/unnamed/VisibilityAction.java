/*
 * Callback with one refresh method that takes no arguments and returns nothing.
 */
package unnamed;

public interface VisibilityAction {
    void refresh();
}
