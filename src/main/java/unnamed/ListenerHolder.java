/*
 * Lets an implementer accept a Listener and report its name as a string.
 */
package unnamed;

public interface ListenerHolder {
    void setListener(Listener listener);

    String getName();
}
