/*
 * Async step whose behavior is chosen by the variant byte, drawing on the executor, handlers and
 * product details held by the shared ConfigBuilder.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TypedFunction implements ThrowingFunction {
    public final byte variant;
    public final ConfigBuilder configBuilder;

    public TypedFunction(ConfigBuilder configBuilder, RequestParams requestParams, byte b) {
        this.variant = b;
        this.configBuilder = configBuilder;
    }

    public TypedFunction(ConfigBuilder configBuilder, byte b) {
        this.variant = b;
        this.configBuilder = configBuilder;
    }

    @Override
    public final AsyncResult apply(Object obj) {
        byte b = this.variant;
        final ConfigBuilder configBuilder = this.configBuilder;
        switch (b) {
            // Ignores its input, refreshes product details and finishes at once with the void
            // result.
            case 0:
                Void ignored = (Void) obj;
                ((ProductDetailsSet) configBuilder.productDetails).refresh();
                return ImmediateResult.VOID;
            case 1:
                OptionalValue optionalValue = (OptionalValue) obj;
                // An empty optional finishes at once; otherwise the handler's result is chained on
                // the configured executor through a ResultMapper, wrapped together with the span
                // current at call time.
                if (!optionalValue.isPresent()) {
                    return ImmediateResult.VOID;
                }
                AsyncResult result = ((RequestHandler) configBuilder.requestHandler).handle((RequestParams) optionalValue.get());
                ResultMapper resultMapper = new ResultMapper((byte) 6);
                Executor executor = (Executor) configBuilder.executor;
                int i = TraceConfig.level;
                TraceSpan span = Tracing.currentSpan();
                return FutureTransforms.transformAsync(result, new TracedAsyncFunction(span, resultMapper, (byte) 3), executor);
            case 2:
                // Refreshes first, then maps the completed void result on the executor through a
                // DataTaskFunction bound to this download state, also wrapped with the current
                // span.
                DownloadState2 downloadState2 = (DownloadState2) obj;
                ((ProductDetailsSet) configBuilder.productDetails).refresh();
                ImmediateResult immediateResult = ImmediateResult.VOID;
                DataTaskFunction dataTaskFunction = new DataTaskFunction(downloadState2, (byte) 2);
                int i2 = TraceConfig.level;
                TraceSpan span2 = Tracing.currentSpan();
                return FutureTransforms.transform(immediateResult, new TracedFunction(span2, dataTaskFunction, (byte) 0), (Executor) configBuilder.executor);
            default:
                // Any other variant copies the map's values into an immutable list and passes the
                // whole batch to the delegate handler.
                ImmutableList list = ImmutableList.copyOf(((SortedValueMap) obj).values());
                return ((BatchHandler) ((DelegateHolder) configBuilder.handlerHolder).delegate).handle(list);
        }
    }
}
