/*
 * Lets callers switch selection mode and query it and a busy state.
 */
package unnamed;

public interface SelectionHost
    {
    void setSelectionMode(boolean enabled);

    boolean isSelectionEnabled();

    boolean isBusy();
    }
