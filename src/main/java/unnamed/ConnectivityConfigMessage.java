/*
 * Generated message type with a default instance that is registered on class load, plus a lazily
 * created shared parser. The base class calls dispatchMethod with an operation code to get each
 * piece.
 */
package unnamed;

public final class ConnectivityConfigMessage
        extends GeneratedMessageBase
        implements MessageOrBuilderBase {
    public ConnectivityConfigMessage() {
    }

    private static volatile Parser parser;
    private static final ConnectivityConfigMessage DEFAULT_INSTANCE = new ConnectivityConfigMessage();
    private int bitField;
    private ConfigSubmessage config;
    private ExtrasMessage extras;
    private int revision;

    static {
        GeneratedMessageBase.registerDefaultInstance(ConnectivityConfigMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int i, GeneratedMessageBase arg) {
        // Codes are shifted down by one: code 1 returns the initialized byte 1, code 3 the schema
        // info, code 4 a new instance, code 5 a factory, code 6 the default and code 7 the parser.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new ConnectivityConfigMessage();
            case 4:
                return new MessageFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile field means only one parser is created,
                // even under concurrent first calls.
                Parser localParser = parser;
                if (localParser == null) {
                    synchronized (ConnectivityConfigMessage.class) {
                        localParser = parser;
                        if (localParser == null) {
                            localParser = new MessageParser2(DEFAULT_INSTANCE);
                            parser = localParser;
                        }
                    }
                }
                return localParser;
        }
        // Code 2 and any unlisted code end in a NullPointerException.
        throw null;
    }
}
