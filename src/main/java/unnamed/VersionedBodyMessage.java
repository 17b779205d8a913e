/*
 * Generated message with a version int and a MessageBody, with its default instance registered
 * when the class loads. dynamicMethod switches on method minus one. Code 1 always reports
 * initialized. Codes 3 to 6 give schema info, a new instance, a builder or the default instance.
 * Code 7 returns one lazily created parser shared by all callers.
 */
package unnamed;

public final class VersionedBodyMessage extends GeneratedMessageBase implements Initializable {
    /**
     * Declared volatile so the double-checked creation below publishes a fully constructed parser
     * to other threads.
     */
    private static volatile Parser parser;
    private static final VersionedBodyMessage defaultInstance = new VersionedBodyMessage();
    private int bitField;
    private int version;
    private MessageBody body;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase instance) {
        switch (method - 1) {
            case 0:
                return (byte) 1;

            case 2: {
                Object[] objects = new Object[]{"", "", FieldSpec.ENCODED, ""};
                GeneratedMessageBase instanceRef = defaultInstance;
                return new RawMessageInfo(instanceRef, "", objects);
            }

            case 3:
                return new VersionedBodyMessage();

            case 4:
                return new GeneratedMessageBuilder(defaultInstance);

            case 5:
                return defaultInstance;

            case 6: {
                Parser local = parser;
                // The read outside the lock skips locking once the parser exists. The second read
                // inside the lock stops two threads from each creating one.
                if (local == null) {
                    synchronized (VersionedBodyMessage.class) {
                        local = parser;
                        if (local == null) {
                            local = new DefaultMessageParser(defaultInstance);
                            parser = local;
                        }
                    }
                }
                return local;
            }
        }
        // Any unlisted code falls out of the switch here, and throwing null raises a
        // NullPointerException.
        throw null;
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(VersionedBodyMessage.class, defaultInstance);
    }
}
