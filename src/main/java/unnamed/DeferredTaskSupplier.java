/*
 * Defers work by submitting, on each get() call, a new DeferredTask built from the stored
 * component and request to that component's executor.
 */
package unnamed;

public final class DeferredTaskSupplier implements ValueProvider {

    public final TaskRequest request;
    public final TaskComponent component;

    public DeferredTaskSupplier(TaskRequest request, TaskComponent component) {
        this.request = request;
        this.component = component;
    }

    @Override
    public final Object get() {
        TaskComponent component = this.component;
        // Every call submits a fresh task and returns what submit returns, so calling get() twice
        // runs the work twice.
        return component.executor.submit(new DeferredTask(component, this.request));
    }
}
