/*
 * Turns a request into a transport event and hands it to an executor. send copies the backend name
 * and extras from the stored context but uses the request's origin. It stamps event and uptime
 * millis from the provider clocks and wraps the transformer's bytes with the HTTP client as the
 * payload.
 */
package unnamed;

import java.util.HashMap;

public final class RequestDispatcher {

    public final TransportContext transportContext;
    public final String name;
    public final HttpClient httpClient;
    public final Transformer transformer;
    public final Providers providers;

    public RequestDispatcher(TransportContext transportContext, String name, HttpClient httpClient, Transformer transformer, Providers providers) {
        this.transportContext = transportContext;
        this.name = name;
        this.httpClient = httpClient;
        this.transformer = transformer;
        this.providers = providers;
    }

    public final void send(Request2 request2) {
        Completion completion = new Completion((byte) 12);
        Providers providers = this.providers;
        ExecutorHolder executorHolder = providers.executorHolder;
        Origin origin = request2.origin;
        PackageImportTask builder = TransportContext.builder();
        builder.setBackendName(this.transportContext.backendName);
        builder.origin = origin;
        builder.extras = this.transportContext.extras;
        TransportContext build = builder.build();
        EventInternalBuilder builder2 = new EventInternalBuilder((byte) 2);
        builder2.metadata = new HashMap<>();
        builder2.eventMillis = providers.clock.get();
        builder2.uptimeMillis = providers.uptimeClock.get();
        builder2.transportName = this.name;
        // The transformer runs on the caller's thread and must return a byte[], or the cast throws
        // before anything is queued.
        byte[] bytes = (byte[]) this.transformer.apply(request2.value);
        BodyWrapper bodyWrapper = new BodyWrapper(this.httpClient, bytes);
        builder2.payload = bodyWrapper;
        builder2.encodedPayload = null;
        EventInternal build2 = builder2.build();
        // Work is only queued here; send returns before the runnable runs, and the completion
        // object travels with it.
        executorHolder.executor.execute(new EmojiLoadRunnable(executorHolder, build, completion, build2));
    }
}
