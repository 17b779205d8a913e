/*
 * Base for callback entries that pass null and 0 to SignInCallbackStub and expose zero as their
 * flags.
 */
package unnamed;

public abstract class BaseSchemaEntry extends SignInCallbackStub implements CallbackInterface {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    protected BaseSchemaEntry() {
        super(null, 0);
    }
}
