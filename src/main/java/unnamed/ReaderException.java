/*
 * Thin subclass of CodedParseException whose three constructors pass a message, a cause, or both,
 * plus a byte marker, straight to the superclass.
 */
package unnamed;

public final class ReaderException extends CodedParseException {

  public ReaderException(String msg, byte marker) {
    super(msg, marker);
  }
  public ReaderException(Throwable throwable, byte marker) {
    super(throwable, marker);
  }

  public ReaderException(String message, Throwable cause, byte marker) {
    super(message, cause, marker);
  }
}
