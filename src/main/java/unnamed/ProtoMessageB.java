/*
 * Generated-style message whose only fields are two bit masks; dynamicMethod maps requests 1, 3,
 * 4, 5, 6 and 7 to the byte 1, the message info, a new instance, a DefaultBuilderB, the default
 * instance and the parser.
 */
package unnamed;

public final class ProtoMessageB extends GeneratedMessageBase implements Initializable {

    private int bitField0;
    private int bitField1;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase p) {

        switch (method - 1) {
            case 0:
                return (byte) 1;

            case 2: {
                final Object[] objects = {"", "", DefaultValues.VERIFIER};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new ProtoMessageB();
            }
            case 4: {
                return new DefaultBuilderB(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                Parser p2 = parser;
                if (p2 == null) {
                    synchronized (ProtoMessageB.class) {
                        p2 = parser;
                        if (p2 == null) {

                            p2 = new MessageParser2(DEFAULT_INSTANCE);
                            parser = p2;
                        }
                    }
                }
                return p2;
            }
            default:
                // Request 2 and unknown numbers throw NullPointerException through throw null.
                throw null;
        }
    }

    /**
     * Declared before the static block, so it is already assigned when registration runs during
     * class initialization.
     */
    private static final ProtoMessageB DEFAULT_INSTANCE = new ProtoMessageB();
    private static volatile Parser parser;

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageB.class, DEFAULT_INSTANCE);
    }
}
