/*
 * Builds a fresh networking holder on each get call. It makes an OkHttp client with equal connect,
 * read and write timeouts and retry on connection failure, and wraps it in an OkHttpStack. It then
 * feeds that stack to an HttpRequestQueue that runs through a ThrottlingExecutor over the supplied
 * executor. The result bundles the queue with the context and the config provider.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpClientSupplier implements ValueSupplier
{
    public final Executor executor;
    public final Context context;
    public final NetworkConfig configProvider;

    public OkHttpClientSupplier(final Executor executor, final Context context, final NetworkConfig configProvider) {
        this.executor = executor;
        this.context = context;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // 60000 ms, one minute, is applied to all three timeouts below.
        long timeoutMillis = 60000L;
        final TimeUnit unit = TimeUnit.MILLISECONDS;
        final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(timeoutMillis, unit).readTimeout(timeoutMillis, unit).writeTimeout(timeoutMillis, unit).retryOnConnectionFailure(true).build();
        final ThrottlingExecutor throttlingExecutor = new ThrottlingExecutor(this.executor);
        final OkHttpStack httpStack = new OkHttpStack(client);
        final Context context = this.context;
        final HttpRequestQueue requestQueue = new HttpRequestQueue(httpStack, context, throttlingExecutor);
        return new NetworkHolder(context, requestQueue, this.configProvider);
    }
}
