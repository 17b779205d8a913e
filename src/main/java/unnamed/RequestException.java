package unnamed;

/** A form request that failed: no connection, or an answer other than 2xx. */
public final class RequestException extends Exception {
    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
