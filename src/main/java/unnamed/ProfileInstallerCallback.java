/*
 * Singleton that gathers several unrelated callbacks. They are a trace-starting helper, service
 * bind and unbind wrappers that swallow failures, logging of profile-installer results, and a
 * native pipeline whose methods do no work and return fixed values. The static block assigns only
 * the lock object and INSTANCE.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executor;

public final class ProfileInstallerCallback implements ValueFunction, InstallDiagnostics, MessageInfoSource, NativePipeline, MapSupplier {
    public static final ProfileInstallerCallback INSTANCE;
    public static final Object lock;
    public static volatile ProfileInstallerCallback mInstance;
    public static volatile ProfileInstallerCallback mInstanceSecondary;

    static {
        Object obj = new Object();
        lock = obj;
        ProfileInstallerCallback Instance = new ProfileInstallerCallback();
        INSTANCE = Instance;
    }

    /**
     * Returns the global animator duration scale, or 1.0 when the setting is absent.
     */
    public static float getAnimatorDurationScale(ContentResolver contentResolver) {
        return Settings.Global.getFloat(contentResolver, "animator_duration_scale", 1.0f);
    }

    /**
     * A current trace equal to NO_TRACE is cleared and treated as none, and the returned scope
     * records this with detached set to true.
     */
    public static TraceScope startTrace(String str) {
        SpanKind kind = SpanTypes.DEFAULT_KIND;
        TraceThreadState state = Tracing.threadState();
        Trace trace = state.currentTrace;
        boolean detached = false;
        if (trace == TraceSentinels.NO_TRACE) {
            trace = null;
            Tracing.setCurrentTrace(state, null);
            detached = true;
        }
        // With no current trace, a root trace is built from a fresh UUID and its derived id, after
        // notifying any registered listeners. A SpanTrace gets a child span, and any other trace
        // gets a plain child.
        if (trace == null) {
            UUID uuid = UuidSources.generator.nextUuid();
            String traceId = TraceIds.toTraceId(uuid);
            TraceOptions options = RootTraces.defaultOptions;
            TraceListenerList listeners = (TraceListenerList) Tracing.traceListeners.get();
            if (!listeners.isEmpty()) {
                listeners.forEach(new TraceListenerAction((byte) 1));
            }
            trace = new RootTrace(uuid, traceId, str, kind, options, state);
        } else if (trace instanceof SpanTrace) {
            trace = ((SpanTrace) trace).beginChildSpan(str, kind, false, state);
        } else {
            trace = trace.beginChild(str, kind, state);
        }
        // The new trace becomes the thread's current trace before the scope is returned, so later
        // calls nest under it.
        Tracing.setCurrentTrace(state, trace);
        return new TraceScope(trace, detached);
    }

    @Override
    public void reset() {
    }

    @Override
    public Object apply(Object obj) {
        // Only a byte array or null passes; any other object throws ClassCastException.
        return (byte[]) obj;
    }

    public void unbindSafely(Context context, TrackedServiceConnection connection) {
        // Swallows the exceptions unbindService can throw, such as for a connection that is not
        // bound, so callers need not track binding state.
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
        }
    }

    @Override
    public void close(long pipelineHandle, long frameManagerHandle, long resultsCallbackHandle,
            long isolationCallbackHandle, long releaseCallbackHandle) {
    }

    @Override
    public void onComplete() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    public boolean bindServiceSafely(Context context, String str, Intent intent, TrackedServiceConnection connection, Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // Refuses to bind when the target package has ApplicationInfo.FLAG_STOPPED
                // (0x200000) set; an unknown package is ignored here and binding is still
                // attempted.
                if ((((Context) PackageManagerWrapper.forContext(context).context).getPackageManager()
                        .getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        if (executor == null) {
            executor = null;
        }
        // The executor overload is used only on API 29 and later with a non-null executor;
        // otherwise bindService runs with the fixed flags 4225.
        if (Build.VERSION.SDK_INT < 29 || executor == null) {
            return context.bindService(intent, connection, 4225);
        }
        return ServiceBinder.bindWithExecutor(context, intent, executor, connection);
    }

    @Override
    public void onEvent(int i, Object obj) {
        String str = "";
        // Code 9 and unknown codes keep an empty message.
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Failure codes 6 to 8 log at error level with obj as the Throwable, so obj must then be a
        // Throwable or null; all other codes log at debug level.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
    }

    @Override
    public RawMessageInfo messageInfoFor(Class cls) {
        // Always throws, so no caller may rely on getting message info from this object.
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public long initialize(byte[] config, long frameManagerHandle, long resultsCallbackHandle,
            long isolationCallbackHandle, long releaseCallbackHandle, long contextHandle) {
        // Returns 1 as a handle without any native setup; the other initialize methods below do
        // the same.
        return 1;
    }

    @Override
    public long initializeFrameBufferReleaseCallback(long frameManagerHandle) {
        return 1;
    }

    @Override
    public long initializeFrameManager() {
        return 1;
    }

    @Override
    public long initializeIsolationCallback() {
        return 1;
    }

    @Override
    public long initializeResultsCallback() {
        return 1;
    }

    @Override
    public boolean isSupported(Class cls) {
        return false;
    }

    @Override
    public byte[] process(long pipelineHandle, long frameManagerHandle, long timestamp, byte[] data, int width,
            int height, int rotation, int format) {
        // Ignores the frame and returns the serialized default PipelineResults; the two methods
        // below behave the same way.
        return PipelineResults.getDefaultInstance().toByteArray();
    }

    @Override
    public byte[] processBitmap(long pipelineHandle, long timestamp, Bitmap bitmap, int width, int height,
            int rotation, int format) {
        return PipelineResults.getDefaultInstance().toByteArray();
    }

    @Override
    public byte[] processYuvFrame(long pipelineHandle, long timestamp, ByteBuffer yBuffer, ByteBuffer uBuffer,
            ByteBuffer vBuffer, int width, int height, int yStride, int uvStride, int uvPixelStride, int rotation) {
        return PipelineResults.getDefaultInstance().toByteArray();
    }

    @Override
    public void start(long pipelineHandle) {
    }

    @Override
    public boolean stop(long pipelineHandle) {
        // Reports success without stopping anything.
        return true;
    }

    @Override
    public void waitUntilIdle(long pipelineHandle) {
    }

    @Override
    public Object createMap() {
        // A TreeMap without a comparator orders keys by natural order, so keys that are not
        // Comparable fail on insertion.
        return new TreeMap();
    }
}
