/*
 * Message holding two long fields and an int flags field. Its default instance is registered at
 * class load, and dispatch returns the object the base class requests for ops 1 and 3 to 6.
 */
package unnamed;

// Generated protobuf-lite message
public final class TimeRangeMessage extends GeneratedLiteMessage
    {

  private long startMillis;
  private long endMillis;
    private int flags;

    private static final TimeRangeMessage DEFAULT_INSTANCE = new TimeRangeMessage();

    static {
        registerDefault(TimeRangeMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatch(final int op, final GeneratedLiteMessage schemaOrTemplate) {
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                break;
            case 2:
                final Object[] objectFieldTypes = new Object[] {
                "",
                        "",
                        ""
                };
                final RawMessageInfo2 info =
                    new RawMessageInfo2(DEFAULT_INSTANCE, "", objectFieldTypes);
                return info;
            case 3:
                return new TimeRangeMessage();
            case 4:
                // Builders wrap the shared default instance rather than a new one.
                return new ProtoWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        // Op 2 and unknown ops yield null.
        return null;

    }

}
