/*
 * A message type holding a record's settings. Its dispatch answers numbered requests with a byte
 * flag, schema info, a new instance, a builder wrapper or the default instance, which is
 * registered with ProtoMessageBase at class load.
 */
package unnamed;

public final class ProtoRecordConfig extends ProtoMessageBase {
    private int index;
    private String label;
    private RegistrationMessage rule;
    private int level;
    private String comment;
    private String name;
    private int flags;
    private RecordType type;
    private RecordExtra extra;
    private ReaderOptions target;

    private static final ProtoRecordConfig DEFAULT_INSTANCE = new ProtoRecordConfig();

    static {
        ProtoMessageBase.registerDefaultInstance(ProtoRecordConfig.class, DEFAULT_INSTANCE);
    }

    /**
     * String fields start non-null, level starts at 1 and index at -1 rather than Java's zero
     * default.
     */
    public ProtoRecordConfig() {
        name = "";
        label = "";
        level = 1;
        index = -1;
        comment = "";
    }

    @Override
    public final Object dispatch(int param, ProtoMessageBase msg) {
        // Request numbers are shifted down by one; requests other than 1, 3, 4, 5 and 6 return
        // null.
        switch (param - 1) {
          case 0:
            return (byte) 1;
          case 2:
            return new MessageSchemaInfo2(DEFAULT_INSTANCE,
                ""
                , new Object[] {"", "", "", "", CodeEnum.CODE_5, "", "", "", "", "", ""});
          case 3:
            return new ProtoRecordConfig();
          case 4:
            return new ReaderHostWrapper(DEFAULT_INSTANCE);
          case 5:
            return DEFAULT_INSTANCE;

          default:
            break;
        }
        return null;
    }

}
