/*
 * Callback with one method that receives a CallbackResult status.
 */
package unnamed;

public interface ResultCallback2 {

    void onResult(CallbackResult status);
}
