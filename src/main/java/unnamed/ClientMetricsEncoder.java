/*
 * Serializes a ClientMetrics object field by field. The static block builds one FieldDescriptor
 * per field, each carrying a FieldTag numbered 1 to 4 stored under the FieldTagType class key.
 * write then hands the four values to a FieldWriter in tag order. INSTANCE has no instance fields,
 * so the one shared object can encode every ClientMetrics.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class ClientMetricsEncoder implements ThrowingBiConsumerBase {
    public static final ClientMetricsEncoder INSTANCE;
    public static final FieldDescriptor WINDOW;
    public static final FieldDescriptor LOG_SOURCE_METRICS;
    public static final FieldDescriptor GLOBAL_METRICS;
    public static final FieldDescriptor APP_NAMESPACE;

    static {
        ClientMetricsEncoder encoder = new ClientMetricsEncoder();
        INSTANCE = encoder;
        // Each descriptor gets its own one-entry properties map. A new field would follow the same
        // pattern with the next unused tag, here 5.
        FieldTag windowTag = new FieldTag(1);
        HashMap windowProperties = new HashMap();
        windowProperties.put(FieldTagType.class, windowTag);
        WINDOW = new FieldDescriptor("window", ErrorFactory.wrap(windowProperties));
        FieldTag logSourceMetricsTag = new FieldTag(2);
        HashMap logSourceMetricsProperties = new HashMap();
        logSourceMetricsProperties.put(FieldTagType.class, logSourceMetricsTag);
        LOG_SOURCE_METRICS = new FieldDescriptor("logSourceMetrics", ErrorFactory.wrap(logSourceMetricsProperties));
        FieldTag globalMetricsTag = new FieldTag(3);
        HashMap globalMetricsProperties = new HashMap();
        globalMetricsProperties.put(FieldTagType.class, globalMetricsTag);
        GLOBAL_METRICS = new FieldDescriptor("globalMetrics", ErrorFactory.wrap(globalMetricsProperties));
        FieldTag appNamespaceTag = new FieldTag(4);
        HashMap appNamespaceProperties = new HashMap();
        appNamespaceProperties.put(FieldTagType.class, appNamespaceTag);
        APP_NAMESPACE = new FieldDescriptor("appNamespace", ErrorFactory.wrap(appNamespaceProperties));
    }

    @Override // unnamed.ThrowingBiConsumerBase
    public final void write(Object value, Object writer) throws IOException {
        // Both casts throw ClassCastException if the caller passes anything other than a
        // ClientMetrics and a FieldWriter.
        ClientMetrics metrics = (ClientMetrics) value;
        FieldWriter fieldWriter = (FieldWriter) writer;
        fieldWriter.add(WINDOW, metrics.window);
        fieldWriter.add(LOG_SOURCE_METRICS, metrics.logSourceMetrics);
        fieldWriter.add(GLOBAL_METRICS, metrics.globalMetrics);
        fieldWriter.add(APP_NAMESPACE, metrics.appNamespace);
    }
}
