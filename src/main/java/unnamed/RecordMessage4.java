/*
 * Generated message with a nested config block, several int fields, a timestamp, two strings and
 * two flags, with presence bits split over two bit fields. dispatchMethod serves the base class's
 * numbered operations. Operation 3 returns schema info whose object array mixes field entries with
 * three verifiers. Operations 4 to 6 give a new instance, a MessageParser around the default, and
 * the default itself. Operation 7 returns the parser, which is created once on first use.
 */
package unnamed;

public final class RecordMessage4 extends GeneratedMessageBase implements Initializable {
    private static final RecordMessage4 DEFAULT_INSTANCE;
    private static volatile Parser parser;
    private int bitField0;
    private int bitField1;
    private ConfigBlock config;
    private int count;
    private boolean enabled;
    private int level;
    private int mode;
    private long timestamp;
    private int version;
    private String name = "";
    private String label = "";
    private boolean verified;

    static {
        // Created and registered when the class loads, before any dispatch call can need it.
        RecordMessage4 recordMessage4 = new RecordMessage4();
        DEFAULT_INSTANCE = recordMessage4;
        GeneratedMessageBase.registerDefaultInstance(RecordMessage4.class, recordMessage4);
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dispatchMethod(int method, GeneratedMessageBase other) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", RecordVerifiers.TYPE_VERIFIER, "", "", "", "", RecordVerifiers.STATE_VERIFIER, "", "", "", "", DefaultValues.ENUM_VERIFIER, "", ""};
                RecordMessage4 recordMessage4 = DEFAULT_INSTANCE;
                return new RawMessageInfo(recordMessage4, "", objArr);
            case 3:
                return new RecordMessage4();
            case 4:
                return new MessageParser(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The field is volatile, so a thread that sees it non-null also sees a fully built
                // parser; the class lock covers only the first creation.
                Parser result = parser;
                if (result == null) {
                    synchronized (RecordMessage4.class) {
                        result = parser;
                        if (result == null) {
                            result = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            parser = result;
                        }
                    }
                }
                return result;
            // Operation 2 and every number without a case end here.
            default:
                throw null;
        }
    }
}
