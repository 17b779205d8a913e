/*
 * Fans one TaskRunner out to a list of RunnerListeners, seeded with a single
 * ContextRunnerListener. More listeners can be added through the public list.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class CompositeListener implements RunnerListener {
    public CompositeListener(Context context, ListenerConfig a2aServerFactory) {
        listeners.add(new ContextRunnerListener(context, a2aServerFactory));
    }

    @Override
    public final void dispatch(TaskRunner taskRunner) {
        ArrayList listeners = this.listeners;
        // The size is read once, so listeners appended during a dispatch are not called in that
        // pass.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ((RunnerListener) listeners.get(i)).dispatch(taskRunner);
        }
    }

    public final ArrayList listeners = new ArrayList();
}
