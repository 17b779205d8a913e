/*
 * Declares the CLIENT_TELEMETRY feature at version 1 and exposes it in a one-element feature
 * array.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public abstract class TelemetryFeatures {
    public static final Feature[] FEATURES;
    public static final Feature TELEMETRY_FEATURE = new Feature("CLIENT_TELEMETRY", 1L);

    static {
        FEATURES = new Feature[]{TELEMETRY_FEATURE};
    }
}
