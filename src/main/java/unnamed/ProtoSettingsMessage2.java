/*
 * Message type with a bit field, a count, an ExtrasMessage and a ProtoMessageWithKeys settings
 * part. Its default instance is registered with GeneratedMessageBase at class load. dynamicMethod
 * returns that default, a new instance, a MessageFactory seeded with the default, message info, or
 * a lazily made parser.
 */
package unnamed;

public final class ProtoSettingsMessage2 extends GeneratedMessageBase implements Initializable {
    private static final ProtoSettingsMessage2 defaultInstance;
    private static volatile Parser parser;
    private int bitField0;
    private int count;
    private ExtrasMessage extras;
    private ProtoMessageWithKeys settings;

    static {
        ProtoSettingsMessage2 instance = new ProtoSettingsMessage2();
        defaultInstance = instance;
        GeneratedMessageBase.registerDefaultInstance(ProtoSettingsMessage2.class, instance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase arg) {
        // With the shift by one, i = 4 creates an empty ProtoSettingsMessage2 and i = 3 returns
        // message info.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", ""};
                ProtoSettingsMessage2 defaultInstance = ProtoSettingsMessage2.defaultInstance;
                return new RawMessageInfo(defaultInstance, "", objects);
            case 3:
                return new ProtoSettingsMessage2();
            case 4:
                return new MessageFactory(ProtoSettingsMessage2.defaultInstance);
            case 5:
                return ProtoSettingsMessage2.defaultInstance;
            case 6:
                // The volatile field is read outside the lock, then read again under the class
                // lock, so at most one MessageParser2 is ever stored.
                Parser parser = ProtoSettingsMessage2.parser;
                if (parser == null) {
                    synchronized (ProtoSettingsMessage2.class) {
                        parser = ProtoSettingsMessage2.parser;
                        if (parser == null) {
                            parser = new MessageParser2(ProtoSettingsMessage2.defaultInstance);
                            ProtoSettingsMessage2.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                // throw null turns unmatched selectors, i = 2 for example, into a
                // NullPointerException.
                throw null;
        }
    }
}
