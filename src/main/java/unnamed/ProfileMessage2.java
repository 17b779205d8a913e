/*
 * Declares a message of four sub-message fields plus bitField0. dynamicMethod returns the
 * initialized flag, a five-entry info table, new instances, a MessageInfoFactory, the registered
 * default, or a parser created once under the class lock.
 */
package unnamed;

public final class ProfileMessage2 extends GeneratedMessageBase implements Initializable {
    private static final ProfileMessage2 DEFAULT_INSTANCE = new ProfileMessage2();
    private int bitField0;
    /**
     * All four reference fields start null on every instance, the default included.
     */
    private ConfigBlock header;
    private ProtoMessagePoint details;
    private ProtoMessageNine2 policy;
    private ExtrasMessage extras;

    static {
        GeneratedMessageBase.registerDefaultInstance(ProfileMessage2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
        // Case numbers are method - 1. Method 2 is not handled and throws along with unknown
        // numbers.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Five entries, as many as the instance fields.
                Object[] objects = {"", "", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProfileMessage2();
            case 4:
                return new MessageInfoFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                // The volatile field lets readers skip the lock once set. The re-read under the
                // class lock stops a second parser from replacing the first.
                Parser cached = PARSER;
                if (cached == null) {
                    Parser created;
                    synchronized (ProfileMessage2.class) {
                        created = PARSER;
                        if (created == null) {
                            created = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = created;
                        }
                    }
                    return created;
                }
                return cached;
            }
            default:
                throw null;
        }
    }

    private static volatile Parser PARSER;
}
