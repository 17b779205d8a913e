/*
 * Callback interface: onEvent takes a message id and data, and onComplete takes nothing.
 */
package unnamed;

public interface EventListener {
    void onComplete();

    void onEvent(int messageId, Object data);
}
