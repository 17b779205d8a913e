/*
 * Serializable holder whose transient session is left out when it is serialized.
 */
package unnamed;

import java.io.Serializable;

public final class SessionHolder extends HolderBase implements Serializable {
    public transient Session session;

    public SessionHolder() {
        super(0);
    }
}
