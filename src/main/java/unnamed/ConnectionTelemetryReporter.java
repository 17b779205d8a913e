/*
 * Turns the outcome of one API call into a telemetry record once its task completes. The
 * constructor captures the owning ApiManager, a method id, the ApiKey and two timestamps.
 * onComplete checks whether reporting is allowed and finds the live connection for the key. It
 * merges root settings with per-method settings from findTelemetryConfiguration and maps the
 * task's outcome to a status code and an error code. It then posts a TelemetryMessage to the
 * manager's handler as message 18.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.zzj;

public final class ConnectionTelemetryReporter implements TaskCompleteListener {
    /**
     * Narrowed from int in the constructor, which keeps only the low 16 bits: 70000 becomes 4464,
     * and that value is what gets compared and reported.
     */
    public final short methodId;
    public final ApiKey key;
    /**
     * A positive value is required for timing and is reported as the invocation's start time; zero
     * or less turns timing off.
     */
    public final long durationMs;
    /**
     * Must come from the SystemClock.elapsedRealtime clock, because onComplete subtracts it from a
     * fresh reading of that clock.
     */
    public final long elapsedStart;
    public final ApiManager client;

    public ConnectionTelemetryReporter(ApiManager client, int methodId, ApiKey key, long durationMs, long elapsedStart) {
        this.client = client;
        this.methodId = (short) methodId;
        this.key = key;
        this.durationMs = durationMs;
        this.elapsedStart = elapsedStart;
    }

    /**
     * Returns the connection's configuration only if it passes every check, and null otherwise.
     * gmsClient.u and its f must be non-null, and the d flag must be set. If the f array exists
     * the id must be in it; if not, the id must be absent from h. Finally callCount must be below
     * g, so with g = 3 a connection at callCount 3 gets null.
     */
    public static ConnectionTelemetryConfiguration findTelemetryConfiguration(ApiClientConnection connection, com.google.android.gms.common.internal.a gmsClient, int methodId) {
        ConnectionTelemetryConfiguration connectionTelemetryConfiguration;
        zzj connectionInfo = gmsClient.u;
        if (connectionInfo == null) {
            connectionTelemetryConfiguration = null;
        } else {
            connectionTelemetryConfiguration = connectionInfo.f;
        }
        if (connectionTelemetryConfiguration != null) {
            if (!connectionTelemetryConfiguration.d) {
                return null;
            }
            int[] allowedMethods = connectionTelemetryConfiguration.f;
            if (allowedMethods != null) {
                boolean found = false;
                int index = 0;
                while (true) {
                    if (index >= allowedMethods.length) {
                        break;
                    } else if (allowedMethods[index] == methodId) {
                        found = true;
                        break;
                    } else {
                        index++;
                    }
                }
                if (!found) {
                    return null;
                }
            } else {
                int[] blockedMethods = connectionTelemetryConfiguration.h;
                if (blockedMethods != null) {
                    for (int index = 0; index < blockedMethods.length; index++) {
                        if (blockedMethods[index] == methodId) {
                            return null;
                        }
                    }
                }
            }
            if (connection.callCount < connectionTelemetryConfiguration.g) {
                return connectionTelemetryConfiguration;
            }
            return null;
        }
        return null;
    }

    @Override
    public final void onComplete(PendingTask task) {
        boolean reportTiming;
        int batchPeriod;
        int rootVersion;
        int maxCalls;
        long startTime;
        long currentTimeMillis;
        // Nothing is sent unless the manager allows telemetry and the root configuration is either
        // absent or has d set.
        if (this.client.canReportTelemetry()) {
            RootTelemetryConfiguration rootTelemetryConfiguration = (RootTelemetryConfiguration) CallbackAdapter.getInstance().config;
            if (rootTelemetryConfiguration == null || rootTelemetryConfiguration.d) {
                ApiManager manager = this.client;
                ApiClientConnection connection = (ApiClientConnection) manager.connections.get(this.key);
                // With no connection for the key, or a client of another type, the result is
                // dropped silently.
                if (connection == null) {
                    return;
                }
                ConnectionClient connectionClient = connection.client;
                if (!(connectionClient instanceof com.google.android.gms.common.internal.a)) {
                    return;
                }
                com.google.android.gms.common.internal.a gmsClient = (com.google.android.gms.common.internal.a) connectionClient;
                int statusCode = 100;
                int connectionErrorCode = 0;
                reportTiming = this.durationMs > 0L;
                short clientVersion = gmsClient.p;
                if (rootTelemetryConfiguration != null) {
                    reportTiming &= rootTelemetryConfiguration.e;
                    batchPeriod = rootTelemetryConfiguration.f;
                    maxCalls = rootTelemetryConfiguration.g;
                    rootVersion = rootTelemetryConfiguration.c;
                    if (gmsClient.u != null && !gmsClient.c()) {
                        // The per-method check applies only when u is present and c() is false,
                        // and a null result cancels the report. A found configuration replaces the
                        // root's timing flag and call limit rather than combining with them, while
                        // batch period and version still come from the root.
                        ConnectionTelemetryConfiguration methodConfiguration = findTelemetryConfiguration(connection, gmsClient, this.methodId);
                        if (methodConfiguration == null) {
                            return;
                        }
                        reportTiming = methodConfiguration.e && this.durationMs > 0L;
                        maxCalls = methodConfiguration.g;
                    }
                } else {
                    maxCalls = 100;
                    batchPeriod = 5000;
                    rootVersion = 0;
                }
                // Success gives 0. A canceled task keeps 100 with error -1. An ApiStatusException
                // gives the status's c, plus its connection result's d or -1 if there is none. Any
                // other failure gives 101 and -1.
                if (task.isSuccessful()) {
                    statusCode = 0;
                } else if (!task.canceled) {
                    Exception exception = task.getException();
                    if (exception instanceof ApiStatusException) {
                        Status status = ((ApiStatusException) exception).status;
                        statusCode = status.c;
                        ConnectionResult connectionResult = status.f;
                        if (connectionResult != null) {
                            connectionErrorCode = connectionResult.d;
                        } else {
                            connectionErrorCode = -1;
                        }
                    } else {
                        statusCode = 101;
                        connectionErrorCode = -1;
                    }
                } else {
                    connectionErrorCode = -1;
                }
                int elapsed = -1;
                // With timing off, both timestamps are sent as 0 and elapsed as -1. elapsed is
                // cast to int, so a span longer than Integer.MAX_VALUE milliseconds would
                // overflow.
                if (reportTiming) {
                    startTime = this.durationMs;
                    currentTimeMillis = System.currentTimeMillis();
                    elapsed = (int) (SystemClock.elapsedRealtime() - this.elapsedStart);
                } else {
                    startTime = 0L;
                    currentTimeMillis = 0L;
                }
                // Reporting is handed to the manager's handler, so it runs on that handler's
                // thread and not on the completing thread.
                Handler handler = manager.handler;
                handler.sendMessage(handler.obtainMessage(18, new TelemetryMessage(new MethodInvocation(this.methodId, statusCode, connectionErrorCode, startTime, currentTimeMillis, null, null, clientVersion, elapsed), rootVersion, batchPeriod, maxCalls)));
            }
        }
    }
}
