/*
 * Runs one step of an asynchronous chain, ignoring its Void input. It starts work through
 * engine.submit with every stored value. Once that future completes, its result goes to a
 * PredicateResolver, built from the same engine, mode, session, config, listener and timeout. The
 * resolver runs on the engine's executor, wrapped with the call context captured when apply runs.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ChainedAction implements ThrowingFunction {
    public final ConfigBuilder engine;
    public final Session session;
    public final MapKey config;
    public final ItemState store;
    public final RecordMessage2 listener;
    public final String tag;
    public final long timeoutMillis;
    public final byte mode;

    public ChainedAction(ConfigBuilder engine, Session session,
                         MapKey config, ItemState store,
                         RecordMessage2 listener, String tag,
                         long timeoutMillis, int mode) {
        this.engine = engine;
        this.session = session;
        this.config = config;
        this.store = store;
        this.listener = listener;
        this.tag = tag;
        this.timeoutMillis = timeoutMillis;
        // Narrowed to a byte; callers must pass values in -128 to 127 or they wrap.
        this.mode = (byte) mode;
    }

    @Override
    public final TransformResult apply(Object input) {
        // The input must be null or a Void; any other object throws ClassCastException here.
        Void ignored = (Void) input;

        ConfigBuilder engine = this.engine;
        Session session = this.session;
        MapKey config = this.config;
        ItemState store = this.store;
        RecordMessage2 listener = this.listener;
        String tag = this.tag;
        long timeoutMillis = this.timeoutMillis;
        byte mode = this.mode;

        int limit = ExecutorLimits.defaultLimit;
        // The returned future completes only after both the submitted work and the resolver's own
        // future have finished, and a failure of the first skips the resolver.
        return FutureHelpers.transformAsync(
                engine.submit(session, config, store, listener, tag, timeoutMillis, mode),
                new AsyncFunctionWrapper(CallContexts.current(), new PredicateResolver(engine, mode, session, config, listener, timeoutMillis), (byte) 3),
                (Executor) engine.executor);
    }
}
