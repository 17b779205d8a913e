/*
 * Message class holding a bit field, a nested StringMessage and an int value. dispatchMethod
 * serves the base class's numbered requests for the initialized flag, the message info, new
 * instances, a helper, the default instance and a lazily built shared parser.
 */
package unnamed;

public final class ProtoMessageFive extends GeneratedMessageBase implements Initializable {

    private static volatile Parser PARSER;
    private static final ProtoMessageFive DEFAULT_INSTANCE = new ProtoMessageFive();
    private int bitField0;
    private StringMessage message;
    private int value;

    @Override
    public final Object dispatchMethod(int methodId, GeneratedMessageBase other) {

        // Ids are one-based, so id 1 selects case 0; ids not listed throw a NullPointerException
        // through throw null.
        switch (methodId - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", DefaultValues.VERIFIER});
            case 3:
                return new ProtoMessageFive();
            case 4:
                return new ProtoHelperC(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Reading the volatile PARSER again under the class lock ensures that only one
                // MessageParser2 is ever published.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessageFive.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static {
        // Registration runs after DEFAULT_INSTANCE is assigned, because static initializers run in
        // textual order.
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageFive.class, DEFAULT_INSTANCE);
    }
}
