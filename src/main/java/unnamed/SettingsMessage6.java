/*
 * SettingsMessage6 is a message with four text fields and one flag, in the LiteMessageBase style.
 * A single default instance is made when the class loads. The builder, parser and message info all
 * come from dynamicMethod, keyed by a method number. Which fields have been set is recorded as
 * bits in bitField.
 */
package unnamed;

public final class SettingsMessage6 extends LiteMessageBase implements LiteMessageOrBuilder {

    private static final SettingsMessage6 DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;

    static {
        SettingsMessage6 settingsMessage = new SettingsMessage6();
        DEFAULT_INSTANCE = settingsMessage;
        LiteMessageBase.registerDefaultInstance(SettingsMessage6.class, settingsMessage);
    }

    /**
     * Presence bits: 0x1 fieldOne, 0x2 fieldTwo, 0x4 fieldThree (read by hasFieldThree), 0x8
     * boolField; each setter ORs in its own bit and never clears one.
     */
    private int bitField;
    private String fieldOne;
    private String fieldTwo;
    private String fieldThree;
    private String fieldFour;
    private boolean boolField;

    /**
     * The strings start out empty rather than null, and the setters refuse null, so the getters
     * here never return null.
     */
    public SettingsMessage6() {
        fieldOne = "";
        fieldTwo = "";
        fieldThree = "";
        fieldFour = "";
    }

    public static SettingsMessageBuilder newBuilder() {
        return (SettingsMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static SettingsMessage6 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getFieldThree() {
        return this.fieldThree;
    }

    public final boolean hasFieldThree() {
        return (this.bitField & 0x4) != 0;
    }

    public final String getFieldOne() {
        return this.fieldOne;
    }

    public final String getFieldTwo() {
        return this.fieldTwo;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessageBase arg) {
        // The number is shifted down by one before the switch, so method 1 reports initialized
        // (byte 1), 3 gives the message info, 4 a new empty message, 5 a builder, 6 the default
        // instance and 7 the parser; 2 and any other number end in the default branch.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                {
                    return new RawMessageInfo(
                            DEFAULT_INSTANCE,
                            "",
                            new Object[] {"", "", "", "", "", ""});
                }
            case 3:
                return new SettingsMessage6();
            case 4:
                return new SettingsMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile field is read once without the lock, then
                // again under the class lock, so only one DefaultInstanceParser is stored even
                // when threads race.
                MessageParser p = PARSER;
                if (p == null) {
                    synchronized (SettingsMessage6.class) {
                        p = PARSER;
                        if (p == null) {
                            p = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = p;
                        }
                    }
                }
                return p;
            default:
                throw null;
        }
    }

    public static void setBoolField(SettingsMessage6 msg, boolean value) {
        msg.bitField |= 0x8;
        msg.boolField = value;
    }

    public static void setFieldOne(SettingsMessage6 msg, String value) {
        // Throws NullPointerException on a null value before bitField or the field is touched.
        value.getClass();
        msg.bitField |= 0x1;
        msg.fieldOne = value;
    }

    public static void setFieldTwo(SettingsMessage6 msg, String value) {
        value.getClass();
        msg.bitField |= 0x2;
        msg.fieldTwo = value;
    }
}
