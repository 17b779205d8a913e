/*
 * A function used in async future chains that starts an item load on the owner's service for the
 * stored record and state, then attaches a step chosen by kind. Kind 0 maps the load result with a
 * mapper built from the incoming Boolean. Any other kind wraps the load and chains an async
 * handler built from the incoming Payload. Both steps run on the owner's executor with the current
 * CallContext captured.
 */
package unnamed;

public final class FutureStep implements ThrowingFunction {
    public final RecordMessage2 record;
    public final ItemState state;
    public final FutureOwner owner;
    public final byte kind;

    public FutureStep(FutureOwner futureOwner, RecordMessage2 recordMessage, ItemState itemState, byte kind) {
        this.kind = kind;
        this.owner = futureOwner;
        this.record = recordMessage;
        this.state = itemState;
    }

    @Override
    public final ListenableFuture apply(Object obj) {
        switch (kind) {
            case 0: {
                Boolean bool = (Boolean) obj;
                ListenableFuture future = owner.service.loadItem(record, state);
                FlagMapper flagMapper = new FlagMapper(bool, (byte) 0);
                int flags = MapperConstants.flags;
                CallContext context = CallContexts.current();
                return FutureHelpers.transform(future, new ExecutorWrapper(context, flagMapper, (byte) 0), owner.executor);
            }
            default: {
                Payload payload = (Payload) obj;
                ListenableWrapper wrapper = owner.wrap(owner.service.loadItem(record, state));
                PayloadHandler payloadHandler = new PayloadHandler(owner, payload, (byte) 0);
                int flags = MapperConstants.flags;
                CallContext context = CallContexts.current();
                return FutureHelpers.transformAsync(wrapper, new FallbackFunction(context, payloadHandler, (byte) 3), owner.executor);
            }
        }
    }
}
