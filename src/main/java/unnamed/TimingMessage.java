/*
 * Message with start and end times, a byte-string source and an events list. Source and events
 * start as the shared empty objects. It extends GeneratedMessage, registers a default instance at
 * class load, and answers operation codes through dynamicMethod.
 */
package unnamed;

public final class TimingMessage extends GeneratedMessage {

    private static final TimingMessage DEFAULT_INSTANCE;

    private long startTime;
    private long endTime;
    private ByteStringEmpty source;
    private ProtoList2 events;

    static {
        DEFAULT_INSTANCE = new TimingMessage();
        GeneratedMessage.registerDefaultInstance(TimingMessage.class, DEFAULT_INSTANCE);
    }

    public TimingMessage() {
        source = ByteStringEmpty.EMPTY;
        events = EmptyFieldList.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage other) {
        // One is subtracted first. Code 2, code 7 and any unlisted code return null rather than
        // throwing, so no parser is offered.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The schema objects name LookupMessage.class alongside the field entries.
                Object[] s = new Object[]{"", "", "", "", LookupMessage.class};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", s);
            case 3:
                return new TimingMessage();
            case 5:
                return DEFAULT_INSTANCE;
            case 4:
                // Builders are NestedBuilder objects seeded with the default instance.
                return new NestedBuilder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

}
