/*
 * Checked exception carrying a message and, optionally, the cause.
 */
package unnamed;

public final class ConfigException extends Exception {
    public ConfigException(String str) {
        super(str);
    }

    public ConfigException(String str, Throwable cause) {
        super(str, cause);
    }
}
