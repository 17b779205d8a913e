/*
 * Single-method callback that receives an exception to handle.
 */
package unnamed;

public interface ExceptionCallback {
    void onException(Exception e);
}
