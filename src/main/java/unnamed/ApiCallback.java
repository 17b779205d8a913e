/*
 * Contract for checking whether a key is present and storing a keyed value.
 */
package unnamed;

public interface ApiCallback {

    boolean hasKey(String key);

    void putValue(String key, int priority, String trash, boolean endMarker);
}
