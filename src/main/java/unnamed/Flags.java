/*
 * Holds one int constant, NONE, which the static initializer sets to 0.
 */
package unnamed;

public abstract class Flags {

    public static final int NONE;

    static {
        NONE = 0;
    }
}
