/*
 * Callback with two abstract hooks, one for an enabled flag and one for a visibility flag.
 */
package unnamed;

public abstract class BooleanStateListener
{
    public abstract void onEnabledChanged(boolean z);
    public abstract void onVisibilityChanged(boolean z);
}
