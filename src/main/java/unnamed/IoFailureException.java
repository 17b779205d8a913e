package unnamed;

import java.io.IOException;

public class IoFailureException extends IOException {

    public IoFailureException(String message) {
        super(message);
    }

    public IoFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
