/*
 * Keeps an asset path, an executor, a fallback listener, a cache file and a byte array chosen by
 * Android SDK level. openAssetStream opens the asset through a file descriptor and returns null
 * instead of throwing when that fails, and tells the fallback handler when the failure message
 * mentions compression. dispatchResult wraps a code and a payload in a DelayedDispatchTask, so
 * delivery happens on the executor rather than on the calling thread.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetFileLoader {
    public final String assetPath;
    public final EventListener fallbackHandler;
    public final File cacheFile;
    public final Executor executor;
    public final byte[] keyBytes;
    public byte[] pendingData;
    public boolean loaded = false;
    public DataSegment[] segments;

    public AssetFileLoader(AssetManager assetManager, Executor executor, EventListener eventListener, String str, File file) {
        this.executor = executor;
        this.fallbackHandler = eventListener;
        this.assetPath = str;
        this.cacheFile = file;
        int sdkVersion = Build.VERSION.SDK_INT;
        byte[] keyBytes;
        // SDK 31 and up get API_31 and 28 to 30 get API_28. Anything below 28 leaves keyBytes
        // null, so code reading it must expect null.
        if (sdkVersion >= 31) {
            keyBytes = VersionBytes.API_31;
        } else if (sdkVersion == 28 || sdkVersion == 29 || sdkVersion == 30) {
            keyBytes = VersionBytes.API_28;
        } else {
            keyBytes = null;
        }
        this.keyBytes = keyBytes;
    }

    public final FileInputStream openAssetStream(AssetManager assetManager, String assetPath) throws IOException {
        try {
            // openFd works only for assets stored uncompressed. For a compressed asset it throws
            // FileNotFoundException, which the catch below inspects.
            AssetFileDescriptor assetFileDescriptor = assetManager.openFd(assetPath);
            return assetFileDescriptor.createInputStream();
        } catch (FileNotFoundException fileNotFoundException) {
            String message = fileNotFoundException.getMessage();
            // An exception without a message returns null and does not notify the handler.
            if(message == null) {
                return null;
            }
            if (message.contains("compressed")) {
                fallbackHandler.onComplete();
            }

            return null;
        }
    }

    public final void dispatchResult(int i, Serializable serializable) {
        DelayedDispatchTask runnable = new DelayedDispatchTask(this, i, serializable);
        this.executor.execute(runnable);
    }
}
