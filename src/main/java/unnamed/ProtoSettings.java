/*
 * Message type with one default instance, created and registered when the class loads.
 * dynamicMethod dispatches on method - 1. Case 0 returns the byte 1 and case 2 builds the message
 * info from the schema string and seven field objects. Case 3 makes a new instance, case 4 a
 * factory over the default, case 5 returns the default itself and case 6 a parser shared by all
 * callers.
 */
package unnamed;

public final class ProtoSettings extends GeneratedMessageBase implements Initializable {
    private static final ProtoSettings DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ProtoSettings();
        GeneratedMessageBase.registerDefaultInstance(ProtoSettings.class, DEFAULT_INSTANCE);
    }

    private int bitField;
    private DetailsBlock firstMessage;
    private boolean activeFlag;
    private boolean enabledFlag;
    private int sizeField;
    private ProtoConfigMessage3 secondMessage;

    private static volatile Parser parserCache;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase other) {
        switch (method - 1) {
            case 0:
                return (byte)1;
            case 2:
                Object[] objects = new Object[7];
                String info = "";
                objects[0] = "";
                objects[1] = "";
                // The third field object is DefaultValues.verifier instead of a string, and
                // RawMessageInfo receives it in that position.
                objects[2] = DefaultValues.verifier;
                objects[3] = "";
                objects[4] = "";
                objects[5] = "";
                objects[6] = "";

                ProtoSettings defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, info, objects);
            case 3:
                return new ProtoSettings();
            case 4:
                return new MessageFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile cache: the unlocked read is the fast
                // path, and the second read under the class lock keeps two threads from both
                // creating a parser.
                Parser parser = parserCache;
                if (parser == null) {
                    synchronized (ProtoSettings.class) {
                        parser = parserCache;
                        if (parser == null) {
                            parser = new MessageParser2(DEFAULT_INSTANCE);
                            parserCache = parser;
                        }
                    }
                }

                return parser;
            default:
                throw null;
        }
    }
}
