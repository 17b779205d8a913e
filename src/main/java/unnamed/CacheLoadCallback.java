/*
 * Completes an asynchronous load for a shared ResourceHolder. A failure is forwarded to the
 * holder's source. A success stores the result, builds the primary task from it, marks the source
 * loaded, and posts every queued callback to the main handler.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

public final class CacheLoadCallback extends EmojiLoadCallback {
    public CacheLoadCallback(ResourceHolder cacheState2) {
        state = cacheState2;
    }

    @Override
    public final void onError(Throwable t) {
        state.source.onLoadFailed(t);
    }

    @Override
    public final void onSuccess(TypedHolder cachedResult) {
        ResourceHolder state = this.state;
        state.secondary = cachedResult;
        // On SDK 34 and later the set comes from IntArraySetFactory, on older releases from
        // LegacyIntArraySetFactory.
        state.primary = new PackageImportTask(state.secondary, state.source.config, state.source.spec, Build.VERSION.SDK_INT >= 34 ? IntArraySetFactory.create() : LegacyIntArraySetFactory.create());
        CharFilterManager cacheDir = state.source;
        ArrayList arrayList = new ArrayList();
        ((ReadWriteLock) cacheDir.lock).writeLock().lock();
        try {
            cacheDir.loadState = 1;
            arrayList.addAll(cacheDir.pending);
            cacheDir.pending.clear();
        } finally {
            ((ReadWriteLock) cacheDir.lock).writeLock().unlock();
        }
        cacheDir.mainHandler.post(new CallbackDispatcher(arrayList, cacheDir.loadState, null));
    }

    public final ResourceHolder state;
}
