/*
 * Fragment base that collects FragmentListener objects in insertion order and ignores a listener
 * already added.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class ListeningFragment extends androidx.fragment.app.b {
    public final LinkedHashSet listeners = new LinkedHashSet();

    public void addListener(FragmentListener listener) {
        this.listeners.add(listener);
    }
}
