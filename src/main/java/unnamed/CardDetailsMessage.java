/*
 * Declares a generated message type whose one method, invokeOperation, answers numbered requests
 * with the stored byte zbx, schema info listing the nested message classes, a new instance, a
 * ReaderHostWrapper builder or the shared default instance. Loading the class builds that default
 * instance and registers it with GeneratedMessage. Any other request code overwrites zbx and
 * returns null.
 */
package unnamed;

public final class CardDetailsMessage extends GeneratedMessage {
    private static final CardDetailsMessage DEFAULT_INSTANCE;
    private int zbd;
    private int zbh;
    private int zbn;
    private boolean zbo;
    private CardScheduleMessage zbp;
    private CardModeMessage zbq;
    private CardTriggerMessage zbs;
    private CardSourceMessage zbv;
    private byte zbx;
    private ProtoList2 zbe;
    private ProtoList2 zbf;
    private ProtoList2 zbg;
    private ProtoList2 zbi;
    private ProtoList2 zbj;
    private ProtoList2 zbk;
    private ProtoList2 zbl;
    private ProtoList2 zbm;
    private ProtoList2 zbr;
    private String zbt;
    private String zbu;
    private ProtoList2 zbw;

    static {
        CardDetailsMessage defaultInstance = new CardDetailsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefault(CardDetailsMessage.class, defaultInstance);
    }

    {
        // zbx starts at 2, so code 1 returns 2 until a request that reaches the default branch
        // sets it to 0 or 1.
        this.zbx = (byte) 2;
        // All ten list fields alias the one shared EmptyFieldList.INSTANCE; each chained
        // assignment copies the reference from a field set just before it.
        this.zbe = EmptyFieldList.INSTANCE;
        this.zbf = zbe;
        this.zbg = zbf;
        this.zbi = zbg;
        this.zbj = zbi;
        this.zbk = zbj;
        this.zbl = zbk;
        this.zbm = zbl;
        this.zbr = zbm;
        this.zbt = "";
        this.zbu = "";
        this.zbw = zbr;
    }

    @Override
    public final Object invokeOperation(int i, GeneratedMessage generatedMessage) {
        // Request codes are 1-based; for example i = 4 becomes case 3 and yields a fresh
        // CardDetailsMessage.
        int i2 = i - 1;
        Object readerHostWrapper;
        switch (i2) {
            case 0:
                return zbx;
            case 2:
                return new RawMessageInfoV1(DEFAULT_INSTANCE, "", new Object[]{"", "", CardEntryMessage.class, "", CardAliasMessage.class, "", CardHintMessage.class, "", "", CardNoteMessage.class, "", "", "", "", "", CardRuleMessage.class, "", "", "", "", "", "", "", "", "", CardHistoryMessage.class});
            case 3:
                readerHostWrapper = new CardDetailsMessage();
                break;
            case 4:
                readerHostWrapper = new ReaderHostWrapper(DEFAULT_INSTANCE);
                break;
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // A null argument stores 0 and any non-null one stores 1; code 2 lands here
                // because there is no case 1.
                zbx = generatedMessage == null ? (byte) 0 : 1;
                readerHostWrapper = null;
                break;
        }
        return readerHostWrapper;
    }
}
