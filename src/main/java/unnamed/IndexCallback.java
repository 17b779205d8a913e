/*
 * Single-method callback that is notified with an int index.
 */
package unnamed;

public interface IndexCallback {
    void onIndex(int index);
}
