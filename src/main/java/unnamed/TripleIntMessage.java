/*
 * Message with a bit field and int fields x and y. Class loading builds and registers its default
 * instance. dynamicMethod returns, by operation code, a status byte, schema info with two
 * verifiers, a new instance, a MessageBuilderA, the default, or a MessageParser2 built lazily.
 */
package unnamed;

public final class TripleIntMessage extends GeneratedMessageBase implements Initializable {

    private static final TripleIntMessage DEFAULT_INSTANCE;

    private int bitField;
    private int x;
    private int y;

    static {
        DEFAULT_INSTANCE = new TripleIntMessage();
        GeneratedMessageBase.registerDefaultInstance(TripleIntMessage.class, DEFAULT_INSTANCE);
    }

    public TripleIntMessage() {
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase other) {
        // With the shift by one, codes 1 and 3 to 7 reach their cases. Code 2 and any out-of-range
        // value throw NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Along with the field entries, the schema objects carry FieldSpecA.valueVerifier
                // and DefaultValues.verifier.
                Object[] objects = new Object[]{"", "", FieldSpecA.valueVerifier, "", DefaultValues.verifier};
                return new RawMessageInfo(TripleIntMessage.DEFAULT_INSTANCE, "", objects);
            case 3:
                return new TripleIntMessage();
            case 5:
                return TripleIntMessage.DEFAULT_INSTANCE;
            case 4:
                return new MessageBuilderA(TripleIntMessage.DEFAULT_INSTANCE);
            case 6:
                // PARSER is read first without locking. The class-lock recheck makes sure only one
                // MessageParser2 is stored, even when first calls race.
                final Parser parser2 = TripleIntMessage.PARSER;
                if (parser2 == null) {
                    synchronized (TripleIntMessage.class) {
                        Parser eParser = TripleIntMessage.PARSER;
                        if (eParser == null) {
                            TripleIntMessage.PARSER = (Parser) (eParser = new MessageParser2(TripleIntMessage.DEFAULT_INSTANCE));
                        }
                        return eParser;
                    }
                }
                return parser2;
            default:
                throw null;
        }
    }

    private static volatile Parser PARSER;
}
