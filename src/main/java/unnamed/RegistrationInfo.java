/*
 * Holds one registration record as a generated lite-message class: a shared default instance,
 * string, int and boolean fields, and an item list. Static setters and clearers write a field and
 * OR its presence bit into bitField0, so the bits record which fields were touched. dynamicMethod
 * answers the runtime's numbered requests for the initialized marker, schema info, a new instance,
 * a builder, the default instance and a lazily built parser. The static block registers the
 * default instance when the class loads.
 */
package unnamed;

public final class RegistrationInfo extends GeneratedMessageBase implements RegistrationInfoOrBuilder {
    private static final RegistrationInfo DEFAULT_INSTANCE = new RegistrationInfo();
    /**
     * Volatile so the double-checked creation in dynamicMethod hands other threads a fully built
     * parser.
     */
    private static volatile MessageParserBase PARSER;
    private boolean autoRenew;
    /**
     * Presence bits: 1 userName, 2 email, 4 deviceId, 8 locale, 16 purchaseKey, 32 comment, 64
     * note, 128 source, 256 autoRenew, 512 trialActive, 2048 version, 4096 sequence.
     */
    private int bitField0;
    private String comment = "";
    private String deviceId = "";
    private String email = "";
    private String locale = "";
    private String note = "";
    private String purchaseKey = "";
    private String source = "";
    private String userName = "";
    private int version;
    private ItemList items = EmptyItemList.EMPTY;
    private boolean trialActive;
    private boolean unusedFlag;
    private int sequence;

    /**
     * Clearing still ORs bit 32, so the comment counts as set, with an empty value, rather than
     * absent; clearNote and clearDeviceId do the same with bits 64 and 4.
     */
    public static void clearComment(RegistrationInfo info) {
        info.bitField0 |= 32;
        info.comment = "";
    }

    public static void setAutoRenew(RegistrationInfo info, boolean value) {
        info.bitField0 |= 256;
        info.autoRenew = value;
    }

    public static void setTrialActive(RegistrationInfo info, boolean value) {
        info.bitField0 |= 512;
        info.trialActive = value;
    }

    public static void setSource(RegistrationInfo info, String value) {
        info.bitField0 |= 128;
        info.source = value;
    }

    public static void setLocale(RegistrationInfo info, String value) {
        info.bitField0 |= 8;
        info.locale = value;
    }

    public static void setSequence(RegistrationInfo info, int value) {
        info.bitField0 |= 4096;
        info.sequence = value;
    }

    public static void setPurchaseKey(RegistrationInfo info, String value) {
        info.bitField0 |= 16;
        info.purchaseKey = value;
    }

    public static ProtoWrapper2 newBuilder() {
        return (ProtoWrapper2) DEFAULT_INSTANCE.createBuilder();
    }

    public static RegistrationInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * An immutable list is first replaced by a mutable copy with doubled capacity, e.g. three
     * items give a copy with room for six and an empty list a copy of capacity zero. The copy is
     * stored back in the field, so later calls append to it in place.
     */
    public static void addItems(RegistrationInfo info, CodedOutput values) {
        ItemList list = info.items;
        if (!((ItemListBase) list).isMutable) {
            int size = list.size();
            list = list.mutableCopyWithCapacity(size + size);
            info.items = list;
        }

        IteratorWriter.addAll(values, list);
    }

    public static void clearNote(RegistrationInfo info) {
        info.bitField0 |= 64;
        info.note = "";
    }

    public static void setUserName(RegistrationInfo info, String value) {
        info.bitField0 |= 1;
        info.userName = value;
    }

    public static void setEmail(RegistrationInfo info, String value) {
        info.bitField0 |= 2;
        info.email = value;
    }

    public static void setVersion(RegistrationInfo info, int value) {
        info.bitField0 |= 2048;
        info.version = value;
    }

    public static void clearDeviceId(RegistrationInfo info) {
        info.bitField0 |= 4;
        info.deviceId = "";
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase other) {
        // The runtime's number is shifted down by one, so number 1 gets byte 1, number 3 the
        // schema, 4 a new instance, 5 a builder, 6 the default instance and 7 the parser.
        int index = method - 1;
        switch (index) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
                RegistrationInfo defaultInstance = DEFAULT_INSTANCE;
                return new MessageSchemaInfo(defaultInstance, "", objects);
            case 3:
                return new RegistrationInfo();
            case 4:
                return new ProtoWrapper2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The unlocked read skips locking once a parser exists; the recheck under the
                // class lock makes concurrent first callers share a single parser.
                MessageParserBase parser = PARSER;
                if (parser == null) {
                    Class lock = RegistrationInfo.class;
                    synchronized (lock) {
                        MessageParserBase current = PARSER;
                        if (current == null) {
                            parser = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        } else {
                            parser = current;
                        }
                    }
                }

                return parser;
        }
    }

    static {
        // Runs after DEFAULT_INSTANCE is assigned above, since static initializers run in textual
        // order.
        GeneratedMessageBase.registerDefaultInstance(RegistrationInfo.class, DEFAULT_INSTANCE);
    }

    public final String getPurchaseKey() {
        return purchaseKey;
    }
}
