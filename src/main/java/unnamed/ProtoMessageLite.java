/*
 * Message type whose single dynamicMethod entry point answers runtime requests by operation code.
 * It returns the initialized flag, schema info, a new instance, a builder, the shared default
 * instance or a lazily built parser. The static initializer creates and registers the default
 * instance on class load, before any of these requests can return it.
 */
package unnamed;

public final class ProtoMessageLite extends GeneratedMessageBase implements Initializable {
    private int bitField;
    private boolean enabled;
    private int count;
    private DetailsBlock messageField;
    private NestedMessage otherField;
    private static final ProtoMessageLite DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    // Dispatches on the operation code passed by the message runtime
    @Override
    public final Object dynamicMethod(int operationCode, GeneratedMessageBase arg) {
        // The code is shifted down by one, so code 1 reaches case 0. Code 2 and codes above 7 have
        // no case and fall to default.
        switch (operationCode - 1) {
            case 0:
                // Always reports initialized, since no stored state is checked.
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] fields = {"", "", FieldVerifier.DEFAULT, "", "", ""};
                RawMessageInfo info = new RawMessageInfo(DEFAULT_INSTANCE,
                    "",
                    fields);
                return info;
            case 3:
                return new ProtoMessageLite();
            case 4:
                return new DefaultBuilderB(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked creation: the volatile read skips locking once PARSER is set, and
                // the second read under the class lock means only one parser is ever stored.
                Parser newPARSER = ProtoMessageLite.PARSER;
                if (newPARSER == null) {
                    synchronized(ProtoMessageLite.class) {
                        newPARSER = ProtoMessageLite.PARSER;
                        if (newPARSER == null) {
                            newPARSER = new MessageParser2(DEFAULT_INSTANCE);
                            ProtoMessageLite.PARSER = newPARSER;
                        }
                    }
                 }
                 return newPARSER;
            default:
                // Throwing null raises a NullPointerException for every code without a case.
                throw null;
        }
    }

    static {
        ProtoMessageLite instance = new ProtoMessageLite();
        DEFAULT_INSTANCE = instance;
        // Registration runs once at class initialization, after DEFAULT_INSTANCE is assigned.
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageLite.class, DEFAULT_INSTANCE);
    }
}
