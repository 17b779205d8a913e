/*
 * Holds one shared ProfileInstallerCallback created when the class loads.
 */
package unnamed;

public abstract class HolderConstants {

    public static final ProfileInstallerCallback SHARED;

    public HolderConstants() {
    }

    static {
        SHARED = new ProfileInstallerCallback();
    }
}
