/*
 * A pipeline step whose apply behaviour is picked by variant. It runs work for a single StepConfig
 * through configBuilder's runner and executor. Variant 0 runs a disabled version of the config for
 * the given group. Variant 1 reacts to a SyncResult by fetching the config and handing the outcome
 * to a ResultHandler. Other variants fetch the config and then map the result with a
 * DataTaskFunction for a SyncState.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class CleanupStep implements ThrowingFunction {
    public final byte variant;
    public final ConfigBuilder configBuilder;
    public final StepConfig config;

    public CleanupStep(ConfigBuilder configBuilder, StepConfig config, byte variant) {
        this.variant = variant;
        this.configBuilder = configBuilder;
        this.config = config;
    }

    /**
     * Fixes variant 1. The base and group arguments are accepted but not stored.
     */
    public CleanupStep(ConfigBuilder configuratorBuilder, StepOptions base, GroupKey group, StepConfig config) {
        this.variant = 1;
        this.configBuilder = configuratorBuilder;
        this.config = config;
    }

    @Override
    public final TransformResult apply(Object arg) {
        int dialogCommand = this.variant;
        StepConfig pattern = this.config;
        ConfigBuilder configuratorBuilder = this.configBuilder;
        switch(dialogCommand) {
            case 0: {
                GroupKey group = (GroupKey)arg;
                ConfigEditor editor = (ConfigEditor)pattern.toBuilder();
                // The runner receives a config built with enabled set to false, together with the
                // group passed to apply.
                editor.setEnabled(false);
                StepConfig result = (StepConfig)editor.build();
                return ((StepRunner)configuratorBuilder.runner).execute(result, group);
            }
            case 1: {
                SyncResult syncResult = (SyncResult)arg;
                // SUCCESS ends the step at once with the shared empty result.
                if(syncResult == SyncResult.SUCCESS) {
                    return ImmediateResults.EMPTY;
                }
                // FAILURE_KEEP_PENDING keeps this ready TRUE value. Any other non-success result
                // replaces it with a fresh fetch of the config.
                TransformResult pending = FutureHelpers.immediateFuture(Boolean.TRUE);
                if(syncResult != SyncResult.FAILURE_KEEP_PENDING) {
                    pending = ((StepRunner)configuratorBuilder.runner).fetch(pattern);
                }
                ResultHandler cleanupStep0 = new ResultHandler(pattern);
                Executor executor = (Executor)configuratorBuilder.executor;
                int flags = Flags.NONE;
                Scheduler scheduler = ExecutorProvider.get();
                // The ResultHandler is wrapped with the current scheduler and runs on the
                // builder's executor after the pending future completes.
                return FutureHelpers.transformAsync(pending, new StepExecutor(scheduler, cleanupStep0, ((byte)3)), executor);
            }
            default: {
                SyncState state = (SyncState)arg;
                TransformResult immediateFuture = ((StepRunner)configuratorBuilder.runner).fetch(pattern);
                DataTaskFunction scheduledCallable0 = new DataTaskFunction(state, ((byte)3));
                int flags1 = Flags.NONE;
                Scheduler scheduler1 = ExecutorProvider.get();
                // The fetch result is mapped by the DataTaskFunction, wrapped with the current
                // scheduler, on the builder's executor.
                return FutureHelpers.transform(immediateFuture, new ScheduledFunction(scheduler1, scheduledCallable0, ((byte)0)), ((Executor)configuratorBuilder.executor));
            }
        }
    }
}
