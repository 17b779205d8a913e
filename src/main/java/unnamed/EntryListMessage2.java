/*
 * A message holding a count, a name and a repeated list of entries, parsed from bytes through the
 * shared GeneratedMessage machinery. The static block registers the default instance. dispatch
 * then answers the runtime's numbered requests with that instance, a fresh instance, a builder or
 * the field layout.
 */
package unnamed;

public final class EntryListMessage2 extends GeneratedMessage {
    private static final EntryListMessage2 DEFAULT_INSTANCE;
    private int bitField0_;
    private int count_;
    private RepeatedField entries_ = EmptyFieldList.EMPTY;
    private String name_ = "";

    static {
        EntryListMessage2 entryListMessage = new EntryListMessage2();
        DEFAULT_INSTANCE = entryListMessage;
        // Registration happens during class initialization, which always precedes the first
        // parseFrom.
        registerDefaultInstance(EntryListMessage2.class, entryListMessage);
    }

    public static EntryListMessage2 parseFrom(byte[] bArr, ExtensionRegistry extensionRegistry) throws InvalidMessageException {
        // Parsing starts from DEFAULT_INSTANCE and throws InvalidMessageException on malformed
        // input.
        return (EntryListMessage2) GeneratedMessage.parseFromInternal(DEFAULT_INSTANCE, bArr, extensionRegistry);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dispatch(int i, GeneratedMessage generatedMessage) {
        // Requests are numbered from 1, hence i - 1. Request 2 (case 1) and any unknown number
        // return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new CompactMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", StatusEntryMessage.class});
            case 3:
                return new EntryListMessage2();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    /**
     * Unset fields read as 0, "" and an empty list, from the field initializers.
     */
    public final int getCount() {
        return this.count_;
    }

    public final String getName() {
        return this.name_;
    }

    public final RepeatedField getEntries() {
        return this.entries_;
    }
}
