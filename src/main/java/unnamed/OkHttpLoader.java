/*
 * Opens a URI over HTTP with one OkHttpClient that has a disk cache and fixed timeouts, turning
 * flag bits into cache-control rules for each request. A successful response comes back as a
 * Stopwatch2 holding the body stream, whether it came from cache, and its content length. Codes of
 * 300 and above become a FlaggedIoException.
 */
package unnamed;

import android.net.Uri;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

public final class OkHttpLoader implements UriOpener {
	public final OkHttpClient client;

	public OkHttpLoader(File cacheDir, long cacheSize) {
		this.client = createClient();
		// If the cache can't be created, the IOException is ignored and the client works without a
		// cache.
		try {
			this.client.setCache(new Cache(cacheDir, cacheSize));
		} catch (IOException ignored) {
		}
	}

	public static OkHttpClient createClient() {
		OkHttpClient client = new OkHttpClient();
		client.setConnectTimeout(15000L, TimeUnit.MILLISECONDS);
		client.setReadTimeout(20000L, TimeUnit.MILLISECONDS);
		client.setWriteTimeout(20000L, TimeUnit.MILLISECONDS);
		return client;
	}

	@Override
	@SneakyThrows
	public Stopwatch2 openUri(Uri uri, int flags) {
			CacheControl cacheControl = null;
			// Flags 0 sends no cache control. Bit 4 forces the cache and wins over the other bits,
			// so flags 5 ignores bit 1. Otherwise bit 1 adds no-cache and bit 2 adds no-store, so
			// flags 3 sets both.
			if (flags != 0) {
				if((flags & 4) != 0) {
					cacheControl = CacheControl.FORCE_CACHE;
				} else {
					CacheControl.Builder builder = new CacheControl.Builder();
					if((flags & 1) != 0) {
						builder.noCache();
					}
					if((flags & 2) != 0) {
						builder.noStore();
					}
					cacheControl = builder.build();
				}
			}

			Request.Builder requestBuilder = new Request.Builder().url(uri.toString());
			if (cacheControl != null) {
				requestBuilder.cacheControl(cacheControl);
			}

			Response response = client.newCall(requestBuilder.build()).execute();
			final int responseCode = response.code();
			// Redirect and error codes close the body before throwing, so the connection is
			// released. The message carries the code and reason, for example 404 Not Found.
			if (responseCode >= 300) {
				response.body().close();
				throw new FlaggedIoException(responseCode + " " + response.message(), flags, responseCode);
			}

			boolean fromCache = response.cacheResponse() != null;
			ResponseBody responseBody = response.body();
			// The body is left open here, so whoever reads the returned stream must close it.
			return new Stopwatch2(responseBody.byteStream(), fromCache, responseBody.contentLength());
	}
}
