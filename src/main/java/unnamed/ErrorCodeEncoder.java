/*
 * A shared encoder that writes an ErrorRecord's code to a FieldWriter under one field descriptor
 * named errorCode. The descriptor is built once, in the static block, from the properties that
 * ClassBinder.bind returns.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class ErrorCodeEncoder implements ThrowingBiConsumerBase {
    public static final FieldDescriptor ERROR_CODE_FIELD;
    public static final ErrorCodeEncoder INSTANCE;

    static {
        INSTANCE = new ErrorCodeEncoder();
        HashMap map = ClassBinder.bind(ValueType.class, new ConsumerWrapper(1));
        ERROR_CODE_FIELD = new FieldDescriptor("errorCode", ErrorFactory.toProperties(map));
    }

    @Override
    public final void accept(Object obj, Object receiver)
        throws IOException {
        ErrorRecord record = (ErrorRecord) obj;
        FieldWriter fieldWriter = (FieldWriter) receiver;
        // Writes only the code; the record's other fields are not written.
        fieldWriter.add(ERROR_CODE_FIELD, record.code);
    }
}
