/*
 * IOException that carries an error code and a retryable flag, which is set when flags has bit 4
 * (for example flags 6 yes, 3 no).
 */
package unnamed;

import java.io.IOException;

public final class FlaggedIoException extends IOException {
    public final int errorCode;
    public final boolean retryable;

    public FlaggedIoException(String message, int flags, int errorCode) {
        super(message);
        this.retryable = (flags & 4) != 0;
        this.errorCode = errorCode;
    }
}
