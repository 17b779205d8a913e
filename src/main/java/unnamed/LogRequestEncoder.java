/*
 * Encodes a log request batch by writing its list of log requests as one repeated field named
 * logRequest through the given field writer. A single shared instance and descriptor, both built
 * once when the class loads, serve every call.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class LogRequestEncoder implements ErrorCallback {
    public static final LogRequestEncoder INSTANCE;
    public static final FieldDescriptor LOG_REQUEST_DESCRIPTOR;

    @Override
    public final void encode(Object obj, Object enc) throws IOException {
        FieldDescriptor fieldDescriptor;
        LogRequestBatch batch = (LogRequestBatch) obj;
        FieldWriter fieldWriter = (FieldWriter) enc;
        // The batch must be a LogRequestBatchValue, because any other LogRequestBatch type fails
        // this cast with a ClassCastException.
        ArrayList arrayList = ((LogRequestBatchValue) batch).logRequests;
        fieldDescriptor = LOG_REQUEST_DESCRIPTOR;
        fieldWriter.add(fieldDescriptor, arrayList);
    }

    static {
        LogRequestEncoder logRequestEncoder = new LogRequestEncoder();
        INSTANCE = logRequestEncoder;
        LOG_REQUEST_DESCRIPTOR = FieldDescriptor.of("logRequest");
    }
}
