/*
 * Callback that receives a string result together with a boolean flag.
 */
package unnamed;

public interface StringBoolCallback {
    void onResult(String str, boolean z);
}
