/*
 * Abstract base passing null and 0 to SignInCallbackStub while implementing MessageHolder.
 */
package unnamed;

public abstract class AbstractHolder extends SignInCallbackStub implements MessageHolder {
    public static final int DEFAULT_FLAGS = 0;

    protected AbstractHolder() {
        super(null, 0);
    }
}
