/*
 * Message type holding a bit field, an int status, ProtoOptions details and StatusExtras. Its
 * message info also carries DefaultValues.VERIFIER. A default instance is registered at class
 * load, and dynamicMethod serves it, new instances, a MessageParser seeded with it, message info,
 * and a parser built once.
 */
package unnamed;

public final class ProtoStatusMessage extends GeneratedMessageBase implements Initializable {
    private static final ProtoStatusMessage defaultInstance;
    private static volatile Parser parser;
    private int bitField0;
    private ProtoOptions details;
    private int status;
    private StatusExtras extras;

    static {
        ProtoStatusMessage instance = new ProtoStatusMessage();
        defaultInstance = instance;
        GeneratedMessageBase.registerDefaultInstance(ProtoStatusMessage.class, instance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase arg) {
        // Matching on i - 1 means i = 5 yields the MessageParser, while the cached MessageParser2
        // comes from i = 7.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", DefaultValues.VERIFIER, "", ""};
                ProtoStatusMessage instance = ProtoStatusMessage.defaultInstance;
                return new RawMessageInfo(instance, "", objects);
            case 3:
                return new ProtoStatusMessage();
            case 4:
                return new MessageParser(ProtoStatusMessage.defaultInstance);
            case 5:
                return ProtoStatusMessage.defaultInstance;
            case 6:
                // Double-checked locking on the volatile field: the lock is taken only while the
                // parser is still null, and the second check inside it prevents a duplicate.
                Parser messageParser = ProtoStatusMessage.parser;
                if (messageParser == null) {
                    synchronized (ProtoStatusMessage.class) {
                        messageParser = ProtoStatusMessage.parser;
                        if (messageParser == null) {
                            messageParser = new MessageParser2(ProtoStatusMessage.defaultInstance);
                            ProtoStatusMessage.parser = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                // Other selectors throw a NullPointerException via throw null.
                throw null;
        }
    }
}
