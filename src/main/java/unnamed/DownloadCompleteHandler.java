/*
 * Continuation run after a download. It builds an ItemState marked DOWNLOAD_COMPLETE, names it
 * from the shared key with an "android_shared_" prefix, sets its size and source id, and writes it
 * to the store for the client. It then chains a DownloadResultHandler onto the write's future.
 * That handler runs on the builder's executor, wrapped with the span current at apply time so
 * tracing follows the async hop.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DownloadCompleteHandler implements ThrowingFunction {
    public final ConfigBuilder context;
    public final long durationMillis;
    public final MapKey config;
    public final RecordMessage2 client;
    public final DownloadCallbacks callbacks;
    public final String sharedKey;
    public final byte mode;

    public DownloadCompleteHandler(ConfigBuilder context, RecordMessage2 client, String sharedKey, long durationMillis, MapKey config, DownloadCallbacks callbacks, int mode) {
        this.context = context;
        this.client = client;
        this.sharedKey = sharedKey;
        this.durationMillis = durationMillis;
        this.config = config;
        this.callbacks = callbacks;
        this.mode = (byte) mode;
    }

    @Override // unnamed.ThrowingFunction
    public final TransformResult apply(Object obj) {
        ConfigBuilder configBuilder = this.context;
        StorageHolder storage = (StorageHolder) configBuilder.storage;
        ListWriter newBuilder = ItemState.newBuilder();
        // ensureMutable precedes every setter so each setter writes to an instance the builder may
        // modify.
        newBuilder.ensureMutable();
        ItemState.setState((ItemState) newBuilder.instance, DownloadState.DOWNLOAD_COMPLETE);
        String key = this.sharedKey;
        // For key "abc" the name is "android_shared_abc"; String.valueOf turns a null key into
        // "null", giving "android_shared_null" instead of an exception.
        String concat = "android_shared_".concat(String.valueOf(key));
        newBuilder.ensureMutable();
        ItemState.setName(concat, (ItemState) newBuilder.instance);
        newBuilder.ensureMutable();
        ItemState.setComplete((ItemState) newBuilder.instance);
        newBuilder.ensureMutable();
        // durationMillis is stored as the item's size and is also handed to the result handler.
        long size = this.durationMillis;
        ItemState.setSize((ItemState) newBuilder.instance, size);
        newBuilder.ensureMutable();
        ItemState.setSourceId(key, (ItemState) newBuilder.instance);
        TransformResult stored = ((DownloadStore) storage.store).write(this.client, (ItemState) newBuilder.build());
        DownloadResultHandler resultHandler = new DownloadResultHandler(configBuilder, this.config, this.callbacks, this.mode, size);
        int traceMode = TraceConfig.MODE;
        return FutureHelpers.transformAsync(stored, new TracedFunction(Tracing.currentSpan(), resultHandler, (byte) 3), (Executor) configBuilder.executor);
    }
}
