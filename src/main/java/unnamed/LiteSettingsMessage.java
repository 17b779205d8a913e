/*
 * Message type with a single shared default instance, registered with LiteMessageBase when the
 * class loads. Its dynamicMethod dispatches on a mode number. Depending on the mode, it reports
 * the initialized state, returns field-layout info, makes a new instance or a factory, returns the
 * default, or lazily builds a parser shared through a volatile static.
 */
package unnamed;

public final class LiteSettingsMessage extends LiteMessageBase implements LiteMessageOrBuilder {
    private static final LiteSettingsMessage DEFAULT_INSTANCE;
    private static volatile MessageParser parser;
    private int bitField;
    private float ratio;
    private String text = "";

    static {
        LiteSettingsMessage liteSettingsMessage = new LiteSettingsMessage();
        DEFAULT_INSTANCE = liteSettingsMessage;
        LiteMessageBase.registerDefaultInstance(LiteSettingsMessage.class, liteSettingsMessage);
    }

    @Override
    public final Object dynamicMethod(int mode, LiteMessageBase other) {
        // Modes are 1-based: mode 1 returns 1, mode 3 returns field info, and modes 4 to 7 return
        // a new instance, a factory, the default and the parser. Mode 2 and any other value reach
        // the default branch, where throw null raises a NullPointerException.
        switch (mode - 1) {
            case 0: return (byte) 1;
            case 2: {
                Object[] objects = new Object[]{"", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new LiteSettingsMessage();
            }
            case 4: {
                return new MessageInfoFactory(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked locking: the volatile read skips the lock once a parser exists,
                // and the second read inside the lock keeps two threads from each creating one.
                MessageParser localParser = parser;
                if (localParser == null) {
                    synchronized (LiteSettingsMessage.class) {
                        localParser = parser;
                        if (localParser == null) {
                            localParser = parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return localParser;
            }
            default: {
                throw null;
            }
        }
    }
}
