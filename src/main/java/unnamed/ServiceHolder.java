/*
 * A holder grouping an executor, a backend registry, an import task and two step providers, each
 * assigned once in the constructor.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class ServiceHolder {

    public static final Logger LOGGER;
    public final BackendRegistry backendRegistry;
    public final Executor executor;
    public final PackageImportTask importer;
    public final StepProvider primary;
    public final StepProvider secondary;

    static {
        // The logger is named after Providers, not this class, so its output appears under that
        // name.
        LOGGER = Logger.getLogger(Providers.class.getName());
    }

    public ServiceHolder(Executor executor, BackendRegistry backendRegistry, PackageImportTask importer, StepProvider primary, StepProvider secondary) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.importer = importer;
        this.primary = primary;
        this.secondary = secondary;
    }
}
