/*
 * A pipeline step for one file of a group, with variant choosing what apply does. Variant 0 looks
 * the record up in the file store, falls back to a DownloadStep if the file is missing, then
 * chains variant 2. Variant 2 shares a completed download and chains a ShareStep, routing
 * ResultWrapper failures to variant 1. Variant 1 logs the share failure and retries the download.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class FileShareStep implements ThrowingFunction {
    public final byte variant;
    public final ConfigBuilder configBuilder;
    public final GroupKey group;
    public final MapKey fileKey;
    public final RecordMessage2 record;

    public FileShareStep(ConfigBuilder configBuilder, GroupKey group, MapKey key, RecordMessage2 record, byte variant) {
        this.variant = variant;
        this.configBuilder = configBuilder;
        this.group = group;
        this.fileKey = key;
        this.record = record;
    }

    @Override
    public final TransformResult apply(Object arg) {
        int dialogCommand = this.variant;
        ConfigBuilder configuratorBuilder = this.configBuilder;
        GroupKey group = this.group;
        MapKey name = this.fileKey;
        RecordMessage2 record = this.record;
        switch(dialogCommand) {
            case 0: {
                Void unused = (Void)arg;
                FileStore store = (FileStore)configuratorBuilder.store;
                LookupFuture lookup = store.lookup(record);
                DownloadStep downloadStep = new DownloadStep(configuratorBuilder, record, group, name, ((byte)8));
                int flags = Flags.NONE;
                Class<MissingFileException> missingFileClass = MissingFileException.class;
                Scheduler scheduler = ExecutorProvider.get();
                // Only MissingFileException triggers the DownloadStep fallback. Other lookup
                // failures pass on to the chained step unchanged.
                return ValueSource.wrap(FutureHelpers.catchingAsync(lookup, missingFileClass, new StepExecutor(scheduler, downloadStep, ((byte)3)), ((Executor)configuratorBuilder.executor))).transform(new FileShareStep(configuratorBuilder, group, name, record, ((byte)2)), DirectExecutor.INSTANCE);
            }
            case 1: {
                // Reads the status code carried by the failure and reports it before logging.
                int statusCode = ((ResultWrapper)arg).code;
                // Arguments are the tag, the file name and the group key, in the order the format
                // string expects.
                Object[] arr_object = new Object[3];
                arr_object[0] = "FileGroupManager";
                ConfigBuilder.reportShareFailure(group, name, statusCode);
                arr_object[1] = name.getName();
                arr_object[2] = group.getKeyString();
                LogUtil.error("%s: File couldn't be shared after download %s, filegroup %s", arr_object);
                // Retries with the group's size as the last argument.
                return configuratorBuilder.retryDownload(group, name, record, group.getSize());
            }
            default: {
                ItemState state = (ItemState)arg;
                // Any state other than DOWNLOAD_COMPLETE ends with the empty result and no
                // sharing.
                if(state.getState() != DownloadState.DOWNLOAD_COMPLETE) {
                    return ImmediateResults.EMPTY;
                }
                Executor executor = (Executor)configuratorBuilder.executor;
                // The transform and the failure handler both run on the builder's executor. A
                // ResultWrapper failure from sharing or from the ShareStep goes to variant 1.
                return ValueSource.wrap(configuratorBuilder.shareDownloadedFile(state, name, group)).transform(new ShareStep(configuratorBuilder, name, group, state, record, ((byte)1)), executor).catching(ResultWrapper.class, new FileShareStep(configuratorBuilder, group, name, record, ((byte)1)), executor);
            }
        }
    }
}
