/*
 * Message type with one default instance, created and registered when the class loads.
 * dynamicMethod dispatches on method - 1. Case 0 returns the byte 1 and case 2 builds the message
 * info from the schema string and four field objects. Case 3 makes a new instance, case 4 a
 * factory over the default, case 5 returns the default itself and case 6 a parser shared by all
 * callers.
 */
package unnamed;

public final class ProtoConfig extends GeneratedMessageBase implements Initializable {
    private static final ProtoConfig DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ProtoConfig();
        GeneratedMessageBase.registerDefaultInstance(ProtoConfig.class, DEFAULT_INSTANCE);
    }

    private int bitField;
    private FirstFieldMessage firstField;
    private int secondField;
    private ExtrasMessage thirdField;

    private static volatile Parser parserCache;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase other) {
        switch (method - 1) {
            case 0:
                return (byte)1;
            case 2:
                Object[] objects = new Object[4];
                String info = "";
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";
                objects[3] = "";

                ProtoConfig defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, info, objects);
            case 3:
                return new ProtoConfig();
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
                    synchronized (ProtoConfig.class) {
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
