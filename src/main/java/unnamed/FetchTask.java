/*
 * Async step that, given a GroupData, starts a read from source.backend for the stored key and
 * passes the pending result through source.track. It then chains a ChainedFunction carrying the
 * group. The continuation is wrapped in a BoundCall with the current trace and runs on
 * source.executor.
 */
package unnamed;

public final class FetchTask implements ThrowingFunction {
    public final byte kind;
    public final FileGroupStore source;
    public final GroupKey key;

    public FetchTask(FileGroupStore source, GroupKey key, byte kind) {
        this.kind = kind;
        this.source = source;
        this.key = key;
    }

    @Override
    public final TransformResult apply(Object o) {
        GroupData group = (GroupData) o;
        // kind picks the read and the follow-up mode: 0 uses get with mode 4, 1 uses getPending
        // with mode 5, and any other value uses getDownloaded with mode 0.
        switch (kind) {
            case 0: {
                PendingResult pending = this.source.track(this.source.backend.get(this.key));
                ChainedFunction next = new ChainedFunction(this.source, group, (byte) 4);
                int depth = TraceState.depth;
                return FutureHelpers.transformAsync(pending, new BoundCall(Tracing.current(), next, (byte) 3), this.source.executor);
            }
            case 1: {
                PendingResult pending = this.source.track(this.source.backend.getPending(this.key));
                ChainedFunction next = new ChainedFunction(this.source, group, (byte) 5);
                int depth = TraceState.depth;
                return FutureHelpers.transformAsync(pending, new BoundCall(Tracing.current(), next, (byte) 3), this.source.executor);
            }
            default: {
                PendingResult pending = this.source.track(this.source.backend.getDownloaded(this.key));
                ChainedFunction next = new ChainedFunction(this.source, group, (byte) 0);
                int depth = TraceState.depth;
                return FutureHelpers.transformAsync(pending, new BoundCall(Tracing.current(), next, (byte) 3), this.source.executor);
            }
        }
    }
}
