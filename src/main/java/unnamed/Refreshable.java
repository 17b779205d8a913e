/*
 * Listener contract that adds a single refresh() callback to ListenerBase.
 */
package unnamed;

public interface Refreshable extends ListenerBase {
    public void refresh();
}
