/*
 * Message on LiteMessageBase with a name, a number and an untyped value. Its dynamicMethod answers
 * requests 1 and 3 to 6, and its info array names four message classes after the field strings.
 */
package unnamed;

public final class ProtoMessageD extends LiteMessageBase {

    private int bitField0;
    private String name = "";
    private int kindNumber = 0;
    private Object value;


    @Override
    public final Object dynamicMethod(int method, LiteMessageBase p) {

       // Requests 2, 7 and unknown numbers match no case and return null rather than throwing.
       switch (method - 1) {
            case 0:
                return (byte) 1;

            case 2: {
                final Object[] objects = {"", "", "", "", FloatSettings.class, BuilderB.class, ProfileMessage.class, ElementB.class};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new ProtoMessageD();
            }
            case 4: {
                    return new ForwardingMessageWrapper(DEFAULT_INSTANCE);
                }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }return null;

    }

    private static final ProtoMessageD DEFAULT_INSTANCE = new ProtoMessageD();

    static {
        LiteMessageBase.registerDefaultInstance(ProtoMessageD.class, DEFAULT_INSTANCE);
    }

}
