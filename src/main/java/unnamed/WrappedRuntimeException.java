/*
 * Unchecked exception built from either a message or a wrapped cause.
 */
package unnamed;

public final class WrappedRuntimeException extends RuntimeException {
   public WrappedRuntimeException(String message) {
      super(message);
   }

   public WrappedRuntimeException(Throwable cause) {
      super(cause);
   }
}
