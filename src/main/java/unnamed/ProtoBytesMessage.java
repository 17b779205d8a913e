/*
 * Message type with two Checks fields, both starting as Checks.EMPTY. A default instance is
 * created and registered with GeneratedMessageBase at class load. dynamicMethod maps a selector to
 * that default, a new instance, a BytesMessageBuilder, message info, or a parser that is built
 * once and then cached.
 */
package unnamed;

public final class ProtoBytesMessage extends GeneratedMessageBase implements Initializable {
    private static final ProtoBytesMessage defaultInstance;
    private static volatile Parser parser;
    private Checks name;
    private Checks payload;

    static {
        ProtoBytesMessage instance = new ProtoBytesMessage();
        defaultInstance = instance;
        GeneratedMessageBase.registerDefaultInstance(ProtoBytesMessage.class, instance);
    }

    public ProtoBytesMessage() {
        Checks checks = Checks.EMPTY;
        this.name = checks;
        this.payload = checks;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase arg) {
        // Cases are matched against i - 1, so i = 7 asks for the parser and i = 1 yields the byte
        // 1.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", ""};
                ProtoBytesMessage instance = ProtoBytesMessage.defaultInstance;
                return new RawMessageInfo(instance, "", objects);
            case 3:
                return new ProtoBytesMessage();
            case 4:
                return new BytesMessageBuilder(ProtoBytesMessage.defaultInstance);
            case 5:
                return ProtoBytesMessage.defaultInstance;
            case 6:
                // Double-checked locking: the volatile read skips the lock once the parser exists,
                // and the second read inside the class lock stops two threads from each creating a
                // MessageParser2.
                Parser messageParser = ProtoBytesMessage.parser;
                if (messageParser == null) {
                    synchronized (ProtoBytesMessage.class) {
                        messageParser = ProtoBytesMessage.parser;
                        if (messageParser == null) {
                            messageParser = new MessageParser2(ProtoBytesMessage.defaultInstance);
                            ProtoBytesMessage.parser = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                // throw null raises a NullPointerException, so unmatched selectors such as i = 2
                // fail rather than return.
                throw null;
        }
    }
}
